/*
 * Shows the detail of one purchased period, whose id comes from the launching intent's pId extra.
 * The detail is fetched through RecordImpl, and its result() callback fills the views. A WebView
 * loads the user's codes page, and the scroll content appears once that page finishes loading. The
 * server status is mapped into GoodsInfoStatus, which then decides where taps on the image, title
 * and status button lead. The activity registers as a CartManager observer for its whole lifetime,
 * so cart results from adding more purchases trigger a reload of the detail.
 */
package com.oblavik.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.oblavik.app.BaseApplication;
import com.oblavik.app.R;
import com.oblavik.app.activity.tabhost.TabHostActivity;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.api.IRecord;
import com.oblavik.app.api.impl.RecordImpl;
import com.oblavik.app.bean.AllGoods;
import com.oblavik.app.bean.PeriodInfo;
import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.db.CartManager;
import com.oblavik.app.db.SystemPreferences;
import com.oblavik.app.utils.TextViewUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 伙购记录
 */
public class MyBuyRecordInfoActivity extends BaseActivity implements View.OnClickListener, IHttpResult,
    CartManager.CartObserver {
  ScrollView scroll;
  TextView tvTenYuan;// 十元专享
  TextView tvLimitNum;// 限购
  ImageView imgGoods;// 图片
  TextView tvTitle;// 标题
  TextView tvStatus;// 状态
  TextView tvAllJoinNum;// 总参数人次
  TextView tvUserName;// 获奖人
  TextView tvPublishTime;// 揭晓时间
  TextView tvAllNum;
  TextView tvLeft;
  ProgressBar bar;
  RelativeLayout layoutBar, layoutCrod;
  WebView web;// 号码
  PeriodInfo mPeriodInfo;
  RelativeLayout mNoNetPage;
  /**
   * Click mode set by setData: 0 opens the buy screen and allows adding more, 1 opens a period, 2
   * disables the status button. -1 means no data has loaded yet.
   */
  int GoodsInfoStatus = -1;
  /**
   * Period id from the intent. It is reused by the retry button and by cart callbacks to refetch
   * the same detail.
   */
  String id = "";

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_mybuyrecord_info);
    // Attached here and detached in onDestroy, so cart callbacks arrive only while this activity
    // exists.
    CartManager.getInstance().attach(this);
    loadTitleBar(true, "伙购详情", null);
    initialView();
    id = getIntent().getStringExtra("pId");
    afreshData();
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    CartManager.getInstance().detach(this);
  }

  /**
   * Offline, it hides the content and shows the no-network page. Online, it refetches; the scroll
   * view is shown again by the WebChromeClient once the codes page loads.
   */
  public void afreshData() {
    if (!BaseApplication.getInstance().isNetworkAvailable()) {
      mNoNetPage.setVisibility(View.VISIBLE);
      scroll.setVisibility(View.GONE);
    } else {
      mNoNetPage.setVisibility(View.GONE);
      getData(id);
    }
  }

  /**
   * 控件初始化
   */
  private void initialView() {
    scroll = (ScrollView) findViewById(R.id.scroll);
    web = (WebView) findViewById(R.id.web_code);
    // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to an
    // external browser.
    web.setWebViewClient(new WebViewClient());
    WebSettings settings = web.getSettings();
    settings.setJavaScriptEnabled(true);
    // Returning true consumes the long press, so the WebView's default long-press handling, such
    // as text selection, does not start.
    web.setOnLongClickListener(new View.OnLongClickListener() {
      @Override public boolean onLongClick(View v) {
        return true;
      }
    });
    web.setWebChromeClient(new myWebChrome());
    tvTenYuan = (TextView) findViewById(R.id.tv_ten_yuan);
    tvLimitNum = (TextView) findViewById(R.id.tv_limit_num);
    imgGoods = (ImageView) findViewById(R.id.img_newest_goods);
    imgGoods.setOnClickListener(this);
    tvTitle = (TextView) findViewById(R.id.tv_title);
    tvTitle.setOnClickListener(this);
    tvAllJoinNum = (TextView) findViewById(R.id.tv_join_person);
    tvUserName = (TextView) findViewById(R.id.tv_get_name);
    tvUserName.setOnClickListener(this);
    tvPublishTime = (TextView) findViewById(R.id.tv_publish_time);
    tvStatus = (TextView) findViewById(R.id.tv_status_hint);
    tvStatus.setOnClickListener(this);
    tvAllNum = (TextView) findViewById(R.id.tv_num_all);
    tvLeft = (TextView) findViewById(R.id.tv_num_residue);
    bar = (ProgressBar) findViewById(R.id.progressBar_hor);
    layoutBar = (RelativeLayout) findViewById(R.id.layout_bar);
    mNoNetPage = (RelativeLayout) findViewById(R.id.no_net_page);
    Button mBtnNoNet = (Button) findViewById(R.id.no_net_btn);
    // 刷新网络链接
    mBtnNoNet.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        afreshData();
      }
    });
  }

  /**
   * 加载数据
   * 
   * @param periodId 期号id
   */
  private void getData(String periodId) {
    // The request carries the period id and the stored login token. The response arrives
    // asynchronously in result() with this object as the callback.
    IRecord record = new RecordImpl();
    HashMap<String, String> params = new HashMap<String, String>();
    params.put("id", periodId);
    params.put("token", SystemPreferences.getString(HomeConfig.KEY_TOKEN));
    record.getMyBuyRecordDetail(params, this);
    showProgressToast("正在获取...");
  }

  /**
   * objects[0] is the success flag. On success, objects[1] is a request code and objects[2] is a
   * result map; on failure, objects[2] is an error message. The progress toast is hidden on every
   * path.
   */
  @SuppressWarnings("unchecked") @Override public void result(Object... objects) {
    if ((Boolean) objects[0]) {
      int start = (Integer) objects[1];
      Map<String, Object> map = (Map<String, Object>) objects[2];
      switch (start) {
        case 1:
          // An empty or null map leaves the screen unchanged; only a non-empty map with a
          // periodInfo entry fills the views.
          if (map != null && map.size() != 0) {
            ArrayList<Integer> codesList = (ArrayList<Integer>) map.get("codesList");
            setData((PeriodInfo) map.get("periodInfo"));
          }
          break;
      }
    } else {
      boolean isNetworkAvailable = BaseApplication.getInstance().isNetworkAvailable();
      if (!isNetworkAvailable) {
        // When the device is offline, a generic network error is shown instead of the server
        // message.
        Toast.makeText(this.getApplicationContext(), R.string.pull_to_refresh_network_error, 0).show();
      } else {
        String msg = (String) objects[2];
        Toast.makeText(getApplicationContext(), "" + msg, 0).show();
      }
    }
    hideProgressToast();
  }

  private void setData(PeriodInfo pi) {
    StringBuffer sbu = new StringBuffer();
    String tenInfo = "";
    // The token suffix is built only for a logged-in user; otherwise tenInfo stays empty and the
    // URL ends in an empty token parameter.
    if (BaseApplication.getInstance().user != null) {
      String token = SystemPreferences.getString(HomeConfig.KEY_TOKEN);
      try {
        token = URLEncoder.encode(token, "UTF-8");
      } catch (UnsupportedEncodingException e) {
        e.printStackTrace();
      }
      // The URL-encoded token is followed by fixed tokenSource and source parameters, which become
      // part of the token query value.
      sbu.append(token).append("&tokenSource=").append("__android__").append("&source=").append(4);
      tenInfo = sbu.toString();
    }
    // For period_id 123, the URL is MY_CODES?period_id=123&token=, followed by the encoded token
    // and its extra parameters.
    String url = HomeConfig.MY_CODES + "?period_id=" + pi.getPeriod_id() + "&token=" + tenInfo;
    web.loadUrl(url);
    ImageLoader.getInstance().displayImage(HomeConfig.HOME_IMG_WEBSITE + pi.getGoods_picture(),
        imgGoods, BaseApplication.getInstance().getListOptions(R.drawable.ic_default_item));
    {
      String title = "(第" + pi.getPeriod_number() + "期)" + pi.getGoods_name();
      tvTitle.setText(title);
    }
    {
      String content = "本期参与：" + pi.getUser_buy_num() + "人次";
      // The prefix is five characters long, and the span stops two characters before the end. For
      // 12 participants the string has 9 characters, and indices 5 to 7 color only "12".
      tvAllJoinNum.setText(TextViewUtil.setForegroundColorSpan(content, 5, content.length() - 2, getString(R.string.main_color)));
    }
    int limitNum = pi.getLimit_num();
    // A limit of 0 means no purchase limit, so the badge is hidden.
    if (limitNum != 0) {
      tvLimitNum.setText("限购\n" + limitNum + "人次");
      tvLimitNum.setVisibility(View.VISIBLE);
    } else {
      tvLimitNum.setVisibility(View.GONE);
    }
    // The badge appears only when the buy unit is exactly 10.
    if (pi.getBuy_unit() == 10) {
      tvTenYuan.setVisibility(View.VISIBLE);
    } else {
      tvTenYuan.setVisibility(View.GONE);
    }
    String statusStr = "";
    // Server status values map differently onto GoodsInfoStatus: 0 becomes 0, 1 becomes 2 and 2
    // becomes 1. Any other value leaves the mode and the views from the previous load, and clears
    // the status text.
    switch (pi.getStatus()) {
      case 0://已参与,参与剩余次数
        tvLeft.setText(String.valueOf(pi.getLeft_num()));
        String join = "";
        if (!TextUtils.isEmpty(pi.getPrice())) {
          String s = pi.getPrice();
          // The price may arrive as a decimal string; everything from the dot onward is dropped.
          // "25.00" becomes "25", which is the bar maximum and the number in the "total needed"
          // text.
          if (s.contains(".")) {
            int index = s.indexOf(".");
            s = s.substring(0, index);
            join = s;
          } else {
           join = pi.getPrice();
          }
          bar.setMax(Integer.valueOf(join));
        }
        // If the price is empty, join stays empty and the text shows no number.
        String allStr = "总需" + join + "人次";
        if (!TextUtils.isEmpty(pi.getSales_num())) {
          bar.setProgress(Integer.valueOf(pi.getSales_num()));
        }
        tvAllNum.setText(allStr);
        tvStatus.setClickable(true);
        GoodsInfoStatus = 0;
        statusStr = "追加伙购";
        layoutBar.setVisibility(View.VISIBLE);
        tvUserName.setVisibility(View.GONE);
        tvPublishTime.setVisibility(View.GONE);
        break;
      case 1://正在揭晓
        tvStatus.setClickable(false);
        GoodsInfoStatus = 2;
        statusStr = "正在揭晓...";
        tvUserName.setVisibility(View.GONE);
        tvPublishTime.setVisibility(View.GONE);
        layoutBar.setVisibility(View.GONE);
        break;
      case 2://已揭晓
        String winUserStr = "获奖用户：" + pi.getUser_name();
        // The span starts after the five-character label and runs to the end, so only the user
        // name is colored.
        tvUserName.setText(TextViewUtil.setForegroundColorSpan(winUserStr, 5, winUserStr.length(), getString(R.string.blue_color)));
        String showTime = "揭晓时间：" + pi.getRaff_time();
        tvPublishTime.setText(showTime);
        tvStatus.setClickable(true);
        GoodsInfoStatus = 1;
        statusStr = "最新一期正在进行";
        tvUserName.setVisibility(View.VISIBLE);
        tvPublishTime.setVisibility(View.VISIBLE);
        layoutBar.setVisibility(View.GONE);
        // An empty current period number marks the product as no longer sold. The button is
        // disabled and greyed, but the mode stays 1 for the image and title taps.
        if (TextUtils.isEmpty(pi.getCur_period_num())) {//当前商品已下架
          tvStatus.setClickable(false);
          statusStr = "该商品已下架";
          tvStatus.setBackgroundResource(R.drawable.shape_border_small_light_gray);
        }
        break;
    }
    // Stored only after all views are set. The click handlers read it, so they depend on a
    // completed load.
    mPeriodInfo = pi;
    tvStatus.setText(statusStr);
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.img_newest_goods:
      case R.id.tv_title:
        // For mode 0 the product id is passed, for modes 1 and 2 the period id. The mode itself is
        // always sent as the status extra.
        String goodsId = mPeriodInfo.getProduct_id();
        Intent intent = new Intent(this.getApplicationContext(), GoodsInfoActivity.class);
        //0:购买界面,1:跳转到期号,2:不能点击
        if (GoodsInfoStatus == 0) {
          intent.putExtra("goodsId", goodsId);
        }
        if (GoodsInfoStatus == 1 || GoodsInfoStatus == 2) {
          intent.putExtra("pId", mPeriodInfo.getPeriod_id());
        }
        intent.putExtra("status", GoodsInfoStatus);
        startActivity(intent);
        break;
      case R.id.tv_get_name://获奖用户信息
        // Opens the winner's profile with both the home id and the user id.
        startActivity(new Intent(this, PersonalCenterActivity.class).putExtra("home_id",
            mPeriodInfo.getUser_home_id()).putExtra("id", mPeriodInfo.getUid()));
        break;
      case R.id.tv_status_hint:
        // Copies the period's fields into a cart item. A period with no remaining slots shows a
        // toast and returns before anything is added to the cart.
        if (GoodsInfoStatus == 0) {
          AllGoods good = new AllGoods();
          good.setPeriod_id(mPeriodInfo.getId());
          good.setPrice(mPeriodInfo.getPrice());
          good.setLeft_num(mPeriodInfo.getLeft_num());
          good.setName(mPeriodInfo.getGoods_name());
          good.setPicture(mPeriodInfo.getGoods_picture());
          good.setProduct_id(mPeriodInfo.getProduct_id());
          good.setLimit_num(mPeriodInfo.getLimit_num());
          good.setBuy_unit(mPeriodInfo.getBuy_unit());
          if (good.getLeft_num() == 0) {
            Toast.makeText(this.getApplicationContext(), "该商品已满人次", 0).show();
            return;
          }
          CartManager.getInstance().addToCart(good);
        }
        // For a published period, this opens the buy screen (status 0) for the product's current
        // period by goods id.
        if (GoodsInfoStatus == 1) {
          String productId = mPeriodInfo.getGoods_id();
          Intent intent1 = new Intent(this.getApplicationContext(), GoodsInfoActivity.class);
          intent1.putExtra("goodsId", productId);
          intent1.putExtra("status", 0);
          startActivity(intent1);
        }
        break;
      default:
        break;
    }
  }

  /**
   * Same navigation as the list screen: it reuses the existing tab host and selects tab index 3.
   */
  private void toCart() {
    Intent it = new Intent(this.getApplicationContext(), TabHostActivity.class);
    it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    it.addFlags(android.content.Intent.FLAG_ACTIVITY_SINGLE_TOP);
    it.putExtra("index", 3);
    startActivity(it);
  }

  /**
   * Result 99 refetches the detail, so the remaining count and the progress bar reflect the cart
   * change.
   */
  @Override public void onAddCartResult(int result) {
    switch (result) {
      case 1:
        toCart();
      case 99:
        getData(id);
        break;
    }
  }

  /**
   * Keeps the content hidden until the codes page reports 100 percent, so the detail and its codes
   * appear together.
   */
  class myWebChrome extends WebChromeClient {
    @Override public void onProgressChanged(WebView view, int progress) {
      if (progress == 100) {
        scroll.setVisibility(View.VISIBLE);
      }
      super.onProgressChanged(view, progress);
    }
  }

  /**
   * The key is the class's simple name, so every instance of this activity registers under the
   * same key.
   */
  @Override public String getObserverKey() {
    return getClass().getSimpleName();
  }
}

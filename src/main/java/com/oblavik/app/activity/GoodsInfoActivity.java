/*
 * Shows one goods item or one draw period: a header with an image banner, a title, and a progress
 * bar, countdown or winner card, plus honour holders and the user's own entries, above a paged
 * list of join records. The launch intent's status picks the flow. Status 0 asks for goods info by
 * goodsId, while 1 and 2 ask for period info and honour data by pId. Every reply comes back
 * through result(), which switches on a type number and fills the header through initialHeadData.
 * Filling the header always ends by requesting page 1 of the join list, and load-more pages share
 * the page and mIsStart fields. Cart buttons hand a goods snapshot to the cart manager and react
 * in onAddCartResult, and a finished countdown schedules a reload of the period through the
 * handler.
 */
package com.oblavik.app.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.oblavik.app.BaseApplication;
import com.oblavik.app.R;
import com.oblavik.app.activity.tabhost.TabHostActivity;
import com.oblavik.app.adapter.JoinRecordListAdapter;
import com.oblavik.app.api.IActive;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.api.IPeriod;
import com.oblavik.app.api.IProduct;
import com.oblavik.app.api.impl.ActiveImpl;
import com.oblavik.app.api.impl.PeriodImpl;
import com.oblavik.app.api.impl.ProductImpl;
import com.oblavik.app.bean.AllGoods;
import com.oblavik.app.bean.CodeModel;
import com.oblavik.app.bean.GoodsInfo;
import com.oblavik.app.bean.Honour;
import com.oblavik.app.bean.JoinPersonRecord;
import com.oblavik.app.bean.PeriodCode;
import com.oblavik.app.bean.PeriodInfo;
import com.oblavik.app.bean.PublishPeriodInfo;
import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.customView.BadgeView;
import com.oblavik.app.customView.banner.holder.NetworkImageHolderView;
import com.oblavik.app.customView.countdownview.MyCountDownView;
import com.oblavik.app.customView.pulltorefresh.PullToRefreshBase;
import com.oblavik.app.customView.pulltorefresh.PullToRefreshListView;
import com.oblavik.app.db.CartManager;
import com.oblavik.app.db.SystemPreferences;
import com.oblavik.app.utils.AddCartAnimHelper;
import com.oblavik.app.utils.CommonUtil;
import com.oblavik.app.utils.DialogUtil;
import com.oblavik.app.utils.ResourceUtils;
import com.oblavik.app.utils.TextViewUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsInfoActivity extends BaseActivity implements View.OnClickListener, OnItemClickListener, JoinRecordListAdapter.IClick, IHttpResult, MyCountDownView.OnCountdownEndListener, PullToRefreshBase.OnRefreshListener<ListView>, CartManager.CartObserver {
    /**
     * Goods name taken from the type 2 or type 3 reply and passed on to the shaidan screen.
     */
    String goodsName = "";
    int periodNum = 0;
    /**
     * Join-list page number sent by getJoinList. initialStatus sets it to 0, and both
     * initialHeadData and pull-down set it back to 1 before the first-page request. Pull-up adds
     * one only while the network is available.
     */
    int page = 1;
    public RelativeLayout layoutRich, layoutFirst, layoutEnd;
    public RelativeLayout layoutShaiDan, layoutJoinHint;
    RelativeLayout layoutPublish;

    public ListView lv;
    TextView tvBack;
    JoinRecordListAdapter adapter;


    /**
     * pId is the period id used for period info, join list, honour and code requests; in the goods
     * flow it comes from the goods' period in the type 2 reply. gId is the goods id, read from the
     * intent in flow 0 or from the period info in the type 3 reply.
     */
    String pId, gId;
    // 0 商品详情 1.进行中商品详情 2.刚刚揭晓
    int status = -1;
    PullToRefreshListView lvRefresh;
    /**
     * 控购十元..
     */
    TextView tvLimitNum, tvTenYuan;
    /**
     * 活动banner
     */
    ConvenientBanner bannerView;
    /**
     * 刚揭晓相关 用户信息&倒计时相关
     */
    public LinearLayout layoutGetInfo, layoutHonour;
    ImageView imgGetHead;
    TextView tvGetUserName, tvName, tvAds, tvCheckCodes, tvJoinNum, tvPublicTime, tvLuckyNo, tvCal, tvCal2;
    public RelativeLayout layoutPublishing, layoutBar, layoutJoinRecord;
    RelativeLayout layoutFooterBar, layoutFooterBarPublish;
    /**
     * 进度条
     */
    TextView tvTotalNum, tvResidueNum;
    ProgressBar bar;
    /**
     * 倒计时相关
     */
    MyCountDownView tvDaoJiTime;
    TextView tvDaoJiText, tvSoldout;
    boolean isFirst = false;

    /**
     * 参与信息
     */
    TextView tvMyJoinNum, tvMyCodes, tvJoinHint, tvPeriodNo;

    /**
     * 底部分享已下架 相关
     */
    RelativeLayout mNoNetPage;
    RelativeLayout gInfoBox;
    TextView tvToGo;
    TextView tvCurrentNumber;
    LinearLayout layoutFooterBarUnderway;
    TextView tvGoBuy;
    TextView tvRule, tvRich, tvFirst, tvEnd, mTuhaoNum, tvll;
    ImageView imgRich, imgFirst, imgEnd;
    /**
     * 购物车相关
     */
    ImageView imgCart;
    TextView tvAddCart;
    private ArrayList<View> listViews;

    private List<String> networkImages;

    private AddCartAnimHelper mAddCartAnimHelper;
    public BadgeView badgeView;
    /**
     * Start point of the add-to-cart flight. The banner's window position is recorded on layout by
     * initialAdsList, and addCart then overwrites x with a third of the window width. addCart
     * writes into this array, so the banner layout listener must have run first.
     */
    int[] start_location;
    private boolean bannerLayoutListenerAdded = false;
    /**
     * 左上角图片
     */
    private Drawable drawable;
    /**
     * 用户相关
     */
    PublishPeriodInfo user;

    /**
     * Whether the join list has real rows. It is pushed into the adapter on every type 1 reply so
     * the adapter knows when it only holds a placeholder.
     */
    public boolean isJoinRecordHave = false;
    List<String> srcList = null;
    String myLuckyCode = null;
    int myJoinNum = 0;
    private Dialog mWinnerCodeDialog;
    private Dialog mMyCodeDialog;

    /**
     * Set true by the buy-now button just before adding to the cart, and false after add-to-cart.
     * onAddCartResult jumps to the cart tab only when it is true.
     */
    boolean isToBuy = false;
    /**
     * End point of the add-to-cart flight: the cart icon's window position, refreshed on every
     * layout pass by the listener set in onCreate.
     */
    int[] cartLocation = new int[2];

    /**
     * Built on the thread that constructs the activity, so messages are handled on the main
     * thread. Only message 2 is used: a delayed reload of a period after its countdown ends.
     * onDestroy drops pending messages so the reload cannot run after the screen is gone.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case 2:

                    // The payload must be a boxed Integer. onEnd fills it from getPeriod_id(), and
                    // the cast here unboxes it before turning it into the string id that
                    // getPeriodInfo expects.
                    int pid = (int) message.obj;
                    getPeriodInfo(pid + "");
                    break;
                default:
                    break;
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_info);
        //添加购物车监听
        CartManager.getInstance().attach(this);
        //添加购物车动画帮助类
        mAddCartAnimHelper = new AddCartAnimHelper(this);

        loadTitleBar(true, "商品详情", null);
        // 初始化控件
        initialView();
        //获取数据
        status = getIntent().getIntExtra("status", -1);
        // When true, onBackPressed opens the tab host before finishing, so the user does not fall
        // out of the app. Both extras are read before afreshData, which needs status.
        isFirst = getIntent().getBooleanExtra("isFirst", false);

        // This runs on every global layout of the window, not once, so cartLocation always holds
        // the cart icon's latest window position. The 40 px shift on x moves the flight's end
        // point toward the icon's middle.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                //获取购物车位置
                imgCart.getLocationInWindow(cartLocation);
                //获取购物车中心位置
                cartLocation[0] += 40;
            }
        });

        srcList = new ArrayList<String>();
        // Must come after initialView, because it touches the no-network page, the content box and
        // the adapter, which are created there.
        afreshData();

    }

    private void initialView() {
        // 中奖记录
        layoutJoinHint = (RelativeLayout) findViewById(R.id.layout_join_hint);
        tvBack = (TextView) findViewById(R.id.left_btn);
        tvBack.setOnClickListener(this);
        lvRefresh = (PullToRefreshListView) findViewById(R.id.lv_goods_info);
        lvRefresh.setPullRefreshEnabled(true);
        lvRefresh.setPullLoadEnabled(false);
        lvRefresh.setScrollLoadEnabled(true);
        // Both refresh and load-more callbacks land in onPullDownToRefresh and onPullUpToRefresh
        // below.
        lvRefresh.setOnRefreshListener(this);
        lv = lvRefresh.getRefreshableView();

        adapter = new JoinRecordListAdapter(GoodsInfoActivity.this);
        adapter.adapterClick(this);
        lv.setAdapter(adapter);
        // Stays hidden until a type 2 or type 3 reply makes it visible, so a half-empty header is
        // not shown while loading.
        lv.setVisibility(View.GONE);
        lv.setDividerHeight(0);
        lv.setSelector(android.R.color.transparent);
        // Every header widget lives in this inflated view. It is added as the list's header at the
        // end of this method, so it scrolls together with the join records.
        View headerView = LinearLayout.inflate(GoodsInfoActivity.this, R.layout.item_goodsinfo_title, null);
        layoutHonour = (LinearLayout) headerView.findViewById(R.id.layout_honour);
        tvRule = (TextView) headerView.findViewById(R.id.tv_rule);
        tvRich = (TextView) headerView.findViewById(R.id.tv_rich);
        mTuhaoNum = (TextView) headerView.findViewById(R.id.tv_tuhao_num);
        String tempStr = "参与?人次";
        // The count sits between the two leading and two trailing characters. Here "参与?人次" has
        // length 5, so the span covers index 2 to 3, the "?" placeholder that setHonourData later
        // replaces.
        SpannableString spanStr = TextViewUtil.setForegroundColorSpan(tempStr, 2, tempStr.length() - 2, "#ff4f09");
        mTuhaoNum.setText(spanStr);

        tvFirst = (TextView) headerView.findViewById(R.id.tv_first);
        tvEnd = (TextView) headerView.findViewById(R.id.tv_end);

        imgRich = (ImageView) headerView.findViewById(R.id.img_rich);
        imgFirst = (ImageView) headerView.findViewById(R.id.img_first);
        imgEnd = (ImageView) headerView.findViewById(R.id.img_end);
        layoutRich = (RelativeLayout) headerView.findViewById(R.id.layout_rich);
        layoutFirst = (RelativeLayout) headerView.findViewById(R.id.layout_first);
        layoutEnd = (RelativeLayout) headerView.findViewById(R.id.layout_end);
        tvRule.setOnClickListener(this);
        layoutRich.setOnClickListener(this);
        layoutFirst.setOnClickListener(this);
        layoutEnd.setOnClickListener(this);

        bannerView = (ConvenientBanner) headerView.findViewById(R.id.banner_view);
        bannerView.setOnItemClickListener(this);
        tvLimitNum = (TextView) headerView.findViewById(R.id.tv_limit_num);

        tvTenYuan = (TextView) headerView.findViewById(R.id.tv_ten_yuan_info);

        imgGetHead = (ImageView) headerView.findViewById(R.id.img_info_userhead);
        imgGetHead.setOnClickListener(this);
        tvName = (TextView) headerView.findViewById(R.id.tv_info_des);
        layoutBar = (RelativeLayout) headerView.findViewById(R.id.layout_bar);
        tvTotalNum = (TextView) headerView.findViewById(R.id.tv_num_all);
        tvResidueNum = (TextView) headerView.findViewById(R.id.tv_num_residue);
        bar = (ProgressBar) headerView.findViewById(R.id.progressBar_hor);
        tvDaoJiTime = (MyCountDownView) headerView.findViewById(R.id.tv_daoji_time);

        tvDaoJiText = (TextView) headerView.findViewById(R.id.tv_daoji_text);
        layoutPublishing = (RelativeLayout) headerView.findViewById(R.id.layout_publish_ing);
        tvSoldout = (TextView) headerView.findViewById(R.id.tv_soldout);
        layoutJoinRecord = (RelativeLayout) headerView.findViewById(R.id.layout_join_record);
        tvll = (TextView) headerView.findViewById(R.id.tv_11);

        layoutGetInfo = (LinearLayout) headerView.findViewById(R.id.layout_publish_getinfo);
        tvGetUserName = (TextView) headerView.findViewById(R.id.tv_info_user);
        tvGetUserName.setOnClickListener(this);
        tvAds = (TextView) headerView.findViewById(R.id.tv_info_user_ads);
        tvCheckCodes = (TextView) headerView.findViewById(R.id.tv_check_codes);
        // Wraps the view's existing text in <u> so Html.fromHtml returns it underlined.
        tvCheckCodes.setText(Html.fromHtml(String.format("<u>%s</u>", tvCheckCodes.getText())));
        tvJoinNum = (TextView) headerView.findViewById(R.id.tv_info_join_num);
        tvPublicTime = (TextView) headerView.findViewById(R.id.tv_info_publish_time);
        tvLuckyNo = (TextView) headerView.findViewById(R.id.tv_info_lucky_num);
        tvCal = (TextView) headerView.findViewById(R.id.tv_info_calinfo);
        tvCal2 = (TextView) headerView.findViewById(R.id.tv_info_calinfo2);

        // One underlined spannable is shared by both calculation links, and both links open the
        // same screen in onClick.
        SpannableString tvCalString = TextViewUtil.setUnderLineSpan("查看计算详情>", 0, "查看计算详情>".length());
        tvCal.setText(tvCalString);
        tvCal2.setText(tvCalString);
        layoutShaiDan = (RelativeLayout) headerView.findViewById(R.id.layout_shaidan);
        layoutPublish = (RelativeLayout) headerView.findViewById(R.id.layout_publish);
        // This re-assigns layoutJoinHint to the header's copy, replacing the activity-level lookup
        // at the top of this method. From here on, the header instance is the one hidden for
        // sold-out goods.
        layoutJoinHint = (RelativeLayout) headerView.findViewById(R.id.layout_join_hint);

        tvMyJoinNum = (TextView) headerView.findViewById(R.id.tv_myjoin_num);
        tvMyCodes = (TextView) headerView.findViewById(R.id.tv_my_codes);
        tvJoinHint = (TextView) headerView.findViewById(R.id.tv_info_hint_text);
        tvPeriodNo = (TextView) headerView.findViewById(R.id.tv_p_no);
        // Disabled until initialHeadData finds no logged-in user. It then enables the hint, and a
        // tap opens login with request code 2.
        tvJoinHint.setEnabled(false);
        tvJoinHint.setOnClickListener(this);
        tvMyCodes.setOnClickListener(this);
        layoutPublish.setOnClickListener(this);
        layoutShaiDan.setOnClickListener(this);
        tvCal.setOnClickListener(this);
        tvCal2.setOnClickListener(this);
        tvCheckCodes.setOnClickListener(this);
        lv.addHeaderView(headerView);

        layoutFooterBar = (RelativeLayout) findViewById(R.id.layout_footer_bar);
        layoutFooterBarPublish = (RelativeLayout) findViewById(R.id.layout_footer_bar_publish);
        tvToGo = (TextView) findViewById(R.id.tv_to_go);
        tvCurrentNumber = (TextView) findViewById(R.id.tv_goods_info_current_number);
        tvToGo.setOnClickListener(this);
        layoutFooterBarUnderway = (LinearLayout) findViewById(R.id.layout_footer_bar_underway);

        // 购物车
        imgCart = (ImageView) findViewById(R.id.img_cart);
        tvGoBuy = (TextView) findViewById(R.id.tv_go_buy);
        tvAddCart = (TextView) findViewById(R.id.tv_add_cart);
        // 新建购物车数量角标
        badgeView = new BadgeView(this);
        badgeView.setTargetView(imgCart);//赋给角标从属目标控件
        badgeView.setTextSize(ResourceUtils.getXml_Sp(getApplicationContext(), R.dimen.cart_num_size));
        badgeView.setBackground(20, R.color.main_color, R.color.white, 3);
        badgeView.setBadgeMargin(getResources().getDimensionPixelSize(R.dimen.x8), 0, 0, 0);
        badgeView.setBadgeGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        // 添加点击监听
        imgCart.setOnClickListener(this);
        tvGoBuy.setOnClickListener(this);
        tvAddCart.setOnClickListener(this);
        // 获取购物车角标数量
        initialCartNum();


        gInfoBox = (RelativeLayout) findViewById(R.id.goods_info_box);
        //没有网络页面
        mNoNetPage = (RelativeLayout) findViewById(R.id.no_net_page);
        ((Button) findViewById(R.id.no_net_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                afreshData();
            }
        });

    }

    /**
     * 重新链接数据
     */
    final void afreshData() {
        // Without a network, only the retry page is shown and nothing is requested. Otherwise the
        // content box is shown and the flow chosen by the status field starts, under a loading
        // toast that result() hides.
        if (!BaseApplication.getInstance().isNetworkAvailable()) {
            mNoNetPage.setVisibility(View.VISIBLE);
            gInfoBox.setVisibility(View.GONE);
        } else {
            mNoNetPage.setVisibility(View.GONE);
            gInfoBox.setVisibility(View.VISIBLE);
            // 显示加载动画
            showProgressToast("正在加载...");
            initialStatus(status, getIntent());
        }
    }

    /**
     * 初始化状态
     *
     * @param status
     * @param intent
     */
    private void initialStatus(int status, Intent intent) {
        // Resets per-load state so a switch to another period starts clean. Clearing the code
        // dialogs makes the next code tap fetch codes for the new period, and emptying the adapter
        // stops the old rows from showing under the new header.
        page = 0;
        mWinnerCodeDialog = null;
        mMyCodeDialog = null;
        if (adapter.getList() != null && adapter.getList().size() != 0) {
            adapter.mList.clear(); //防止切换刷新原num
            adapter.notifyDataSetChanged();
        }
        // Statuses 1 and 2 share one path. Any other value, including the -1 default when the
        // extra is missing, requests nothing and leaves the loading toast up.
        switch (status) {
            case 0:
                layoutFooterBarPublish.setVisibility(View.GONE);
                layoutFooterBarUnderway.setVisibility(View.GONE);
                gId = intent.getStringExtra("goodsId");
                getData(gId);
                break;
            case 1:
            case 2:
                layoutFooterBarPublish.setVisibility(View.GONE);
                layoutFooterBarUnderway.setVisibility(View.GONE);
                pId = intent.getStringExtra("pId");

                srcList = new ArrayList<String>();
                // The period and honour requests run independently. Their replies can arrive in
                // either order because they fill different parts of the header.
                getPeriodInfo();
                getHonourInfo(pId);

                break;
            default:
                break;
        }

    }

    /**
     * The token is only sent when a user is logged in. In that case alone, initialHeadData reads
     * the user's own buy count from the reply.
     */
    private void getData(String goodsId) {
        IProduct product = new ProductImpl();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", goodsId);
        if (BaseApplication.getInstance().user != null) {
            params.put("token", SystemPreferences.getString(HomeConfig.KEY_TOKEN));
        }
        product.getGoodsInfo(params, this);
    }

    private void getPeriodInfo() {
        IPeriod period = new PeriodImpl();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", pId);
        if (BaseApplication.getInstance().user != null) {
            params.put("token", SystemPreferences.getString(HomeConfig.KEY_TOKEN));
        }
        period.getPeriodInfo(params, this);
    }

    /**
     * Requests one page of join records for pId. The reply is handled where result() reads
     * "jList", and page 1 or later pages are told apart by mIsStart.
     */
    private void getJoinList() {
        IPeriod period = new PeriodImpl();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", pId);
        params.put("page", page + "");
        params.put("perpage", HomeConfig.PAGE_SIZE + "");
        period.getBuyList(params, this);
    }

    /**
     * Reloads a period by id, as the handler does after a countdown ends. It builds a fresh intent
     * holding only pId and runs the period path of initialStatus. The status field used by
     * pull-down is left unchanged.
     */
    public void getPeriodInfo(String pid) {

        Intent intent = new Intent();
        intent.putExtra("pId", pid);
        // 显示加载动画
        showProgressToast("正在加载...");
        initialStatus(1, intent);

    }

    /**
     * The winner-code list needs only the period id. getMyCodes below also sends the stored token,
     * because it asks for the current user's own codes.
     */
    private void getAllCodes(String pid) {
        IPeriod period = new PeriodImpl();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("pid", pid);
        period.getAllCodes(params, this);
    }

    private void getMyCodes(String pid) {
        IPeriod period = new PeriodImpl();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("pid", pid);
        params.put("token", SystemPreferences.getString(HomeConfig.KEY_TOKEN));
        period.getMyCodes(params, this);
    }

    private void getHonourInfo(String pid) {
        IActive impl = new ActiveImpl();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", pid);
        impl.getHonour(params, this);
    }

    /**
     * 初始化购物角标数量
     */
    private void initialCartNum() {
        setCartCount(CartManager.getInstance().getCartNum());
    }

    /**
     * Called with exactly one of info (period flow) or gInfo (goods flow). The local status
     * shadows the field and only selects the title icon: 0 is in progress (the goods flow), 1 is
     * counting down, 2 is announced, 3 is off shelf.
     */
    private void initialHeadData(PublishPeriodInfo info, GoodsInfo gInfo) {
        // The footer bar is shown by default, and only the two sold-out branches below hide it
        // again.
        layoutFooterBar.setVisibility(View.VISIBLE);
        user = info;
        String name = null, ads = null, periodNo = null;
        int status = 0;
        ArrayList<String> images = new ArrayList<String>();
        if (info != null) {
            periodNo = info.getPeriod_no();
            int tempCount = info.getLimit_num(); // 控购人次
            // A limit of 0 means no limit, and the tag is hidden. A limit of 5, for example, shows
            // "限购\n5人次" on two lines.
            if (tempCount != 0) {
                String tempStr = "限购\n" + tempCount + "人次";
                tvLimitNum.setText(tempStr);
                tvLimitNum.setVisibility(View.VISIBLE);
            } else {
                tvLimitNum.setVisibility(View.GONE);
            }
            int buyUnit = info.getBuy_unit();
            // The ten tag is shown only when the buy unit is exactly 10; any other unit hides it.
            if (buyUnit == 10) {
                tvTenYuan.setVisibility(View.VISIBLE);
            } else {
                tvTenYuan.setVisibility(View.GONE);
            }

            ads = info.getGoods_brief();
            name = info.getGoods_name();
            images.add(info.getGoods_picture());
            int leftTime = info.getLeft_time();

            // A period with no time left is either announced (it has a current number) or off
            // shelf. Both paths fill the winner card, so the user name must be non-null because of
            // the trim below.
            if (leftTime == 0) {
                String tempNum = info.getCurrent_number();
                if (!TextUtils.isEmpty(tempNum)) {
                    status = 2;
                    layoutGetInfo.setVisibility(View.VISIBLE);
                    tvSoldout.setVisibility(View.GONE);
                } else {

                    status = 3;
                    layoutFooterBar.setVisibility(View.GONE);
                    tvSoldout.setVisibility(View.VISIBLE);
                }
                layoutPublishing.setVisibility(View.GONE);
                layoutBar.setVisibility(View.GONE);
                ImageLoader.getInstance().displayImage(HomeConfig.HOME_USER_IMG_WEBSITE + info.getUser_avatar(), imgGetHead, BaseApplication.getInstance().getListOptions(R.drawable.ic_default_head));

                String userName = info.getUser_name().trim();
                String users_ads = info.getUser_addr();
                info.getPeriod_number();
                String joinNum = info.getUser_buy_num();
                String publicTime = info.getEnd_time();
                String luckyCode = info.getLucky_code();
                String temp = "获奖者：" + userName;
                // Finds the full-width colon so only the value is coloured. For "获奖者：" plus a
                // name, the colon sits at index 3 and the blue span runs from index 4 to the end.
                int start = temp.indexOf("：");
                SpannableString finalName = TextViewUtil.setForegroundColorSpan(temp, start + 1, temp.length(), "#30baf4");
                tvGetUserName.setText(finalName);
                temp = "来自：" + users_ads;
                start = temp.indexOf("：");
                SpannableString finalAds = TextViewUtil.setForegroundColorSpan(temp, start + 1, temp.length(), getResources().getString(R.string.status_publish_color));
                tvAds.setText(finalAds);
                // Html.fromHtml turns the font tag into red text around the join count.
                temp = String.format("本期参与：<font color = '#ef2828'>%s</font>人次", joinNum);
                tvJoinNum.setText(Html.fromHtml(temp));

                temp = "揭晓时间：" + publicTime;
                start = temp.indexOf("：");
                SpannableString finalTime = TextViewUtil.setForegroundColorSpan(temp, start + 1, temp.length(), getResources().getString(R.string.txt_color_black));
                tvPublicTime.setText(finalTime);
                tvLuckyNo.setText(luckyCode);
            } else {

                layoutGetInfo.setVisibility(View.GONE);
                layoutPublishing.setVisibility(View.VISIBLE);
                layoutBar.setVisibility(View.GONE);
                tvSoldout.setVisibility(View.GONE);
                status = 1;
                // The server gives the remaining time in seconds, and the countdown view is
                // started in milliseconds. For example, 90 becomes 90000. When it reaches zero it
                // calls onEnd.
                tvDaoJiTime.start(leftTime * 1000);
                tvDaoJiTime.setOnCountdownEndListener(this);

            }

        } else if (gInfo != null) {
            layoutGetInfo.setVisibility(View.GONE);
            layoutPublishing.setVisibility(View.GONE);
            // The goods flow shows the whole photo list in the banner, while the period flow shows
            // only the single goods picture.
            images = gInfo.getPhotoList();
            PeriodInfo pInfo = gInfo.getPeriodInfo();
            if (pInfo != null) {
                periodNo = pInfo.getPeriod_no();
                int tempCount = pInfo.getLimit_num(); // 控购人次
                if (tempCount != 0) {
                    String tempStr = "限购\n" + tempCount + "人次";
                    tvLimitNum.setText(tempStr);
                    tvLimitNum.setVisibility(View.VISIBLE);
                } else {
                    tvLimitNum.setVisibility(View.GONE);
                }
                layoutFooterBarUnderway.setVisibility(View.VISIBLE);
                tvSoldout.setVisibility(View.GONE);
                layoutBar.setVisibility(View.VISIBLE);
                tvPeriodNo.setVisibility(View.VISIBLE);
                ads = gInfo.getBrief();
                name = gInfo.getName();
                String price = pInfo.getPrice();
                String residueNum = pInfo.getLeft_num() + "";
                String tempTotal = pInfo.getSales_num();
                // Any decimal part of the price is dropped before it is used as the total. For
                // example, "199.00" becomes "199", which is shown as "总需199人次" and used as the
                // progress bar's maximum.
                if (!TextUtils.isEmpty(price)) {
                    if (price.contains(".")) {
                        price = price.substring(0, price.indexOf("."));
                    }
                }
                tvTotalNum.setText("总需" + price + "人次");
                tvResidueNum.setText(residueNum);
                if (!TextUtils.isEmpty(price)) {
                    // The truncated price and the sales count must parse as integers. An empty
                    // value leaves the bar's max or progress as it was.
                    bar.setMax((Integer.valueOf(price)).intValue());
                }
                if (!TextUtils.isEmpty(tempTotal))
                    bar.setProgress(Integer.valueOf(tempTotal).intValue());
            } else {
                tvPeriodNo.setVisibility(View.GONE);
                layoutFooterBar.setVisibility(View.GONE);
                /**
                 * 已下架
                 */
                name = gInfo.getName();
                ads = gInfo.getBrief();
                status = 3;
                tvSoldout.setVisibility(View.VISIBLE);
                layoutBar.setVisibility(View.GONE);
                // Off-shelf goods cannot be refreshed by pulling, and the entry hint is hidden
                // because there is no period to join.
                lvRefresh.setPullRefreshEnabled(false);
                layoutJoinHint.setVisibility(View.GONE);
            }
            int buyUnit = gInfo.getBuy_unit();
            if (buyUnit == 10) {
                tvTenYuan.setVisibility(View.VISIBLE);
            } else {
                tvTenYuan.setVisibility(View.GONE);
            }

        }
        // The banner and title are built only when both images and name are known. Without them,
        // the code still goes on to load the join list.
        if (images != null && name != null) {
            initialAdsList(images);
            //添加不同的图片
            Drawable mDrawable = null;
            // The local status is only ever set to 0, 1, 2 or 3 above, so one of these cases
            // always runs and mDrawable is never null below.
            switch (status) {
                case 0:
                    mDrawable = getResources().getDrawable(R.drawable.ic_progress_status);
                    break;
                case 1:
                    mDrawable = getResources().getDrawable(R.drawable.ic_countdown_status);
                    break;
                case 2:
                    mDrawable = getResources().getDrawable(R.drawable.ic_publiced_status);
                    break;
                case 3:
                    mDrawable = getResources().getDrawable(R.drawable.ic_soldout_status);
                    break;
                default:
                    break;
            }
            SpannableString spannableString;
            // 不同图片类型显示：图片+空格+标题+颜色变换的副标题
            if (!TextUtils.isEmpty(ads)) {
                // The title text is a two-character placeholder, a space, the name, then the
                // brief. With the name "ABC" and the brief "xy", the text "图片 ABCxy" has length 8,
                // and the orange span covers index 6 to 8, which is the brief.
                String nameString = "图片 " + name + ads;
                spannableString = new SpannableString(nameString);
                ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#fe500b"));
                spannableString.setSpan(span, (nameString.length() - ads.length()), nameString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                mDrawable.setBounds(0, 0, mDrawable.getIntrinsicWidth(), mDrawable.getIntrinsicHeight());
                ImageSpan imageSpan = new ImageSpan(mDrawable);
                // The image span replaces the first two characters with the status icon. The space
                // after them keeps the icon apart from the name.
                spannableString.setSpan(imageSpan, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvName.setText(spannableString);
            } else {
                // 无副标题
                spannableString = new SpannableString("图片 " + name);
                mDrawable.setBounds(0, 0, mDrawable.getIntrinsicWidth(), mDrawable.getIntrinsicHeight());
                ImageSpan imageSpan = new ImageSpan(mDrawable);
                spannableString.setSpan(imageSpan, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvName.setText(spannableString);
            }
            tvPeriodNo.setText("期号：" + periodNo);
            // 底部参与期数情况显示
            if (BaseApplication.getInstance().user != null) {
                tvJoinHint.setEnabled(false);

                // In the period flow, user is the period info passed in, and the buy count comes
                // from its user info, which may be absent and then leaves myJoinNum unchanged. In
                // the goods flow user is null, so the goods reply supplies the count.
                if (user != null) {
                    if (user.getUserInfo() != null)
                        myJoinNum = user.getUserInfo().getHasBuy();
                    myLuckyCode = user.getLucky_code();


                    if (myJoinNum <= 0) {
                        tvMyJoinNum.setVisibility(View.GONE);
                        tvMyCodes.setVisibility(View.GONE);
                        tvJoinHint.setVisibility(View.VISIBLE);
                        tvJoinHint.setText("您还没有参与本期伙购哦");
                    } else {
                        tvJoinHint.setVisibility(View.GONE);
                        tvMyJoinNum.setVisibility(View.VISIBLE);
                        tvMyCodes.setVisibility(View.VISIBLE);
                        tvMyJoinNum.setText(TextViewUtil.formatString(this, R.string.goodInfo_participate_count, new Object[]{myJoinNum}));
                    }

                } else if (gInfo != null) {
                    myJoinNum = gInfo.getUserInfo().getHasBuy();
                    if (myJoinNum <= 0) {
                        tvMyJoinNum.setVisibility(View.GONE);
                        tvMyCodes.setVisibility(View.GONE);
                        tvJoinHint.setVisibility(View.VISIBLE);
                        tvJoinHint.setText("您还没有参与本期伙购哦");
                    } else {
                        tvJoinHint.setVisibility(View.GONE);
                        tvMyJoinNum.setVisibility(View.VISIBLE);
                        tvMyCodes.setVisibility(View.VISIBLE);
                        tvMyJoinNum.setText(TextViewUtil.formatString(this, R.string.goodInfo_participate_count, new Object[]{myJoinNum}));
                        // Once the user has entries, pId is taken from the goods' period so the
                        // "my codes" request targets that period.
                        pId = gInfo.getPeriodInfo().getId();
                    }

                }
            } else {
                tvJoinHint.setText(Html.fromHtml("您还没有登录哦，<b><font color = '#15a2eb'>立即登录</font></b>参与吧！"));
                tvJoinHint.setVisibility(View.VISIBLE);
                tvMyJoinNum.setVisibility(View.GONE);
                tvMyCodes.setVisibility(View.GONE);
                tvJoinHint.setEnabled(true);
            }
        }
        // 获取参与记录
        mIsStart = true;
        // Every header fill ends with a fresh first page of join records. mIsStart set to true
        // makes result() replace the adapter list instead of appending to it.
        page = 1;
        getJoinList();
    }

    /**
     * 初始化广告页
     */
    private void initialAdsList(ArrayList<String> images) {
        // Reset before InitAdsViewPager, which adds one full URL per image to this list as a side
        // effect. Without the reset, a reload would repeat banner pages.
        networkImages = new ArrayList<String>();
        // Registered only once per activity, because it fires on every layout pass anyway and
        // keeps start_location up to date.
        if (!bannerLayoutListenerAdded) {
            bannerLayoutListenerAdded = true;
            bannerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    start_location = new int[2];
                    bannerView.getLocationInWindow(start_location);
                }
            });
        }

        // Builds one ImageView per image and the matching URL list. The drawable for the cart
        // animation is later taken from listViews.get(0), so at least one image is needed.
        listViews = InitAdsViewPager(images);
        bannerView.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
            @Override
            public NetworkImageHolderView createHolder() {
                return new NetworkImageHolderView(false);
            }
        }, networkImages);

        //设置指示器是否可见
        if (networkImages.size() > 1) {
            bannerView.setPageIndicator(new int[]{R.drawable.banner_point_01, R.drawable.banner_point_pre});
            //设置指示器的方向
            bannerView.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
        }
        // 获取banner left上角图片
        drawable = ((ImageView) listViews.get(0)).getDrawable();
    }

    @SuppressWarnings("deprecation")
    private ArrayList<View> InitAdsViewPager(ArrayList<String> images) {

        // Besides returning the views, this fills networkImages, the list the banner pages are
        // built from. Each ImageView loads its medium-size image with the default head picture as
        // a placeholder.
        ArrayList<View> listViews = new ArrayList<View>();
        for (int i = 0; i < images.size(); i++) {
            ImageView imgView = new ImageView(GoodsInfoActivity.this);
            String url = HomeConfig.HOME_IMG_WEBSITE_MEDIUM + images.get(i);
            networkImages.add(url);
            ImageLoader.getInstance().displayImage(url, imgView, BaseApplication.getInstance().getListOptions(R.drawable.ic_default_head));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            imgView.setPadding(0, 20, 0, 40);
            imgView.setLayoutParams(params);
            listViews.add(imgView);
        }
        return listViews;
    }

    /**
     * 显示店铺图标上的数字
     */
    public void setCartCount(int count) {
        // A count of 0 hides the badge. INVISIBLE keeps its space in the layout, so the cart icon
        // does not shift.
        if (count == 0) {
            badgeView.setVisibility(View.INVISIBLE);
        } else {
            badgeView.setVisibility(View.VISIBLE);
            badgeView.setBadgeCount(count);
        }

    }

    /**
     * 添加购物车
     *
     * @param gInfo
     */
    public void addCart(GoodsInfo gInfo) {
        // The drawable is taken again from the first banner image because the image may have
        // finished loading since the banner was built.
        if (listViews != null)
            drawable = ((ImageView) listViews.get(0)).getDrawable();
        // Only x is overwritten. y stays at the banner's window position recorded by the layout
        // listener, so the flight starts a third of the way across, at the banner's height.
        start_location[0] = getWindowWidth() / 3;
        // 快照缓存
        AllGoods aGoods = new AllGoods();
        aGoods.setPeriod_number(gInfo.getPeriodInfo().getPeriod_number());
        aGoods.setPeriod_id(gInfo.getPeriodInfo().getId());
        aGoods.setPrice(gInfo.getPeriodInfo().getPrice());
        aGoods.setLeft_num(gInfo.getPeriodInfo().getLeft_num());
        aGoods.setName(gInfo.getName());
        aGoods.setPicture(gInfo.getPicture());
        aGoods.setProduct_id(gInfo.getPeriodInfo().getProduct_id());
        aGoods.setLimit_num(gInfo.getPeriodInfo().getLimit_num());
        aGoods.setBuy_unit(gInfo.getBuy_unit());
        // The snapshot copies period, price, stock, name, picture, limit and buy unit. It travels
        // with the animation, and the cart's answer comes back through onAddCartResult.
        mAddCartAnimHelper.doAnim(drawable, start_location, cartLocation, aGoods);
    }

    /**
     * 设置荣誉信息
     */
    private void setHonourData(Honour honour) {
        // Nothing is shown unless a first buyer exists. The richest buyer is shown along with the
        // first, and the last buyer only when one is present.
        String first = honour.getFirst();
        if (!TextUtils.isEmpty(first)) {
            String firstNickName = first.trim();
            String end = honour.getEnd();
            if (!TextUtils.isEmpty(end)) {
                end = end.trim();
            }
            String rich = honour.getRichest();
            String richNickName = rich;
            if (!TextUtils.isEmpty(rich)) {
                richNickName = rich.trim();
            }
            // Each honour row keeps the Honour object as its tag, and onClick reads the user ids
            // from it. Rows without a tag do nothing when tapped.
            layoutRich.setTag(honour);
            layoutFirst.setTag(honour);
            String first_avatar = honour.getFirst_avatar();
            String rich_avatar = honour.getRich_avatar();

            ImageLoader.getInstance().displayImage(HomeConfig.HOME_USER_IMG_WEBSITE + first_avatar, imgFirst, BaseApplication.getInstance().getListOptions(R.drawable.ic_default_head));
            ImageLoader.getInstance().displayImage(HomeConfig.HOME_USER_IMG_WEBSITE + rich_avatar, imgRich, BaseApplication.getInstance().getListOptions(R.drawable.ic_default_head));

            tvFirst.setText(firstNickName);
            tvRich.setText(richNickName);
            // The count is coloured the same way as in initialView. For a count of 15, "参与15人次"
            // has length 6, and the span covers index 2 to 4, which is "15".
            String temp = "参与" + honour.getNum() + "人次";

            SpannableString spanStr = TextViewUtil.setForegroundColorSpan(temp, 2, temp.length() - 2, "#ff4f09");
            mTuhaoNum.setText(spanStr);


            if (!TextUtils.isEmpty(end)) {
                layoutEnd.setTag(honour);
                String end_avatar = honour.getEnd_avatar();
                ImageLoader.getInstance().displayImage(HomeConfig.HOME_USER_IMG_WEBSITE + end_avatar, imgEnd, BaseApplication.getInstance().getListOptions(R.drawable.ic_default_head));
                tvEnd.setText(end);
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Buy now works from the GoodsInfo tag that only a type 2 reply sets. In the period
            // flow the tag is absent, and the tap does nothing when the network is available.
            case R.id.tv_go_buy:
                if (BaseApplication.getInstance().isNetworkAvailable()) {

                    if (tvAddCart.getTag() != null && tvAddCart.getTag() instanceof GoodsInfo) {
                        GoodsInfo gInfo = (GoodsInfo) tvAddCart.getTag();

                        // 快照缓存
                        AllGoods aGoods = new AllGoods();
                        aGoods.setPeriod_id(gInfo.getPeriodInfo().getId());
                        aGoods.setPrice(gInfo.getPeriodInfo().getPrice());
                        aGoods.setLeft_num(gInfo.getPeriodInfo().getLeft_num());
                        aGoods.setName(gInfo.getName());
                        aGoods.setPicture(gInfo.getPicture());
                        aGoods.setProduct_id(gInfo.getPeriodInfo().getProduct_id());
                        aGoods.setLimit_num(gInfo.getPeriodInfo().getLimit_num());
                        aGoods.setPeriod_number(gInfo.getPeriodInfo().getPeriod_number());
                        aGoods.setBuy_unit(gInfo.getBuy_unit());
                        // A period with no places left is refused with a toast. The break leaves
                        // the switch, so nothing is added and isToBuy keeps its old value.
                        if (aGoods.getLeft_num() == 0) {
                            Toast.makeText(GoodsInfoActivity.this, "该商品已满人次", Toast.LENGTH_SHORT).show();
                            break;
                        }
                        // Set before addToCart, so a successful result sends the user straight to
                        // the cart tab.
                        isToBuy = true;
                        CartManager.getInstance().addToCart(aGoods);
                    }
                } else
                    Toast.makeText(GoodsInfoActivity.this, R.string.pull_to_refresh_network_error, Toast.LENGTH_SHORT).show();
                break;

            case R.id.tv_add_cart:
                if (BaseApplication.getInstance().isNetworkAvailable()) {

                    // Uses the same GoodsInfo tag as buy now. Unlike buy now, it plays the flight
                    // animation instead of calling the cart manager here.
                    if (v.getTag() != null && v.getTag() instanceof GoodsInfo) {
                        GoodsInfo gInfo = (GoodsInfo) v.getTag();

                        addCart(gInfo);
                        isToBuy = false;
                    }
                } else
                    Toast.makeText(GoodsInfoActivity.this, R.string.pull_to_refresh_network_error, Toast.LENGTH_SHORT).show();
                break;


            case R.id.img_cart:
                // Index 3 of the tab host is the cart tab, the same one onAddCartResult opens
                // after buy now.
                toTab(3);
                break;
            case R.id.tv_rule:
                // 活动规则
                startActivity(new Intent(getApplicationContext(), HonourRuleActivity.class));
                break;
            case R.id.layout_rich:
                // The tag is set by setHonourData only when honour data exists, so taps on an
                // empty row are ignored.
                if (v.getTag() != null) {
                    Honour honour = (Honour) v.getTag();
                    String rich_home_id = honour.getRich_home_id();
                    String rich_user_id = honour.getRich_user_id();
                    toPersonContre(rich_home_id, rich_user_id);
                }
                break;
            case R.id.layout_first:
                if (v.getTag() != null) {
                    Honour honour = (Honour) v.getTag();
                    String first_home_id = honour.getFirst_home_id();
                    String first_user_id = honour.getFirst_user_id();
                    toPersonContre(first_home_id, first_user_id);
                }
                break;
            case R.id.layout_end:
                if (v.getTag() != null) {
                    Honour honour = (Honour) v.getTag();
                    String end_home_id = honour.getEnd_home_id();
                    String end_user_id = honour.getEnd_user_id();
                    toPersonContre(end_home_id, end_user_id);
                }
                break;

            // Opens a fresh goods-flow screen (status 0) for the same goods. It is shown below an
            // announced period, and nothing happens while gId is still unknown.
            case R.id.tv_to_go:
                if (BaseApplication.getInstance().isNetworkAvailable()) {

                    if (!TextUtils.isEmpty(gId)) {
                        Intent intent = new Intent(getApplicationContext(), GoodsInfoActivity.class);
                        intent.putExtra("goodsId", gId);
                        intent.putExtra("status", 0);
                        startActivity(intent);
                    }
                } else
                    Toast.makeText(GoodsInfoActivity.this, R.string.pull_to_refresh_network_error, Toast.LENGTH_SHORT).show();
                break;
            case R.id.layout_shaidan:
                startActivity(new Intent(getApplicationContext(), ShaiDanForGoodsActivity.class).putExtra("pId", gId).putExtra("goodsName", goodsName));
                break;
            case R.id.layout_publish:
                if (BaseApplication.getInstance().isNetworkAvailable()) {

                    // Request code 1: the history screen can return result 11 with a new status
                    // and id, which onActivityResult loads in place.
                    startActivityForResult(new Intent(getApplicationContext(), HistoryPeriodListActivity.class).putExtra("goodsId", gId), 1);
                } else
                    Toast.makeText(GoodsInfoActivity.this, R.string.pull_to_refresh_network_error, Toast.LENGTH_SHORT).show();
                break;

            case R.id.img_info_userhead:
            case R.id.tv_info_user:
                // 个人中心
                toPersonContre(user.getUser_home_id(), user.getUid());
                break;

            case R.id.tv_info_calinfo2:
            case R.id.tv_info_calinfo:
                // Only the period flow tags the banner with PublishPeriodInfo. The calculation
                // screen receives the period id and number as strings.
                if (bannerView.getTag() != null && bannerView.getTag() instanceof PublishPeriodInfo) {
                    PublishPeriodInfo info = (PublishPeriodInfo) bannerView.getTag();
                    String pId = info.getPeriod_id() + "";
                    String periodNum = info.getPeriod_number() + "";
                    startActivity(new Intent(getApplicationContext(), CalInfoActivity.class).putExtra("pid", pId).putExtra("pnum", periodNum));
                }

                break;

            case R.id.tv_check_codes:
                // Each code dialog is built from the first response (type 9 or 6) and reused on
                // later taps for the same period.
                if (mWinnerCodeDialog != null)
                    DialogUtil.show(mWinnerCodeDialog);
                else {
                    showProgressToast("");
                    getAllCodes(pId);
                }
                break;
            case R.id.tv_info_hint_text:
                // Request code 2: a login that returns result 11 reloads the whole page so the
                // user's entries can be shown.
                startActivityForResult(new Intent(getApplicationContext(), UserLoginActivity.class), 2);
                break;
            case R.id.tv_my_codes:
                // The dialog built from the first type 6 reply is reused for later taps.
                // initialStatus clears it whenever a new period loads.
                if (mMyCodeDialog != null)
                    DialogUtil.show(mMyCodeDialog);
                else {
                    showProgressToast("");
                    getMyCodes(pId);
                }
                break;

            case R.id.left_btn:
                onBackPressed();
                break;

            default:
                break;

        }

    }

    @Override
    public void onAddCartResult(int resultCode) {
        // Called by CartManager for this observer. Code 1 refreshes the badge and, after buy now,
        // opens the cart. Code 99 reloads the goods data as a first page, and other codes are
        // ignored.
        switch (resultCode) {
            case 1:
                // 成功 更新
                initialCartNum();
                if (isToBuy)
                    toTab(3);
                break;
            case 99:
                // 重新获取商品数据
                mIsStart = true;
                getData(gId);
                page = 1;
                break;
            default:
                break;
        }
    }

    @Override
    public String getObserverKey() {
        // The key is the simple class name, so every instance of this screen uses the same
        // observer key.
        return getClass().getSimpleName();
    }

    /**
     * Opens the text and image detail screen for the goods behind the banner. The goods id comes
     * from whichever object the last reply put in the banner tag, and the tap is ignored before
     * any reply arrives.
     */
    @Override
    public void onItemClick(int position) {
        PublishPeriodInfo p = null;
        GoodsInfo g = null;
        if (bannerView.getTag() != null) {

            if (bannerView.getTag() instanceof PublishPeriodInfo) {

                p = (PublishPeriodInfo) bannerView.getTag();
            } else if (bannerView.getTag() instanceof GoodsInfo) {
                g = (GoodsInfo) bannerView.getTag();

            }

            String gId = "";
            if (p != null) {
                gId = p.getGoods_id();
            } else if (g != null) {
                gId = g.getId();
            }

            startActivity(new Intent(getApplicationContext(), GoodsInfo_TextImgActivity.class).putExtra("gId", gId));

        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Starts the page over in the current flow. Flow 0 re-reads the goods, and flows 1 and 2
        // re-read the period, whose reply refills the header and then reloads page 1 of the join
        // list. Honour data is refreshed only through the goods reply.
        mIsStart = true;
        switch (status) {
            case 0:
                getData(gId);
                break;
            case 1:
            case 2:
                if (BaseApplication.getInstance().isNetworkAvailable()) {
                    srcList = new ArrayList<String>();
                }
                getPeriodInfo();
                break;
            default:
                break;
        }
        page = 1;
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The page number moves on only while online. Offline, the same page is requested again,
        // and its failure goes through the error branch of result().
        if (BaseApplication.getInstance().isNetworkAvailable()) {
            mIsStart = false;
            page++;
        }
        getJoinList();
    }

    /**
     * Lets only one countdown end post the delayed reload, even if onEnd is called again.
     */
    boolean isEnd = false;



    /**********************************************************
     * 上拉下拉相关
     ********************************************************/
    private boolean mIsStart = true;

    @SuppressWarnings("unchecked")
    @Override
    public void result(Object... obj) {
        // obj holds a success flag, a reply type and, on success, a map of results. Every path
        // ends by hiding the loading toast. Types 1 to 4 fill the list and header, while 6 and 9
        // build the code dialogs.
        boolean flag = (boolean) obj[0];
        int type = (int) obj[1];
        Map<Object, Object> map = null;
        ArrayList<JoinPersonRecord> list = null;

        boolean hasData = false;

        if (flag) {
            map = (Map<Object, Object>) obj[2];
            GoodsInfo gInfo;
            String startTime;
            String error;
            switch (type) {
                case 1:
                    if (map != null && map.size() != 0) {
                        list = (ArrayList<JoinPersonRecord>) map.get("jList");
                        // Records exist when the page has rows, or when this is a load-more page;
                        // an empty later page does not turn a filled list into the empty state. An
                        // empty first page sets the flag to false.
                        if (list != null && (list.size() != 0 || !mIsStart))
                            isJoinRecordHave = true;
                        else
                            isJoinRecordHave = false;
                        adapter.isJoinRecordHave = isJoinRecordHave;
                        // A full page means more may follow. For example, with a page size of 10,
                        // 10 rows keep load-more on and 7 rows turn it off.
                        if (list != null && list.size() >= HomeConfig.PAGE_SIZE) {
                            hasData = true;
                        }
                        //判断是否刷新
                        if (mIsStart) {
                            // An empty first page is replaced by one blank record, paired with
                            // isJoinRecordHave false on the adapter, so the list shows a single
                            // placeholder row.
                            if (!isJoinRecordHave) {
                                list = new ArrayList<>();
                                list.add(new JoinPersonRecord());
                            }

                        } else {
                            // Load-more appends the new rows to the adapter's current list and
                            // passes that same list back. If the adapter is empty, the new page
                            // becomes the list.
                            List<JoinPersonRecord> tempList = (ArrayList<JoinPersonRecord>) adapter.getList();
                            if (tempList != null && tempList.size() > 0) {
                                tempList.addAll(list);
                                list = (ArrayList<JoinPersonRecord>) tempList;
                            }
                        }
                        adapter.setList(list);
                        // Both indicators are reset because the reply could come from either
                        // gesture.
                        lvRefresh.onPullDownRefreshComplete();
                        lvRefresh.onPullUpRefreshComplete();
                        //true 表示有更多数据 false 表示没有啦
                        lvRefresh.setHasMoreData(hasData);
                    }
                    break;
                case 2:
                    if (map != null && map.size() != 0) {
                        gInfo = (GoodsInfo) map.get("info");
                        if (gInfo != null) {
                            startTime = "";
                            PeriodInfo pInfo = gInfo.getPeriodInfo();
                            if (pInfo != null) {
                                // The goods flow learns the period id only here. It then fetches
                                // honour data for that period.
                                pId = pInfo.getId();
                                getHonourInfo(pId);
                                periodNum = pInfo.getPeriod_number();
                                startTime = pInfo.getStart_time();
                            }
                            initialHeadData(null, gInfo);
                            lv.setVisibility(View.VISIBLE);
                            goodsName = gInfo.getName();
                            bannerView.setTag(gInfo);
                            tvAddCart.setTag(gInfo);
                            if (!TextUtils.isEmpty(startTime)) {

                                // 去掉小数点后截取或补零到13位毫秒时间戳
                                startTime = startTime.replace(".", "");
                                // The start time is turned into a 13-digit millisecond value. The
                                // dot is removed, then the digits are cut to 13 or padded with
                                // zeros. For example, "1234567890.5" becomes "12345678905" (11
                                // digits), which is padded to "1234567890500".
                                int times0 = 0;
                                if (startTime.length() >= 13) {
                                    startTime = startTime.substring(0, 13);
                                } else {
                                    times0 = 13 - startTime.length();
                                    for (int i = 0; i < times0; i++) {
                                        startTime += "0";
                                    }
                                }
                                long time = Long.parseLong(startTime);
                                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                                String temp = format.format(time);
                                tvll.setText("(于" + temp + "开始)");
                            }

                        }

                        // A non-empty error string is shown as a toast and closes the screen, even
                        // if goods info was also present.
                        error = (String) map.get("error");
                        if (!TextUtils.isEmpty(error)) {
                            //异常跳转时
                            Toast.makeText(GoodsInfoActivity.this, "" + error, Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }

                    break;
                case 3:
                    if (map != null && map.size() != 0) {
                        PublishPeriodInfo info = (PublishPeriodInfo) map.get("info");
                        if (info != null) {
                            initialHeadData(info, null);
                            // The period flow shows the footer that links to the goods' newest
                            // period, and it displays the start time exactly as the server sent
                            // it.
                            layoutFooterBarPublish.setVisibility(View.VISIBLE);
                            periodNum = info.getPeriod_number();
                            tvCurrentNumber.setText("新一期正在火热进行中…");
                            gId = info.getGoods_id();
                            lv.setVisibility(View.VISIBLE);
                            goodsName = info.getGoods_name();
                            bannerView.setTag(info);
                            tvll.setText("(于" + info.getStart_time() + "开始)");
                        }
                    }

                    break;
                case 4:
                    if (map != null && map.size() != 0) {
                        //获取荣誉信息
                        Honour honour = (Honour) map.get("honour");
                        setHonourData(honour);
                    }

                    break;
                case 6:
                    // A null or empty map shows no dialog, so the next tap requests the codes
                    // again.
                    if (!CommonUtil.isEmpty(map)) {
                        List<CodeModel> itemDataList = generateMyCodeList((ArrayList<PeriodCode>) map.get("codeList"), (String) map.get("lucky_code"));
                        mMyCodeDialog = DialogUtil.showLuckyCode(GoodsInfoActivity.this, itemDataList);
                        DialogUtil.show(mMyCodeDialog);
                    }
                    break;
                case 9:
                    if (map != null && map.size() != 0) {
                        List<CodeModel> itemDataList = generateOtherCodeList((ArrayList<PeriodCode>) map.get("codeList"));
                        mWinnerCodeDialog = DialogUtil.showLuckyCode(GoodsInfoActivity.this, itemDataList);
                        DialogUtil.show(mWinnerCodeDialog);
                    }
                    break;
            }
        } else {
            //错误时
            lvRefresh.onPullDownRefreshComplete();
            lvRefresh.onPullUpRefreshComplete();
            //如果是下拉刷新失败
            if (mIsStart) {
                // After a failed refresh there is nothing more to load. After a failed load-more,
                // loading stays possible so the user can retry. The network toast is shown only
                // when the device is offline.
                lvRefresh.setHasMoreData(false);
            } else {//如果为加载更多的失败
                lvRefresh.setHasMoreData(true);
            }
            if (!BaseApplication.getInstance().isNetworkAvailable()) {
                Toast.makeText(GoodsInfoActivity.this, R.string.pull_to_refresh_network_error, Toast.LENGTH_SHORT).show();
            }

        }

        // 隐藏加载动画
        hideProgressToast();
    }

    /**
     * Returns null for a null or empty list. Otherwise each entry becomes one row with its buy
     * time, its own lucky code and its comma-separated codes. For example, "1001,1002" becomes
     * ["1001", "1002"].
     */
    public List<CodeModel> generateOtherCodeList(ArrayList<PeriodCode> codeList) {
        List<CodeModel> itemList = null;
        if (!CommonUtil.isEmpty(codeList)) {
            itemList = new ArrayList<CodeModel>();
            CodeModel itemDataForCode;

            for (int i = 0; i < codeList.size(); i++) {
                PeriodCode periodCode = codeList.get(i);
                itemDataForCode = new CodeModel();
                itemDataForCode.date = periodCode.getBuy_time();
                itemDataForCode.codes = Arrays.asList(periodCode.getCodes().split(","));
                itemDataForCode.luckyCode = periodCode.getLucky_code();
                itemList.add(itemDataForCode);
            }
        }
        return itemList;
    }

    /**
     * Like generateOtherCodeList, but each row uses getTime() for its date, and every row gets the
     * single lucky code from the reply.
     */
    public List<CodeModel> generateMyCodeList(ArrayList<PeriodCode> codeList, String lucky_code) {
        List<CodeModel> itemList = null;
        if (!CommonUtil.isEmpty(codeList)) {
            itemList = new ArrayList<CodeModel>();
            CodeModel itemDataForCode;

            for (int i = 0; i < codeList.size(); i++) {
                PeriodCode entity = codeList.get(i);
                itemDataForCode = new CodeModel();
                itemDataForCode.date = entity.getTime();
                itemDataForCode.codes = Arrays.asList(entity.getCodes().split(","));
                itemDataForCode.luckyCode = lucky_code;
                itemList.add(itemDataForCode);
            }
        }
        return itemList;
    }

    @Override
    public void enterHeart(int index) {
        // The index comes from the adapter's click callback and must point into the adapter's
        // current list. The row's home id and user id open that user's personal center.
        String user_home_id = ((JoinPersonRecord) adapter.getList().get(index)).getUser_home_id();
        String user_id = ((JoinPersonRecord) adapter.getList().get(index)).getUser_id();
        startActivity(new Intent(GoodsInfoActivity.this, PersonalCenterActivity.class).putExtra("home_id",
                user_home_id).putExtra("id", user_id));
    }

    @Override
    public void onEnd(MyCountDownView myCountDownView) {
        // The countdown label is hidden at once. The period is reloaded three seconds later
        // through handler message 2, and only when the banner holds a period.
        tvDaoJiText.setVisibility(View.GONE);
        if (!isEnd) {
            isEnd = true;
            if (bannerView.getTag() != null && bannerView.getTag() instanceof PublishPeriodInfo) {
                PublishPeriodInfo info = (PublishPeriodInfo) bannerView.getTag();
                Message msg = new Message();
                msg.what = 2;
                msg.obj = info.getPeriod_id();

                handler.sendMessageDelayed(msg, 3000);
            }
        }

    }

    /************************************************************
     * 回退类设置
     ********************************************************/
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // Request 1 with result 11 reloads in place from the returned intent, which must carry the
        // status plus a goodsId or pId. Request 2 with result 11 comes from login and reloads the
        // current flow.
        switch (requestCode) {
            case 1:
                switch (resultCode) {
                    case 11:
                        if (data != null) {
                            status = data.getIntExtra("status", -1);
                            showProgressToast("正在加载...");
                            srcList = new ArrayList<String>();
                            initialStatus(status, data);
                        }

                        break;
                    default:
                        break;
                }
                break;
            case 2:
                switch (resultCode) {
                    case 11:
                        afreshData();
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // When opened as the first screen, the tab host is started before this screen finishes.
        if (isFirst) {
            startActivity(new Intent(getApplicationContext(), TabHostActivity.class));
            finish();
        }
        finish();
        hideProgressToast();
    }

    private void toTab(int position) {
        // 查看购物车
        Intent intent = new Intent(
                getApplicationContext(), TabHostActivity.class);
        // CLEAR_TOP with SINGLE_TOP clears the screens above an existing tab host and hands it the
        // new index instead of stacking a second one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("index", position);
        startActivity(intent);

    }

    /**
     * 跳转到另一用户
     *
     * @param home_id
     * @param uId
     */
    private void toPersonContre(String home_id, String uId) {
        startActivity(new Intent(GoodsInfoActivity.this, PersonalCenterActivity.class).putExtra("home_id", home_id)
                .putExtra("id", uId));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending reloads are dropped first. Then the cart observer is detached, the animation
        // helper is released, and any open code dialogs are dismissed.
        handler.removeCallbacksAndMessages(null);
        // 购物车管理销毁
        CartManager.getInstance().detach(this);
        mAddCartAnimHelper.clean();
        mAddCartAnimHelper = null;
        DialogUtil.dismiss(mWinnerCodeDialog);
        DialogUtil.dismiss(mMyCodeDialog);
        mWinnerCodeDialog = null;
        mMyCodeDialog = null;
    }

}

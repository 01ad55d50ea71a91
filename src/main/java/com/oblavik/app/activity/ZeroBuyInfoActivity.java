/*
 * Shows the detail page for one zero-price purchase item, either still running with a countdown or
 * already drawn with the winner's details. onCreate reads an id and a status from the intent and
 * loads details over the network. Every answer comes back through result(), keyed by a numeric
 * tag. A details answer fills the page, records the goods and period ids, and then asks for the
 * banner images and the share link. Joining runs buyCode, then buyResult, which is repeated while
 * the answer says processing. When the countdown ends, status becomes 2 and the details are loaded
 * again by period id.
 */
package com.oblavik.app.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StrikethroughSpan;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.oblavik.app.BaseApplication;
import com.oblavik.app.R;
import com.oblavik.app.api.IFreeBuy;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.api.IShare;
import com.oblavik.app.api.impl.FreeBuyImpl;
import com.oblavik.app.api.impl.ShareImpl;
import com.oblavik.app.bean.GetShareUrl;
import com.oblavik.app.bean.ZeroBuyInfo;
import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.customView.UmengCustomShareBoard;
import com.oblavik.app.customView.banner.holder.NetworkImageHolderView;
import com.oblavik.app.customView.countdownview.CountdownView;
import com.oblavik.app.customView.pulltorefresh.PullToRefreshBase;
import com.oblavik.app.customView.pulltorefresh.PullToRefreshScrollView;
import com.oblavik.app.db.SystemPreferences;
import com.oblavik.app.utils.ResourceUtils;
import com.oblavik.app.utils.TextViewUtil;
import com.oblavik.app.utils.ViewFindUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 零元活动专用商品详情
 */
public class ZeroBuyInfoActivity extends BaseActivity implements View.OnClickListener, IHttpResult, CountdownView.OnCountdownEndListener, PullToRefreshBase.OnRefreshListener {
    //无网络类
    RelativeLayout layoutNoneNet;
    /**
     * Its tag holds the id from the intent, so a retry after a failed load reuses that id.
     */
    Button btNoneNet;

    //正常加载类
    RelativeLayout layoutBody;
    /**
     * Only pull-down refresh is enabled, so the page can be reloaded but never paged.
     */
    PullToRefreshScrollView pullScrollView;
    ScrollView scroll;
    /**
     * tvMyCode's tag later holds the share data and tvBuy's tag holds the loaded ZeroBuyInfo;
     * other handlers read both tags back.
     */
    TextView tvMyCode, tvBuy;
    RelativeLayout layoutFooterBar;


    ConvenientBanner viewBanner;
    /**
     * Filled as a side effect of InitAdsViewPager and then handed to the banner as its page list.
     */
    private List<String> networkImages;//网络图片网址集合
    private ArrayList<View> listViews;// 网络图片集合
    CountdownView timeView;
    TextView tvLeftTimeHint, tvStatus, tvDesc, tvPrice, tvJoinNum, tvGetName, tvGetAds, tvPublishTime, tvLuckyNo, tvPublishHint;
    RelativeLayout layoutImgTxt;
    LinearLayout layoutPublishInfo;
    WebView webIntro;
    ImageView imgGetHead;

    /**
     * Created once in initialView; its content is set each time share data arrives.
     */
    UmengCustomShareBoard shareBoard = null;//分享Dialog

    /**
     * 1 means the item is still running and was opened by product id; any other value, including
     * the default 0, loads by period id.
     */
    private int status;
    /**
     * Both must be non-empty before a tap on the winner opens the personal centre.
     */
    private String mHomeId, mUserId;
    /**
     * Empty until the first details answer; after that it drives the image request and the refresh
     * id when status is 1.
     */
    String gId = "";
    /**
     * Period id from the details answer, used to join, to poll the join result, in share links and
     * for reloads once the item has ended.
     */
    String pId = "";
    /**
     * Set when the countdown finishes so an empty details answer is retried. Only a pull-down
     * refresh clears it.
     */
    boolean isTimeEnd = false;
    /**
     * True when a bank value was passed to buyCode; passed on to the code screen and reset after a
     * successful join.
     */
    boolean isShare = false;
    /**
     * Tracks whether the screen is resumed, so progress dialogs and automatic retries happen only
     * while it is visible.
     */
    boolean isShow = true;

    /**
     * Builds the views before any request, because answers write straight into them. Without a
     * network it shows the no-network page instead of loading.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        final String id = intent.getStringExtra("id");
        // With no status extra this is 0, so getData asks for period details rather than product
        // details.
        status = intent.getIntExtra("status", 0);

        setContentView(R.layout.activity_zero_buy_info);
        loadTitleBar(true, "商品详情", null);
        initialView();
        // Stored before the network check so the retry button can load even if the first attempt
        // was skipped.
        btNoneNet.setTag(id);
        if (BaseApplication.getInstance().isNetworkAvailable()) {
            showProgressToast("");
            //加载数据
            getData(id);
        } else {
            layoutBody.setVisibility(View.GONE);
            layoutNoneNet.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Binds the outer layout and the inflated scroll content, sets up the web view, countdown and
     * click handling, and attaches the content to the scroll view last.
     */
    private void initialView() {
        layoutNoneNet = (RelativeLayout) findViewById(R.id.no_net_page);
        btNoneNet = (Button) findViewById(R.id.no_net_btn);
        layoutBody = (RelativeLayout) findViewById(R.id.layout_body);
        pullScrollView = (PullToRefreshScrollView) findViewById(R.id.scrollView5);
        tvMyCode = (TextView) findViewById(R.id.tv_my_code);
        tvBuy = (TextView) findViewById(R.id.tv_buy);
        layoutFooterBar = (RelativeLayout) findViewById(R.id.layout_footer_bar);

        //设置下拉监听
        pullScrollView.setOnRefreshListener(this);
        pullScrollView.setPullRefreshEnabled(true);
        // Pull-up loading is off, which is why onPullUpToRefresh does nothing.
        pullScrollView.setPullLoadEnabled(false);
        pullScrollView.setScrollLoadEnabled(false);
        scroll = pullScrollView.getRefreshableView();
        // Stays hidden until a details answer arrives; result() checks this visibility to decide
        // whether a failed load should show the no-network page.
        scroll.setVisibility(View.GONE);

        // The detail views live in this separately inflated layout, so they are looked up on it
        // and not on the activity.
        View scroll_child = LinearLayout.inflate(this, R.layout.include_zero_buy_info, null);
        tvLeftTimeHint = ViewFindUtils.find(scroll_child, R.id.tv_left_time_hint);
        viewBanner = ViewFindUtils.find(scroll_child, R.id.banner_view);
        tvStatus = ViewFindUtils.find(scroll_child, R.id.tv_status);
        tvDesc = ViewFindUtils.find(scroll_child, R.id.tv_info_des);
        tvPrice = ViewFindUtils.find(scroll_child, R.id.tv_price);

        tvJoinNum = ViewFindUtils.find(scroll_child, R.id.tv_join_num);
        tvGetName = ViewFindUtils.find(scroll_child, R.id.tv_info_user);
        tvGetAds = ViewFindUtils.find(scroll_child, R.id.tv_info_user_ads);
        tvPublishTime = ViewFindUtils.find(scroll_child, R.id.tv_info_publish_time);
        tvLuckyNo = ViewFindUtils.find(scroll_child, R.id.tv_info_lucky_num);
        tvPublishHint = ViewFindUtils.find(scroll_child, R.id.tv_publish_hint);

        layoutImgTxt = ViewFindUtils.find(scroll_child, R.id.layout_img_txt_info);
        layoutPublishInfo = ViewFindUtils.find(scroll_child, R.id.layout_publish_getinfo);
        webIntro = ViewFindUtils.find(scroll_child, R.id.web);
        // A plain client keeps pages that are loaded or followed inside this WebView.
        webIntro.setWebViewClient(new WebViewClient());
        webIntro.getSettings().setJavaScriptEnabled(true);

        // 禁掉长按，屏蔽长按webView时弹出框
        webIntro.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so the WebView shows no popup.
                return true;
            }
        });

        imgGetHead = ViewFindUtils.find(scroll_child, R.id.img_info_userhead);
        timeView = ViewFindUtils.find(scroll_child, R.id.tv_countdown);
        // onEnd switches the page to the finished state when the timer runs out.
        timeView.setOnCountdownEndListener(this);
        //添加监听器
        btNoneNet.setOnClickListener(this);
        tvMyCode.setOnClickListener(this);
        tvBuy.setOnClickListener(this);
        imgGetHead.setOnClickListener(this);
        tvGetName.setOnClickListener(this);
        layoutImgTxt.setOnClickListener(this);

        shareBoard = new UmengCustomShareBoard(this);
        // Added after all lookups; the scroll view takes this single child.
        scroll.addView(scroll_child);
    }

    /**
     * Picks the request by status: 1 asks for product info, anything else for period info. Both
     * pass the id and the stored token, and result() handles the answer under tag 1.
     */
    private void getData(String id) {
        if (status == 1) {
            IFreeBuy api = new FreeBuyImpl();
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("id", id);
            params.put("token", SystemPreferences.getString(HomeConfig.KEY_TOKEN));
            api.freeBuyProductInfo(params, this);
        } else {
            IFreeBuy api = new FreeBuyImpl();
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("id", id);
            params.put("token", SystemPreferences.getString(HomeConfig.KEY_TOKEN));
            api.freeBuyPeriodInfo(params, this);
        }
    }

    /**
     * Requests the item's images by gId, so it must run only after a details answer has set gId;
     * result() reads an imgList entry under tag 2.
     */
    private void getImages() {
        IFreeBuy api = new FreeBuyImpl();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", gId);
        api.freeBuyProductImages(params, this);
    }

    /**
     * Requests the share link with source "4", adding the uid only when a user is logged in;
     * result() reads a shareUrl entry under tag 12.
     */
    public void httpShareUrl() {
        IShare api = new ShareImpl();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("source", "4");
        if (BaseApplication.getInstance().user != null) {
            params.put("uid", BaseApplication.getInstance().user.getId());
        }
        api.getShareUrl(params, this);
    }

    /**
     * 支付参与
     */
    public void buyCode(String type, String bank) {
        // A non-empty bank marks this as a share-style join for the code screen.
        if (!TextUtils.isEmpty(bank)) {
            isShare = true;
        } else {
            isShare = false;
        }
        showProgressToast("");
        IFreeBuy api = new FreeBuyImpl();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", pId);
        params.put("source", "4");
        params.put("payType", type);
        params.put("payBank", bank);
        params.put("token", SystemPreferences.getString(HomeConfig.KEY_TOKEN));
        // result() answers tag 3 by calling buyResult.
        api.freeBuyCode(params, this);
    }

    /**
     * Asks for the outcome of a join by pId. result() handles the buyFlag answer under tag 4 and
     * calls this again while the flag is 1, with no delay between calls.
     */
    private void buyResult() {
        IFreeBuy api = new FreeBuyImpl();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", pId);
        params.put("token", SystemPreferences.getString(HomeConfig.KEY_TOKEN));
        api.freeBuyResult(params, this);
    }

    /**
     * Routes taps by view id. The buy and my-code buttons first send a logged-out user to the
     * login screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.no_net_btn:
                //判断是否有网络
                if (BaseApplication.getInstance().isNetworkAvailable()) {
                    // The tag set in onCreate makes the retry reuse the original id, even if
                    // status has changed since.
                    if (btNoneNet.getTag() != null) {
                        String id = (String) btNoneNet.getTag();
                        showProgressToast("");
                        getData(id);
                    }
                }
                break;
            case R.id.tv_buy:
                if (BaseApplication.getInstance().user == null) {
                    Intent loginIntent = UserLoginActivity.newIntent(ZeroBuyInfoActivity.this);
                    startActivity(loginIntent);
                } else {
                    if (status == 1) {//正在进行中
                        // Before the first details answer the tag is null and the tap does
                        // nothing.
                        if (v.getTag() != null) {
                            ZeroBuyInfo zeroBuyInfo = (ZeroBuyInfo) v.getTag();
                            int btnCount = zeroBuyInfo.getIs_buy();
                            if (btnCount > 0) {//已经参与过
                                // A user who has already joined (is_buy > 0) gets the share board
                                // instead of a second join.
                                shareBoard.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                            } else { //可以参与
                                buyCode("1", "");//参与0元购
                            }
                        }
                    } else {//发起下期活动
                        // For a finished item the button leads back to the zero-price list.
                        toZeroBuy();
                    }
                }

                break;
            case R.id.tv_my_code:
                if (BaseApplication.getInstance().user == null) {
                    Intent loginIntent = UserLoginActivity.newIntent(ZeroBuyInfoActivity.this);
                    startActivity(loginIntent);
                } else {
                    // Both extras may be null if the share or details answers have not arrived
                    // yet. Flag 1 marks an opening from this button, while flag 2 is used after a
                    // successful join.
                    GetShareUrl.Free free = null;
                    if (v.getTag() != null) {
                        free = (GetShareUrl.Free) v.getTag();
                    }
                    ZeroBuyInfo info = null;
                    if (tvBuy.getTag() != null) {
                        info = (ZeroBuyInfo) tvBuy.getTag();
                    }

                    startActivity(new Intent(getApplicationContext(), ZeroBuyMyCodeActivity.class)
                            .putExtra("flag", 1)
                            .putExtra("free", free)
                            .putExtra("info", info)
                            .putExtra("status", status)
                            .putExtra("isShare", isShare));
                }

                break;
            case R.id.tv_info_user:
            case R.id.img_info_userhead:
                //判断userId和home_id不为空
                if (!TextUtils.isEmpty(mHomeId) && !TextUtils.isEmpty(mUserId)) {
                    // Opens the winner's personal centre with the ids saved from the details
                    // answer.
                    startActivity(new Intent(getApplicationContext(), PersonalCenterActivity.class).
                            putExtra("home_id", mHomeId).putExtra("id", mUserId));
                }
                break;
            case R.id.layout_img_txt_info:
                // gId is empty if no details have loaded yet.
                startActivity(new Intent(getApplicationContext(), GoodsInfo_TextImgActivity.class).
                        putExtra("gId", gId).
                        putExtra("isZeroBuy", true));
                break;
        }

    }

    /**
     * 跳转到0元购界面
     */
    private void toZeroBuy() {
        Intent it = new Intent(getApplicationContext(), ZeroBuyActivity.class);
        // CLEAR_TOP reuses a ZeroBuyActivity already in the task and finishes the activities above
        // it, this one included.
        it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        startActivity(it);
    }

    /**
     * 设置网络图片轮播
     */
    private void setAdsList(ArrayList<String> imgList) {
        // Must be a fresh list before InitAdsViewPager runs, because that method appends each full
        // URL to it.
        networkImages = new ArrayList<String>();
        listViews = InitAdsViewPager(imgList);
        viewBanner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
            @Override
            public NetworkImageHolderView createHolder() {
                return new NetworkImageHolderView(false);
            }
        }, networkImages);

        // The indicator and swiping are enabled only for two or more images. A single image stays
        // fixed and shows no dots.
        if (networkImages.size() > 1) {
            viewBanner.setPageIndicator(new int[]{R.drawable.banner_point_01, R.drawable.banner_point_pre});
            viewBanner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
            viewBanner.setManualPageable(true);
        } else {
            viewBanner.setManualPageable(false);
        }
    }

    //初始化图片
    private ArrayList<View> InitAdsViewPager(ArrayList<String> imgList) {
        // Each name becomes a full URL by prefixing the big-image base. The URL is added to
        // networkImages in the same order as imgList and loaded into a new ImageView with a
        // default placeholder.
        ArrayList<View> listViews = new ArrayList<View>();
        for (int i = 0; i < imgList.size(); i++) {
            // 新建一个ImageView
            ImageView img = new ImageView(mContext);
            String imgUrl = HomeConfig.HOME_IMG_WEBSITE_OF_ZERO_BUY_BIG +imgList.get(i);
            networkImages.add(imgUrl);
            ImageLoader.getInstance().displayImage(imgUrl, img, BaseApplication.getInstance().getListOptions(R.drawable.ic_default_info));
            // 设置布局参数
            LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            // Padding is in pixels: 20 above and 40 below each image.
            img.setPadding(0, 20, 0, 40);
            img.setLayoutParams(mParams);
            listViews.add(img);
        }
        return listViews;
    }

    /**
     * Fills the page from one details answer. Remaining time decides between the running layout
     * and the winner layout, and the title, count, price, button text and web description are then
     * set. It must be given a non-null info, because is_buy is read at the end.
     */
    private void setData(ZeroBuyInfo info) {
        String desc = "";
        String price = null;
        String goods_name = null;
        String goods_brief = null;
        long diffTime = 0;
        String sales_num = null;//参与人数
        // Only 0 (running) or 2 (drawn) is assigned here, and it only selects the status icon in
        // the title.
        int statusCode = -1;

        if (info != null) {
            desc = info.getDesc();
            price = info.getPrice();
            diffTime = info.getLeft_time();
            goods_name = info.getGoods_name();
            goods_brief = info.getGoods_brief();
            sales_num = info.getSales_num();

            //正在进行中
            if (diffTime > 0) {
                // A positive left_time means still running: show the countdown and hide the winner
                // section.
                statusCode = 0;
                tvLeftTimeHint.setVisibility(View.GONE);
                timeView.setVisibility(View.VISIBLE);
                tvPublishHint.setVisibility(View.GONE);
                layoutPublishInfo.setVisibility(View.GONE);
            } else {//已经结束
                // Zero or negative time means the draw is done: show the winner's avatar, name,
                // address, draw time and lucky code.
                tvLeftTimeHint.setVisibility(View.GONE);
                timeView.setVisibility(View.GONE);
                tvPublishHint.setVisibility(View.VISIBLE);
                layoutPublishInfo.setVisibility(View.VISIBLE);
                statusCode = 2;

                String userHead = info.getUser_avatar();
                String userName = info.getUser_name();
                String userLuckyNumber = info.getLucky_code(); //获奖号码

                String userId = info.getUser_addr();
                String publish_time = info.getRaff_time();

                //初始化头像
                final ImageLoader imageLoader = ImageLoader.getInstance();
                final String head_thumb = HomeConfig.HOME_USER_IMG_WEBSITE + userHead;
                // The URL kept in the tag skips reloading the same avatar on a refresh.
                if (!head_thumb.equals(imgGetHead.getTag())) {
                    imgGetHead.setTag(head_thumb);
                    imageLoader.displayImage(head_thumb, imgGetHead, BaseApplication.getInstance().getListOptions(R.drawable.ic_default_head));
                }
                //姓名
                String head = "获奖者：";
                String nameStr = head + userName;
                // Only the part after the prefix is colored. With the 4-character prefix and name
                // "Li", characters 4 to 6 are styled.
                SpannableString nameSpannableString = TextViewUtil.setForegroundColorSpan(nameStr, head.length(), nameStr.length(), "#30baf4");
                tvGetName.setText(nameSpannableString);

                //所获地址
                String userIdStr = "来自：" + userId;
                // 3 is the length of the "来自：" prefix, so only the address part takes the color.
                SpannableString userIdSpannableString = TextViewUtil.setForegroundColorSpan(userIdStr, 3, userIdStr.length(), mContext.getResources().getString(R.string.status_publish_color));
                tvGetAds.setText(userIdSpannableString);

                //发布时间
                String tempTxt = "开奖时间：";
                String aadPublishTimeStr = tempTxt + publish_time;
                SpannableString publishTimeSpannableString = TextViewUtil.setForegroundColorSpan(aadPublishTimeStr, tempTxt.length(), aadPublishTimeStr.length(), mContext.getResources().getString(R.string.txt_color_black));
                tvPublishTime.setText(publishTimeSpannableString);

                //幸运码
                tvLuckyNo.setText(userLuckyNumber);
            }

            //设置时间
            timeView.stop();
            // left_time is in seconds and the view takes milliseconds; for example, 90 becomes
            // 90000. Stopping first clears any timer left from an earlier load.
            timeView.start(diffTime * 1000);

        }

        // goods_name is non-null only when info was non-null, so the status icon below has been
        // chosen.
        if (goods_name != null) {
            //参与人数
            String txt = sales_num + " 人";
            // Only the final "人" is restyled. For "25 人" (length 4), the span covers characters 3
            // to 4 at 12sp.
            SpannableString spanableInfo = TextViewUtil.setForegroundColorSpanAndSize(txt, txt.length() - 1, txt.length(), "#333333", ResourceUtils.sp2px(this, 12));
            tvJoinNum.setText(spanableInfo);
            //描述
            SpannableString descSpanableInfo;
            Drawable img = null;
            // statusCode 0 gives the in-progress icon and 2 the drawn icon.
            switch (statusCode) {
                case 0:
                    img = getResources().getDrawable(R.drawable.ic_progress_status);
                    break;
                case 1:
                    img = getResources().getDrawable(R.drawable.ic_countdown_status);
                    break;
                case 2:
                    img = getResources().getDrawable(R.drawable.ic_publiced_status);
                    break;
                case 3:
                    img = getResources().getDrawable(R.drawable.ic_soldout_status);
                    break;
            }

            //判断简介
            if (!TextUtils.isEmpty(goods_brief)) { //简单描述存在
                // The first two characters "图片" act as a placeholder that the ImageSpan replaces
                // with the status icon. The brief is colored from its own start: for name "Cup"
                // and brief "Hot", the string has length 9 and the span runs 6 to 9.
                String txtStr = "图片 " + goods_name + goods_brief;
                descSpanableInfo = new SpannableString(txtStr);
                //设置简单样式
                descSpanableInfo.setSpan(new ForegroundColorSpan(Color.parseColor("#fe500b")), txtStr.length() - goods_brief.length(), txtStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                img.setBounds(0, 0, img.getIntrinsicWidth(), img.getIntrinsicHeight());
                // The drawable needs bounds set, or the ImageSpan has no size to draw.
                descSpanableInfo.setSpan(new ImageSpan(img), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvDesc.setText(descSpanableInfo);
            } else {
                descSpanableInfo = new SpannableString("图片 " + goods_name);
                img.setBounds(0, 0, img.getIntrinsicWidth(), img.getIntrinsicHeight());
                descSpanableInfo.setSpan(new ImageSpan(img), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvDesc.setText(descSpanableInfo);
            }

        }

        //价格
        String txt = "¥0  原价：¥" + price;
        // "¥0" (characters 0 to 2) is enlarged to 20sp and colored. Index 7 is the "¥" before the
        // original price, so for price "59" the strikethrough covers "¥59" from 7 to 10.
        SpannableString spanableInfo = new SpannableString(txt);
        spanableInfo.setSpan(new AbsoluteSizeSpan(ResourceUtils.sp2px(this, 20)), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanableInfo.setSpan(new ForegroundColorSpan(Color.parseColor("#fe5008")), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanableInfo.setSpan(new StrikethroughSpan(), 7, txt.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvPrice.setText(spanableInfo);

        //是否参与0元购
        int btnCount = info.getIs_buy();
        // Sets the button text from the join count and the current status.
        isHaveBuy(btnCount);
        //根据是否含有URL生成商品详情
        if (!TextUtils.isEmpty(desc)) {
            // desc is treated as a URL for the item's web description and is loaded only when
            // present.
            webIntro.loadUrl(desc);
        }
    }

    /**
     * <>判断是否参与过，刷新下方button的文字<>
     *
     * <p>
     * <li>
     * 参与过，则变成分享得更多伙购码
     * </li>
     * <li>
     * 未参与过，则变成立即参与
     * </li>
     * </p>
     */
    private void isHaveBuy(int btnCount) {

        // This follows the activity's status field, not the remaining time, so after onEnd sets
        // status to 2 the button reads the finished text.
        if (status == 1) {//正在进行中
            if (btnCount > 0) {//已经参与过
                tvBuy.setText("分享得更多伙购码");
            } else { //可以参与
                tvBuy.setText("立即参与");
            }
        } else {//已经结束
            tvBuy.setText("参与更多0元伙购");
        }

    }

    /**
     * <>为分享dialog设置参数<>
     */
    private void setDialogData(GetShareUrl.Free data) {
        // Builds the share text, title, link and image for the share board. Each falls back to a
        // default when the server omits it.
        String dialogText = "";
        String dialogTitle = "";
        String dialogImg = "";
        String shareUrlTags = HomeConfig.default_SHARE_URL;
        String shareUrl = "";
        if (data != null) {
            shareUrl = data.share_link;
            if (shareUrl != null) {
                // Without a logged-in user the server link is used as is, with no id or pid
                // appended.
                if (BaseApplication.getInstance().user == null) {
                    // No logged-in user: the link is used without the id and pid parameters.
                } else if (shareUrl.contains("?")) {
                    shareUrl += "&id=" + BaseApplication.getInstance().user.getId()
                            + "&pid=" + pId;
                } else {
                    shareUrl += "?id=" + BaseApplication.getInstance().user.getId()
                            + "&pid=" + pId;
                }
                if (!shareUrl.contains("http")) {
                    shareUrlTags = "http://" + shareUrl;
                } else {
                    shareUrlTags = shareUrl;
                }
            }
        }
        dialogText = getResources().getString(R.string.default_share_content);
        dialogTitle = getResources().getString(R.string.default_share_title);
        dialogImg = HomeConfig.SHARE_ICON;

        // Only when share_only_link is 0 are the server's description, title and image used, each
        // replaced by a default if empty.
        if (data != null && data.share_only_link == 0) {
            dialogText = data.share_desc;
            if (TextUtils.isEmpty(dialogText)) {
                dialogText = getResources().getString(R.string.default_share_content);
            }
            dialogTitle = data.share_name;
            if (TextUtils.isEmpty(dialogTitle)) {
                dialogTitle = getResources().getString(R.string.default_share_title);
            }
            dialogImg = data.share_img;
            if (TextUtils.isEmpty(dialogImg)) {
                // Without a share image, the goods picture from the cached details is used, or the
                // app share icon if no details have loaded.
                if (tvBuy.getTag() != null) {
                    ZeroBuyInfo info = (ZeroBuyInfo) tvBuy.getTag();
                    dialogImg = HomeConfig.HOME_IMG_WEBSITE_OF_ZERO_BUY + info.getGoods_picture();
                } else {
                    dialogImg = HomeConfig.SHARE_ICON;
                }
            }
        }

        // The last argument is passed as null.
        shareBoard.setShareContent(dialogText, dialogTitle, shareUrlTags, dialogImg, null);
    }


    /**
     * Callback for every request. params[0] is the success flag. On success, params[1] is the tag
     * and params[2] is the result map; on failure, params[2] is read as the error text.
     */
    @Override
    public void result(Object... params) {
        if ((Boolean) params[0]) {
            Map<String, Object> map = null;
            int tag = (Integer) params[1];
            map = (Map<String, Object>) params[2];
            switch (tag) {
                case 1:
                    if (map == null || map.size() == 0) {
                        // After the countdown ends, an empty answer is re-requested by period id
                        // while the screen is visible. The break skips the refresh-complete and
                        // hide-progress steps, so the progress dialog stays up.
                        if (isTimeEnd) {
                            if (status == 2 && isShow) {
                                showProgressToast("");
                                getData(pId);
                                break;
                            }
                        }
                        pullScrollView.onPullDownRefreshComplete();
                        hideProgressToast();
                        // The no-network page replaces the body only if no content has been shown
                        // yet; an empty refresh keeps the old content.
                        if (scroll.getVisibility() != View.VISIBLE) {
                            layoutBody.setVisibility(View.GONE);
                            layoutNoneNet.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // The ids must be recorded before the image and share requests below,
                        // which read gId and pId.
                        scroll.setVisibility(View.VISIBLE);
                        layoutFooterBar.setVisibility(View.VISIBLE);
                        ZeroBuyInfo info = (ZeroBuyInfo) map.get("info");
                        gId = info.getGoods_id();
                        pId = info.getPeriod_id();
                        setData(info);

                        mHomeId = info.getUser_home_id();
                        mUserId = info.getUser_id();
                        layoutImgTxt.setTag(info);
                        // Cached on the view; onClick, setDialogData and the tag-4 handling read
                        // it back.
                        tvBuy.setTag(info);

                        getImages();
                        httpShareUrl();

                        pullScrollView.onPullDownRefreshComplete();
                        hideProgressToast();
                        layoutBody.setVisibility(View.VISIBLE);
                        layoutNoneNet.setVisibility(View.GONE);
                    }
                    break;
                case 2:
                    if (map == null || map.size() == 0) {

                    } else {
                        // A null map, an empty map or a missing imgList leaves the banner
                        // unchanged.
                        ArrayList<String> imgList = (ArrayList<String>) map.get("imgList");
                        setAdsList(imgList);
                    }
                    break;
                case 3:

                    // A tag-3 answer is not inspected; it only triggers the join-result query.
                    buyResult();

                    break;
                case 4:
                    if (map == null || map.size() == 0) {
                    } else {
                        int hasBuyApply = (Integer) map.get("buyFlag");
                        // buyFlag 0 means success, -1 means failure with a message and 1 means
                        // still processing, which polls again.
                        if (hasBuyApply == 0) {//0参与成功
                            ZeroBuyInfo info = null;
                            if (tvBuy.getTag() != null) {
                                info = (ZeroBuyInfo) tvBuy.getTag();
                                int btnCount = info.getIs_buy();
                                // The cached join count is raised locally so the button switches
                                // to the share text without a reload.
                                btnCount++;
                                isHaveBuy(btnCount);
                                info.setIs_buy(btnCount);
                                tvBuy.setTag(info);
                            }

                            GetShareUrl.Free free = null;
                            if (tvMyCode.getTag() != null) {
                                free = (GetShareUrl.Free) tvMyCode.getTag();
                            }

                            startActivity(new Intent(getApplicationContext(), ZeroBuyMyCodeActivity.class)
                                    .putExtra("flag", 2)
                                    .putExtra("free", free)
                                    .putExtra("info", info)
                                    .putExtra("status", status)
                                    .putExtra("isShare", isShare));
                            // Reset so a later join does not carry the share marker.
                            isShare = false;

                            hideProgressToast();
                        } else if (hasBuyApply == -1) {//-1参与失败msg=>提示信息
                            String msg = (String) map.get("msg");
                            Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                            hideProgressToast();
                        } else if (hasBuyApply == 1) {//1参与处理中
                            // The progress dialog stays shown while polling continues.
                            buyResult();
                        }
                    }
                    break;
                case 12:
                    GetShareUrl.Free data = null;
                    if (map == null || map.size() == 0) {
                    } else {
                        GetShareUrl shareUrl = (GetShareUrl) map.get("shareUrl");
                        data = shareUrl.free;
                        if (data != null) {
                            // Kept on the my-code button so its screen can receive the share data;
                            // setDialogData is also called with null, which leaves the defaults.
                            tvMyCode.setTag(data);
                        }
                        setDialogData(data);
                    }
                    // Hidden here even when the map was empty.
                    hideProgressToast();
                    break;
            }
        } else {
            String errorStr = "";
            //判断是否有网络
            if (BaseApplication.getInstance().isNetworkAvailable()) {
                // With a network present the server's message is shown; otherwise a generic
                // network error is shown.
                errorStr = (String) params[2];
            } else {
                errorStr = getString(R.string.pull_to_refresh_network_error);
            }
            Toast.makeText(getApplicationContext(), errorStr, Toast.LENGTH_SHORT).show();
            pullScrollView.onPullDownRefreshComplete();
            hideProgressToast();
        }
    }

    /**
     * When the countdown finishes, the page switches to finished mode and reloads by period id to
     * get the draw result, but only if a network is available.
     */
    @Override
    public void onEnd(CountdownView cv) {
        //结束，获取数据
        tvLeftTimeHint.setVisibility(View.VISIBLE);
        cv.setVisibility(View.GONE);
        isTimeEnd = true;
        // Setting status to 2 makes getData request period info, and isHaveBuy show the finished
        // button text.
        status = 2;

        if (BaseApplication.getInstance().isNetworkAvailable()) {
            // The reload runs even while paused; only the progress dialog depends on visibility.
            if (isShow) {
                showProgressToast("");
            }
            getData(pId);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops result() from auto-retrying empty answers and stops onEnd from showing progress
        // while hidden.
        isShow = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isShow = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without data are not passed on. Any exception from the share SDK is printed, so
        // the activity keeps running.
        if (data != null) {
            try {
                UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 下拉刷新实现
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // The reload uses gId while running and pId otherwise. Clearing isTimeEnd means an empty
        // answer to this refresh ends the refresh instead of being retried.
        getData(status == 1 ? gId : pId);
        isTimeEnd = false;
    }

    /**
     * Left empty because pull-up loading is disabled in initialView.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
    }

}

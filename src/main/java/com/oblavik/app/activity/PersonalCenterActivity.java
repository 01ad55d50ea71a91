/*
 * Shows one user's personal center: a header with avatar, name, level and experience above a
 * single list that switches among four tabs of paged data (participation records, prizes won,
 * shared posts and PK records). List, profile, like and share-link requests go out through the
 * IUser, IUserPage and IShare implementations, and their replies come back through result, which
 * dispatches on a task code and feeds the PersonalCenterAdapter. The fields flag, page and
 * mIsStart are shared by the tab switch in tvClick, scroll loading in onPullUpToRefresh and
 * result. Together they decide which list is loaded, which page is requested and whether a reply
 * replaces or extends the list. Startup must run initialView before afreshData, which requests the
 * share config, the first tab's first page and the profile without waiting for each other. Rows
 * call back through the adapter's IClick hooks to like, comment on, share or re-buy items, and
 * cart outcomes return through onAddCartResult.
 */
package com.oblavik.app.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.oblavik.app.BaseApplication;
import com.oblavik.app.R;
import com.oblavik.app.activity.tabhost.TabHostActivity;
import com.oblavik.app.adapter.PersonalCenterAdapter;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.api.IShare;
import com.oblavik.app.api.IUser;
import com.oblavik.app.api.IUserPage;
import com.oblavik.app.api.impl.ShareImpl;
import com.oblavik.app.api.impl.UserImpl;
import com.oblavik.app.api.impl.UserPageImpl;
import com.oblavik.app.bean.AllGoods;
import com.oblavik.app.bean.CodeModel;
import com.oblavik.app.bean.GetGoods;
import com.oblavik.app.bean.GetShareUrl;
import com.oblavik.app.bean.LuckyCodes;
import com.oblavik.app.bean.MyBuyRecord;
import com.oblavik.app.bean.ShaiDan;
import com.oblavik.app.bean.ShareInfo;
import com.oblavik.app.bean.User;
import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.customView.UmengCustomShareBoard;
import com.oblavik.app.customView.pulltorefresh.PullToRefreshBase;
import com.oblavik.app.customView.pulltorefresh.PullToRefreshListView;
import com.oblavik.app.db.CartManager;
import com.oblavik.app.db.SystemPreferences;
import com.oblavik.app.utils.CommonUtil;
import com.oblavik.app.utils.DialogUtil;
import com.oblavik.app.utils.ResourceUtils;
import com.oblavik.app.utils.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the listener for its own views, list rows, adapter row actions, HTTP replies, scroll
 * loading and cart results, so most callbacks end up in methods of this one class and share its
 * fields.
 */
public class PersonalCenterActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,

        PersonalCenterAdapter.IClick, IHttpResult, PullToRefreshBase.OnRefreshListener<ListView> ,CartManager.CartObserver{
    /**
     * layoutNone is the empty-state block that result shows when the first page of a tab comes
     * back empty.
     */
    LinearLayout layoutNone, layoutHint, layoutShow, layoutBar;
    ImageView imgNone, imgHead, imgLevel;
    TextView tvNone, tvUserName, tvLevel, tvValue, tvRecord, tvGetGoods, tvShaiDan,tvPkRecord;
    RelativeLayout layoutTitle;
    ListView lv;
    PullToRefreshListView lvRefresh;
    PersonalCenterAdapter adapter;
    /**
     * name is the display name that setData derives and that tvClick hands to every new adapter.
     * username holds the intermediate fallback from setData.
     */
    private String name, username;
    View lineHor;
    /**
     * Index of the tab last chosen through txListener; slideView uses it as the starting point of
     * the indicator animation.
     */
    private int currIndex;

    /**
     * Share configuration stored by result when the share-link reply arrives. It stays null until
     * then, and getShareInfo then keeps the post's own text and image.
     */
    private GetShareUrl.ShareBean share;
    /**
     * Current tab, 0 to 3, matching the txListener indexes; onPullUpToRefresh uses it to pick the
     * loader, and onItemClick uses it to pick which adapter list a tap refers to.
     */
    int flag = 0;
    /**
     * One-based page requested by the list loaders. tvClick and onAddCartResult reset it to 1,
     * onPullUpToRefresh raises it before loading more, and a failed load-more lowers it again in
     * result.
     */
    private int page = 1;
    private String home_id = "";
    private String uId = "";
    /**
     * Copied from the limitNum entry of a reply only when a first page comes back non-empty; it
     * keeps -1 until that happens.
     */
    public int limitNum = -1;
    /**
     * 我的参与记录,我的验证码,晒单分享是否是第一次加载。
     */
    private boolean mIsStart = true;
    /**
     * Index into the adapter's shared-post list of the row last liked, commented on or opened.
     * result and onActivityResult update exactly that row, so it must be set before the matching
     * request or screen is started.
     */
    int supportPos = -1;
    /**
     * 没网的页面
     */
    RelativeLayout mNoNetPage;
    Context context;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_center);
        // Attaching here lets onAddCartResult receive the outcome of follow; the matching detach
        // is in onDestroy.
        CartManager.getInstance().attach(this);
        context = this;
        // home_id identifies whose center is shown. It is compared with the logged-in user's
        // home_id to pick the title here, and in every list loader to decide whether the token is
        // sent.
        home_id = getIntent().getStringExtra("home_id");
        uId = getIntent().getStringExtra("id");
        /**判断自己登录的id和进入个人中心的id是同一个，加载不一样的标题*/
        if (BaseApplication.getInstance().user != null) {
            // If the extra is absent, home_id is null, equals returns false, and the page is
            // titled as someone else's center.
            if (BaseApplication.getInstance().user.getHome_id().equals(home_id)) {
                loadTitleBar(true, "我的个人中心", null);
            } else {
                loadTitleBar(true, "Ta的个人中心", null);
            }
        } else {
            loadTitleBar(true, "Ta的个人中心", null);
        }

        // initialView must come first because afreshData touches mNoNetPage and lvRefresh, which
        // are only found there.
        initialView();
        afreshData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CartManager.getInstance().detach(this);
    }
    public String getHome_id(){
        return home_id;
    }

    /**
     * Entry point for a full reload, used at startup and by the no-network retry button. Offline,
     * it shows only the no-network page and sends nothing. Online, it fires three independent
     * requests whose replies reach result in any order.
     */
    final void afreshData() {
        if (!BaseApplication.getInstance().isNetworkAvailable()) {
            mNoNetPage.setVisibility(View.VISIBLE);
            lvRefresh.setVisibility(View.GONE);
            return;
        }
        mNoNetPage.setVisibility(View.GONE);
        lvRefresh.setVisibility(View.VISIBLE);
        // Each list branch of result hides this toast, as does the failure branch.
        showProgressToast("正在加载...");
        httpShareUrl();
        tvClick(0);
        getPersonInfo();
    }

    /**
     * 加载控件和添加监听
     */
    @SuppressWarnings("deprecation")
    private void initialView() {
        /**无数据*/
        layoutNone = (LinearLayout) findViewById(R.id.layout_none);
        imgNone = (ImageView) findViewById(R.id.img_none);
        tvNone = (TextView) findViewById(R.id.tv_none);

        lvRefresh = (PullToRefreshListView) findViewById(R.id.lv_personal_center);
        // Pulling in either direction is switched off and only scroll loading stays on. Extra
        // pages are therefore requested through the refresh listener set below rather than by a
        // pull gesture.
        lvRefresh.setPullRefreshEnabled(false);
        lvRefresh.setPullLoadEnabled(false);
        lvRefresh.setScrollLoadEnabled(true);
        lvRefresh.setOnRefreshListener(this);
        lv = lvRefresh.getRefreshableView();
        // The list stays hidden until result receives the first page of a tab with mIsStart set.
        lv.setVisibility(View.GONE);
        lv.setDividerHeight(ResourceUtils.getXml_Dp(this, R.dimen.one_dpi));
        lv.setSelector(R.drawable.selector_listitem_bg);
        lv.setOnItemClickListener(this);

        // The profile and tab bar are inflated as a list header, so they scroll with the rows.
        // Every adapter position is shifted by one, which onItemClick undoes.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_personal_center_title, null);
        /**头像*/
        imgHead = (ImageView) view.findViewById(R.id.img_head);
        imgHead.setOnClickListener(this);
        /**用户名*/
        tvUserName = (TextView) view.findViewById(R.id.tv_name);
        tvLevel = (TextView) view.findViewById(R.id.tv_level);
        /**经验值*/
        tvValue = (TextView) view.findViewById(R.id.tv_value);
        imgLevel = (ImageView) view.findViewById(R.id.img_level);
        /**滑动到头部导航栏*/
        layoutTitle = (RelativeLayout) view.findViewById(R.id.layout_title);
        layoutShow = (LinearLayout) view.findViewById(R.id.layout_bar_show);
        /**可滑动的导航栏*/
        layoutBar = (LinearLayout) view.findViewById(R.id.layout_personal_center_bar);
        tvRecord = (TextView) view.findViewById(R.id.tv_record);
        tvGetGoods = (TextView) view.findViewById(R.id.tv_get_goods);
        tvShaiDan = (TextView) view.findViewById(R.id.tv_shaidan);
        tvPkRecord = (TextView) view.findViewById(R.id.tv_pk_record);
        /**可滑动的水平线*/
        lineHor = (View) view.findViewById(R.id.v_buttom_line);
        /**设置横线的长度*/
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                getWindowWidth() / 3, 6);
        lineHor.setLayoutParams(linearParams);
        lineHor.setBackgroundColor(getResources().getColor(R.color.main_color));
        /**加载控件点击事件*/
        tvRecord.setOnClickListener(new txListener(0));
        tvGetGoods.setOnClickListener(new txListener(1));
        tvShaiDan.setOnClickListener(new txListener(2));
        tvPkRecord.setOnClickListener(new txListener(3));
        /**添加头布局*/
        lv.addHeaderView(view);

        mNoNetPage = (RelativeLayout) findViewById(R.id.no_net_page);
        /**点击重新刷新*/
        findViewById(R.id.no_net_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                afreshData();
            }
        });
    }

    /**
     * 加载用户信息
     */
    private void getPersonInfo() {
        // The reply comes back in the branch of result that reads a User from the map and passes
        // it to setData.
        IUser iUser = new UserImpl();
        HashMap<String, String> params = new HashMap<>();
        params.put("home_id", home_id);
        iUser.userInfo(params, this);
    }

    /**
     * 数据显示到控件上
     */
    private void setData(User user) {
        /**昵称*/
        String nike_name = user.getNickname();
        // Builds a display name by falling back field by field. For example, with an empty
        // nickname, a null username, phone "p" and email "e", username becomes "p", and name
        // becomes "p" after trimming.
        username = user.getUsername();
        String phone = user.getPhone();
        String email = user.getEmail();
        if (TextUtils.isEmpty(username)) {
            username = phone;
        }
        if (TextUtils.isEmpty(username)) {
            username = email;
        }
        // A non-empty nickname always wins. Otherwise the username chain above is used, and name
        // stays empty only if all four fields are empty.
        name = TextUtils.isEmpty(nike_name) ? username : nike_name;
        if (!TextUtils.isEmpty(name)) {
            name = name.trim();
        }
        /**昵称*/
        tvUserName.setText(name);
        /**用户等级*/
        tvLevel.setText(user.getLevel().getName());
        /**用户经验值*/
        tvValue.setText("经验值：" + user.getExperience());

        // The level icon is picked by the first of v1 to v6 found in the picture path, checked in
        // that order. For example, "lv/v3.png" gives the v3 drawable, while a path containing none
        // of them leaves the icon unchanged.
        String pic = user.getLevel().getPic();
        if (!TextUtils.isEmpty(pic)) {
            if (pic.contains("v1")) {
                /**用户等级图标*/
                imgLevel.setImageResource(R.drawable.v1);
            } else if (pic.contains("v2")) {
                imgLevel.setImageResource(R.drawable.v2);
            } else if (pic.contains("v3")) {
                imgLevel.setImageResource(R.drawable.v3);
            } else if (pic.contains("v4")) {
                imgLevel.setImageResource(R.drawable.v4);
            } else if (pic.contains("v5")) {
                imgLevel.setImageResource(R.drawable.v5);
            } else if (pic.contains("v6")) {
                imgLevel.setImageResource(R.drawable.v6);
            }
        }

        // The avatar is a relative path joined to HomeConfig.HOME_USER_IMG_WEBSITE. When it is
        // empty, no load starts and the header keeps whatever image it already shows.
        String img = user.getAvatar();
        if (!TextUtils.isEmpty(img)) {
            img = HomeConfig.HOME_USER_IMG_WEBSITE + img;
            ImageLoader.getInstance().displayImage(img, imgHead, BaseApplication.getInstance().getListOptions(R.drawable.ic_default_head));
        }
    }

    /**
     * @return void
     * @Description: 加载我的参与数据
     */
    private void getData() {
        // Requests one page of participation records, with the page from the field and its size
        // from HomeConfig.PAGE_SIZE. The reply is handled in result as a recordList of
        // MyBuyRecord.
        IUserPage iUserPage = new UserPageImpl();
        HashMap<String, String> params = new HashMap<>();
        params.put("page", page + "");
        params.put("perpage", HomeConfig.PAGE_SIZE + "");
        params.put("home_id", home_id);
        // The stored token is added only when the logged-in user is viewing their own center.
        // Viewing someone else, or browsing while logged out, sends no token.
        if (BaseApplication.getInstance().user != null && BaseApplication.getInstance().user.getHome_id().equals(home_id)) {
            params.put("token", SystemPreferences.getString("token"));
        }
        iUserPage.userpageGoodsBuyList(params, this);
    }

    /**
     * @return void
     * @Description: 我的奖品
     */
    private void getGetGoods() {
        // Same parameters and token rule as getData, sent to the prize list endpoint; result reads
        // the reply as a gList of GetGoods.
        IUserPage iUserPage = new UserPageImpl();
        HashMap<String, String> params = new HashMap<>();
        params.put("page", page + "");
        params.put("perpage", HomeConfig.PAGE_SIZE + "");
        params.put("home_id", home_id);
        if (BaseApplication.getInstance().user != null && BaseApplication.getInstance().user.getHome_id().equals(home_id)) {
            params.put("token", SystemPreferences.getString("token"));
        }
        iUserPage.userpageProductList(params, this);
    }

    /**
     * @return void
     * @Description: 晒单分享
     */
    private void getShaiDan() {
        // Same parameters and token rule as getData, sent to the shared-post endpoint; result
        // reads the reply as an sList of ShaiDan.
        IUserPage iUserPage = new UserPageImpl();
        HashMap<String, String> params = new HashMap<>();
        params.put("page", page + "");
        params.put("perpage", HomeConfig.PAGE_SIZE + "");
        params.put("home_id", home_id);
        if (BaseApplication.getInstance().user != null && BaseApplication.getInstance().user.getHome_id().equals(home_id)) {
            params.put("token", SystemPreferences.getString("token"));
        }
        iUserPage.userpageShareList(params, this);
    }

    /**
     * 获取PK场次
     */
    private void getPkRecords() {
        // Same parameters and token rule as getData, sent to the PK record endpoint; result reads
        // the reply as a raw recordList.
        IUserPage iUserPage = new UserPageImpl();
        HashMap<String, String> params = new HashMap<>();
        params.put("page", page + "");
        params.put("perpage", HomeConfig.PAGE_SIZE + "");
        params.put("home_id", home_id);
        if (BaseApplication.getInstance().user != null && BaseApplication.getInstance().user.getHome_id().equals(home_id)) {
            params.put("token", SystemPreferences.getString("token"));
        }
        iUserPage.userpagePkRecords(params, this);

    }
   @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Runs when scroll loading reaches the end. Each case clears mIsStart so result appends
        // rather than replaces. Each case raises page only while online, but sends the request
        // either way, so an offline attempt asks for the same page and ends in result's failure
        // branch.
        switch (flag) {
            case 0:
                // 我的参与记录
                if (BaseApplication.getInstance().isNetworkAvailable()) {
                    mIsStart = false;
                    page++;
                }
                getData();

                break;
            case 1:
                // 我的奖品
                if (BaseApplication.getInstance().isNetworkAvailable()) {
                    mIsStart = false;
                    page++;
                }
                getGetGoods();

                break;
            case 2:
                // 晒单分享
                if (BaseApplication.getInstance().isNetworkAvailable()) {
                    mIsStart = false;
                    page++;
                }
                getShaiDan();

                break;
            case 3:
                // PK 场次
                if (BaseApplication.getInstance().isNetworkAvailable()) {
                    mIsStart = false;
                    page++;
                }
                getPkRecords();

                break;
        }
    }

    /**
     * 列表item的点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions count the header view, so subtracting one makes 0 the first data row. For
        // example, tapping the third row gives 3 and reads index 2, while a tap on the header
        // gives -1 and returns. The PK tab has no case, so its rows do nothing on tap.
        position--;
        switch (flag) {
            case 0:
                /**进入夺宝详情页*/
                if (position == -1 || adapter.getRecords() == null || adapter.getRecords().size() <= 0)
                    return;
                MyBuyRecord record = adapter.getRecords().get(position);
                enterGoodsInfo(record.getStatus(), record.getProduct_id(), record.getPeriod_id());
                break;
            case 1:
                if (position == -1 || adapter.getGetGoods() == null || adapter.getGetGoods().size() <= 0)
                    return;
                GetGoods goods = adapter.getGetGoods().get(position);
                // Prize rows always pass status 2, which enterGoodsInfo turns into detail status 1
                // and sends with the period id.
                enterGoodsInfo(2, goods.getGoods_id(), goods.getPeriod_id());
                break;
            case 2:
                if (position == -1 || adapter.getShaiDans() == null || adapter.getShaiDans().size() <= 0)
                    return;
                ShaiDan shaiDan = adapter.getShaiDans().get(position);
                if (shaiDan != null) {
                    // An approved post (is_pass 1) opens its detail screen with request code 1,
                    // the code onActivityResult checks for comment and like updates. Any other
                    // post opens the publish screen with code 2, which onActivityResult does not
                    // treat specially.
                    if (shaiDan.getIs_pass() == 1) {
                        supportPos = position;
                        String sId = shaiDan.getId();
                        Intent intent = new Intent(getApplicationContext(), ShaiDanShareInfoActivity.class);
                        intent.putExtra("shareinfo", getShareInfo(share, shaiDan)).putExtra("sId", sId);
                        startActivityForResult(intent, 1);
                    } else {
                        startActivityForResult(new Intent(getApplicationContext(), ShaiDanPublishActivity.class).putExtra("shaidan", shaiDan), 2);
                    }
                }
                break;
        }
    }


    /**
     * 把记录状态转换成商品详情页的状态后进入详情页
     */
    private void enterGoodsInfo(int status, String product_id, String period_id) {
        // Converts a record status to the detail screen's status: 0 stays 0 and sends the product
        // id, 1 becomes 2 and 2 becomes 1, and both of those send the period id. Any other status
        // stays -1 and sends neither id. For example, a record with status 1 opens the detail
        // screen with status 2 and the pId extra.
        int goodsStatus = -1;
        switch (status) {
            case 0:
                goodsStatus = 0;
                break;
            case 1:
                goodsStatus = 2;
                break;
            case 2:
                goodsStatus = 1;
                break;
        }
        Intent intent = new Intent(getApplicationContext(), GoodsInfoActivity.class);
        if (goodsStatus == 0)
            intent.putExtra("goodsId", product_id);
        if (goodsStatus == 1 || goodsStatus == 2)
            intent.putExtra("pId", period_id);
        intent.putExtra("status", goodsStatus);
        startActivity(intent);
    }

    /**
     * obj[0] is the success flag and obj[1] the task code. obj[2] is a result map on success and a
     * message string on failure, which is why each branch casts it differently. Task codes with no
     * case are ignored.
     */
    @Override
    public void result(Object... obj) {
        boolean suc = (boolean) obj[0];
        int task = (Integer) obj[1];
        if (suc) {
            Map<String, Object> map = (Map<String, Object>) obj[2];
            ArrayList<MyBuyRecord> list = null;
            ArrayList<ShaiDan> sList = null;
            ArrayList<GetGoods> gList = null;
            ArrayList recordList = null;
            boolean isMore = false;
            int limitType = 0;
            switch (task) {
                case 1:
                    /**我的参与记录*/
                    if (map == null || map.size() == 0) {
                        hideProgressToast();
                        break;
                    }
                    // A missing list is replaced by an empty one so the size checks and adapter
                    // calls below do not meet null.
                    list = (ArrayList<MyBuyRecord>) map.get("recordList");
                    if (list == null)
                        list = new ArrayList<>();
                    // limitType picks the empty-state wording for someone else's records: 0 or 2
                    // selects the "no public records" text, and any other value selects "no
                    // records yet".
                    limitType = (Integer) map.get("limitType");
                    // More pages are assumed only when this page is full. A page shorter than
                    // HomeConfig.PAGE_SIZE, including an empty one, turns scroll loading off for
                    // the tab.
                    if (list == null || list.size() < HomeConfig.PAGE_SIZE)
                        isMore = false;
                    else
                        isMore = true;
                    // On a first page, the list is shown and the empty state is toggled. On a
                    // later page, the new rows are appended to the adapter's existing list. If
                    // that list is null or empty, the new page is used alone.
                    if (mIsStart) {
                        lv.setVisibility(View.VISIBLE);
                        if (list == null || list.size() == 0) {
                            layoutNone.setVisibility(View.VISIBLE);
                            imgNone.setImageResource(R.drawable.no_record);
                            if (BaseApplication.getInstance().user != null) {
                                if (BaseApplication.getInstance().user.getHome_id().equals(home_id)) {
                                    tvNone.setText("你还没有伙购记录哦 ～");
                                } else {
                                    if (limitType == 0 || limitType == 2) {
                                        tvNone.setText("TA没有公开的伙购记录哦 ～");
                                    } else {
                                        tvNone.setText("TA还没有伙购记录哦 ～");
                                    }
                                }
                            } else {
                                if (limitType == 0 || limitType == 2) {
                                    tvNone.setText("TA没有公开的伙购记录哦 ～");
                                } else {
                                    tvNone.setText("TA还没有伙购记录哦 ～");

                                }
                            }
                        } else {
                            layoutNone.setVisibility(View.GONE);
                            limitNum = (Integer) map.get("limitNum");
                        }
                    } else {
                        ArrayList<MyBuyRecord> list_OLD = adapter.getRecords();
                        if (list_OLD != null && list_OLD.size() > 0) {
                            list_OLD.addAll(list);
                            list = list_OLD;
                        }
                    }
                    adapter.setRecords(list);
                    // The adapter also gets a fresh Integer array of the combined length. All its
                    // entries start as null, so any per-row state it held is reset on every page.
                    adapter.setList(new Integer[list.size()]);
                    // Both completion calls are made so whichever loading indicator is active
                    // stops. setHasMoreData then decides whether scrolling may trigger another
                    // load.
                    lvRefresh.onPullDownRefreshComplete();
                    lvRefresh.onPullUpRefreshComplete();
                    lvRefresh.setHasMoreData(isMore);
                    hideProgressToast();
                    break;
                case 2:
                    if (map == null || map.size() == 0)
                        break;
                    // The User is kept as the avatar's tag: onClick opens the profile screen with
                    // it, and tvClick reads its avatar for the shared-post tab.
                    User user = (User) map.get("user");
                    setData(user);
                    imgHead.setTag(user);
                    break;
                case 4:
                    if (map == null || map.size() == 0) {
                        hideProgressToast();
                        break;
                    }
                    sList = (ArrayList<ShaiDan>) map.get("sList");
                    if (sList == null)
                        sList = new ArrayList<>();
                    limitType = (Integer) map.get("limitType");
                    if (sList == null || sList.size() < HomeConfig.PAGE_SIZE)
                        isMore = false;
                    else
                        isMore = true;
                    if (mIsStart) {
                        lv.setVisibility(View.VISIBLE);
                        if (sList == null || sList.size() == 0) {
                            layoutNone.setVisibility(View.VISIBLE);
                            imgNone.setImageResource(R.drawable.share_01);
                            if (BaseApplication.getInstance().user != null) {
                                if (BaseApplication.getInstance().user.getHome_id().equals(home_id)) {
                                    tvNone.setText("你还没有晒单记录哦 ～");
                                } else {
                                    if (limitType == 0 || limitType == 2) {
                                        tvNone.setText("TA没有公开的晒单记录哦 ～");
                                    } else {
                                        tvNone.setText("TA还没有晒单记录哦 ～");
                                    }
                                }
                            } else {
                                if (limitType == 0 || limitType == 2) {
                                    tvNone.setText("TA没有公开的晒单记录哦 ～");
                                } else {
                                    tvNone.setText("TA还没有晒单记录哦 ～");

                                }
                            }
                        } else {
                            layoutNone.setVisibility(View.GONE);
                            limitNum = (Integer) map.get("limitNum");
                        }
                    } else {
                        ArrayList<ShaiDan> sList_OLD = adapter.getShaiDans();
                        if (sList_OLD != null && sList_OLD.size() > 0) {
                            sList_OLD.addAll(sList);
                            sList = sList_OLD;
                        }
                    }
                    adapter.setShaiDans(sList);
                    adapter.setList(new Integer[sList.size()]);
                    lvRefresh.onPullDownRefreshComplete();
                    lvRefresh.onPullUpRefreshComplete();
                    lvRefresh.setHasMoreData(isMore);
                    hideProgressToast();
                    break;
                case 5:
                    if (map == null || map.size() == 0) {
                        hideProgressToast();
                        break;
                    }
                    // Same flow as the participation branch, applied to the prize list, with its
                    // own empty-state image and wording.
                    gList = (ArrayList<GetGoods>) map.get("gList");
                    if (gList == null)
                        gList = new ArrayList<>();
                    limitType = (Integer) map.get("limitType");
                    if (gList == null || gList.size() < HomeConfig.PAGE_SIZE)
                        isMore = false;
                    else
                        isMore = true;
                    if (mIsStart) {
                        int totalCount = (Integer) map.get("totalCount");
                        String getGoodsNum = "您总共获得了" + totalCount + "个商品";
                        lv.setVisibility(View.VISIBLE);
                        if (gList == null || gList.size() == 0) {
                            layoutNone.setVisibility(View.VISIBLE);
                            imgNone.setImageResource(R.drawable.goods_01);
                            if (BaseApplication.getInstance().user != null) {
                                if (BaseApplication.getInstance().user.getHome_id().equals(home_id)) {
                                    tvNone.setText("你还没有获得的商品哦 ～");
                                } else {
                                    if (limitType == 0 || limitType == 2) {
                                        tvNone.setText("TA没有公开的中奖记录哦 ～");
                                    } else {
                                        tvNone.setText("TA还没有获得的商品哦 ～");
                                    }
                                }
                            } else {
                                if (limitType == 0 || limitType == 2) {
                                    tvNone.setText("TA没有公开的中奖记录哦 ～");
                                } else {
                                    tvNone.setText("TA还没有获得的商品哦 ～");

                                }
                            }
                        } else {
                            layoutNone.setVisibility(View.GONE);
                            limitNum = (Integer) map.get("limitNum");
                        }
                    } else {
                        ArrayList<GetGoods> gList_OLD = adapter.getGetGoods();
                        if (gList_OLD != null && gList_OLD.size() > 0) {
                            gList_OLD.addAll(gList);
                            gList = gList_OLD;
                        }
                    }
                    adapter.setGetGoods(gList);
                    adapter.setList(new Integer[gList.size()]);
                    lvRefresh.onPullDownRefreshComplete();
                    lvRefresh.onPullUpRefreshComplete();
                    lvRefresh.setHasMoreData(isMore);
                    hideProgressToast();
                    break;
                case 7:
                    if (map == null || map.size() == 0) {
                        hideProgressToast();
                        break;
                    }
                    // A successful like bumps up_num by one and sets is_up on the row at
                    // supportPos, which support stored before sending the request. A failed like
                    // only shows a toast.
                    boolean isHitSuc = (boolean) map.get("isHitSuc");
                    if (isHitSuc) {
                        int up_num = adapter.getShaiDans().get(supportPos)
                                .getUp_num() + 1;
                        adapter.getShaiDans().get(supportPos).setIs_up(1);
                        adapter.getShaiDans().get(supportPos)
                                .setUp_num(up_num);
                        adapter.notifyDataSetChanged();
                    } else {
                        hideProgressToast();
                        Toast.makeText(this, "点赞失败", Toast.LENGTH_SHORT).show();
                    }
                    hideProgressToast();
                    break;
                case 10:
                    if (map == null || map.size() == 0) {
                        hideProgressToast();
                        break;
                    }

                    // The PK list is handled untyped. Its empty-state text does not depend on
                    // limitType, and limitNum is not updated here.
                    recordList = (ArrayList) map.get("recordList");
                    if (recordList == null || recordList.size() < HomeConfig.PAGE_SIZE) {
                        isMore = false;
                    } else {
                        isMore = true;
                    }

                    if (mIsStart) {
                        lv.setVisibility(View.VISIBLE);
                        if (CommonUtil.isEmpty(recordList)) {
                            layoutNone.setVisibility(View.VISIBLE);
                            imgNone.setImageResource(R.drawable.no_record);
                            if (BaseApplication.getInstance().user != null) {
                                if (BaseApplication.getInstance().user.getHome_id().equals(home_id)) {
                                    tvNone.setText("你还没有PK记录哦 ～");
                                } else {
                                    tvNone.setText("TA还没有PK记录哦 ～");
                                }
                            } else {
                                tvNone.setText("TA还没有PK记录哦 ～");
                            }
                        } else {
                            layoutNone.setVisibility(View.GONE);
                        }

                    } else {
                        ArrayList recordList_Old = adapter.getPkRecords();
                        if (recordList_Old != null && recordList_Old.size() > 0) {
                            recordList_Old.addAll(recordList);
                            recordList = recordList_Old;
                        }
                    }

                    adapter.setPkRecords(recordList);
                    adapter.setList(new Integer[recordList.size()]);

                    lvRefresh.onPullDownRefreshComplete();
                    lvRefresh.onPullUpRefreshComplete();
                    lvRefresh.setHasMoreData(isMore);

                    hideProgressToast();
                    break;
                case 12:
                    if (map == null || map.size() == 0)
                        break;
                    GetShareUrl url = (GetShareUrl) map.get("shareUrl");
                    // The share config is stored for later use by getShareInfo. It arrives
                    // independently of the list replies and never touches the list.
                    share = url.share;
                    break;
            }

        } else {
            // Failure path for every task: loading indicators stop and the progress toast is
            // hidden. Offline, a network toast is shown. Online, the server message in obj[2] is
            // shown.
            lvRefresh.onPullDownRefreshComplete();
            lvRefresh.onPullUpRefreshComplete();
            hideProgressToast();
            if (!BaseApplication.getInstance().isNetworkAvailable()) {
                Toast.makeText(mContext, R.string.pull_to_refresh_network_error,
                        Toast.LENGTH_SHORT).show();
            } else {
                // Undoes the increment from onPullUpToRefresh for a failed load-more of a list
                // task, so the next scroll retries the same page. For example, page goes from 2 to
                // 3, the request fails, and page returns to 2. First-page loads and non-list tasks
                // leave page alone.
                if (!mIsStart && page > 1 && (task == 1 || task == 4 || task == 5 || task == 10))
                    page--;
                String msg = (String) obj[2];
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Moves the tab indicator from the slot of currIndex to the slot of index over 100 ms.
     * setFillAfter keeps it at the end position once the animation finishes.
     */
    private void slideView(int index) {
        int one = calcPosition(currIndex);
        int two = calcPosition(index);
        TranslateAnimation animation = new TranslateAnimation(one, two, 0, 0);
        animation.setDuration(100);
        animation.setFillAfter(true);
        lineHor.startAnimation(animation);
    }

    /**
     * Returns index times one third of the window width. For example, with a width of 1080 the
     * slots are 0, 360 and 720 for indexes 0 to 2.
     */
    private int calcPosition(int index) {
        int w = getWindowWidth() / 3;
        int position = 0;
        for (int i = 0; i < index; i++) {
            position += w;
        }
        return position;
    }

    /**
     * Switches to a tab from a clean state: flag, page 1 and mIsStart set, and a brand-new
     * adapter. The new adapter drops the previous tab's rows and picks up the current name.
     * adapter.flag tells the adapter which of its lists to draw.
     */
    public void tvClick(int index) {
        flag = index;
        mIsStart = true;
        page = 1;
        adapter = new PersonalCenterAdapter(this, name);
        adapter.adapterClick(this);
        lv.setAdapter(adapter);
        adapter.flag = index;
        showProgressToast("正在加载...");

        switch (index) {
            case 0:
                if (adapter.getRecords() != null) {
                    adapter.getRecords().clear();
                }
                getData();
                break;
            case 1:
                if (adapter.getGetGoods() != null) {
                    adapter.getGetGoods().clear();
                }
                getGetGoods();
                break;
            case 2:
                // The avatar URL for post rows is taken from the User tagged on the header, so it
                // is only set if the profile reply has already arrived.
                if (imgHead.getTag() != null) {
                    User user1 = (User) imgHead.getTag();
                    adapter.shaiDansHeadUrl = HomeConfig.HOME_USER_IMG_WEBSITE + user1.getAvatar();
                }
                if (adapter.getShaiDans() != null) {
                    adapter.getShaiDans().clear();
                }
                getShaiDan();
                break;
            case 3:
                if (adapter.getPkRecords() != null) {
                    adapter.getPkRecords().clear();
                }
                getPkRecords();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the avatar registers this listener. Before the profile reply sets the tag, a tap
        // does nothing.
        if (v.getTag() != null) {
            User user = (User) v.getTag();
            startActivity(new Intent(getApplicationContext(),
                    PersonalInfoActivity.class).putExtra("user", user));
        }
    }

    /**
     * @param supportPos
     * @return void
     * @Description: 晒单点赞
     */
    @Override
    public void support(int supportPos) {
        // Liking requires a login, so a logged-out user is sent to the login screen with request
        // code 1. While online, the row index is stored before the request so the like result can
        // find the row.
        if (BaseApplication.getInstance().user == null) {
            Intent intent = new Intent(this, UserLoginActivity.class);
            startActivityForResult(intent, 1);
        } else {
            if (BaseApplication.getInstance().isNetworkAvailable()) {
                this.supportPos = supportPos;
                String s_id = adapter.getShaiDans().get(supportPos).getId();
                shaiDanHit(s_id);
            } else {
                Toast.makeText(mContext, R.string.pull_to_refresh_network_error,
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void shaiDanHit(String s_id) {
        IShare iShare = new ShareImpl();
        HashMap<String, String> params = new HashMap<>();
        // The request carries the post id and the installation id from preferences as deviceId.
        // Its reply is handled in result by reading isHitSuc.
        params.put("id", s_id);
        params.put("deviceId", SystemPreferences.getString(HomeConfig.KEY_INSTALLTION_ID));
        iShare.Hit(params, this);
        showProgressToast("点赞....");
    }

    /**
     * @param evaluatePos
     * @return void
     * @Description: 晒单评论
     */
    @Override
    public void evaluate(int evaluatePos) {
        if (BaseApplication.getInstance().user == null) {
            Intent intent = new Intent(this, UserLoginActivity.class);
            startActivityForResult(intent, 1);
        } else {
            if (BaseApplication.getInstance().isNetworkAvailable()) {
                // Storing the row index lets onActivityResult apply the returned comment count and
                // like to this row when the comment screen finishes with result code 11.
                this.supportPos = evaluatePos;
                String s_id = adapter.getShaiDans().get(evaluatePos).getId();
                Intent intent = new Intent(getApplicationContext(),
                        ShaiDanShareCommentActivity.class);
                intent.putExtra("sId", s_id);
                startActivityForResult(intent, 1);
            } else {
                Toast.makeText(mContext, R.string.pull_to_refresh_network_error,
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * @return void
     * @Description: 请求分享链接
     */
    public void httpShareUrl() {
        IShare iShare = new ShareImpl();
        HashMap<String, String> params = new HashMap<>();
        // The reply comes back through result and is stored in share, which later feeds
        // getShareInfo.
        params.put("source", "4");
        iShare.getShareUrl(params, this);
    }

    /**
     * @param sharePos
     * @return void
     * @Description: 晒单分享
     */
    @Override
    public void share(int sharePos) {
        // Builds share text, title, link and image from the share config and the tapped post. It
        // then shows the share board anchored to the bottom of the window; logged-out users go to
        // login instead.
        if (BaseApplication.getInstance().user == null) {
            Intent intent = new Intent(this, UserLoginActivity.class);
            startActivityForResult(intent, 1);
        } else {
            if (BaseApplication.getInstance().isNetworkAvailable()) {
                ShaiDan shaiDan = adapter.getShaiDans().get(sharePos);
                ShareInfo info = getShareInfo(share, shaiDan);
                UmengCustomShareBoard shareBoard = new UmengCustomShareBoard(this);
                shareBoard.setShareContent(info.getContent(), info.getTitle(), info.getShareUrl(), info.getImgUrl(), null);
                shareBoard.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            } else {
                Toast.makeText(mContext, R.string.pull_to_refresh_network_error,
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 组装分享对象
     *
     * @param bean    后台返回的数据对象
     * @param shaiDan 晒单对象
     * @return 分享对象
     */
    public ShareInfo getShareInfo(GetShareUrl.ShareBean bean, ShaiDan shaiDan) {
        String mContent = shaiDan.getContent();
        String tile = shaiDan.getTitle();
        String imgUrl = "";
        String sharePicUrl = "";
        String shareUrl = null;
        // The default image is the post's first picture. A post without pictures uses its header
        // image instead, and each source is joined to its own site constant.
        if (shaiDan.getPictures().size() > 0)
            imgUrl = HomeConfig.HOME_USER_POST_WEBSITE + shaiDan.getPictures().get(0);
        else
            imgUrl = HomeConfig.HOME_USER_SHARE_WEBSITE + shaiDan.getHeader_image();
        if (bean != null) {
            // share_link gets the logged-in user's id appended when a user is logged in, and is
            // used as is otherwise. For example "s?a=1" becomes "s?a=1&id=7", and "s"
            // becomes "s?id=7".
            shareUrl = share.share_link;
            if (null != shareUrl && BaseApplication.getInstance().user != null) {
                if (shareUrl.contains("?")) {
                    shareUrl += "&";
                } else {
                    shareUrl += "?";
                }
                shareUrl += "id=" + BaseApplication.getInstance().user.getId();
            } else if (null == shareUrl) {
                shareUrl = HomeConfig.SHARE_SHAIDAN_WEBSITE.replace("xx", shaiDan.getId());
            }
            // When share_only_link is 0, the server's share name, description and image replace
            // the post's title, content and picture. Each empty field falls back to a default
            // string or to HomeConfig.SHARE_ICON. Any other value keeps the post's own text and
            // image.
            if (bean.share_only_link == 0) {
                /**单独设置分享内容*/
                mContent = share.share_desc;
                if (TextUtils.isEmpty(mContent)) {
                    mContent = getResources().getString(R.string.default_share_content);
                }
                tile = share.share_name;
                if (TextUtils.isEmpty(tile)) {
                    tile = getResources().getString(R.string.default_share_title);
                }
                sharePicUrl = share.share_img;
                if (TextUtils.isEmpty(sharePicUrl)) {
                    sharePicUrl = HomeConfig.SHARE_ICON;
                }
                imgUrl = sharePicUrl;
            }
        }
        return new ShareInfo(shareUrl, imgUrl, tile, mContent);
    }

    @Override
    public void enterHeart(int heartPos) {

    }

    /**查看伙购记录的幸运号码*/
    @Override
    public void showLuckCode(String pid) {
        // Lucky codes are fetched with a direct request and shown in a dialog, not passed through
        // result.
        getMyCodes(pid);
    }
    /***再次购买，加入购物车*/
    @Override
    public void follow(MyBuyRecord record) {
        // Converts a participation record into an AllGoods and adds it to the cart.
        // Integer.parseInt throws NumberFormatException if left_num is not a plain number. A count
        // of 0 only shows a toast, and the cart outcome comes back through onAddCartResult.
        Log.d("dev", "record" + record.getPeriod_no());
        AllGoods goods = new AllGoods();
        goods.setPeriod_id(record.getPeriod_id());
        goods.setPrice(record.getPrice());
        goods.setLeft_num(Integer.parseInt(record.getLeft_num()));
        goods.setName(record.getGoods_name());
        goods.setPicture(record.getGoods_picture());
        goods.setProduct_id(record.getProduct_id());
        goods.setLimit_num(record.getLimit_num());
        goods.setBuy_unit(record.getBuy_unit());
        if(goods.getLeft_num() == 0){
            Toast.makeText(context, "该商品已满人次", Toast.LENGTH_SHORT).show();
        }else{
            CartManager.getInstance().addToCart(goods);
        }
    }

    /** 跳到购物车**/
    private void toCart() {
        // CLEAR_TOP with SINGLE_TOP brings an existing TabHostActivity forward instead of stacking
        // a new one, and the extra passes index 3 to it.
        Intent intent = new Intent(getApplicationContext(), TabHostActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("index", 3);
        startActivity(intent);
    }
    @Override
    public void onAddCartResult(int result) {
        // A result of 1 opens the cart and then reloads. A result of 99 only reloads the
        // participation records from page 1. Any other result is ignored.
        switch (result) {
            case 1:
                toCart();
                // 继续执行下一分支，重新加载数据
            case 99:
                mIsStart = true;
                page = 1;
                getData();
                break;
        }
    }
    @Override
    public String getObserverKey() {
        // The key is the simple class name, so every instance of this activity reports the same
        // key to CartManager.
        return this.getClass().getSimpleName();
    }
    /**
     * Returns null for a null or empty input. Otherwise it builds one CodeModel per LuckyCodes
     * entry with its time, its codes split on commas, and the same lucky code. For example, codes
     * "12,34" become the list ["12", "34"]. Arrays.asList gives a fixed-size list, so later adds
     * or removes on model.codes throw.
     */
    public List<CodeModel> generateCodeList(ArrayList<LuckyCodes> codesList,String luckCode) {
        List<CodeModel> list = null ;
        if(CommonUtil.isEmpty(codesList))
            return list;
        list = new ArrayList<>();
        for(int i = 0;i < codesList.size();i++) {
            LuckyCodes codes = codesList.get(i);
            CodeModel model = new CodeModel();
            model.date = codes.getTime();
            model.codes = Arrays.asList(codes.getCodes().split(","));
            model.luckyCode = luckCode;
            list.add(model);
        }
        return list;
    }
    /**
     * Sends a GET to HomeConfig.GET_CODES with pid and hid appended as query parameters. On
     * success, it reads lucky_code and the data array, which Gson turns into LuckyCodes, and shows
     * them in a dialog. A JSONException is only printed, and a network error shows a toast.
     */
    public void getMyCodes(String pid) {
        HashMap<String, String> params = new HashMap<>();
        params.put("pid", pid);
        params.put("hid", home_id);
        String api = StringUtil.appendGetUrl(params, HomeConfig.GET_CODES);
        StringRequest stringRequest = new StringRequest(StringRequest.Method.GET,api,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String result) {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(result);
                            String luckCode = jsonObject.getString("lucky_code");
                            ArrayList<LuckyCodes> codesList = (ArrayList<LuckyCodes>)
                                    new Gson().fromJson(jsonObject.getString("data"),new TypeToken<ArrayList<LuckyCodes>>() {}.getType());
                            DialogUtil.showLuckyCode(PersonalCenterActivity.this,generateCodeList(codesList,luckCode));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Toast.makeText(PersonalCenterActivity.this,"获取失败",Toast.LENGTH_SHORT).show();
                    }
                }
        );
        // Volley delivers both listeners on the main thread, so the dialog and toast can touch the
        // UI directly.
        BaseApplication.getInstance().addToRequestQueue(stringRequest);
    }
    /**
     * 处理分享、评论等页面返回的结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            try {
                // Forwards the result to the share SDK so flows started from the share board
                // complete. Any exception it throws is printed and ignored.
                UMShareAPI.get(this).onActivityResult(requestCode, resultCode,
                        data);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        if (adapter.getList() != null && adapter.getList().size() > 0) {
            // Only request code 1 with result code 11 carries row updates. A non-zero commentNum
            // replaces the comment count, and isHitSuc adds one like to the row at supportPos, in
            // the same way as the like branch of result.
            if (requestCode == 1 && resultCode == 11 && data != null) {
                int commentNum = data.getIntExtra("commentNum", 0);
                if (commentNum != 0)
                    adapter.getShaiDans().get(supportPos)
                            .setComment_num(commentNum + "");
                boolean isSuc = data.getBooleanExtra("isHitSuc", false);
                if (isSuc) {
                    int up_num = adapter.getShaiDans().get(supportPos)
                            .getUp_num() + 1;
                    adapter.getShaiDans().get(supportPos).setIs_up(1);
                    adapter.getShaiDans().get(supportPos)
                            .setUp_num(up_num);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Click handler for one tab, fixed to its index at construction. Offline, it shows a toast and
     * leaves the current tab and its data untouched.
     */
    public class txListener implements View.OnClickListener {
        private int index = 0;

        public txListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            if (!BaseApplication.getInstance().isNetworkAvailable()) {
                Toast.makeText(mContext, R.string.pull_to_refresh_network_error,
                        Toast.LENGTH_SHORT).show();
                return;
            }
            // The chosen tab gets the main color and an underline drawable, and the other three
            // are reset to black with no drawable. setBounds is required because
            // setCompoundDrawables draws a drawable with its existing bounds, unlike the
            // intrinsic-bounds variant.
            if (index == 0) {
                tvRecord.setTextColor(mContext.getResources()
                        .getColor(R.color.main_color));
                tvGetGoods.setTextColor(mContext.getResources().getColor(
                        R.color.txt_color_black));
                tvShaiDan.setTextColor(mContext.getResources().getColor(
                        R.color.txt_color_black));
                tvPkRecord.setTextColor(mContext.getResources().getColor(
                        R.color.txt_color_black));
                Drawable drawable = mContext.getResources().getDrawable(
                        R.drawable.nav_rectangle);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                        drawable.getMinimumHeight());
                tvRecord.setCompoundDrawables(null, null, null, drawable);
                tvGetGoods.setCompoundDrawables(null, null, null, null);
                tvShaiDan.setCompoundDrawables(null, null, null, null);
                tvPkRecord.setCompoundDrawables(null, null, null, null);


            } else if (index == 1) {
                tvRecord.setTextColor(mContext.getResources().getColor(
                        R.color.txt_color_black));
                tvGetGoods.setTextColor(mContext.getResources().getColor(
                        R.color.main_color));
                tvShaiDan.setTextColor(mContext.getResources().getColor(
                        R.color.txt_color_black));
                tvPkRecord.setTextColor(mContext.getResources().getColor(
                        R.color.txt_color_black));
                Drawable drawable = mContext.getResources().getDrawable(
                        R.drawable.nav_rectangle);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                        drawable.getMinimumHeight());
                tvGetGoods.setCompoundDrawables(null, null, null, drawable);
                tvRecord.setCompoundDrawables(null, null, null, null);
                tvShaiDan.setCompoundDrawables(null, null, null, null);
                tvPkRecord.setCompoundDrawables(null, null, null, null);


            } else if (index == 2) {
                tvRecord.setTextColor(mContext.getResources().getColor(
                        R.color.txt_color_black));
                tvGetGoods.setTextColor(mContext.getResources().getColor(
                        R.color.txt_color_black));
                tvShaiDan.setTextColor(mContext.getResources().getColor(
                        R.color.main_color));
                tvPkRecord.setTextColor(mContext.getResources().getColor(
                        R.color.txt_color_black));

                Drawable drawable = mContext.getResources().getDrawable(
                        R.drawable.nav_rectangle);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                        drawable.getMinimumHeight());
                tvShaiDan.setCompoundDrawables(null, null, null, drawable);
                tvRecord.setCompoundDrawables(null, null, null, null);
                tvGetGoods.setCompoundDrawables(null, null, null, null);
                tvPkRecord.setCompoundDrawables(null, null, null, null);


            }else if (index == 3) {
                tvRecord.setTextColor(mContext.getResources().getColor(
                        R.color.txt_color_black));
                tvGetGoods.setTextColor(mContext.getResources().getColor(
                        R.color.txt_color_black));
                tvShaiDan.setTextColor(mContext.getResources().getColor(
                        R.color.txt_color_black));
                tvPkRecord.setTextColor(mContext.getResources().getColor(
                        R.color.main_color));

                Drawable drawable = mContext.getResources().getDrawable(
                        R.drawable.nav_rectangle);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                        drawable.getMinimumHeight());
                tvShaiDan.setCompoundDrawables(null, null, null, null);
                tvRecord.setCompoundDrawables(null, null, null, null);
                tvGetGoods.setCompoundDrawables(null, null, null, null);
                tvPkRecord.setCompoundDrawables(null, null, null, drawable);

            }
            // The data reload runs before currIndex is updated, so currIndex still holds the
            // previous tab while tvClick executes.
            tvClick(index);
            currIndex = index;
        }
    }
}

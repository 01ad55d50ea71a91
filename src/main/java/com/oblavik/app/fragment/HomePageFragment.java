/*
 * Drives the shop's home screen: a pull-to-refresh two-column goods grid, with a header holding a
 * banner carousel, shortcut buttons, a rolling winner ticker, three "latest reveal" countdown
 * slots and a sort bar that is mirrored by a floating copy. Each section loads over the network,
 * either through the IBanner/IProduct/IPeriod calls that report back through result(), or through
 * direct Volley requests whose listeners fill views themselves. Offline, initialView() fills the
 * grid, banner and ticker from BufferStore cache files that result() writes after successful
 * loads. The page, flag and isRefresh fields form the shared paging state: sort clicks and
 * pull-down reset them, pull-up advances them, and result() either replaces or appends the list
 * and rolls the page back on failure. onResume and onPause start and stop the banner, the ticker
 * Handler and the self-rescheduling countdown Timer, with isShow telling the timers whether to
 * keep going.
 */
package com.oblavik.app.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.oblavik.app.BaseApplication;
import com.oblavik.app.R;
import com.oblavik.app.activity.AllGoodsActivity;
import com.oblavik.app.activity.BaseActivity;
import com.oblavik.app.activity.FindWedActivity;
import com.oblavik.app.activity.GoodsCatlistActivity;
import com.oblavik.app.activity.GoodsInfoActivity;
import com.oblavik.app.activity.GoodsSearchActivity;
import com.oblavik.app.activity.MscActivity;
import com.oblavik.app.activity.MyInviteActivity;
import com.oblavik.app.activity.NewHelpActivity;
import com.oblavik.app.activity.PkListActivity;
import com.oblavik.app.activity.PkMainActivity;
import com.oblavik.app.activity.ShaiDanShareActivity;
import com.oblavik.app.activity.SignBoardActivity;
import com.oblavik.app.activity.UserLoginActivity;
import com.oblavik.app.activity.tabhost.TabHostActivity;
import com.oblavik.app.adapter.HomeGoodsListAdapter;
import com.oblavik.app.api.IBanner;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.api.IPeriod;
import com.oblavik.app.api.IProduct;
import com.oblavik.app.api.impl.ActiveImpl;
import com.oblavik.app.api.impl.AppImpl;
import com.oblavik.app.api.impl.BannerImpl;
import com.oblavik.app.api.impl.PeriodImpl;
import com.oblavik.app.api.impl.ProductImpl;
import com.oblavik.app.bean.AllGoods;
import com.oblavik.app.bean.Banner;
import com.oblavik.app.bean.FindBean;
import com.oblavik.app.bean.IndexImg;
import com.oblavik.app.bean.PKListItem;
import com.oblavik.app.bean.PublishGoods;
import com.oblavik.app.bean.RaffleGoods;
import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.customView.AutoTextView;
import com.oblavik.app.customView.banner.holder.NetworkImageHolderView;
import com.oblavik.app.customView.countdownview.MyCountDownView;
import com.oblavik.app.customView.pulltorefresh.GridViewWithHeaderAndFooter;
import com.oblavik.app.customView.pulltorefresh.PullToRefreshBase;
import com.oblavik.app.customView.pulltorefresh.PullToRefreshGridView;
import com.oblavik.app.db.SystemPreferences;
import com.oblavik.app.utils.AddCartAnimHelper;
import com.oblavik.app.utils.AppManager;
import com.oblavik.app.utils.BufferStore;
import com.oblavik.app.utils.ResourceUtils;
import com.oblavik.app.utils.StringUtil;
import com.oblavik.app.utils.VolleyCallback;
import com.oblavik.app.utils.VolleyUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p/>
 * 首页
 */
public class HomePageFragment extends Fragment implements View.OnClickListener, AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener, OnItemClickListener, HomeGoodsListAdapter.IGoodsAdapterClick,
        IHttpResult, PullToRefreshBase.OnRefreshListener<GridView> {
    /**
     * Rolling text view in the header; the runnable below calls next() on it and then sets the new
     * spanned text.
     */
    AutoTextView autoText;
    private View headView, tvGoodsSort, tvTenYuanArea, tvHelp, tvShaiDan;
    /**
     * Sort tabs inside the grid header; the *_Float fields below are the same tabs in the bar
     * pinned above the grid, and both sets are recolored together in initialSelectTextColor().
     */
    public TextView tvPopularity, tvNewest, tvProgress, tvAllPerson;
    TextView newestTab;
    private RelativeLayout layoutProgress, layoutProgress_Float;
    public LinearLayout layoutFilter;
    LinearLayout headlayoutFilter, layoutAuto;
    public TextView tvPopularity_Float, tvNewest_Float, tvProgress_Float, tvAllPerson_Float;
    Timer mTimer;
    /**
     * Views for the three "latest reveal" slots, filled by index in initNewest(); fillNewest() and
     * fillNewestByPk() write at most three entries, which matches the size 3 of these arrays.
     */
    MyCountDownView[] timerTxArr = new MyCountDownView[3];
    ImageView[] newestImgArr = new ImageView[3];
    View[] timeIconArr = new View[3];

    public GridViewWithHeaderAndFooter gv;
    private ViewGroup newestV;
    private ConvenientBanner bannerView;
    private HomeGoodsListAdapter gvGoodsAdapter;

    private PullToRefreshGridView gvHome;

    /**
     * Window position of the header's filter bar, recorded once on the first global layout;
     * onScroll() only toggles the floating bar after this is set.
     */
    public int[] layoutFilterLocation = null;

    /**
     * Current sort code sent as orderFlag; "20" is the code the popularity tab sets, and only page
     * 1 under "20" is written to the goods cache.
     */
    private String flag = "20";
    private ImageView imgSearch;
    private View view;
    private View filterLine;
    /**
     * Ticker position; the runnable shows pList.get(sCount % pList.size()), so it only grows and
     * the modulo wraps it onto the list.
     */
    int sCount = 0;

    private View notifyView;
    View pointView;

    /**
     * Delay in milliseconds between ticker steps, also used as the first delay when onResume
     * restarts it.
     */
    private final int TXT_TIME = 3000;
    /**
     * Requested page size; a response with at least this many goods is taken to mean more pages
     * exist.
     */
    private int gvPageSize = 16;
    private int page = 1;
    /**
     * True when the next goods response must replace the adapter list instead of being appended to
     * it; result() clears it once consumed.
     */
    boolean isRefresh = false;
    boolean isFirstLoading = true;
    /**
     * Recent winner entries shared by the ticker, the ticker click handler and the PublishGoods
     * cache.
     */
    ArrayList<PublishGoods> pList = null;
    final Handler autoHandler = new Handler();
    /**
     * Each run advances the ticker by one entry and recolors the four parts of the message, so it
     * needs pList to hold at least one entry before it is posted.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            autoText.next();
            sCount++;
            if (sCount >= Integer.MAX_VALUE) {
                sCount = pList.size();
            }
            PublishGoods content = pList.get(sCount % pList.size());
            // Example with a 3-character user name: sContent is "恭喜 " + name + " 获得 " + goods, so
            // chars 0-1 are the prefix, 2-5 are the space plus name, 6-9 are " 获得 " and 10 onward
            // is the goods name, matching the four spans below.
            String sContent = "恭喜 " + content.getUser_name() + " 获得 " + content.getGoods_name();
            // Entries with an empty user name keep whatever text next() left in place, but the
            // index and tag still advance.
            if (!TextUtils.isEmpty(content.getUser_name())) {
                SpannableString oSpannableString = new SpannableString(sContent);

                oSpannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")),
                        0, "恭喜".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                oSpannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#15a2eb")),
                        "恭喜".length(), "恭喜".length() + content.getUser_name().length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                oSpannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")),
                        "恭喜".length() + content.getUser_name().length() + 1, "恭喜".length() + content.getUser_name().length() + "获得 ".length() + 2,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                oSpannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")),
                        "恭喜".length() + content.getUser_name().length() + "获得 ".length() + 2,
                        sContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                autoText.setText(oSpannableString);
            }

            // A single entry is shown once without rescheduling, so the text stays fixed; two or
            // more keep cycling every TXT_TIME ms.
            if (pList.size() > 1) {
                autoHandler.postDelayed(this, TXT_TIME);
            }
            // The tag is the index of the entry now shown, which the layout_scroll_text click case
            // uses to open that period.
            layoutAuto.setTag(sCount % pList.size());

        }
    };

    /**
     * Banners currently in the carousel; null or empty makes onResume request them again.
     */
    ArrayList<Banner> bannerList = null;

    /**
     * File-backed caches for goods page 1, banners and winner entries, created in initialView()
     * under the app files directory.
     */
    BufferStore mAllGoodsbufferStore;
    BufferStore mAdsListbufferStore;
    BufferStore mPublishGoodsbufferStore;

    private AddCartAnimHelper mAddCartAnimHelper;
    ArrayList<RaffleGoods> rList;
    ArrayList<PKListItem> pkList;
    /**
     * Set once a find-list response arrives; onResume only refreshes the reveal slots after this,
     * so the PK-or-normal choice has been saved first.
     */
    boolean hasGetPk;

    /**
     * True between onResume and onPause; the countdown refresh only schedules its next Timer run
     * while this is set.
     */
    boolean isShow;
    public static HomePageFragment newInstance() {
        return new HomePageFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cart animation helper lives for the whole fragment and is released in onDestroy, not
        // per view.
        mAddCartAnimHelper = new AddCartAnimHelper(getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mAddCartAnimHelper.clean();
        mAddCartAnimHelper = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across view recreation so the grid, adapter and loaded data
        // survive; initialView() runs only the first time.
        if (null == view) {
            view = inflater.inflate(R.layout.fragment_home, container, false);
            initialView();
        }
        // A reused view may still be attached to the container from the last time, and a view with
        // a parent cannot be added to another, so it is detached first.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        // The message dot and the PK status are re-checked every time the view is handed out, not
        // just on first inflation.
        checkMsgRedPoint();
        getPkStatu();
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        Log.d("cyd", "HomePageFragment:onResume");
        // Auto-turning is only started for more than one banner, matching initialAdsList().
        if (bannerView != null && bannerList != null && bannerList.size() > 1) {
            bannerView.startTurning(HomeConfig.SCROLL_TIME);
        }

        if (BaseApplication.getInstance().isNetworkAvailable() && (bannerList == null || bannerList.size() == 0)) {
            getAdsList();
        }
        // The first resume clicks the popularity tab, which through onClick and
        // initialSelectTextColor() loads page 1 sorted by "20" with a progress toast; later
        // resumes reload page 1 quietly with whatever sort is current.
        if (isFirstLoading) {
            isFirstLoading = false;
            tvPopularity.performClick();
        } else if (BaseApplication.getInstance().isNetworkAvailable()) {
            isRefresh = true;
            page = 1;
            getGoodsData(flag);
        }
        if (BaseApplication.getInstance().isNetworkAvailable()&&(pList==null||pList.size()==0)) {
            getGoodsInfos();
        }
        // Restart the ticker from its current position, removing any pending run first so only one
        // chain of posts exists.
        if (null != pList && pList.size() != 0) {
            autoHandler.removeCallbacks(runnable);
            autoHandler.postDelayed(runnable, TXT_TIME);
        }
        isShow=true;
        // Refreshes the reveal slots from the saved PK choice; before the first find-list reply,
        // getPkStatu() itself triggers the first load.
        if (BaseApplication.getInstance().isNetworkAvailable()&&hasGetPk) {
            if (SystemPreferences.getBoolean("pk")) {
                getPkList();
            } else {
                getCountDownList();
            }
        }
    }

    /**
     * Scrolls the grid so the header's filter bar ends at the top: for a 600 px header and an 80
     * px bar it scrolls by 520 px. scrollListBy exists from API 19 (KITKAT), so older releases
     * fall back to scrollBy.
     */
    public void scrollList() {
        int headHeight = ((BaseActivity) getActivity()).measuerSize(headView)[1];
        int filterHeight = ((BaseActivity) getActivity()).measuerSize(layoutFilter)[1];
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            gv.scrollListBy(headHeight - filterHeight);
        } else {
            gv.scrollBy(0, headHeight - filterHeight);
        }
    }

    /**
     * Binds every view once, creates the caches, wires both filter bars to onClick, sets the
     * header into the grid and, offline, fills from the caches before the network buttons are
     * requested.
     */
    private void initialView() {
        File path = getActivity().getFilesDir();
        mAllGoodsbufferStore = new BufferStore(path.getAbsolutePath() + "/allGoods.xml");
        mAdsListbufferStore = new BufferStore(path.getAbsolutePath() + "/Banner.xml");
        mPublishGoodsbufferStore = new BufferStore(path.getAbsolutePath() + "/PublishGoods.xml");

        filterLine = view.findViewById(R.id.view_line_filter);
        layoutFilter = (LinearLayout) view.findViewById(R.id.layout_home_filter);
        imgSearch = (ImageView) view.findViewById(R.id.img_search);
        imgSearch.setOnClickListener(this);
        pointView=view.findViewById(R.id.img_notify_point);
        notifyView=view.findViewById(R.id.img_notify);
        notifyView.setOnClickListener(this);
        // These views come from the fragment layout itself, so they are the floating sort bar; the
        // same IDs looked up on headView below give the header copy, which lets one onClick switch
        // serve both.
        layoutProgress_Float = (RelativeLayout) view.findViewById(R.id.layout_progress);
        tvPopularity_Float = (TextView) view.findViewById(R.id.tv_popularity);
        tvNewest_Float = (TextView) view.findViewById(R.id.tv_newest);
        tvProgress_Float = (TextView) view.findViewById(R.id.tv_progress);
        tvAllPerson_Float = (TextView) view.findViewById(R.id.tv_all_person);

        tvPopularity_Float.setOnClickListener(this);
        tvNewest_Float.setOnClickListener(this);
        layoutProgress_Float.setOnClickListener(this);
        tvAllPerson_Float.setOnClickListener(this);

        gvHome = (PullToRefreshGridView) view.findViewById(R.id.gv_home);
        // Pull-down refreshes, while loading more is driven by scrolling to the end instead of a
        // pull-up gesture.
        gvHome.setPullRefreshEnabled(true);
        gvHome.setPullLoadEnabled(false);
        gvHome.setScrollLoadEnabled(true);
        gvHome.setOnRefreshListener(this);
        gvHome.setOnScrollListener(this);
        gv = (GridViewWithHeaderAndFooter) gvHome.getRefreshableView();
        gv.setOnItemClickListener(this);
        // Two columns; result() pads short pages to an even count so the last row is filled.
        gv.setNumColumns(2);

        gv.setHorizontalSpacing(ResourceUtils.getXml_Dp(getActivity(), R.dimen.half_dpi));
        gv.setVerticalSpacing(ResourceUtils.getXml_Dp(getActivity(), R.dimen.half_dpi));

        gv.setBackgroundResource(R.color.light_gray);

        // The header is inflated without a parent because it is handed to the grid through
        // addHeaderView() further down.
        headView = LinearLayout.inflate(getActivity(), R.layout.item_home_body, null);
        bannerView = (ConvenientBanner) headView.findViewById(R.id.banner_view);
        indexGroup = (ViewGroup) headView.findViewById(R.id.index);
        tvGoodsSort = headView.findViewById(R.id.tv_home_goods_sort);
        tvTenYuanArea = headView.findViewById(R.id.tv_home_ten_yuan);
        tvHelp = headView.findViewById(R.id.tv_home_help);
        tvShaiDan = headView.findViewById(R.id.tv_home_shaidan);
        autoText = (AutoTextView) headView.findViewById(R.id.auto_text);
        layoutAuto = (LinearLayout) headView.findViewById(R.id.layout_scroll_text);
        layoutAuto.setOnClickListener(this);

        newestV = (ViewGroup) headView.findViewById(R.id.newest);
        initNewest();

        layoutProgress = (RelativeLayout) headView.findViewById(R.id.layout_progress);
        tvPopularity = (TextView) headView.findViewById(R.id.tv_popularity);
        tvNewest = (TextView) headView.findViewById(R.id.tv_newest);
        tvProgress = (TextView) headView.findViewById(R.id.tv_progress);
        tvAllPerson = (TextView) headView.findViewById(R.id.tv_all_person);
        headlayoutFilter = (LinearLayout) headView.findViewById(R.id.layout_home_filter);

        // The listener stays registered, but the null check means the location is only captured on
        // the first layout pass.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (null == layoutFilterLocation) {
                    layoutFilterLocation = new int[2];
                    headlayoutFilter.getLocationInWindow(layoutFilterLocation);
                }
            }
        });

        tvGoodsSort.setOnClickListener(this);
        tvTenYuanArea.setOnClickListener(this);
        tvHelp.setOnClickListener(this);
        tvShaiDan.setOnClickListener(this);
        tvPopularity.setOnClickListener(this);
        tvNewest.setOnClickListener(this);
        layoutProgress.setOnClickListener(this);
        tvAllPerson.setOnClickListener(this);

        // The header must be added before setAdapter() so the grid wraps the adapter with it.
        gv.addHeaderView(headView);
        gvGoodsAdapter = new HomeGoodsListAdapter(getActivity());
        gvGoodsAdapter.adapterClick(this);
        gv.setAdapter(gvGoodsAdapter);

        // 无网络 直接读取缓存数据
        if (!BaseApplication.getInstance().isNetworkAvailable()) {
            gvGoodsAdapter.setList(mAllGoodsbufferStore.read());
            flag = SystemPreferences.getString("flag");
            initialAdsList((ArrayList<Banner>) (mAdsListbufferStore.read()));
            pList = (ArrayList<PublishGoods>) (mPublishGoodsbufferStore.read());
            if (null != pList && pList.size() != 0) {
                // Starting sCount at the list size makes the first run show index 1 for lists
                // longer than one, since the runnable increments before picking.
                sCount = pList.size();
                autoHandler.removeCallbacks(runnable);
                autoHandler.postDelayed(runnable, 0);
            }
        }
        loadIndexBut();
        isGuid();
    }
    /**
     * Container of the shortcut buttons; loadIndexBut() addresses its children by 1-based index
     * from the server.
     */
    public ViewGroup indexGroup;
    @Override
    public void onPause() {
        // Clearing isShow stops the countdown refresh from scheduling another Timer run; the
        // ticker posts and banner turning are stopped directly.
        isShow=false;
        autoHandler.removeCallbacks(runnable);
        ((BaseActivity) getActivity()).hideProgressToast();
        if (bannerView != null && bannerList != null && bannerList.size() > 1) {
            bannerView.stopTurning();
        }
        super.onPause();
    }
    /**
     * Fetches the find list and decides whether the reveal slots show PK items: any entry whose
     * URL carries type=8 saves "pk" as true and loads the PK list, otherwise it saves false and
     * loads the normal countdown list.
     */
    public void getPkStatu() {
        new ActiveImpl();
        HashMap<String, String> map = new HashMap<>();
        map.put("source", "4");
        map.put("v", String.valueOf(AppManager.getVersionCode(getActivity())));

        String ul = StringUtil.appendGetUrl(map, HomeConfig.FIND_LIST_DATA);
        StringRequest request = new StringRequest(Request.Method.GET, ul, new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                Log.d("cyd", "find:" + result);
                // Set before parsing, so even a reply without findList enables the onResume
                // refresh, which then uses the previously saved "pk" value.
                hasGetPk=true;
                try {
                    JSONObject jo = new JSONObject(result);
                    // With findList absent or null neither preference nor slots are updated.
                    if(!jo.isNull("findList")){
                        JSONArray jar = jo.getJSONArray("findList");
                        Gson g = new Gson();
                        ArrayList<FindBean> list= g.fromJson(jar.toString(), new TypeToken<ArrayList<FindBean>>() {}.getType());
                        for (FindBean findBean : list) {
                            if(getTypeFromSeverUrl(findBean.url)==8){
                                SystemPreferences.save("pk",true);
                                getPkList();
                                return;
                            }
                        }
                        SystemPreferences.save("pk",false);
                        getCountDownList();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, null);
        BaseApplication.getInstance().addToRequestQueue(request);
    }

    /**
     * Reads the numeric "type" query parameter: "host/path?type=8&x=1" splits on "?" into two
     * parts, and the params of "type=8&x=1" give 8. An empty URL, no "?" or no type gives -1; a
     * non-numeric type makes Integer.parseInt throw NumberFormatException out of this method.
     */
    final int getTypeFromSeverUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            String[] list = url.split("\\?");
            if (list.length > 1) {
                Map<String, String> param = StringUtil.getUrlParams(list[1]);
                if (param.get("type") != null) {
                    return Integer.parseInt(param.get("type"));
                }
            }
        }
        return -1;
    }


    /**
     * Requests the first three PK items, one per reveal slot, and fills the slots with them;
     * fillNewestByPk() schedules the next call.
     */
    public void getPkList() {
        HashMap<String, String> map = new HashMap<>();
        map.put("page", "1");
        map.put("perpage", "3");
        String ul = StringUtil.appendGetUrl(map, HomeConfig.PK_PRODUCT_LIST);
        StringRequest request = new StringRequest(Request.Method.GET, ul, new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject jo = new JSONObject(result);
                        Gson g = new Gson();
                        pkList = g.fromJson(jo.optString("list"), new TypeToken<ArrayList<PKListItem>>() {
                        }.getType());
                        fillNewestByPk();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        });
        BaseApplication.getInstance().addToRequestQueue(request);
    }
    /**
     * Shows the notification dot when the reply's new_pm is 1 and hides it otherwise, including
     * when new_pm is missing or null, which leaves status at 0.
     */
    private void checkMsgRedPoint(){
        new AppImpl();
        HashMap<String, String> map = new HashMap<>();
        String token = SystemPreferences.getString(HomeConfig.KEY_TOKEN);
        map.put("token", token);

        VolleyUtil.get(VolleyUtil.buildUrl(HomeConfig.APP_NEW_PM, null, true), new VolleyCallback<String>() {
            @Override
            public void onSuccess(String msg) {
                try {
                    int status = 0;
                    JSONObject res = new JSONObject(msg);
                    if (!res.isNull("new_pm")) {
                        status = res.getInt("new_pm");
                    }
                    if(status==1){
                        pointView.setVisibility(View.VISIBLE);
                    }else {
                        pointView.setVisibility(View.GONE);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String msg) {

            }
        });

    }
    /**
     * Asks the server whether to show the guide; status 1 makes the hosting TabHostActivity add
     * its first layer. A missing status throws JSONException, caught below, so nothing is shown.
     */
    public void isGuid(){
        VolleyUtil.get(VolleyUtil.buildUrl(HomeConfig.HOME_WEBSITE + "/app/guide", null, true), new VolleyCallback<String>() {
            @Override
            public void onSuccess(String msg) {
                Log.d("cyd",msg);
                try {
                    JSONObject jo = new JSONObject(msg);
                    int status = jo.getInt("status");
                    if(status==1){
                        ((TabHostActivity) getActivity()).addLayer1();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String msg) {

            }
        });
    }
    /**
     * Replaces icon and label of header shortcut buttons from the server's index_btn list.
     */
    public void loadIndexBut(){

        String ul = HomeConfig.HOME_WEBSITE + "/app/index-btn?source=xx";
        StringRequest request = new StringRequest(ul, new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                if (null != result) {
                    try {
                        JSONObject jo = new JSONObject(result);
                        Gson g = new Gson();
                        ArrayList<IndexImg> list= g.fromJson(jo.getString("index_btn"), new TypeToken<ArrayList<IndexImg>>() {}.getType());
                        for (IndexImg iImg : list) {
                            // Index is 1-based: an entry with index 3 updates child 2, whose first
                            // child is the image and second the label.
                            ViewGroup  icon=(ViewGroup)indexGroup.getChildAt(iImg.getIndex()-1);
                            ImageView im=(ImageView)icon.getChildAt(0);
                            ImageLoader.getInstance().displayImage(iImg.getImg(), im);
                            TextView tx=(TextView)((ViewGroup)indexGroup.getChildAt(iImg.getIndex()-1)).getChildAt(1);
                            tx.setText(iImg.getText());
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        });
        BaseApplication.getInstance().addToRequestQueue(request);
    }
    /**
     * Requests up to five banners; the reply comes back through result() in the case that reads
     * "bannerList".
     */
    private void getAdsList() { // 获取轮播列表
        IBanner iBanner = new BannerImpl();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("source", "2");
        map.put("num", "5");
        iBanner.getBannerList(map, this);
    }

    /**
     * Requests one page of goods for the given sort, using the shared page field and gvPageSize;
     * the reply is handled in result() under the case reading "gList".
     */
    private void getGoodsData(String orderFlag) { //获取首页商品
        IProduct iProduct = new ProductImpl();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("cid", "0");
        map.put("orderFlag", orderFlag);
        map.put("bid", "0");
        map.put("limit", "all");
        map.put("page", page + "");
        map.put("perpage", gvPageSize + "");
        iProduct.getGoodsList(map, this);

    }

    /**
     * Requests the first ten published periods for the winner ticker; result() handles them under
     * the case reading "pList".
     */
    private void getGoodsInfos() { //轮播文字
        IPeriod iPeriod = new PeriodImpl();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("catId", "0");
        map.put("isRevealed", "all");
        map.put("page", "1");
        map.put("perpage", "10");
        iPeriod.getPublishGoods(map, this);
    }

    /**
     * Loads the first three periods for the reveal slots and fills them; fillNewest() schedules
     * the next load, making this a polling loop while the fragment is shown.
     */
    final void getCountDownList() {
        HashMap<String, String> map = new HashMap<>();
        map.put("page", "1");
        map.put("perpage", "3");
        map.put("isRevealed", "all");
        map.put("cid", "0");
        String url = StringUtil.appendGetUrl(map, HomeConfig.GET_PERIOD_LIST);

        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONObject jo = new JSONObject(s);
                    JSONArray list = jo.getJSONArray("list");
                    Gson g = new Gson();
                    rList = g.fromJson(list.toString(), new TypeToken<ArrayList<RaffleGoods>>() {
                    }.getType());
                    fillNewest();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, null);
        BaseApplication.getInstance().addToRequestQueue(request);
    }

    /**
     * Fills up to three slots: a nonzero left time (seconds, times 1000 to give the milliseconds
     * the countdown starts with) shows the clock icon and countdown, while zero shows the "view
     * result" text in a smaller size.
     */
    public void fillNewest() {
        newestTab.setText("最新揭晓");
        // Fewer than three periods leave the remaining slots with their previous contents.
        int natch = Math.min(3, rList.size());
        for (int i = 0; i < natch; i++) {
            RaffleGoods item = rList.get(i);
            long led = item.getLeft_time();
            if (led != 0) {
                timeIconArr[i].setVisibility(View.VISIBLE);
                timerTxArr[i].start(led * 1000);
                timerTxArr[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            } else {
                timeIconArr[i].setVisibility(View.GONE);
                timerTxArr[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                timerTxArr[i].setText("查看开奖结果");
            }
            ImageLoader.getInstance().displayImage(HomeConfig.HOME_IMG_WEBSITE + item.getGoods_picture(), newestImgArr[i]);
        }

        // Cancel any earlier Timer so at most one refresh is pending, then poll again after 4000
        // ms only while shown.
        if (null != mTimer) {
            mTimer.cancel();
            mTimer = null;
        }
        if(isShow) {
            mTimer = new Timer();
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer's background thread; it only queues a Volley request, and
                    // Volley delivers the response on the main thread where the views are touched.
                    getCountDownList();
                }
            }, 4000);
        }
    }

    /**
     * Same slot filling and 4-second polling as fillNewest(), but for PK items, with the PK
     * picture field and title.
     */
    public void fillNewestByPk() {
        newestTab.setText("pk场揭晓");
        int natch = Math.min(3, pkList.size());
        for (int i = 0; i < natch; i++) {
            PKListItem item = pkList.get(i);
            long led = item.getLeft_time();
            if (led != 0) {
                timeIconArr[i].setVisibility(View.VISIBLE);
                timerTxArr[i].start(led * 1000);
                timerTxArr[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            } else {
                timeIconArr[i].setVisibility(View.GONE);
                timerTxArr[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                timerTxArr[i].setText("查看开奖结果");
            }
            ImageLoader.getInstance().displayImage(HomeConfig.HOME_IMG_WEBSITE + item.getPicture(), newestImgArr[i]);
        }

        if (null != mTimer) {
            mTimer.cancel();
            mTimer = null;
        }
        if(isShow) {
            mTimer = new Timer();
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    getPkList();
                }
            }, 4000);
        }
    }

    /**
     * Wires the "see all" link and the three slot views; each slot's index is stored in its tag so
     * its click can pick the matching list entry.
     */
    private void initNewest() {
        headView.findViewById(R.id.allnewest).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The saved "pk" flag chooses the target: the PK list screen, or tab 1 of the host
                // tab controller otherwise.
                if (SystemPreferences.getBoolean("pk")) {
                    startActivity(new Intent(getActivity(), PkListActivity.class));
                }else{
                    TabHostActivity activity = (TabHostActivity) getActivity();
                    TabHostActivity.mTabController.setSelectTab(1);
                }
            }
        });
        newestTab = (TextView) headView.findViewById(R.id.newest_tab);
        int len = newestV.getChildCount();
        for (int i = 0; i < len; i++) {
            // Each slot is expected to hold the image at child 0 and a group at child 1 with the
            // clock icon first and the countdown second; more than three slots would overrun the
            // arrays.
            ViewGroup  itemView = (ViewGroup) newestV.getChildAt(i);
            itemView.setTag(i);
            newestImgArr[i] = (ImageView) itemView.getChildAt(0);
            timerTxArr[i] = ((MyCountDownView) (((ViewGroup) itemView.getChildAt(1)).getChildAt(1)));
            timeIconArr[i] = (((ViewGroup) itemView.getChildAt(1)).getChildAt(0));

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int i = (int) v.getTag();
                   if(SystemPreferences.getBoolean("pk")){
                       gotoPkDetail(i);
                   }else {
                       gotoDetail(i);
                   }

                }
            });
        }
    }

    /**
     * Opens the period shown in a slot; status 1 is sent for a revealed period (left time 0) and 2
     * for one still counting down. Empty or missing data does nothing.
     */
    public void gotoDetail(int pos) {
        if (null == rList || rList.size() == 0) return;
        RaffleGoods item = rList.get(pos);
        int status = item.getLeft_time() == 0 ? 1 : 2;
        String pid = item.getPeriod_id() + "";
        Intent intent = new Intent(getContext(), GoodsInfoActivity.class);
        intent.putExtra("pId", pid);
        intent.putExtra("status", status);
        startActivity(intent);
    }

    /**
     * Opens the PK detail screen for the product in the tapped slot, or does nothing while the PK
     * list is empty or not loaded.
     */
    public void gotoPkDetail(int pos) {
        if (null == pkList || pkList.size() == 0) return;

        String pid = pkList.get(pos).getProduct_id() + "";
        Intent intent = new Intent(getContext(), PkMainActivity.class);
        intent.putExtra("productId", pid);
        startActivity(intent);
    }

    /**
     * Callback for the IBanner, IProduct and IPeriod requests: params[0] is the success flag,
     * params[1] selects which request answered and params[2] is the result map on success or an
     * error text on failure.
     */
    @Override
    public void result(Object... params) {
        if ((Boolean) params[0]) { // 成功
            Integer flag = (Integer) params[1];
            Map<String, Object> result = (Map<String, Object>) params[2];

            switch (flag) {
                // Banners: rebuild the carousel and cache the list; an empty list keeps the
                // current banners.
                case 2:
                    if (null != result && result.size() != 0) {
                        ArrayList<Banner> tempList = (ArrayList<Banner>) result.get("bannerList");
                        if (null != tempList && tempList.size() != 0) {
                            initialAdsList(tempList);
                            mAdsListbufferStore.write(tempList, tempList.size());
                        }
                    }
                    break;
                // Goods page: decide whether more pages exist, pad odd pages, then replace or
                // append depending on isRefresh.
                case 1:
                    if (null != result && result.size() != 0) {
                        ArrayList<AllGoods> tempList = (ArrayList<AllGoods>) result.get("gList");
                        if (tempList == null)
                            tempList = new ArrayList<AllGoods>();
                        boolean hasNext = false;

                        // A full page (16 or more) means another may follow; a short page ends
                        // paging, and if its count is odd a placeholder with isOdd 1 is appended,
                        // e.g. 7 goods become 8 so the two-column grid ends on a full row.
                        if (null != tempList && tempList.size() >= gvPageSize) {
                            hasNext = true;
                        } else {
                            if (tempList.size() % 2 != 0) {
                                AllGoods goods = new AllGoods();
                                goods.isOdd = 1;
                                tempList.add(tempList.size(), goods);
                            }
                        }

                        ArrayList<AllGoods> mList = tempList;
                        // On refresh the new page replaces the list; otherwise it is appended to
                        // the adapter's current list, or used alone when the adapter has none.
                        if (isRefresh) {
                            isRefresh = false;
                            if (null != gvHome.mFooterLayout) {
                                gvHome.mFooterLayout.setBackgroundResource(R.color.white);
                            }
                        } else {
                            mList = (ArrayList<AllGoods>) gvGoodsAdapter.getList();
                            if (null == mList) {
                                mList = tempList;
                            } else {
                                mList.addAll(tempList);
                            }
                        }

                        gvGoodsAdapter.setList(mList);
                        gvHome.onPullDownRefreshComplete();
                        gvHome.onPullUpRefreshComplete();
                        gvHome.setHasMoreData(hasNext);

                        // Only the first popularity page is cached, and the saved flag "20" lets
                        // an offline start restore the same sort.
                        if (page == 1 && "20".equals(this.flag)) {
                            mAllGoodsbufferStore.write(tempList, gvPageSize);
                            SystemPreferences.save("flag", "20");
                        }

                    }
                    ((BaseActivity) getActivity()).hideProgressToast();
                    break;
                // Winner entries: replace the list, restart the ticker immediately from the start
                // position and cache them.
                case 10:

                    if (null != result && result.size() != 0) {
                        ArrayList<PublishGoods> newList = (ArrayList<PublishGoods>) result.get("pList");
                        if (null != newList && newList.size() != 0) {
                            pList = newList;
                            sCount = pList.size();
                            autoHandler.removeCallbacks(runnable);
                            autoHandler.postDelayed(runnable, 0);
                            mPublishGoodsbufferStore.write(pList, HomeConfig.PAGE_SIZE);
                        }
                    }
                    break;
            }
        } else { // 失败 stop刷新
            switch ((Integer) params[1]) {
                // A failed goods load shows a network message when offline; online, a failed
                // load-more steps page back so the next pull-up asks for the same page again, e.g.
                // a failing page 3 leaves page at 2.
                case 1:
                    if (!BaseApplication.getInstance().isNetworkAvailable()) {
                        Toast.makeText(getActivity(), R.string.pull_to_refresh_network_error, Toast.LENGTH_SHORT).show();
                    } else {
                        if (!isRefresh && page > 1)
                            page--;
                        String err = (String) params[2];
                        Toast.makeText(getActivity(), "" + err, Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
            ((BaseActivity) getActivity()).hideProgressToast();
            // Both refresh indicators are stopped on any failure so the pull gesture does not stay
            // in its loading state.
            gvHome.onPullDownRefreshComplete();
            gvHome.onPullUpRefreshComplete();
        }
    }

    // 初始化 banner
    private void initialAdsList(ArrayList<Banner> adsList) {
        // Kept so onResume, onPause and the banner click handler know how many banners exist and
        // which one was tapped.
        bannerList = adsList;
        List<String> netWorkImages = new ArrayList<String>();
        for(int i=0;i<adsList.size();i++){
            Banner banner=adsList.get(i);
            netWorkImages.add(banner.getPicture());
        }
        bannerView.setPages(
                new CBViewHolderCreator<NetworkImageHolderView>() {
                    @Override
                    public NetworkImageHolderView createHolder() {
                        return new NetworkImageHolderView(true);
                    }
                }, netWorkImages);
        // Page dots and auto-turning only make sense with more than one banner; a single banner
        // stays still.
        if(adsList!=null&&adsList.size()>1) {
            bannerView.setPageIndicator(new int[]{R.drawable.white_point, R.drawable.red_point});
            bannerView.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
            bannerView.startTurning(HomeConfig.SCROLL_TIME);
        }
        bannerView.setOnItemClickListener(this);
    }

    // 初始化 选中
    private void initialSelectTextColor(View v, String tag) {
        // Starts a fresh load for a sort tab: page 1, the new sort code and replace mode, then
        // colors every tab in both bars.
        page = 1;
        flag = tag;
        isRefresh = true;
        int selectColor = getActivity().getResources().getColor(R.color.home_title_select_color);
        int normalColor = getActivity().getResources().getColor(R.color.home_title_normal_color);
        // Each tab is selected when the clicked view is either its header copy or its floating
        // copy, so both bars always show the same selection.
        tvPopularity.setTextColor(tvPopularity == v || tvPopularity_Float == v ? selectColor : normalColor);
        tvNewest.setTextColor(tvNewest == v || tvNewest_Float == v ? selectColor : normalColor);
        tvProgress.setTextColor(layoutProgress == v || layoutProgress_Float == v ? selectColor : normalColor);
        tvAllPerson.setTextColor(tvAllPerson == v || tvAllPerson_Float == v ? selectColor : normalColor);
        tvPopularity_Float.setTextColor(tvPopularity == v || tvPopularity_Float == v ? selectColor : normalColor);
        tvNewest_Float.setTextColor(tvNewest == v || tvNewest_Float == v ? selectColor : normalColor);
        tvProgress_Float.setTextColor(layoutProgress == v || layoutProgress_Float == v ? selectColor : normalColor);
        tvAllPerson_Float.setTextColor(tvAllPerson == v || tvAllPerson_Float == v ? selectColor : normalColor);
        ((BaseActivity) getActivity()).showProgressToast("正在加载...");
        getGoodsData(flag);
    }

    /**
     * Pull-down reloads every network section; page is reset only when online, otherwise the
     * request is sent with the old page and its failure stops the indicator.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) { //刷新
        if (BaseApplication.getInstance().isNetworkAvailable()) {
            isRefresh = true;
            page = 1;
        }
        getAdsList();
        getGoodsInfos();
        getGoodsData(flag);
        getPkStatu();
    }

    /**
     * Load-more advances the page only when online; the failure branch in result() steps it back
     * when a load-more fails.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) { //加载更多
        if (BaseApplication.getInstance().isNetworkAvailable()) {
            page++;
        }
        getGoodsData(flag);
    }

    /**
     * Only real goods open the detail screen; padding entries created in result() carry isOdd 1
     * and are ignored.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AllGoods item = (AllGoods) gvGoodsAdapter.getList().get(position);
        if (item.isOdd == -1) {
            String goodsId = item.getProduct_id();
            Intent intent = new Intent(getActivity(), GoodsInfoActivity.class);
            intent.putExtra("goodsId", goodsId);
            intent.putExtra("status", 0);
            startActivity(intent);
        }
    }

     // 购物车加入动画
    @Override
    public void addCart(Drawable drawable, int[] location, AllGoods bean) {
        // While the activity's guide view exists, adding to the cart also adds the tab guide layer
        // before the animation.
        if (((BaseActivity) getActivity()).guidView != null) {
            ((BaseActivity) getActivity()).addLayer(R.layout.guid_tab4);
        }
        // Animates the goods image from its on-screen location to the cart location stored on the
        // application.
        mAddCartAnimHelper.doAnim(drawable, location, BaseApplication.getInstance().cartLocation, bean);
    }

    /**
     * Reloads page 1 for the current sort in replace mode; getActivity() is checked because this
     * can be called while the fragment is detached.
     */
    public void fragmentRefresh() {
        if (!TextUtils.isEmpty(flag)) {
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).showProgressToast("");
            }
            isRefresh = true;
            page = 1;
            getGoodsData(flag);
        }
    }

    /**
     * Last view clicked, used to restore the plain count icon when the user leaves the count sort
     * for another control.
     */
    View numView = null;

    @Override
    public void onClick(View v) {
        // 一些云购数量降序的 View 还原
        if (null != numView && numView.getId() == R.id.tv_all_person && v.getId() != R.id.tv_all_person) {
            Drawable nav_up = getResources().getDrawable(R.drawable.home_state_01);
            nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
            tvAllPerson.setCompoundDrawables(null, null, nav_up, null);
            tvAllPerson_Float.setCompoundDrawables(null, null, nav_up, null);
        }

        switch (v.getId()) {
            case R.id.img_notify:
                Intent intent = new Intent();
                intent.setClass(getActivity(), MscActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_popularity:
                initialSelectTextColor(v, "20");
                break;
            case R.id.layout_progress:
                initialSelectTextColor(v, "10");
                break;
            case R.id.tv_newest:
                initialSelectTextColor(v, "40");
                break;
            // Each click on the count tab toggles the sort: the first sends "51" with the
            // home_state_03 icon, the next "50" with home_state_02, and so on.
            case R.id.tv_all_person:
                if (numIsBottom) {
                    initialSelectTextColor(v, "50");
                } else {
                    initialSelectTextColor(v, "51");
                }
                initialAllPersonIcon(numIsBottom);
                numIsBottom = numIsBottom ? false : true;
                break;
            case R.id.tv_home_goods_sort:
                getActivity().startActivityForResult(new Intent(getActivity().getApplicationContext(), GoodsCatlistActivity.class), 1);
                break;
            case R.id.tv_home_ten_yuan:

                startActivity(new Intent(getActivity().getApplicationContext(),
                        AllGoodsActivity.class).putExtra("buyUnit", "10"));

                break;
            case R.id.tv_home_shaidan:
                startActivity(new Intent(getActivity(), ShaiDanShareActivity.class));
                break;
            case R.id.tv_home_help:
                startActivity(new Intent(getActivity(), NewHelpActivity.class));
                break;
            // The tag is set by the ticker runnable to the entry shown, so the tapped winner's
            // period opens as revealed (status 1); before the first tick it is null and nothing
            // happens.
            case R.id.layout_scroll_text:
                if (null != v.getTag()) {
                    int i = (int) v.getTag();
                    int periodId = pList.get(i).getPeriod_id();
                    Intent mIntent = new Intent(getActivity(), GoodsInfoActivity.class);
                    mIntent.putExtra("pId", periodId + "");
                    mIntent.putExtra("status", 1);
                    startActivity(mIntent);
                }
                break;
            // Any other registered view lands here, which in this class is the search icon,
            // opening the search screen.
            default:
                startActivityForResult(new Intent(getActivity(), GoodsSearchActivity.class), 1);
                break;
        }
        numView = v;
    }

    /**
     * Direction of the next count-sort click; false on start, so the first click sends "51".
     */
    boolean numIsBottom = false;  // 总云购人数 初始状态下

    // 总云购人数 icon 改变
    public void initialAllPersonIcon(boolean isDesc) {
        Drawable nav_up = getResources().getDrawable(isDesc ? R.drawable.home_state_02 : R.drawable.home_state_03);
        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
        tvAllPerson.setCompoundDrawables(null, null, nav_up, null);
        tvAllPerson_Float.setCompoundDrawables(null, null, nav_up, null);
    }

    /**
     * Banner taps route by the prefix in the link, e.g. "product:123" splits into "" and "123" and
     * opens goods 123; checks run in order, so the first matching prefix wins.
     */
    @Override
    public void onItemClick(int position) {
        if (bannerList != null) {
            Banner banner = bannerList.get(position);
            String link = banner.getLink();
            if (!TextUtils.isEmpty(link) && link.contains("url:")) {

                String[] url = link.split("url:");
                startActivity(new Intent(getActivity(), FindWedActivity.class).putExtra("title", banner.getName()).putExtra("url", url[1]));
            } else if (!TextUtils.isEmpty(link) && link.contains("search:")) {

                String[] search = link.split("search:");
                startActivity(new Intent(getActivity(), GoodsSearchActivity.class).putExtra("keywords", search[1]));
            } else if (!TextUtils.isEmpty(link) && link.contains("product:")) {

                String[] product = link.split("product:");
                Intent intent = new Intent(getActivity(), GoodsInfoActivity.class);
                intent.putExtra("goodsId", product[1]);
                intent.putExtra("status", 0);
                startActivity(intent);
            } else if (!TextUtils.isEmpty(link) && link.contains("productlist:")) {

                // "productlist:" maps to list filters: "limit" sets limit 1, "0" shows all,
                // "tenyuan" picks category 0 with buy unit 10, any other value is used as the
                // category id.
                String[] list = link.split("productlist:");
                if (!TextUtils.isEmpty(list[1])) {
                    String catId = "";
                    String limit = "";
                    String buyUnit = "";
                    if ("limit".equals(list[1])) {
                        limit = "1";
                    } else if ("0".equals(list[1])) {
                        limit = "all";
                    } else if ("tenyuan".equals(list[1])) {
                        catId = "0";
                        buyUnit = "10";
                        limit = "0";
                    } else {
                        catId = list[1];
                        limit = "0";
                    }

                    startActivity(new Intent(getActivity(), AllGoodsActivity.class).putExtra("catId", catId).putExtra("limit", limit).putExtra("buyUnit", buyUnit));
                }
            } else if (!TextUtils.isEmpty(link) && link.contains("find:")) {
                String[] find = link.split("find:");
                if (!TextUtils.isEmpty(find[1])) {
                    // Find codes: 1 opens sign-in board and 3 invitations, both only for a
                    // logged-in user and otherwise the login screen; 8 opens the PK list; other
                    // codes do nothing.
                    if("1".equals(find[1])){
                        if(BaseApplication.getInstance().user!=null) {
                            startActivity(new Intent(getActivity(), SignBoardActivity.class));
                        }else{
                            intoLogin();
                        }
                    }else if("3".equals(find[1])){
                        if(BaseApplication.getInstance().user!=null) {
                            startActivity(new Intent(getActivity(), MyInviteActivity.class));
                        }else{
                            intoLogin();
                        }
                    }else if("8".equals(find[1])){
                        startActivity(PkListActivity.newIntent(getActivity()));
                    }
                }
            }
        }
    }

    private void  intoLogin(){
        startActivity(new Intent(getActivity(), UserLoginActivity.class));
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * Shows the floating filter bar once the header's own bar has scrolled off: with a 600 px
     * header and an 80 px bar it appears when the first child is scrolled up by 520 px or more,
     * and hides again below that.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        if (firstVisibleItem == 0) {
            View firstVisibleItemView = gv.getChildAt(0);
            if (null != firstVisibleItemView) {
                int distanceY = -firstVisibleItemView.getTop();
                if (null != layoutFilterLocation) {
                    int headAreaHeight = headlayoutFilter.getHeight();
                    if (distanceY >= headView.getHeight() - headAreaHeight) {
                        layoutFilter.setVisibility(View.VISIBLE);
                        filterLine.setVisibility(View.VISIBLE);
                    } else {
                        layoutFilter.setVisibility(View.GONE);
                        filterLine.setVisibility(View.GONE);
                    }
                }
            }
        } else if (firstVisibleItem > 1) {
            layoutFilter.setVisibility(View.VISIBLE);
            filterLine.setVisibility(View.VISIBLE);
        }
    }
}

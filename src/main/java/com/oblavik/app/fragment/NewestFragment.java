/*
 * Shows two lists of draw periods: a header list of periods still counting down (isRevealed 0) and
 * a paged, pull-to-refresh list of revealed periods (isRevealed 1), with a category filter popup
 * above them. Requests go out through PeriodImpl and ProductImpl with this fragment as the
 * IHttpResult, and result() routes each response by request type to the matching adapter.
 * raffleHandler drives a polling loop: each tick fetches the countdown list while isShow is true,
 * and each countdown response queues the next tick three seconds later. The shared fields page,
 * region and mIsStart decide what getData asks for and whether the response replaces or extends
 * the list. onPause stops the loop, and onResume restarts it through refreshData.
 */
package com.oblavik.app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.oblavik.app.BaseApplication;
import com.oblavik.app.R;
import com.oblavik.app.activity.BaseActivity;
import com.oblavik.app.activity.GoodsInfoActivity;
import com.oblavik.app.adapter.NewestGoodsListAdapter;
import com.oblavik.app.adapter.NewestGroupsAdapter;
import com.oblavik.app.adapter.RaffleGoodsListAdapter;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.api.IPeriod;
import com.oblavik.app.api.impl.PeriodImpl;
import com.oblavik.app.api.impl.ProductImpl;
import com.oblavik.app.bean.GoodsCat;
import com.oblavik.app.bean.PublishGoods;
import com.oblavik.app.bean.RaffleGoods;
import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.customView.MyListView;
import com.oblavik.app.customView.pulltorefresh.PullToRefreshBase;
import com.oblavik.app.customView.pulltorefresh.PullToRefreshListView;
import com.oblavik.app.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * A simple {@link Fragment} subclass. Use the {@link NewestFragment#newInstance}
 * factory method to create an instance of this fragment.
 */
public class NewestFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, RaffleGoodsListAdapter.AdapterICallBack, IHttpResult,
        PullToRefreshBase.OnRefreshListener<ListView> {
    /**
     * Cached root view, kept across onCreateView calls so the layout and adapters are built once
     * and keep their data.
     */
    private View view;   // 总的界面
    private Activity mActivity;
    private TextView tvTitle;  // 界面标题
    private TextView tvTitleRight;
    private TextView tvBack;  // 返回键
    // 列表头部
    private MyListView lvHead;
    private ListView lvFilter;  // 分组列表
    private PullToRefreshListView ltGoods;   // 商品列表
    private NewestGroupsAdapter newestGroupsAdapter;
    private RaffleGoodsListAdapter raffleAdapter;
    private NewestGoodsListAdapter newestAdapter;
    private ListView lt;
    /**
     * Cleared in onPause and set again in refreshData; polling ticks that arrive while it is false
     * do nothing.
     */
    boolean isShow = true; // 模块显示/隐藏标记，判定倒计时是否与刷新数据
    private RelativeLayout mNoNetPage;

    /**
     * Every sender first removes pending what-1 messages, so at most one polling tick is queued at
     * a time.
     */
    public Handler raffleHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The next tick is only scheduled when the countdown response arrives in result(), so
            // skipping the request here ends the loop.
            if (isShow) getCountDownList();
            super.handleMessage(msg);
        }
    };

    /**
     * One-based page of the revealed list: advanced on pull-up, reset on pull-down or category
     * change, and rolled back when an online pull-up fails.
     */
    private int page = 1;  // 每次上拉加载page++
    /**
     * Category id sent as cid in both period requests; 0 is the all-goods entry that result()
     * inserts at the top of the filter list.
     */
    private int region = 0;   // 商品分类标记
    /**
     * True makes the next revealed-list response replace the adapter's list and hide the progress
     * toast; false appends it to the rows already shown.
     */
    private boolean mIsStart = true;

    public static NewestFragment newInstance() {
        return new NewestFragment();
    }

    public NewestFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating only on the first call means returning to this fragment reuses the existing
        // lists instead of rebuilding them empty.
        if (view == null) {
            mActivity = getActivity();
            view = inflater.inflate(R.layout.fragment_newest, container, false);
            initialView();
        }

        // A view can have only one parent, so the cached view is detached from its previous
        // container before being returned for the new one.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    private void initialView() {
        // 顶部标题栏
        tvBack = (TextView) view.findViewById(R.id.left_btn);
        tvTitle = (TextView) view.findViewById(R.id.title_tv);
        tvBack.setVisibility(View.GONE);
        tvTitle.setText("最新揭晓");

        tvTitleRight = (TextView) view.findViewById(R.id.right_btn);
        tvTitleRight.setTextColor(getResources().getColor(R.color.main_color));
        tvTitleRight.setText("全部");
        tvTitleRight.setVisibility(View.VISIBLE);
        tvTitleRight.setOnClickListener(this);
        Drawable drawable = mActivity.getResources().getDrawable(R.drawable.goods_icon_01);
        // setCompoundDrawables draws nothing for a drawable without bounds, so they are set to its
        // intrinsic minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvTitleRight.setCompoundDrawables(null, null, drawable, null);
        // 分组列表，需要网络获取来填充
        lvFilter = (ListView) view.findViewById(R.id.lt_filter);
        newestGroupsAdapter = new NewestGroupsAdapter(mActivity);
        lvFilter.setAdapter(newestGroupsAdapter);
        lvFilter.setOnItemClickListener(this);

        // 商品列表
        ltGoods = (PullToRefreshListView) view.findViewById(R.id.lt_newest_goods);
        ltGoods.setPullRefreshEnabled(true);
        ltGoods.setPullLoadEnabled(false);
        ltGoods.setScrollLoadEnabled(true);
        ltGoods.setOnRefreshListener(this);
        ltGoods.hideHeadHorLine();
        lt = ltGoods.getRefreshableView();
        newestAdapter = new NewestGoodsListAdapter(mActivity);
        lt.setAdapter(newestAdapter);
        lt.setDividerHeight(ResourceUtils.getXml_Dp(mActivity, R.dimen.half_dpi));
        lt.setSelector(R.drawable.selector_listitem_bg);
        lt.setOnItemClickListener(this);
        // 进行中头部列表
        lvHead = new MyListView(mActivity);
        raffleAdapter = new RaffleGoodsListAdapter(mActivity);
        // Hands this fragment to the raffle adapter as its
        // RaffleGoodsListAdapter.AdapterICallBack.
        raffleAdapter.autoGet(this);
        lvHead.setAdapter(raffleAdapter);
        lvHead.setDividerHeight(ResourceUtils.getXml_Dp(mActivity, R.dimen.half_dpi));
        lvHead.setSelector(mActivity.getResources().getDrawable(R.drawable.selector_listitem_bg));
        lvHead.setOnItemClickListener(this);
        // The countdown list becomes row 0 of the revealed list, which shifts that list's click
        // positions by one (see onItemClick).
        lt.addHeaderView(lvHead);

        // Stays hidden until refreshData or a revealed-list response makes it visible.
        lt.setVisibility(View.GONE);  // 在获取数据之前，隐藏列表
        // 无网络处理层
        mNoNetPage = (RelativeLayout) view.findViewById(R.id.no_net_page);
        Button btn = (Button) view.findViewById(R.id.no_net_btn);   // 尝试重新联网按钮
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshData();
            }
        });
    }

    @Override
    public void onPause() {
        if (raffleAdapter != null) {
            raffleAdapter.isStop = true;
            raffleAdapter.notifyDataSetChanged();
        }
        isShow = false;
        ((BaseActivity) mActivity).hideProgressToast();
        // A countdown response already in flight still queues one more tick, but that tick sees
        // isShow false and does nothing.
        raffleHandler.removeMessages(1);  // 停止倒计时
        super.onPause();
    }

    @Override
    public void onResume() {
        // Runs on every resume, so returning from another screen restarts the countdown polling.
        refreshData();
        super.onResume();
    }

    // 自动刷新
    final void refreshData() {
        if (raffleAdapter != null)  // 恢复倒计时
            raffleAdapter.isStop = false;
        isShow = true;
        // Offline, cached countdown rows keep the lists on screen; with no cached rows, the
        // no-network page and its retry button are shown instead.
        if (!BaseApplication.getInstance().isNetworkAvailable()) { // 无网络时
            if (raffleAdapter != null && raffleAdapter.getList() != null) {   // 如果适配器中有缓存数据
                mNoNetPage.setVisibility(View.GONE);
                lt.setVisibility(View.VISIBLE);
                tvTitleRight.setVisibility(View.VISIBLE);
            } else {
                mNoNetPage.setVisibility(View.VISIBLE);
                lt.setVisibility(View.GONE);
                tvTitleRight.setVisibility(View.GONE);
            }
        } else {
            mNoNetPage.setVisibility(View.GONE);
            lt.setVisibility(View.VISIBLE);
            tvTitleRight.setVisibility(View.VISIBLE);
            // 第一次进入时，初始化数据
            if (newestAdapter.getList() == null) {
                ((BaseActivity) mActivity).showProgressToast("正在加载...");

                // A null revealed list marks the first load: fetch both period lists and the
                // categories. Later resumes only restart the polling tick.
                getAllData();
                getGroupsData();
            } else if (raffleAdapter != null && raffleAdapter.getList() != null) {   // 点击后退回来时，再次刷新一下
                // Fires a tick at once instead of waiting three seconds, so countdowns are current
                // after returning from another screen.
                raffleHandler.removeMessages(1);
                raffleHandler.sendEmptyMessage(1);
            }
        }
    }

    /**
     * Requests the revealed page and fires a countdown tick right away, so both lists are
     * re-requested together.
     */
    private void getAllData() {
        mIsStart = true;
        getData(HomeConfig.PAGE_SIZE);

        // 每次请求完商品信息后，在通知一次倒计时
        raffleHandler.removeMessages(1);
        raffleHandler.sendEmptyMessage(1);
    }

    /**
     * A perPage other than PAGE_SIZE asks for page 1, so every row already loaded comes back in
     * one response. For example, with 30 rows shown and a PAGE_SIZE of 10, getPeriodInfo sends
     * page 1 with perpage 30.
     */
    private void getData(int perPage) {
        IPeriod mIPeriod = new PeriodImpl();
        HashMap<String, String> map = new HashMap<>();
        // 如果一次性加载超过1页以上的内容，那么就要重置page
        if (perPage != HomeConfig.PAGE_SIZE) {
            map.put("page", 1 + "");
        } else {
            map.put("page", page + "");
        }
        map.put("perpage", perPage + "");
        map.put("isRevealed", "1");
        map.put("cid", region + "");  // cid是分类标记，0是全部商品
        mIPeriod.getPeriodList(map, this);
    }

    final void getCountDownList() {
        IPeriod mIPeriod = new PeriodImpl();
        HashMap<String, String> map = new HashMap<>();
        map.put("page", 1 + "");
        // 2147483647 is Integer.MAX_VALUE, so a single page holds every counting-down period in
        // the region.
        map.put("perpage", 2147483647 + "");  // int最大值，一次取全部
        map.put("isRevealed", "0");
        map.put("cid", region + "");  // cid是分类标记，0是全部商品
        mIPeriod.getPeriodList_CountdownTime(map, this);
    }

    private void getGroupsData() {
        HashMap<String, String> map = new HashMap<>();
        ProductImpl mProduct = new ProductImpl();
        mProduct.getGoodsCatList(map, this);
    }

    // 下拉刷新
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The page is reset only when online; mIsStart still makes the response replace the list.
        if (BaseApplication.getInstance().isNetworkAvailable()) page = 1;   // 下拉刷新重置page
        mIsStart = true;
        getAllData();
    }

    // 上拉加载
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Offline, the page is not advanced, and result() only rolls it back on failures that
        // happen while online, so the count stays aligned either way.
        if (BaseApplication.getInstance().isNetworkAvailable()) page++;
        mIsStart = false;
        getData(HomeConfig.PAGE_SIZE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int status = 1;
        String goods_id;

        // Filter rows are told apart by view id; revealed rows and header rows share the default
        // branch and are told apart by parent.
        switch (parent.getId()) {
            case R.id.lt_filter:
                newestGroupsAdapter.filtrateCheck(position);
                // Simulating a click on the title button toggles the filter, hiding it because it
                // is open while one of its rows is tapped.
                tvTitleRight.performClick();

                tvTitleRight.setText(((GoodsCat) newestGroupsAdapter.getList().get(position)).getName());
                // Saving the category and resetting page to 1 makes getAllData load the first page
                // of the new category for both lists.
                region = ((GoodsCat) newestGroupsAdapter.getList().get(position)).getId();  // 保存所选分类
                mIsStart = true;
                page = 1;
                getAllData();
                ((BaseActivity) mActivity).showProgressToast("正在加载...");
                break;

            default:
                Intent intent;
                if (parent == lt) {
                    // Row 0 of lt is the countdown header, so position 1 maps to index 0 of the
                    // revealed list.
                    PublishGoods goods = (PublishGoods) newestAdapter.getList().get(position - 1); // 注意数组第一位被头部占了
                    // Status 1 when no time is left, otherwise 2; GoodsInfoActivity receives it
                    // with the period id.
                    status = goods.getLeft_time() == 0 ? 1 : 2;
                    goods_id = goods.getPeriod_id() + "";
                    intent = new Intent(mActivity, GoodsInfoActivity.class);
                    intent.putExtra("pId", goods_id);  // 这里注意是period_id
                    intent.putExtra("status", status);
                    startActivityForResult(intent, 1);
                } else {
                    // Taps inside the header list arrive with the header as parent, so its
                    // position needs no offset.
                    RaffleGoods goods = (RaffleGoods) raffleAdapter.getList().get(position);
                    status = goods.getLeft_time() == 0 ? 1 : 2;
                    goods_id = goods.getPeriod_id() + "";
                    intent = new Intent(mActivity, GoodsInfoActivity.class);
                    intent.putExtra("pId", goods_id);  // 这里注意是period_id
                    intent.putExtra("status", status);
                    mActivity.startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.right_btn:
                // The title button toggles the filter list's visibility.
                if (lvFilter.getVisibility() == View.VISIBLE) { // 当分类筛选是打开的时候
                    hidePopView();
                } else
                    showPopView();
                break;
            default:
                break;
        }
    }

    /**
     * Hold the first of the two responses requested by getPeriodInfo until the other one arrives.
     */
    ArrayList<RaffleGoods> reffList = null;
    ArrayList<PublishGoods> pGoods = null;

    /**
     * While true, countdown and revealed responses are buffered in AtSameTimeUptate instead of
     * being shown as they arrive.
     */
    boolean isEndTime = false;

    /**
     * Reached through the raffle adapter's callback. It refreshes both lists so a period whose
     * countdown ended moves from the header into the revealed list.
     */
    @Override
    public void getPeriodInfo() {
        isEndTime = true;
        mIsStart = true;
        // 把倒计时过的进行中，刷新进已中奖
        raffleHandler.removeMessages(1);  // 移除倒计时消息
        raffleHandler.sendEmptyMessage(1); // 立即刷新倒计时列表

        // Re-requests as many rows as are shown, falling back to one page when the list is still
        // null.
        int perpage = newestAdapter.getList() != null ? newestAdapter.getList().size() : HomeConfig.PAGE_SIZE;
        getData(perpage);
    }

    /**
     * params[0] is the success flag, params[1] the request type, and on success params[2] the
     * result map.
     */
    @Override
    public void result(Object... params) {
        boolean b = (boolean) params[0];
        int requestType = (int) params[1];
        if (b) {
            Map<String, Object> map = (Map<String, Object>) params[2];

            switch (requestType) {
                case 2:   // 全部开奖的商品列表请求数据
                    if (map != null && map.size() != 0) {
                        ArrayList<PublishGoods> pList = (ArrayList<PublishGoods>) map.get("pList");
                        // A full page suggests more may follow; for example, with a PAGE_SIZE of
                        // 10, a response of 7 rows turns off scroll loading.
                        boolean canLoadMore = pList != null && pList.size() >= HomeConfig.PAGE_SIZE;

                        if (mIsStart) {
                            ((BaseActivity) mActivity).hideProgressToast();
                        } else {// 上拉加载
                            // Appends to the adapter's own list object and passes it back, so
                            // existing rows are kept; if that list is null or empty, the new page
                            // is used alone.
                            ArrayList<PublishGoods> temp = (ArrayList<PublishGoods>) newestAdapter.getList();
                            if (temp != null && temp.size() > 0) {
                                temp.addAll(pList);
                                pList = temp;
                            }
                        }

                        // While a countdown-end refresh is pending, the rows are buffered until
                        // the countdown response also arrives.
                        if (isEndTime) {
                            AtSameTimeUptate(null, pList);
                        } else {
                            newestAdapter.setList(pList);
                        }

                        ltGoods.onPullDownRefreshComplete();
                        ltGoods.onPullUpRefreshComplete();
                        ltGoods.setHasMoreData(canLoadMore);// canLoadMore是否还可以加载更多
                    }
                    // Shown even for an empty response, so the header list stays reachable.
                    lt.setVisibility(View.VISIBLE);
                    break;

                case 4:  // 进行中的商品列表请求数据
                    if (map != null && map.size() != 0) {
                        ArrayList<RaffleGoods> rList = (ArrayList<RaffleGoods>) map.get("rList");
                        if (isEndTime) {
                            AtSameTimeUptate(rList, null);
                        } else {
                            raffleAdapter.setList(rList);
                        }
                    }

                    raffleHandler.removeMessages(1);
                    // Queued after every countdown response, empty or not; this is what keeps the
                    // loop running every three seconds while isShow stays true.
                    raffleHandler.sendEmptyMessageDelayed(1, 1000 * 3);
                    break;

                case 5:   // 请求商品筛选分类列表
                    if (map == null || map.size() == 0)
                        break;
                    ArrayList<GoodsCat> goodsCatsList = (ArrayList<GoodsCat>) map.get("cList");
                    // Prepends an all-goods entry with id 0, so picking filter row 0 sets region
                    // to 0.
                    GoodsCat gc = new GoodsCat();
                    gc.setName("全部商品");
                    gc.setId(0);
                    goodsCatsList.add(0, gc);
                    newestGroupsAdapter.setList(goodsCatsList);
                    break;

                default:
                    break;
            }

        } else {
            // Stops both refresh indicators so the list can be pulled again after a failed
            // request.
            ltGoods.onPullDownRefreshComplete();
            ltGoods.onPullUpRefreshComplete();
            ((BaseActivity) mActivity).hideProgressToast();

            // Offline failures show a toast. An online failure of a pull-up rolls page back, so
            // the next pull-up asks for the same page again.
            if (!BaseApplication.getInstance().isNetworkAvailable())
                Toast.makeText(mActivity, R.string.pull_to_refresh_network_error, Toast.LENGTH_SHORT).show();
            else if (requestType == 2 && !mIsStart && page > 1)
                page--;
        }
    }


    /**
     * Stores whichever list is passed in and applies both only once both are held. For example, if
     * the countdown list arrives first it waits in reffList; when the revealed list follows, both
     * adapters update together and isEndTime is cleared.
     */
    private void AtSameTimeUptate(ArrayList<RaffleGoods> r, ArrayList<PublishGoods> p) {
        if (r != null)
            reffList = r;
        if (p != null)
            pGoods = p;

        if (reffList != null && pGoods != null) {
            raffleAdapter.setList(reffList);
            newestAdapter.setList(pGoods);
            reffList = null;
            pGoods = null;
            isEndTime = false;
        }
    }


    /**
     * 显示分类弹出层
     */
    private void showPopView() {
        // The view is made visible before the slide-in animation starts, so the animation can be
        // seen.
        lvFilter.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.push_up_in);
        lvFilter.startAnimation(animation);
    }

    /**
     * 隐藏分类弹出层
     */
    private void hidePopView() {
        // Hidden first and then animated out with the slide-out animation.
        lvFilter.setVisibility(View.GONE);
        Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.push_up_out);
        lvFilter.startAnimation(animation);
    }
}

/*
 * Lists the past periods of one goods item, whose id arrives as the "goodsId" extra, with
 * pull-down refresh and scroll loading. Every load goes through getData with the current page, and
 * the reply arrives in result. When mIsStart is true the reply replaces the list and picks the
 * empty or content view; when it is false the reply is appended to the adapter's rows. A failure
 * ends the refresh state and shows the no-network page only when offline with nothing listed,
 * otherwise a toast. Tapping a row opens its period in GoodsInfoActivity, and tapping a person
 * opens PersonalCenterActivity.
 */
package com.oblavik.app.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.oblavik.app.BaseApplication;
import com.oblavik.app.R;
import com.oblavik.app.adapter.HistoryPeriodListAdapter;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.api.IProduct;
import com.oblavik.app.api.impl.ProductImpl;
import com.oblavik.app.bean.HistoryPeriod;
import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.customView.pulltorefresh.PullToRefreshBase;
import com.oblavik.app.customView.pulltorefresh.PullToRefreshListView;
import com.oblavik.app.utils.CommonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 往期揭晓
 */
public class HistoryPeriodListActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener, HistoryPeriodListAdapter.IPersonClick, IHttpResult, PullToRefreshBase.OnRefreshListener<ListView> {
    PullToRefreshListView pullLv;
    ListView lv;
    Button btNoNet;
    RelativeLayout layoutNoneNet;
    LinearLayout layoutNoneData;
    TextView tv_none;
    ImageView img_none;

    HistoryPeriodListAdapter adapter;
    /**
     * Sent as "id" on every page request.
     */
    String goodsId = "";

    /**
     * One-based page number sent with each request; pull-down and the retry button reset it to 1,
     * and pull-up adds one.
     */
    private int page = 1;
    /**
     * True when the reply should replace the list (first page), false when it should be appended
     * to it.
     */
    private boolean mIsStart = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_period_list);
        loadTitleBar(true, "往期揭晓", null);
        goodsId = getIntent().getStringExtra("goodsId");
        initialView();
        showProgressToast("");
        getData();
    }

    private void initialView() {
        btNoNet = (Button) findViewById(R.id.no_net_btn);
        btNoNet.setOnClickListener(this);
        layoutNoneNet = (RelativeLayout) findViewById(R.id.no_net_page);
        layoutNoneData = (LinearLayout) findViewById(R.id.layout_none_data);
        img_none = (ImageView) findViewById(R.id.img_none);
        tv_none = (TextView) findViewById(R.id.tv_none);
        tv_none.setText("暂无往期揭晓记录哦~");
        img_none.setImageResource(R.drawable.award_icon_wu);
        pullLv = (PullToRefreshListView) findViewById(R.id.lt_history_publish);
        pullLv.setPullRefreshEnabled(true);
        pullLv.setPullLoadEnabled(false);
        pullLv.setScrollLoadEnabled(true);
        pullLv.setOnRefreshListener(this);
        lv = pullLv.getRefreshableView();
        lv.setBackgroundResource(R.color.white);
        lv.setDivider(new ColorDrawable(getResources().getColor(R.color.main_color_bg)));
        lv.setDividerHeight(20);
        lv.setSelector(R.drawable.selector_listitem_bg);
        lv.setOnItemClickListener(this);
        adapter = new HistoryPeriodListAdapter(this);
        // The adapter reports taps on a row's person through pClick.
        adapter.adapterClick(this);
        lv.setAdapter(adapter);
    }

    public void getData() {
        IProduct productPI = new ProductImpl();
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("id", goodsId);
        // "perpage" is the fixed PAGE_SIZE, which result also uses to judge whether more pages
        // exist.
        paramsMap.put("page",String.valueOf(page));
        paramsMap.put("perpage",String.valueOf(HomeConfig.PAGE_SIZE));
        paramsMap.put("showinfo","true");
        productPI.getOldPeriodList(paramsMap, this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Offline, page and mIsStart keep their values, but the request is still sent and a failed
        // reply reaches the error branch of result.
        if (BaseApplication.getInstance().isNetworkAvailable()) {
            mIsStart = true;
            page = 1;
        }
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The increment happens before the request, so page already names the page being fetched
        // when result runs.
        if (BaseApplication.getInstance().isNetworkAvailable()) {
            mIsStart = false;
            page++;
        }
        getData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!CommonUtil.isEmpty(adapter.getList())) {
            // The row position indexes the adapter's list directly, and the period id goes to
            // GoodsInfoActivity with status 1.
            HistoryPeriod tGoods = (HistoryPeriod) adapter.getList().get(position);
            Intent i = new Intent(getApplicationContext(),
                    GoodsInfoActivity.class);
            i.putExtra("pId", tGoods.getPeriod_id());
            i.putExtra("status", 1);
            startActivity(i);
        }
    }

    @Override
    public void result(Object... result) {
        // result[0] tells success. On success result[1] is the request type and result[2] the data
        // map; on failure result[2] is the error message.
        if ((Boolean) result[0]) {
            int type = (Integer) result[1];
            Map map = (Map) result[2];
            // Only type 1, the past-period list, is handled. Other types are ignored, and an empty
            // map only ends the loading state.
            switch (type) {
                case 1:
                    if (null != map && map.size() != 0) {
                        ArrayList pList = (ArrayList) map.get("pList");
                        //是否有更多数据
                        boolean hasMore = pList != null && pList.size() >= HomeConfig.PAGE_SIZE;
                        if (mIsStart) {
                            // Only a first-page load closes the progress toast opened in onCreate
                            // and chooses between the empty view and the list.
                            hideProgressToast();
                            if (pList == null || pList.size() == 0) {
                                pullLv.setVisibility(View.GONE);
                                layoutNoneData.setVisibility(View.VISIBLE);
                            } else {
                                pullLv.setVisibility(View.VISIBLE);
                                layoutNoneData.setVisibility(View.GONE);
                            }
                            layoutNoneNet.setVisibility(View.GONE);
                        } else {
                            //更多
                            ArrayList list = (ArrayList) adapter.getList();
                            // When the adapter already holds rows, the new page is appended to
                            // that same list and passed back; with no rows yet, the new page alone
                            // becomes the list.
                            if (null != list && list.size() > 0){
                                list.addAll(pList);
                                pList = list;
                            }
                        }
                        adapter.setList(pList);
                        // Both completion calls are made, because the reply does not say whether a
                        // pull-down or a pull-up started it.
                        pullLv.onPullDownRefreshComplete();
                        pullLv.onPullUpRefreshComplete();
                        pullLv.setHasMoreData(hasMore);
                    } else {
                        // An empty or null map leaves the list and the paging state as they were.
                        hideProgressToast();
                        pullLv.onPullDownRefreshComplete();
                        pullLv.onPullUpRefreshComplete();
                    }
                    break;
                default:
                    break;
            }
        } else {
            hideProgressToast();
            pullLv.onPullDownRefreshComplete();
            pullLv.onPullUpRefreshComplete();
            // 网络是否可用，如果不可用，
            if (!BaseApplication.getInstance().isNetworkAvailable()) {
                // The no-network page replaces the list only when nothing is shown yet; with rows
                // on screen a toast is enough.
                if (adapter.getList() == null
                        || adapter.getList().size() == 0) {
                    pullLv.setVisibility(View.GONE);
                    layoutNoneData.setVisibility(View.GONE);
                    layoutNoneNet.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(mContext,
                            R.string.pull_to_refresh_network_error,
                            Toast.LENGTH_SHORT).show();
                }
            } else {
                // A failed pull-up gives back its page so the next pull-up asks for it again.
                if (!mIsStart && page > 1) {
                    page--;
                }
                String errorMsg = (String) result[2];
                Toast.makeText(mContext, errorMsg
                        + "", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The retry button on the no-network page reloads the first page.
        mIsStart = true;
        page = 1;
        getData();
    }

    @Override
    public void pClick(int position) {
        // Both the home id and the user id of the tapped row's user are passed on.
        String home_id = ((HistoryPeriod) adapter.getList().get(position)).getUser_home_id();
        String uid = ((HistoryPeriod) adapter.getList().get(position)).getUid();
        // 跳转到个人中心
        startActivity(new Intent(mContext, PersonalCenterActivity.class).putExtra("home_id", home_id).putExtra("id", uid));
    }
}

/*
 * Shows the user's commission records in a pull-to-refresh list, loaded page by page from the
 * invite API. The fields page and mIsStart are shared state: pull-down resets to page 1 and
 * replaces the list, while pull-up advances the page and appends. getData sends the current page
 * with the stored token, and the reply arrives in result, which fills the adapter, toggles the
 * empty, no-network and list views and tells the list whether more pages exist.
 */
package com.oblavik.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.oblavik.app.BaseApplication;
import com.oblavik.app.R;
import com.oblavik.app.adapter.CommissionDetailAdapter;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.api.IInvite;
import com.oblavik.app.api.impl.InviteImpl;
import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.customView.pulltorefresh.PullToRefreshBase;
import com.oblavik.app.customView.pulltorefresh.PullToRefreshListView;
import com.oblavik.app.db.SystemPreferences;
import com.oblavik.app.utils.ResourceUtils;
import com.oblavik.app.utils.ViewFindUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CommissionDetailActivity extends BaseActivity implements View.OnClickListener,
        IHttpResult, PullToRefreshBase.OnRefreshListener<ListView> {
    LinearLayout layoutColumn;
    PullToRefreshListView lvRefresh;
    ListView lv;
    LinearLayout layoutBody;
    RelativeLayout layoutNoNetword;
    Button btNoNet;
    CommissionDetailAdapter adapter;
    /**
     * Page numbers start at 1; mIsStart true means the next reply replaces the list rather than
     * appending to it.
     */
    int page = 1;
    private boolean mIsStart = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commission_detail);
        loadTitleBar(true, "佣金明细", null);
        setNoneData("暂无佣金明细", R.drawable.none_commission);
        // On first open without a network, the no-network page shows and nothing is requested; its
        // button retries through onClick.
        initialView(getWindow().getDecorView());
        if (!BaseApplication.getInstance().isNetworkAvailable()) {
            layoutBody.setVisibility(View.GONE);
            layoutNoNetword.setVisibility(View.VISIBLE);
        } else {
            showProgressToast("");
            getData();
        }
    }

    private void initialView(View v) {
        layoutColumn = (LinearLayout) ViewFindUtils.find(v, R.id.layout_column);
        lvRefresh = (PullToRefreshListView) ViewFindUtils.find(v, R.id.lv_refresh);
        lvRefresh.setPullRefreshEnabled(true);
        // Dragging up to load is off, but reaching the end by scrolling still triggers
        // onPullUpToRefresh for the next page.
        lvRefresh.setPullLoadEnabled(false);
        lvRefresh.setScrollLoadEnabled(true);
        lvRefresh.setOnRefreshListener(this);
        lv = lvRefresh.getRefreshableView();
        layoutBody = (LinearLayout) ViewFindUtils.find(v, R.id.layout_body);
        layoutNoNetword = (RelativeLayout) ViewFindUtils.find(v, R.id.no_net_page);
        btNoNet = (Button) ViewFindUtils.find(v, R.id.no_net_btn);
        adapter = new CommissionDetailAdapter(this);
        lv.setAdapter(adapter);
        lv.setDividerHeight(ResourceUtils.getXml_Dp(getApplicationContext(), R.dimen.half_dpi));
        btNoNet.setOnClickListener(this);
    }

    private void getData() {
        IInvite mIInvite = new InviteImpl();
        HashMap<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        params.put("perpage", String.valueOf(HomeConfig.PAGE_SIZE));
        params.put("token", SystemPreferences.getString(HomeConfig.KEY_TOKEN));
        mIInvite.getCommissionList(params, this);
    }

    @Override
    public void result(Object... resultObj) {
        hideProgressToast();
        boolean isHasMore = true;
        if ((Boolean) resultObj[0]) {
            Map map = (Map) resultObj[2];
            if (map != null && map.size() != 0) {
                //佣金主列表
                ArrayList list = (ArrayList) map.get("cList");
                // This is worked out from the fresh page before any merge, so a page shorter than
                // PAGE_SIZE, or a missing list, ends paging.
                isHasMore = list != null && list.size() >= HomeConfig.PAGE_SIZE;
                if (mIsStart) {
                    layoutNoNetword.setVisibility(View.GONE);
                    if (list == null || list.size() == 0) {
                        layoutBody.setVisibility(View.GONE);
                        setNoneDataShow(true);
                    } else {
                        layoutColumn.setVisibility(View.VISIBLE);
                        layoutBody.setVisibility(View.VISIBLE);
                        setNoneDataShow(false);
                    }
                } else {
                    // Appends into the adapter's existing list; if that list is empty, the fresh
                    // page is used alone.
                    ArrayList listData = (ArrayList) adapter.getList();
                    if (listData != null && listData.size() > 0) {
                        if (list != null) listData.addAll(list);
                        list = listData;
                    }
                }
                // Skipped when the map is null or empty, which leaves the current rows in place.
                adapter.setList(list);
            }
            lvRefresh.onPullDownRefreshComplete();
            lvRefresh.onPullUpRefreshComplete();
            lvRefresh.setHasMoreData(isHasMore);
        } else {
            lvRefresh.onPullDownRefreshComplete();
            lvRefresh.onPullUpRefreshComplete();
            // A failed later page is requested again on the next pull-up.
            if (!mIsStart && page > 1) {
                page--;
                // If the retry then comes from onClick rather than a pull, mIsStart stays true and
                // the reply replaces the list with that page.
                mIsStart = true;
            }
            String msg;
            // Offline failures show the pull-to-refresh network error text instead of the server
            // message.
            if (!BaseApplication.getInstance().isNetworkAvailable())
                msg = getString(R.string.pull_to_refresh_network_error);
            else msg = (String) resultObj[2];
            Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View view) {
        // Retries with the current page and mIsStart; the no-network page is hidden again only by
        // a successful first-page reply.
        showProgressToast("");
        getData();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Offline, page and mIsStart are left unchanged, but the request is still sent so that its
        // reply can end the refresh animation.
        if (BaseApplication.getInstance().isNetworkAvailable()) {
            mIsStart = true;
            page = 1;
        }
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Offline, the page is not advanced, so a failed request does not skip a page.
        if (BaseApplication.getInstance().isNetworkAvailable()) {
            mIsStart = false;
            page++;
        }
        getData();
    }
}

/*
 * Lists the friends invited for one item, identified by the "pid" extra of the starting intent, as
 * a paged list with pull-down refresh and scroll-to-load paging. The page number and the mIsStart
 * flag are shared by the pull handlers, getData and result: pull-down resets to page 1 and
 * replaces the rows, while pull-up requests the next page and appends. Each request carries page,
 * page size, token and pid, and the reply comes back to result, which updates the adapter, the
 * empty and no-network views, and the more-data flag. Offline at start, only the no-network page
 * is shown, and its button retries.
 */
package com.oblavik.app.activity;

import com.oblavik.app.bean.InviteRecord;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.oblavik.app.BaseApplication;
import com.oblavik.app.R;
import com.oblavik.app.adapter.ZeroBuyInviteRecordAdapter;
import com.oblavik.app.api.IFreeBuy;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.api.impl.FreeBuyImpl;
import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.customView.pulltorefresh.PullToRefreshBase;
import com.oblavik.app.customView.pulltorefresh.PullToRefreshListView;
import com.oblavik.app.db.SystemPreferences;
import com.oblavik.app.utils.ResourceUtils;
import com.oblavik.app.utils.ViewFindUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ZeroBuyInviteRecordActivity extends BaseActivity implements View.OnClickListener, IHttpResult, PullToRefreshBase.OnRefreshListener<ListView> {
    LinearLayout layoutColumns;
    LinearLayout layoutBody;
    PullToRefreshListView lvRefresh;
    ListView lv;
    ZeroBuyInviteRecordAdapter adapter;
    RelativeLayout layoutNoNetword;
    Button btNoNet;
    TextView tv;
    /**
     * Item id sent with every list request. getStringExtra returns null when the extra is absent,
     * which replaces this empty default.
     */
    String pid = "";
    int page = 1;
    /**
     * True when the next reply replaces the list, false when it is appended after the current
     * rows.
     */
    private boolean mIsStart = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the layout is set, so pid is ready before the first getData call.
        pid = getIntent().getStringExtra("pid");
        setContentView(R.layout.activity_invite_record);
        View view = getWindow().getDecorView();
        loadTitleBar(true, "邀请记录", null);
        setNoneData("您还未邀请过好友，快去邀请吧", R.drawable.none_invite_friends);
        initialView(view);
        // Offline, no request is made; the body stays hidden until the retry button succeeds.
        if (!BaseApplication.getInstance().isNetworkAvailable()) {
            layoutNoNetword.setVisibility(View.VISIBLE);
            layoutBody.setVisibility(View.GONE);
        } else {
            showProgressToast("");
            getData();
        }
    }

    private void initialView(View view) {
        tv = (TextView) ViewFindUtils.find(view, R.id.textView8);
        // Relabels a column header in the shared invite-record layout for this list.
        tv.setText("伙购码");
        layoutColumns = (LinearLayout) ViewFindUtils.find(view, R.id.layout_column);
        lvRefresh = (PullToRefreshListView) ViewFindUtils.find(view, R.id.lv_refresh);
        lvRefresh.setPullRefreshEnabled(true);
        // Loading more happens on scroll only; manual pull-up is disabled.
        lvRefresh.setPullLoadEnabled(false);
        lvRefresh.setScrollLoadEnabled(true);
        lvRefresh.setOnRefreshListener(this);
        lv = lvRefresh.getRefreshableView();
        adapter = new ZeroBuyInviteRecordAdapter(this);
        lv.setAdapter(adapter);
        lv.setDividerHeight(ResourceUtils.getXml_Dp(getApplicationContext(), R.dimen.half_dpi));
        layoutBody = (LinearLayout) ViewFindUtils.find(view, R.id.layout_body);
        layoutNoNetword = (RelativeLayout) ViewFindUtils.find(view, R.id.no_net_page);
        btNoNet = (Button) ViewFindUtils.find(view, R.id.no_net_btn);
        btNoNet.setOnClickListener(this);
    }

    private void getData() {
        IFreeBuy iFreeBuy = new FreeBuyImpl();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("page", String.valueOf(page));
        params.put("perpage", String.valueOf(HomeConfig.PAGE_SIZE));
        params.put("token", SystemPreferences.getString(HomeConfig.KEY_TOKEN));
        // Scopes the invite list to the item passed in by the intent.
        params.put("pid", pid);
        iFreeBuy.freeBuyInviteList(params, this);
    }

    @Override
    public void result(Object... objects) {
        hideProgressToast();
        boolean isSuc = (Boolean) objects[0];
        if (isSuc) {
            boolean mHasMore = true;
            Map<String, Object> map = (Map<String, Object>) objects[2];
            if (map != null && map.size() != 0) {
                ArrayList<InviteRecord> list = (ArrayList<InviteRecord>) map.get("rList");
                // A short or missing page ends paging. With a page size of 10, a reply of 4 rows
                // marks the list as having no more data.
                if (null == list || (list.size() < HomeConfig.PAGE_SIZE)) {
                    mHasMore = false;
                }
                // For a fresh load, the body and column header appear only if rows came back;
                // otherwise the empty-state message is shown.
                if (mIsStart) {
                    layoutNoNetword.setVisibility(View.GONE);
                    if (null != list && list.size() != 0) {
                        layoutBody.setVisibility(View.VISIBLE);
                        layoutColumns.setVisibility(View.VISIBLE);
                        setNoneDataShow(false);
                    } else {
                        layoutBody.setVisibility(View.GONE);
                        setNoneDataShow(true);
                    }
                } else {
                    ArrayList<InviteRecord> lvList = (ArrayList<InviteRecord>) adapter.getList();
                    // Extends the adapter's own list with the new page and passes it back. When
                    // the adapter has no rows yet, the new page is used as it is.
                    if (lvList != null && lvList.size() > 0) {
                        if (list != null) {
                            lvList.addAll(list);
                        }
                        list = lvList;
                    }
                }
                adapter.setList(list);
            }

            // Both indicators are stopped, since the same callback finishes pull-down and scroll
            // loading.
            lvRefresh.onPullDownRefreshComplete();
            lvRefresh.onPullUpRefreshComplete();
            lvRefresh.setHasMoreData(mHasMore);
        } else {
            lvRefresh.onPullDownRefreshComplete();
            lvRefresh.onPullUpRefreshComplete();
            String msg = "";
            if (BaseApplication.getInstance().isNetworkAvailable()) {
                // Steps back the page that just failed so the next pull-up repeats it, never going
                // below page 1. For example, a failed request for page 3 leaves page at 2.
                if (!mIsStart && page > 1) {
                    page--;
                }
                msg = (String) objects[2];
            } else {
                msg = getString(R.string.pull_to_refresh_network_error);
            }
            Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        // Retries with whatever page and mode are current, which is page 1 for the first load.
        showProgressToast("");
        getData();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // State changes only with a network. Offline, the request still runs, and its failure
        // shows the network error and stops the refresh indicator.
        if (BaseApplication.getInstance().isNetworkAvailable()) {
            mIsStart = true;
            page = 1;
        }
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The page advances only when online, so an offline pull-up does not skip a page.
        if (BaseApplication.getInstance().isNetworkAvailable()) {
            mIsStart = false;
            page++;
        }
        getData();
    }
}

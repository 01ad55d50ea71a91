/*
 * Shows the user's withdrawal history as a paged list with pull-down refresh and scroll-to-load
 * paging. The page number and the mIsStart flag are shared by the pull handlers, getData and
 * result: pull-down resets to page 1 and replaces the list, while pull-up moves to the next page
 * and appends. getData sends the page request, and result updates the list, toggles the empty and
 * no-network views, and tells the list whether more pages exist. If there is no network at start,
 * the no-network page is shown, and its button retries the current request.
 */
package com.oblavik.app.activity;

import com.oblavik.app.bean.WithdrawalRecord;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.oblavik.app.BaseApplication;
import com.oblavik.app.R;
import com.oblavik.app.adapter.WithdrawalRecordAdapter;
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

/**
 * 提现记录
 */
public class WithdrawalRecordActivity extends BaseActivity implements View.OnClickListener, IHttpResult, PullToRefreshBase.OnRefreshListener<ListView> {
    LinearLayout layoutColumns;
    LinearLayout layoutBody;
    PullToRefreshListView lvRefresh;
    ListView lv;
    WithdrawalRecordAdapter adapter;
    /**
     * One-based page index sent to the server. It is moved by the pull handlers and stepped back
     * in result when an appended page fails.
     */
    int page = 1;
    RelativeLayout layoutNoNetword;
    Button btNoNet;
    /**
     * True when the next reply should replace the list (first load or pull-down). False when it
     * should be appended (pull-up).
     */
    private boolean mIsStart = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawal_record);
        loadTitleBar(true, "提现记录", null);
        setNoneData("暂无提现记录", R.drawable.none_cash);
        initialView(getWindow().getDecorView());
        // With no network the list body is hidden and no request is sent; the retry button on the
        // no-network page starts the first load.
        if (!BaseApplication.getInstance().isNetworkAvailable()) {
            layoutBody.setVisibility(View.GONE);
            layoutNoNetword.setVisibility(View.VISIBLE);
        } else {
            showProgressToast("");
            getData();
        }
    }

    private void initialView(View view) {
        layoutColumns = (LinearLayout) ViewFindUtils.find(view, R.id.layout_column);
        lvRefresh = (PullToRefreshListView) ViewFindUtils.find(view, R.id.lv_refresh);
        // Only pull-down and automatic loading on scroll are enabled; pulling up manually does not
        // load more.
        lvRefresh.setPullRefreshEnabled(true);
        lvRefresh.setPullLoadEnabled(false);
        lvRefresh.setScrollLoadEnabled(true);
        lvRefresh.setOnRefreshListener(this);
        lv = lvRefresh.getRefreshableView();
        adapter = new WithdrawalRecordAdapter(this);
        lv.setAdapter(adapter);
        lv.setDividerHeight(ResourceUtils.getXml_Dp(getApplicationContext(), R.dimen.half_dpi));
        layoutBody = (LinearLayout) ViewFindUtils.find(view, R.id.layout_body);
        layoutNoNetword = (RelativeLayout) ViewFindUtils.find(view, R.id.no_net_page);
        btNoNet = (Button) ViewFindUtils.find(view, R.id.no_net_btn);
        btNoNet.setOnClickListener(this);
    }

    private void getData() {
        IInvite iInvite = new InviteImpl();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("page", String.valueOf(page));
        params.put("perpage", String.valueOf(HomeConfig.PAGE_SIZE));
        // The page size sent here is the same value that result compares with to decide whether
        // more pages exist.
        params.put("token", SystemPreferences.getString(HomeConfig.KEY_TOKEN));
        iInvite.getMentionList(params, this);
    }

    @Override
    public void result(Object... objects) {
        hideProgressToast();
        boolean isSuc = (Boolean) objects[0];
        if (isSuc) {
            // Stays true unless the reply has fewer rows than a full page. With a page size of 10,
            // a reply of 7 rows stops further loading.
            boolean mHasMore = true;
            Map<String, Object> map = (Map<String, Object>) objects[2];
            if (map != null && map.size() != 0) {
                ArrayList<WithdrawalRecord> list = (ArrayList<WithdrawalRecord>) map.get("wList");
                if (null == list || (list.size() < HomeConfig.PAGE_SIZE)) {
                    mHasMore = false;
                }

                // On a fresh load, the body and column header appear only when rows came back;
                // otherwise the empty-state view is shown.
                if (mIsStart) {
                    layoutNoNetword.setVisibility(View.GONE);
                    if (null != list && list.size() != 0) {
                        layoutColumns.setVisibility(View.VISIBLE);
                        layoutBody.setVisibility(View.VISIBLE);
                        setNoneDataShow(false);
                    } else {
                        layoutBody.setVisibility(View.GONE);
                        setNoneDataShow(true);
                    }
                } else {
                    ArrayList<WithdrawalRecord> lvList = (ArrayList<WithdrawalRecord>) adapter.getList();

                    // Appends the new rows to the adapter's existing list in place and hands that
                    // list back. If the adapter is still empty, the new page alone becomes the
                    // list.
                    if (lvList != null && lvList.size() > 0) {
                        if (null != list) {
                            lvList.addAll(list);
                        }
                        list = lvList;
                    }
                }
                adapter.setList(list);
            }

            // Both refresh indicators are stopped, because the same callback serves pull-down and
            // scroll loading.
            lvRefresh.onPullDownRefreshComplete();
            lvRefresh.onPullUpRefreshComplete();
            lvRefresh.setHasMoreData(mHasMore);
        } else {
            lvRefresh.onPullDownRefreshComplete();
            lvRefresh.onPullUpRefreshComplete();
            String msg = "";
            if (BaseApplication.getInstance().isNetworkAvailable()) {
                if (!mIsStart) {
                    // Rolls the page back so that the next pull-up asks for the same page again.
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
        // Retries with the current page and mode. From the no-network page this is the first page.
        showProgressToast("");
        getData();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Without a network the page state is left unchanged, but the request is still sent so
        // that its failure shows the network error and stops the indicator.
        if (BaseApplication.getInstance().isNetworkAvailable()) {
            mIsStart = true;
            page = 1;
        }
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Advances the page only when a request can be made, so a failed offline attempt does not
        // skip a page.
        if (BaseApplication.getInstance().isNetworkAvailable()) {
            mIsStart = false;
            page++;
        }
        getData();
    }
}

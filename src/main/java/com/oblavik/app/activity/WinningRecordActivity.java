/*
 * Shows a paged list of winning records for the id passed in the "id" extra, with pull-down reload
 * and loading more on scrolling to the end. afreshNewData checks the network and calls getData,
 * which sends id, token, page and page size through ActiveImpl; the reply arrives in result. page
 * and mIsStart decide whether a reply replaces the list or is appended to it, and afreshData then
 * shows either the list or the empty page.
 */
package com.oblavik.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.oblavik.app.BaseApplication;
import com.oblavik.app.R;
import com.oblavik.app.adapter.WinningRecordAdapter;
import com.oblavik.app.api.IActive;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.api.impl.ActiveImpl;
import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.customView.pulltorefresh.PullToRefreshBase;
import com.oblavik.app.customView.pulltorefresh.PullToRefreshListView;
import com.oblavik.app.db.SystemPreferences;
import com.oblavik.app.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class WinningRecordActivity extends BaseActivity implements IHttpResult, PullToRefreshBase.OnRefreshListener<ListView> {
    private String id;
    private ListView lv;
    private PullToRefreshListView lvRecord;
    private WinningRecordAdapter adapter;
    private LinearLayout mBox;
    private RelativeLayout mNoNetPage;
    private TextView mNopackHint;
    private Button mNoNetBtn;
    private ImageView mNopackImg;
    /**
     * 1-based page number: reset on pull-down, raised on pull-up, and lowered again when a later
     * page fails.
     */
    private int page = 1;
    /**
     * True while the first page is loaded or a pull-down reload runs (the list is replaced); false
     * for load-more (rows are appended).
     */
    private boolean mIsStart = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_winning_record);
        loadTitleBar(true, "中奖记录", null);
        id = getIntent().getStringExtra("id");
        initView();
        afreshNewData();
    }

    private void initView() {
        lvRecord = (PullToRefreshListView) findViewById(R.id.lv_winning_record);
        // The pull-up gesture is off; more pages load automatically when the list scrolls to its
        // end.
        lvRecord.setPullRefreshEnabled(true);
        lvRecord.setPullLoadEnabled(false);
        lvRecord.setScrollLoadEnabled(true);
        lvRecord.setOnRefreshListener(this);
        lv = lvRecord.getRefreshableView();
        adapter = new WinningRecordAdapter(mContext);
        lv.setAdapter(adapter);
        lv.setDividerHeight(ResourceUtils.getXml_Dp(mContext, R.dimen.half_dpi));
        mBox = (LinearLayout) findViewById(R.id.ll_winning_record_box);
        mNoNetPage = (RelativeLayout) findViewById(R.id.no_net_page);
        mNopackHint = (TextView) findViewById(R.id.no_net_title);
        mNopackImg = (ImageView) findViewById(R.id.no_net_img);
        mNoNetBtn = (Button) findViewById(R.id.no_net_btn);
        // The network state at start-up picks the empty-page content: offline shows a retry button
        // that calls afreshNewData, online shows the no-records hint.
        if (!BaseApplication.getInstance().isNetworkAvailable()) {
            mNopackHint.setText("没有网络，请检查网络设置~");
            mNopackImg.setImageResource(R.drawable.no_network);
            mNoNetBtn.setVisibility(View.VISIBLE);
            mNoNetBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    afreshNewData();
                }
            });
        } else {
            mNopackHint.setText("您还没有中奖记录哦~");
            mNopackImg.setImageResource(R.drawable.award_icon_wu);
            mNoNetBtn.setVisibility(View.GONE);
        }

    }

    final void afreshNewData() {
        // When offline, only the empty page is shown and no request is sent.
        if (!BaseApplication.getInstance().isNetworkAvailable()) {
            mNoNetPage.setVisibility(View.VISIBLE);
            mBox.setVisibility(View.GONE);
        } else {
            mNoNetPage.setVisibility(View.GONE);
            mBox.setVisibility(View.VISIBLE);
            showProgressToast("正在加载...");
            getData();
        }
    }

    private void getData() {
        IActive active = new ActiveImpl();
        HashMap params = new HashMap<>();
        params.put("id", id);
        params.put("token", SystemPreferences.getString(HomeConfig.KEY_TOKEN));
        // Page number and page size go out as strings.
        params.put("page", page + "");
        params.put("perpage", HomeConfig.PAGE_SIZE+"");
        active.getWinningRecordData(params, this);
    }

    @Override
    public void result(final Object... values) {
        // values holds a Boolean success flag, an Integer type, and then either a result map or an
        // error message string; only type 1 is handled.
        boolean success = (Boolean) values[0];
        if (success) {
            int type = (Integer) values[1];
            Map<String, Object> maps;
            switch (type) {
                case 1: // winning record data
                    maps = (Map<String, Object>) values[2];
                    boolean needOpen = true;
                    // A null or empty map leaves the adapter untouched, but the refresh states
                    // still end and more data stays enabled.
                    if (maps != null && maps.size() != 0) {
                        ArrayList list = (ArrayList) maps.get("wList");
                        // A missing page or one with fewer rows than PAGE_SIZE is taken as the
                        // last page and stops further loading.
                        if (list == null || list.size() < HomeConfig.PAGE_SIZE) {
                            needOpen = false;
                        }
                        if (mIsStart) {
                            lv.setVisibility(View.VISIBLE);
                        } else {
                            // On load-more the new rows are added to the adapter's current list in
                            // place; if the adapter has no rows yet, the new page alone is set.
                            ArrayList oldList = (ArrayList) adapter.getList();
                            if (oldList != null && oldList.size() > 0) {
                                if (list != null) {
                                    oldList.addAll(list);
                                }
                                list = oldList;
                            }
                        }
                        adapter.setList(list);
                    }
                    lvRecord.onPullDownRefreshComplete();
                    lvRecord.onPullUpRefreshComplete();
                    lvRecord.setHasMoreData(needOpen);
                    // Chooses between list and empty page and resets the empty page to its
                    // no-records texts.
                    afreshData();
                    break;
            }
        } else {
            lvRecord.onPullDownRefreshComplete();
            lvRecord.onPullUpRefreshComplete();
            // Offline failures show only a network toast. Otherwise a failed later page rolls page
            // back, so the next load-more asks for the same page, and the server message is shown.
            if (!BaseApplication.getInstance().isNetworkAvailable()) {
                Toast.makeText(mContext, R.string.pull_to_refresh_network_error, Toast.LENGTH_SHORT).show();
            } else {
                if (!mIsStart && page > 1) {
                    page--;
                }
                String msg = (String) values[2];
                Toast.makeText(mContext, "" + msg, Toast.LENGTH_SHORT).show();
            }
        }
        // The loading toast is hidden after every reply, successful or not.
        hideProgressToast();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Offline, page and mode are kept, but the request is still sent and its failure shows the
        // network toast.
        if (BaseApplication.getInstance().isNetworkAvailable()) {
            mIsStart = true;
            page = 1;
        }
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (BaseApplication.getInstance().isNetworkAvailable()) {
            mIsStart = false;
            page++;
        }
        getData();
    }

    /**
     * Shows the list when the adapter has rows and the empty page otherwise, and always switches
     * the empty page back to the no-records variant with the retry button hidden.
     */
    private void afreshData() {
        if (adapter != null) {
            if (adapter.getList() != null && adapter.getList().size() > 0) {
                mNoNetPage.setVisibility(View.GONE);
                mBox.setVisibility(View.VISIBLE);
            } else {
                mNoNetPage.setVisibility(View.VISIBLE);
                mBox.setVisibility(View.GONE);
            }
        } else {
            mNoNetPage.setVisibility(View.VISIBLE);
            mBox.setVisibility(View.GONE);
        }
        mNopackHint.setText("您还没有中奖记录哦~");
        mNopackImg.setImageResource(R.drawable.award_icon_wu);
        mNoNetBtn.setVisibility(View.GONE);
    }
}

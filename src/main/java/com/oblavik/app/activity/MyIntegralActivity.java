/*
 * Shows the user's point total and a paged history list with pull-down refresh and loading of
 * further pages. Each request goes through RecordImpl.getIntegralList with this activity as the
 * IHttpResult callback, so result handles both success and failure. The shared fields page and
 * mIsStart decide what a response does: pull-down resets to page 1 and replaces the list, while
 * loading more advances page and appends. A failed load-more steps page back so the same page is
 * asked for again.
 */
package com.oblavik.app.activity;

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
import com.oblavik.app.adapter.MyIntegralListAdapter;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.api.IRecord;
import com.oblavik.app.api.impl.RecordImpl;
import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.customView.pulltorefresh.PullToRefreshBase;
import com.oblavik.app.customView.pulltorefresh.PullToRefreshListView;
import com.oblavik.app.db.SystemPreferences;
import com.oblavik.app.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MyIntegralActivity extends BaseActivity implements IHttpResult, PullToRefreshBase.OnRefreshListener<ListView> {

    private TextView mTotalIntegral;
    private TextView mIntegralTitle;
    private PullToRefreshListView mListView;
    private ListView lv;
    private MyIntegralListAdapter adapter;

    /**
     * page is the 1-based page number sent with each request; mIsStart true means the next
     * response replaces the list and false means it is appended.
     */
    private int page = 1;
    private boolean mIsStart = true;
    private LinearLayout myIntegralBox;
    private RelativeLayout mNoNetPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_integral);

        loadTitleBar(true, "我的福分", null);

        initView();
        afreshData();
    }

    private void initView() {
        mTotalIntegral = (TextView) findViewById(R.id.tv_total_integral);
        mIntegralTitle = (TextView) findViewById(R.id.tv_integral_title);

        mListView = (PullToRefreshListView) findViewById(R.id.lv_my_integral_details);
        mListView.setPullRefreshEnabled(true);
        mListView.setPullLoadEnabled(false);
        mListView.setScrollLoadEnabled(true);
        mListView.setOnRefreshListener(this);

        lv = mListView.getRefreshableView();
        adapter = new MyIntegralListAdapter(mContext);
        lv.setAdapter(adapter);
        lv.setDividerHeight(ResourceUtils.getXml_Dp(mContext, R.dimen.half_dpi));
        lv.setSelector(android.R.color.transparent);

        myIntegralBox = (LinearLayout) findViewById(R.id.my_integral_box);

        mNoNetPage = (RelativeLayout) findViewById(R.id.no_net_page);
        Button btn = (Button) findViewById(R.id.no_net_btn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                afreshData();
            }
        });
    }

    /**
     * Fetches data only when online; otherwise the no-network page replaces the content box until
     * the retry button is pressed.
     */
    public void afreshData() {
        if (!BaseApplication.getInstance().isNetworkAvailable()) {
            mNoNetPage.setVisibility(View.VISIBLE);
            myIntegralBox.setVisibility(View.GONE);
        } else {
            mNoNetPage.setVisibility(View.GONE);
            myIntegralBox.setVisibility(View.VISIBLE);
            getData();
        }
    }

    /**
     * Uses the current page and mIsStart as set by the caller; region is always sent as -1 and
     * perpage as HomeConfig.PAGE_SIZE.
     */
    private void getData() {
        IRecord recordImpl = new RecordImpl();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("page", page + "");
        params.put("region", -1 + "");
        params.put("perpage", HomeConfig.PAGE_SIZE + "");
        params.put("token", SystemPreferences.getString(HomeConfig.KEY_TOKEN));
        recordImpl.getIntegralList(params, this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Offline, page and mode stay unchanged, yet a request still goes out and its failure
        // shows the network-error toast.
        if (BaseApplication.getInstance().isNetworkAvailable()) {
            mIsStart = true;
            page = 1;
        }
        this.getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Offline, page is not advanced, so a request here repeats the current page.
        if (BaseApplication.getInstance().isNetworkAvailable()) {
            mIsStart = false;
            page++;
        }
        this.getData();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void result(Object... values) {
        // values holds the success flag first, the API code second, and third either the result
        // map on success or the error message on failure; only API code 1 is handled.
        boolean isSuccess = (Boolean)values[0];
        if (isSuccess) {
            int apiCode = (Integer) values[1];
            Map<String, Object> maps = (Map<String, Object>)values[2];
            switch (apiCode) {
                case 1:
                    if (maps == null || maps.size() == 0)
                        break;
                    boolean isAppend = true;
                    ArrayList gifts = (ArrayList) maps.get("accountList");
                    int total = (Integer) maps.get("totalPoints");
                    mTotalIntegral.setText(total+"");
                    // Integer division gives the coin amount: 250 points shows 250 as the total
                    // and 2 in the title text.
                    mIntegralTitle.setText("100福分=1元,支付时可抵现金" + (total / 100) + "伙购币");
                    // A page shorter than PAGE_SIZE, or none, means the server has no more, so
                    // loading more is switched off.
                    if (gifts == null || gifts.size() < HomeConfig.PAGE_SIZE) {
                        isAppend = false;
                    }
                    // A first page makes the list visible only when it has items, but the adapter
                    // still receives it, empty or null.
                    if (mIsStart) {
                        if (gifts != null && gifts.size() != 0)
                            lv.setVisibility(View.VISIBLE);
                    } else {
                        ArrayList vector = (ArrayList) adapter.getList();
                        // New items are added in place to the adapter's current list, which is
                        // then set back; with an empty adapter or null items the new data replaces
                        // the list as it stands.
                        if (vector != null && vector.size() > 0 && gifts != null) {
                            vector.addAll(gifts);
                            gifts = vector;
                        }
                    }
                    adapter.setList(gifts);
                    // Both indicators are cleared because either kind of refresh may have started
                    // this request.
                    mListView.onPullDownRefreshComplete();
                    mListView.onPullUpRefreshComplete();
                    mListView.setHasMoreData(isAppend);
                    break;
            }
        } else {
            mListView.onPullDownRefreshComplete();
            mListView.onPullUpRefreshComplete();
            if (!BaseApplication.getInstance().isNetworkAvailable()){
                Toast.makeText(mContext, R.string.pull_to_refresh_network_error, Toast.LENGTH_SHORT).show();
            }else{
                // Undoes the page++ of a failed load-more: if page 3 fails it returns to 2, and
                // the next load-more asks for 3 again.
                if (!mIsStart && page > 1) {
                    page--;
                }
                String errorMsg = (String) values[2];
                Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
            }
        }
        ((BaseActivity) mContext).hideProgressToast();
    }
}

/*
 * Loads the ranking rules and an optional description in one request and shows them in a list
 * inside a scroll box. onCreate sends the request only when online; otherwise it shows the
 * no-network page, whose button runs getData again. On success result fills the adapter and the
 * description, and on failure it shows a toast. In both cases it closes the progress toast.
 */
package com.oblavik.app.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.oblavik.app.BaseApplication;
import com.oblavik.app.R;
import com.oblavik.app.adapter.HonourRuleAdapter;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.api.impl.ActiveImpl;
import com.oblavik.app.utils.ViewFindUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 上榜规则
 *
 */
public class HonourRuleActivity extends BaseActivity implements
        View.OnClickListener, IHttpResult {
    ListView lvRule;
    HonourRuleAdapter adapter;
    Button btNoNet;
    RelativeLayout layoutNoNet;

    ScrollView mHonourBox;
    TextView mHonourDesc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_honour_rule);
        View view = getWindow().getDecorView();
        loadTitleBar(true, "上榜规则", null);
        lvRule = (ListView) ViewFindUtils.find(view, R.id.lv_rule);
        mHonourBox = (ScrollView) ViewFindUtils.find(view, R.id.honour_box);
        mHonourDesc = (TextView) ViewFindUtils.find(view, R.id.honour_desc);
        layoutNoNet = (RelativeLayout) ViewFindUtils
                .find(view, R.id.no_net_page);
        btNoNet = (Button) ViewFindUtils.find(view,
                R.id.no_net_btn);
        btNoNet.setOnClickListener(this);
        adapter = new HonourRuleAdapter(this);
        lvRule.setAdapter(adapter);
        if (BaseApplication.getInstance().isNetworkAvailable()) {
            getData();
        } else {
            layoutNoNet.setVisibility(View.VISIBLE);
        }
    }

    private void getData() {
        showProgressToast("");
        ActiveImpl iActive = new ActiveImpl();
        HashMap<String, String> paramsMap = new HashMap<>();
        // The request carries no parameters, so the map is sent empty.
        iActive.getHonourDesc(paramsMap, this);
    }

    @SuppressWarnings("rawtypes")
    @Override
    public void result(Object... result) {
        if ((Boolean) result[0]) {
            Map map = (Map) result[2];
            // An empty or null map leaves the list and description as they were, yet the content
            // still replaces the no-network page below.
            if (null != map && map.size() != 0) {
                ArrayList list = (ArrayList) map.get("list");
                adapter.setList(list);
                String desc = (String) map.get("desc");
                // An empty desc keeps whatever text the layout already shows.
                if (!TextUtils.isEmpty(desc)) {
                    mHonourDesc.setText(desc);
                }
            }
            layoutNoNet.setVisibility(View.GONE);
            mHonourBox.setVisibility(View.VISIBLE);
        } else {
            // 网络是否可用，如果不可用，
            String errorMsg = BaseApplication.getInstance().isNetworkAvailable() ? (String) result[2] : getString(R.string.pull_to_refresh_network_error);
            Toast.makeText(getApplicationContext(), errorMsg,
                    Toast.LENGTH_SHORT).show();
        }
        // Runs for success and failure alike, closing the toast opened by getData.
        hideProgressToast();
    }

    @Override
    public void onClick(View v) {
        // Only btNoNet uses this listener, and a retry shows the progress toast again through
        // getData.
        getData();
    }

}

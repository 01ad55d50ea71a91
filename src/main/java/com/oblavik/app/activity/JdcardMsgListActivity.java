/*
 * Shows activity messages in a list. When the screen is started with an "id" extra, it fetches
 * that one card and shows it alone. A tap on the "all" view fetches the full list and replaces
 * whatever the adapter held. A failed request leaves the list as it was.
 */
package com.oblavik.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.oblavik.app.R;
import com.oblavik.app.adapter.JdcardAdatper;
import com.oblavik.app.bean.AllJdCard;
import com.oblavik.app.bean.JDcard;
import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.utils.VolleyCallback;
import com.oblavik.app.utils.VolleyUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JdcardMsgListActivity extends TitleActivity {

    JdcardAdatper adatper;
    TextView title, all;
    ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_deliverinfo);
        super.onCreate(savedInstanceState);
        setTitle("活动消息");
        all = (TextView)findViewById(R.id.all);
        all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData();
            }
        });
        listView = (ListView)findViewById(R.id.list);
        listView.setFocusableInTouchMode(true);
        listView.setFocusable(true);
        adatper = new JdcardAdatper(this);
        listView.setAdapter(adatper);
        // Without this extra, the list stays empty until the "all" view is tapped.
        String id = getIntent().getStringExtra("id");
        if (id != null) {
            getDataByid(id);
        }
    }

    public void getDataByid(String id) {
        // A fresh list is made on each call, so each response replaces the adapter contents with
        // exactly one card rather than adding to earlier results.
        final List<JDcard> list = new ArrayList<>();
        String url = HomeConfig.HOME_WEBSITE + "/app/delivery-msg-info";
        Map<String, Object> postMap = new HashMap<>();
        postMap.put("id", id);
        // The id goes into the parameter map handed to buildUrl, so this is a GET request and no
        // body is sent.
        VolleyUtil.get(VolleyUtil.buildUrl(url, postMap, true), JDcard.class, new VolleyCallback<JDcard>() {
            @Override
            public void onSuccess(JDcard jDcard) {
                list.add(jDcard);
                adatper.setList(list);
            }
            @Override
            public void onFailure(String errorMsg) {

            }
        });
    }

    public void getData() {
        String url = HomeConfig.HOME_WEBSITE + "/app/delivery-msg-list";
        Map<String, Object> postMap = new HashMap<>();
        // The type is always 1 here, so every tap requests the same list.
        postMap.put("type", 1);
        VolleyUtil.get(VolleyUtil.buildUrl(url, postMap, true), AllJdCard.class, new VolleyCallback<AllJdCard>() {
            @Override
            public void onSuccess(AllJdCard allJdCard) {
                // Replaces the whole adapter list, dropping any single card loaded by getDataByid.
                adatper.setList(allJdCard.getList());
            }
            @Override
            public void onFailure(String errorMsg) {

            }
        });
    }

}

/*
 * Shows the red packets passed in as a JSON string extra and lets the user tick them, with at most
 * one ticked packet per type. The pay button returns the ticked packets as JSON with result code
 * 55. Selection state lives on the RedPacket objects in the adapter's list: onItemClick toggles it
 * and onClick reads it back.
 */
package com.oblavik.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.oblavik.app.R;
import com.oblavik.app.adapter.ChoiceRedPacketListAdapter;
import com.oblavik.app.bean.RedPacket;

import java.util.ArrayList;
import java.util.List;

/**
 * 可用红包界面
 */
public class ChoiceRedPackActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    private ListView mLvAvailableRedPack;
    private TextView tvPay;// 立即支付
    private TextView tvHelp;// 红包使用规则
    private ChoiceRedPacketListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_available_red_pack);
        loadTitleBar(true, "选择红包", null);
        String strP = getIntent().getStringExtra("strPList");
        Gson g = new Gson();
        TypeToken<ArrayList<RedPacket>> t = new TypeToken<ArrayList<RedPacket>>() {
        };
        // The TypeToken makes Gson build an ArrayList, which is why the cast below holds. A
        // missing extra gives null here, and that null is handed to the adapter.
        List<RedPacket> pkL = g.fromJson(strP, t.getType());
        initialView((ArrayList<RedPacket>) pkL);
    }

    private void initialView(ArrayList<RedPacket> list) {
        tvPay = (TextView) findViewById(R.id.tv_pay);
        tvPay.setOnClickListener(this);
        tvHelp = (TextView) findViewById(R.id.help_red_packet);
        // The help link has its own listener, so the activity's onClick handles only the pay
        // button.
        tvHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent i = new Intent(mContext, RedPacketRegularWebActivity.class);
                startActivity(i);
            }
        });
        mLvAvailableRedPack = (ListView) findViewById(R.id.lv_available_red_pack);
        mLvAvailableRedPack.setOnItemClickListener(this);
        adapter = new ChoiceRedPacketListAdapter(this);
        mLvAvailableRedPack.setAdapter(adapter);
        adapter.setList(list);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        RedPacket item = adapter.getList().get(position);
        boolean choice = item.isChoice();
        int type = item.getType();
        // Selecting first unticks every packet of the same type, so each type keeps at most one
        // choice. Example: A(type 1, ticked), B(type 1), C(type 2, ticked); tapping B unticks A
        // and ticks B, and C stays ticked.
        if (!choice) {
            for (int i = 0; i < adapter.getList().size(); i++) {
                if (type == adapter.getList().get(i).getType())
                    adapter.getList().get(i).setIsChoice(false);
            }
        }
        // Tapping an already ticked packet just unticks it, leaving every other packet as it was.
        adapter.getList().get(position).setIsChoice(!choice ? true : false);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        ArrayList<RedPacket> reList = new ArrayList<RedPacket>();
        // Ticked packets are collected in list order; with none ticked, an empty JSON array is
        // still returned with code 55.
        ArrayList<RedPacket> list = (ArrayList<RedPacket>) adapter.getList();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isChoice()) {
                reList.add(list.get(i));
            }
        }
        String str = new Gson().toJson(reList);
        setResult(55, new Intent().putExtra("strChoice", str));
        finish();
    }

}

/*
 * Lists the user's virtual addresses and opens VirtualAddressInfoActivity with request code 2,
 * either blank to add one or with the tapped address. getData asks for everything in one page, and
 * result() fills the adapter from the "vList" entry of task 1. onActivityResult reacts to the
 * codes set by the info screen: 22 closes this screen with 11, and 33 reloads the list.
 */
package com.oblavik.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.oblavik.app.R;
import com.oblavik.app.a.a.ay;
import com.oblavik.app.a.e;
import com.oblavik.app.a.f;
import com.oblavik.app.adapter.ak;
import com.oblavik.app.b.a_2;
import com.oblavik.app.bean.VirtualAddress;
import com.oblavik.app.c.c;
import com.oblavik.app.customView.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 地址管理
 */
public class VirtualAddressManageActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,e{
	
	ScrollView scroll;
	TextView tvAddAdrs;
	MyListView lv;
	View horLine;
	
	ak adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_virtual_address_manage);
		loadTitleBar(true, "选择收货地址", null);
		initialView();
		getData();
	}

	private void initialView() {
		horLine=findViewById(R.id.hor_line);
		scroll = (ScrollView) findViewById(R.id.scrollView1);
		tvAddAdrs = (TextView) findViewById(R.id.tv_add_adrs);
		tvAddAdrs.setOnClickListener(this);
		lv = (MyListView) findViewById(R.id.lv_adrs);
		lv.setOnItemClickListener(this);
		adapter=new ak(this);
		lv.setAdapter(adapter);
	}
	
	private void getData() {
		showProgressToast("正在加载...");
		f api = new ay();
		HashMap<String, String> paras = new HashMap<String, String>();
		paras.put("page", "1");
		// With Integer.MAX_VALUE per page, page 1 carries the whole list, so no paging is needed.
		paras.put("perpage", Integer.MAX_VALUE + "");
		paras.put("token", c.b(a_2.l));
		api.r(paras, this);
	}

	@Override
	public void onClick(View v) {
		// Only tvAddAdrs registers this listener, so any click here starts a new address.
		intentInfo(null);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		VirtualAddress adrs=(VirtualAddress) adapter.a().get(position);
		intentInfo(adrs);
	}
	
	@Override
	public void result(Object... objs) {
		boolean isOk = (Boolean) objs[0];
		if (isOk) {
			int taskId = (Integer) objs[1];
			Map<String, Object> result = (Map<String, Object>) objs[2];
			switch (taskId) {
			case 1:
				if (result != null && result.size() != 0) {
					@SuppressWarnings("unchecked")
					ArrayList<VirtualAddress> vList=(ArrayList<VirtualAddress>) result.get("vList");
					// An empty list leaves the adapter unchanged and the divider hidden.
					if(vList!=null && vList.size()!=0){
						adapter.a(vList);
						horLine.setVisibility(View.VISIBLE);
					}
				}
				break;
			}
		}
		// The list is shown and the progress toast hidden even when the call fails.
		scroll.setVisibility(View.VISIBLE);
		hideProgressToast();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode==2&&resultCode==22){
			setResult(11);
			finish();
		}else if(requestCode==2&&resultCode==33){
			getData();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * 进入信息页面
	 * @param address
	 */
	private void intentInfo(VirtualAddress address) {
		Intent it=new Intent(getApplicationContext(), VirtualAddressInfoActivity.class);
		it.putExtra("adrs", address);
		// Copies this screen's extras, such as orderId, onto the intent so the info screen can
		// read them.
		it.putExtras(getIntent());
		startActivityForResult(it, 2);
	}

	
}

/*
 * Shows delivery messages in a pull-to-refresh list loaded one page at a time. Pulling down resets
 * page to 1 and reloads; pulling up loads the next page. The doing flag, set by getData and
 * cleared by complete, stops a second request while one is running.
 */
package com.oblavik.app.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.oblavik.app.R;
import com.oblavik.app.adapter.DeliverMsgAdatper;
import com.oblavik.app.bean.DeliverMsg;
import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.customView.pulltorefresh.PullToRefreshBase;
import com.oblavik.app.customView.pulltorefresh.PullToRefreshListView;
import com.oblavik.app.utils.VolleyCallback;
import com.oblavik.app.utils.VolleyUtil;

import java.util.HashMap;
import java.util.Map;

public class DeliverMsgListActivity extends MyListActivity {

	DeliverMsgAdatper adatper;
	ListView listView;
	TextView title;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so it is already in place when the parent's
		// onCreate runs.
		setContentView(R.layout.activity_list);
		super.onCreate(savedInstanceState);
		setTitle("发货消息");
		getPullList();
		getData();
	}

	public void getPullList() {
		pull = (PullToRefreshListView) findViewById(R.id.list);
		pull.setScrollLoadEnabled(true);
		pull.setOnRefreshListener(orl);
		listView = pull.getRefreshableView();
		listView.setDividerHeight(0);
		adatper = new DeliverMsgAdatper(this);
		listView.setAdapter(adatper);
	}



	PullToRefreshBase.OnRefreshListener<ListView> orl = new PullToRefreshBase.OnRefreshListener<ListView>() {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			page = 1;
			if (!doing) {
				getData();
			}
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			if (!doing) {
				getData();
			}
		}
	};

	/**
	 * Page 1 replaces the adapter's list and later pages are appended; page is raised only after a
	 * non-empty or later-page answer. An empty first page shows the empty view instead of the
	 * list.
	 */
	public void getData() {
		doing = true;
		String url = HomeConfig.HOME_WEBSITE + "/app/delivery-msg-list";
		Map<String, Object> map = new HashMap<>();
		map.put("page", page);
		VolleyUtil.get(VolleyUtil.buildUrl(url,map,true), DeliverMsg.class, new VolleyCallback<DeliverMsg>() {
			@Override
			public void onSuccess(DeliverMsg deliverMsg) {
				complete();
				if(page==1&&deliverMsg.getList().size()==0){
					setEmptyView(true);
					listView.setVisibility(View.GONE);
				} else{
					setEmptyView(false);
					listView.setVisibility(View.VISIBLE);
					if(page==1){
						adatper.setList(deliverMsg.getList());
					}else{
						adatper.addList(deliverMsg.getList());
					}
					// A short page turns off further loading; a full one keeps it on in case more
					// rows exist.
					if(deliverMsg.getList().size()<perPage){
						Log.d("cyd","hasmoredatafalse");
						pull.setHasMoreData(false);
					}else{
						pull.setHasMoreData(true);
					}
					page++;
				}
			}

			@Override
			public void onFailure(String s) {
				complete();
			}
		});

	}

	/**
	 * Both pull states are finished because either direction may have started the request.
	 */
	public void complete() {
		doing = false;
		pull.onPullUpRefreshComplete();
		pull.onPullDownRefreshComplete();
	}

}

/*
 * Paged list of exchange records with pull-down refresh and scroll-to-load-more. afreshData shows
 * a no-network page or loads data, and getData sends the current page, the page size and the
 * stored token. result either replaces the list for a refresh or appends to the adapter's list for
 * a load-more. page and mIsStart are shared between the refresh callbacks and result, which uses
 * them to merge pages and to step back after a failed load.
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
import com.oblavik.app.adapter.ExchangeRecordListAdapter;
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

public class ExchangeRecordActivity extends BaseActivity implements IHttpResult, PullToRefreshBase.OnRefreshListener<ListView> {
	PullToRefreshListView listView;
	ListView lv;
	private ExchangeRecordListAdapter adapter;
	private LinearLayout accountBox;
	private RelativeLayout mNoNetPage;
	/**
	 * 1-based page number sent to the server; pull-down resets it to 1 and pull-up increments it.
	 */
	private int page = 1;
	/**
	 * True when the last request was a refresh from page 1 and false for a load-more; result uses
	 * it to replace or append.
	 */
	private boolean mIsStart = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exchange_record);
		loadTitleBar(true, "兑换记录", null);
		initView();

		afreshData();
	}

	private void initView() {
		listView = (PullToRefreshListView) findViewById(R.id.lv_exchange_record);
		listView.setPullRefreshEnabled(true);
		listView.setPullLoadEnabled(false);
		listView.setScrollLoadEnabled(true);
		listView.setOnRefreshListener(this);
		lv = listView.getRefreshableView();
		adapter = new ExchangeRecordListAdapter(mContext);
		lv.setAdapter(adapter);
		// 设置分隔线高度
		lv.setDividerHeight(ResourceUtils.getXml_Dp(mContext, R.dimen.half_dpi));
		lv.setSelector(android.R.color.transparent);

		accountBox = (LinearLayout) findViewById(R.id.box);
		mNoNetPage = (RelativeLayout) findViewById(R.id.no_net_page);

		Button btnNoNet = (Button) findViewById(R.id.no_net_btn);
		btnNoNet.setOnClickListener(new RetryClickListener(this));
	}

	/**
	 * 无网页面重新加载数据
	 */
	public void afreshData() {
		if (!BaseApplication.getInstance().isNetworkAvailable()) {
			mNoNetPage.setVisibility(View.VISIBLE);
			accountBox.setVisibility(View.GONE);
		}else{
			mNoNetPage.setVisibility(View.GONE);
			accountBox.setVisibility(View.VISIBLE);
			getData();
		}
	}

	private void getData(){
		showProgressToast("正在加载...");
		IRecord record = new RecordImpl();
		HashMap<String ,String > map = new HashMap<>();
		map.put("page",""+page);
		map.put("perpage",""+HomeConfig.PAGE_SIZE);
		map.put("token", SystemPreferences.getString(HomeConfig.KEY_TOKEN));
		record.getExchangeData(map, this);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Without network, page and mIsStart stay as they were, but the request is still sent.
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

	@Override
	public void result(Object... params) {
		if ((boolean) params[0]){

			int type = (int) params[1];
			Map<String,Object> map = (Map<String, Object>) params[2];
			switch (type) {
				case 1:
					if (map!=null&&map.size()!=0){
						ArrayList glist = (ArrayList) map.get("gList");
						// A full page means more may follow; for example, with a page size of 10,
						// 10 rows keep load-more on and 7 rows turn it off.
						boolean hasMoreData = glist != null && glist.size() >= HomeConfig.PAGE_SIZE;
						if (mIsStart) {
							if (glist != null && glist.size() != 0){
								lv.setVisibility(View.VISIBLE);
							}
						}else{
							// For a load-more the new rows are appended to the adapter's current
							// list and that list is set back; if the adapter holds nothing yet,
							// the new rows are used alone.
							ArrayList tArrayList = (ArrayList) adapter.getList();
							if (tArrayList != null && tArrayList.size() > 0) {
								tArrayList.addAll(glist);
								glist = tArrayList;
							}
						}
						adapter.setList(glist);
						// Both completions are called because result does not track which gesture
						// started the request.
						listView.onPullDownRefreshComplete();
						listView.onPullUpRefreshComplete();
						listView.setHasMoreData(hasMoreData);
					}
					break;
				default:
					break;
			}
		}else{
			listView.onPullDownRefreshComplete();
			listView.onPullUpRefreshComplete();
			if (!BaseApplication.getInstance().isNetworkAvailable()) {
				Toast.makeText(mContext, R.string.pull_to_refresh_network_error, Toast.LENGTH_SHORT).show();
			}else{
				// A failed load-more steps the page back so the next pull-up asks for the same
				// page again; for example, page 3 fails, page returns to 2 and the next pull-up
				// requests 3.
				if (!mIsStart && page > 1) {
					page--;
				}
				String msg = (String) params[2];
				Toast.makeText(mContext,msg,Toast.LENGTH_SHORT).show();
			}
			}
		hideProgressToast();
	}
}

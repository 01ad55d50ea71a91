/*
 * Shows the user's invite records as a paged list with pull-down refresh and loading of more rows.
 * The page counter, mIsStart and mPageIncremented are shared by the pull handlers, the retry
 * button and result(). A pull-down resets to page 1 and its reply replaces the list, while a
 * pull-up moves to the next page and its reply is appended. A failed reply undoes a pull-up's page
 * advance, so the same page is requested again.
 */
package com.oblavik.app.activity;

import com.oblavik.app.bean.InviteRecord;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.oblavik.app.BaseApplication;
import com.oblavik.app.R;
import com.oblavik.app.adapter.InviteRecordAdapter;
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
 * 邀请记录
 */
public class InviteRecordActivity extends BaseActivity implements View.OnClickListener,IHttpResult ,PullToRefreshBase.OnRefreshListener<ListView>{

	
	PullToRefreshListView lvRefresh;
	LinearLayout layoutColumns;
	LinearLayout layoutBody;
	RelativeLayout layoutNoNetword;
	Button btNoNet;
	
	ListView lv;
	int page = 1;
	InviteRecordAdapter adapter;
	/**
	 * True when the next reply is a first page. Such a reply chooses between the list and the
	 * empty-state view instead of being appended.
	 */
	private boolean mIsStart = true;
	/** True while the pending request is for a page advanced by a pull-up. */
	private boolean mPageIncremented = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invite_record);
		loadTitleBar(true,"邀请记录", null);
		View layout = getWindow().getDecorView();
		
		setNoneData("您还未邀请过好友，快去邀请吧", R.drawable.none_invite_friends);
		
		initialView(layout);
		
		// Offline at start, only the no-network panel shows and no request is made. Its button
		// triggers the first load.
		if(!BaseApplication.getInstance().isNetworkAvailable()){
			layoutNoNetword.setVisibility(View.VISIBLE);
			layoutBody.setVisibility(View.GONE);
		}else{
			showProgressToast("");
			getData();
		}
	}
	
	private void initialView(View layout) {
		layoutColumns = ViewFindUtils.find(layout, R.id.layout_column);
		lvRefresh = ViewFindUtils.find(layout, R.id.lv_refresh);
		lvRefresh.setPullRefreshEnabled(true);
		lvRefresh.setPullLoadEnabled(false);
		lvRefresh.setScrollLoadEnabled(true);
		lvRefresh.setOnRefreshListener(this);
		
		lv = lvRefresh.getRefreshableView();
		adapter = new InviteRecordAdapter(this);
		lv.setAdapter(adapter);
		lv.setDividerHeight(ResourceUtils.getXml_Dp(getApplicationContext(), R.dimen.half_dpi));
		
		layoutBody = ViewFindUtils.find(layout, R.id.layout_body);
		layoutNoNetword = ViewFindUtils.find(layout, R.id.no_net_page);
		btNoNet = ViewFindUtils.find(layout, R.id.no_net_btn);
		btNoNet.setOnClickListener(this);
	}
	
	/**
	 * 获取数据
	 */
	private void getData() {
		IInvite impl = new InviteImpl();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("page", String.valueOf(page));
		map.put("perpage", String.valueOf(HomeConfig.PAGE_SIZE));
		map.put("token",SystemPreferences.getString(HomeConfig.KEY_TOKEN));
		// Replies arrive in result(). Callers show the progress toast themselves, except the pull
		// handlers.
		impl.getInviteList(map, this);
	}

	@Override
	public void result(Object... obj) {
		hideProgressToast();
		
		boolean success = (Boolean)obj[0];
		if(success){
			Map<String, Object> map = (Map<String, Object>)obj[2];
			// This stays true when the map is empty, so loading more remains allowed.
			boolean isHasMore = true;
			if(map != null && map.size() != 0){
				ArrayList<InviteRecord>  list = (ArrayList<InviteRecord>) map.get("rList");
				isHasMore = false;
				// A short page ends the list. With a page size of 10, a reply of 10 rows keeps
				// loading on, while 7 rows turn it off.
				if(list !=null && list.size()>=HomeConfig.PAGE_SIZE ){
					isHasMore = true;
				}
				
				//判断是否有邀请记录
				if(mIsStart){
					layoutNoNetword.setVisibility(View.GONE);
					if(list !=null && list.size()!=0){
						layoutBody.setVisibility(View.VISIBLE);
						layoutColumns.setVisibility(View.VISIBLE);
						setNoneDataShow(false);
					}else{
						layoutBody.setVisibility(View.GONE);
						setNoneDataShow(true);
					}
				}else{
					// Rows are added to the adapter's own list. If that list is empty, the new
					// page simply becomes the list.
					ArrayList<InviteRecord> beanList = (ArrayList<InviteRecord>) adapter.getList();
					if(beanList != null && beanList.size()>0){
						beanList.addAll(list);
						list = beanList;
					}
				}
				
				adapter.setList(list);
			}
			lvRefresh.onPullDownRefreshComplete();
			lvRefresh.onPullUpRefreshComplete();
			lvRefresh.setHasMoreData(isHasMore);
		}else{
			lvRefresh.onPullDownRefreshComplete();
			lvRefresh.onPullUpRefreshComplete();
			// Only a pull-up advances page, so only that case is rolled back. A failed pull-down
			// or retry leaves page as it was.
			if(mPageIncremented){
				page--;
			}
			
			String str = "";
			if(!BaseApplication.getInstance().isNetworkAvailable()){
				str = getString(R.string.pull_to_refresh_network_error);
			}else{
				str = (String) obj[2];
			}
			Toast.makeText(getApplicationContext(), str, Toast.LENGTH_SHORT).show();
			
		}
		// This is cleared after every reply, success or failure, so a later failure cannot undo
		// the same advance twice.
		mPageIncremented = false;
	}

	@Override
	public void onClick(View v) {
		// Retry repeats the request for the current page and mode. At start that is page 1,
		// treated as a first page.
		showProgressToast("");
		getData();
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Offline, the state is left untouched, so the request that follows cannot change which
		// page comes next and no rollback is flagged.
		if(BaseApplication.getInstance().isNetworkAvailable()){
			mIsStart = true;
			page = 1;
			mPageIncremented = false;
		}
		getData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The page advances only when online, together with the flag that lets a failure roll it
		// back.
		if(BaseApplication.getInstance().isNetworkAvailable()){
			mIsStart = false;
			page++;
			mPageIncremented = true;
		}
		getData();
	}
	
}

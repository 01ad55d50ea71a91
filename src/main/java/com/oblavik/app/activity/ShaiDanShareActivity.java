/*
 * Shows a paged, pull-to-refresh list of shared purchase posts and lets the user like, comment on,
 * share or open each one. afreshData checks the network, then requests both the first list page
 * and the share settings. Every server reply comes back through result, which tells replies apart
 * by the integer code in params[1]: 1 for a list page, 7 for a like, 12 for share settings. The
 * page and mIsStart fields carry state from the refresh callbacks to result and decide whether a
 * reply replaces or extends the adapter list. supportPos records which row a like or a started
 * child activity belongs to, so result and onActivityResult can update that row later.
 */
package com.oblavik.app.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.oblavik.app.BaseApplication;
import com.oblavik.app.R;
import com.oblavik.app.adapter.ShaiDanShareListAdapter;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.api.IShare;
import com.oblavik.app.api.impl.ShareImpl;
import com.oblavik.app.bean.GetShareUrl;
import com.oblavik.app.bean.ShaiDan;
import com.oblavik.app.bean.ShareInfo;
import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.customView.UmengCustomShareBoard;
import com.oblavik.app.customView.pulltorefresh.PullToRefreshBase;
import com.oblavik.app.customView.pulltorefresh.PullToRefreshListView;
import com.oblavik.app.db.SystemPreferences;
import com.oblavik.app.utils.ResourceUtils;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ShaiDanShareActivity extends BaseActivity implements AdapterView.OnItemClickListener, ShaiDanShareListAdapter.IClick,
        IHttpResult,PullToRefreshBase.OnRefreshListener<ListView> {

	/**
	 * 1-based page number sent to the server; pull-down resets it to 1 and pull-up advances it,
	 * both only while the network is up.
	 */
	private int page = 1;
	/**
	 * Rows requested per page; a reply with at least this many rows is read as a sign that more
	 * pages may follow.
	 */
	private final int SHARE_LIST_SIZE = 10;
	private ListView lv;
	private PullToRefreshListView lvShaiDanGoods;
	private RelativeLayout mNoNetPage;

	private ShaiDanShareListAdapter adapter;
	/**
	 * True when the next list reply should replace the adapter contents, false when it should be
	 * appended after them.
	 */
	private boolean mIsStart = true;
	/**
	 * Share settings from the last code-12 reply; while this is null, getShareInfo yields a null
	 * URL.
	 */
	private GetShareUrl.ShareBean share;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_shaidan);
		loadTitleBar(true, "晒单分享",null);

		initialView();
		afreshData();
	}

	private void initialView() {
		lvShaiDanGoods = (PullToRefreshListView) findViewById(R.id.lv_my_shaidan);
		lvShaiDanGoods.setPullRefreshEnabled(true);
		lvShaiDanGoods.setPullLoadEnabled(false);
		lvShaiDanGoods.setScrollLoadEnabled(true);
		lvShaiDanGoods.setOnRefreshListener(this);
		lv = lvShaiDanGoods.getRefreshableView();
		adapter = new ShaiDanShareListAdapter(ShaiDanShareActivity.this);
		adapter.adapterClick(this);
		lv.setAdapter(adapter);
		// The inner list stays hidden until the first list reply arrives with mIsStart true.
		lv.setVisibility(View.GONE);
		lv.setDividerHeight(ResourceUtils.dip2px(this, 10));
		lv.setSelector(R.drawable.selector_listitem_bg);
		lv.setOnItemClickListener(this);
		mNoNetPage = (RelativeLayout)findViewById(R.id.no_net_page);
		Button reloadBtn = (Button)findViewById(R.id.no_net_btn);
		reloadBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				afreshData();
			}
		});
	}

	/**
	 * Without network, only the retry page is shown and nothing is requested; the retry button
	 * calls this method again.
	 */
	public void afreshData(){
		if(!BaseApplication.getInstance().isNetworkAvailable()){
			mNoNetPage.setVisibility(View.VISIBLE);
			lvShaiDanGoods.setVisibility(View.GONE);
		}else {
			mNoNetPage.setVisibility(View.GONE);
			lvShaiDanGoods.setVisibility(View.VISIBLE);
			showProgressToast("正在加载...");
			getData();
			// Share settings are fetched here as well, so getShareInfo has them when a row is
			// opened or shared.
			httpShareUrl();
		}
	}

	/**
	 * Requests list page `page` of SHARE_LIST_SIZE rows; result handles the reply under code 1.
	 */
	private void getData() {
		IShare iShare = new ShareImpl();
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("page", page + "");
		paramMap.put("perpage", SHARE_LIST_SIZE + "");
		paramMap.put("catId", "0");
		paramMap.put("orderFlag", "10");
		paramMap.put("deviceId", SystemPreferences.getString(HomeConfig.KEY_INSTALLTION_ID));
		paramMap.put("tokenSource", "__android__");
		paramMap.put("token", SystemPreferences.getString(HomeConfig.KEY_TOKEN));
		iShare.getShareTopicList(paramMap, this);
	}

	/**
	 * Sends a like for one post; result handles the reply under code 7 and updates the row at
	 * supportPos, so that field must be set before this call.
	 */
	private void shaiDanHit(String id) {
		IShare iShare = new ShareImpl();
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("id", id);
		paramMap.put("deviceId", SystemPreferences.getString(HomeConfig.KEY_INSTALLTION_ID));
		paramMap.put("tokenSource", "__android__");
		paramMap.put("token", SystemPreferences.getString(HomeConfig.KEY_TOKEN));
		iShare.Hit(paramMap, this);
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Without network, page and mIsStart are left as they were, so the request below repeats
		// the previous page settings.
		if (BaseApplication.getInstance().isNetworkAvailable()) {
			mIsStart = true;
			page = 1;
		}
		getData();
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Example: after page 1 has loaded, a pull-up with network sets page to 2 in append mode;
		// if that request fails while the network is up, result steps page back to 1, so the next
		// pull-up asks for page 2 again.
		if (BaseApplication.getInstance().isNetworkAvailable()) {
			mIsStart = false;
			page ++;
		}
		getData();
	}
	/**
	 * Adapter position of the row last liked, opened or commented on; -1 until one of those
	 * actions sets it.
	 */
	int supportPos = -1;

	@SuppressWarnings("unchecked")
	@Override
	public void result(Object... params) {
		// params holds the success flag, the request code and, on success, the parsed reply map.
		boolean isSuccess = (Boolean) params[0];
		int what = (Integer)params[1];
		if (isSuccess) {
			Map<String , Object> responseMap = (Map<String , Object>) params[2];
			switch (what) {
				case 1:
					if (responseMap != null && responseMap.size() != 0) {
						boolean isLastPage = false;
						ArrayList<ShaiDan> sharedList = (ArrayList<ShaiDan>) responseMap.get("sList");
						// A full page of 10 or more rows sets this flag to true, and it is passed
						// to setHasMoreData; a shorter page turns further loading off.
						if(sharedList != null && sharedList.size()>=SHARE_LIST_SIZE){
							isLastPage = true;
						}else{
							isLastPage = false;
						}
						if (mIsStart) {
							lv.setVisibility(View.VISIBLE);
							hideProgressToast();
						}else{
							// In append mode the new rows are added to the adapter's current list
							// and that list is set back; if the adapter is empty, the new page is
							// used alone.
							ArrayList<ShaiDan> list = (ArrayList<ShaiDan>) adapter.getList();
							if(list!=null && list.size()>0){
								list.addAll(sharedList);
								sharedList = list;
							}
						}
						adapter.setList(sharedList);
						// Both completions are signalled because the same handler serves pull-down
						// and pull-up.
						lvShaiDanGoods.onPullDownRefreshComplete();
						lvShaiDanGoods.onPullUpRefreshComplete();
						lvShaiDanGoods.setHasMoreData(isLastPage);
					}
					break;
				case 7:
					if (responseMap != null && responseMap.size() != 0) {
						boolean isHitSuc = false;
						isHitSuc = (Boolean) responseMap.get("isHitSuc");
						if (isHitSuc) {
							// The like count is raised by one and the row is marked liked locally,
							// instead of reloading the list.
							int i = adapter.getList().get(supportPos).getUp_num()+1;
							adapter.mList.get(supportPos).setIs_up(1);
							adapter.mList.get(supportPos).setUp_num(i);
							adapter.notifyDataSetChanged();
						}
					}
					hideProgressToast();
					break;
				case 12:
					if (responseMap != null && responseMap.size() != 0) {
						share = ((GetShareUrl)responseMap.get("shareUrl")).share;
					}
					break;
			}
		} else {
			lvShaiDanGoods.onPullDownRefreshComplete();
			lvShaiDanGoods.onPullUpRefreshComplete();
			hideProgressToast();
			// Only a failed list load in append mode gives back the page step, and only while the
			// network is up, which mirrors onPullUpToRefresh advancing page only then.
			if (what == 1 && !mIsStart && page > 1 && BaseApplication.getInstance().isNetworkAvailable()) {
				page--;
			}
			if (!BaseApplication.getInstance().isNetworkAvailable()) {
				Toast.makeText(mContext, R.string.pull_to_refresh_network_error, Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> argParent, View argView, int argPosition, long argId) {

		supportPos = argPosition;
		ShaiDan sd = adapter.getList().get(supportPos);
		ShareInfo info = getShareInfo(share, sd);
		// Request code 1 routes the child's result to onActivityResult, where result code 11
		// updates this row.
		startActivityForResult(new Intent(getApplicationContext(), ShaiDanShareInfoActivity.class)
				.putExtra("sId", sd.getId()).putExtra("shareinfo", info), 1);
	}

	@Override
	public void support(int position) {
		// Without a logged-in user, the login screen opens instead of sending the like.
		if(BaseApplication.getInstance().user==null){
			startActivityForResult(new Intent(ShaiDanShareActivity.this, UserLoginActivity.class), 1);
		}else {
			supportPos = position;
			String shaiDanId = adapter.getList().get(position).getId();
			shaiDanHit(shaiDanId);
		}
	}


	@Override
	public void  evaluate(int position) {
		if(BaseApplication.getInstance().user==null){
			startActivityForResult(new Intent(ShaiDanShareActivity.this, UserLoginActivity.class), 1);
		}else {
			supportPos = position;
			if(BaseApplication.getInstance().isNetworkAvailable()){
				String sId = adapter.getList().get(position).getId();
				// ShaiDanShareCommentActivity returns result code 11 with a comment count, and
				// onActivityResult writes that count into the row at supportPos.
				startActivityForResult(new Intent(getApplicationContext(), ShaiDanShareCommentActivity.class)
						.putExtra("sId", sId), 1);
			}else{
				Toast.makeText(mContext, R.string.pull_to_refresh_network_error, Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void share(int position) {
		if(BaseApplication.getInstance().user==null){
			startActivityForResult(new Intent(ShaiDanShareActivity.this, UserLoginActivity.class), 1);
		}else {
			if(BaseApplication.getInstance().isNetworkAvailable()){
				ShaiDan sd = (ShaiDan) adapter.getList().get(position);
				ShareInfo shareInfo = getShareInfo(share, sd);
				BitmapFactory.decodeResource(getResources(), R.drawable.logo);
				UmengCustomShareBoard mCustomShareBoard = new UmengCustomShareBoard(this);
				mCustomShareBoard.setShareContent(shareInfo.getContent(), shareInfo.getTitle(), shareInfo.getShareUrl(), shareInfo.getImgUrl(), null);
				mCustomShareBoard.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
			}else{
				Toast.makeText(mContext, R.string.pull_to_refresh_network_error, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Builds the share payload for one post. The defaults are the post's content, a title from
	 * shaidan_share_title with xx replaced by the buy count, and the first picture or, when there
	 * is none, the header image.
	 */
	public ShareInfo getShareInfo(GetShareUrl.ShareBean shareBean,ShaiDan sd){
		String content = sd.getContent();
		String title =  getString(R.string.shaidan_share_title).replace("xx",sd.getUser_buy_num());
		String imgUrl;
		String url;
		if(sd.getPictures().size()>0){
			imgUrl = HomeConfig.HOME_USER_POST_WEBSITE + sd.getPictures().get(0);
		}else{
			imgUrl = HomeConfig.HOME_USER_SHARE_WEBSITE + sd.getHeader_image();
		}
		if(shareBean != null){
			url = share.share_link;
			if (url != null) {
				if (BaseApplication.getInstance().user != null) {
					// The user id is appended with & if the link already has a query and with ?
					// otherwise, giving either "...&id=<user id>" or "...?id=<user id>".
					url = url + (url.contains("?") ? "&" : "?") + "id=" + BaseApplication.getInstance().user.getId();
				}
			}else{
				// With no configured link, the post's own page address is built by replacing xx
				// with the post id.
				url = HomeConfig.SHARE_SHAIDAN_WEBSITE.replace("xx", sd.getId());
			}
			// When share_only_link is 0, the configured description, name and image replace the
			// post-based values, and each falls back to a default when empty.
			if(shareBean.share_only_link == 0){
				content = share.share_desc;
				if (TextUtils.isEmpty(content)) {
					content = getResources().getString(R.string.default_share_content);
				}
				title = share.share_name;
				if (TextUtils.isEmpty(title)) {
					title = getResources().getString(R.string.default_share_title);
				}
				imgUrl = share.share_img;
				if (TextUtils.isEmpty(imgUrl)) {
					imgUrl = HomeConfig.SHARE_ICON;
				}
			}
		}else{
			url = null;
		}
		ShareInfo shareInfo = new ShareInfo(url,imgUrl,title,content);
		return shareInfo;
	}

	/**
	 * Asks for share settings with source 4; result handles the reply under code 12.
	 */
	public void httpShareUrl() {
		IShare iShare = new ShareImpl();
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("source", "4");
		iShare.getShareUrl(paramMap, this);
	}

	@Override
	public void enterHeart(int position) {
		String home_id = adapter.getList().get(position).getUser_home_id();
		String user_id = adapter.getList().get(position).getUser_id();

		Intent intent = new Intent(mContext,PersonalCenterActivity.class);
		intent.putExtra("home_id",home_id);
		intent.putExtra("id",user_id);

		startActivity(intent);

	}

	//分享回调
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Nothing is updated when the finished activity returns no Intent.
		if(data!= null){
			try {
				 // Share results are passed to the Umeng SDK; any exception it throws is only
				 // logged, so the row updates below still run.
				 UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
				
			} catch (Exception e) {
				e.printStackTrace();
			}

			if(adapter.getList()!=null && adapter.getList().size()>0) {
				// Result code 11 from a child started with request code 1 carries the commentNum
				// and isHitSuc extras for the row at supportPos.
				if(requestCode==1 && resultCode==11){
					int commentNum = data.getIntExtra("commentNum", 0);
					// A missing or zero count leaves the stored comment count unchanged.
					if (commentNum != 0) {
						adapter.getList().get(supportPos).setComment_num(commentNum + "");
					}

					boolean isHitSuc = data.getBooleanExtra("isHitSuc", false);
					if (isHitSuc) {
						int i = adapter.getList().get(supportPos).getUp_num() + 1;
						adapter.mList.get(supportPos).setIs_up(1);
						adapter.mList.get(supportPos).setUp_num(i);
					}
				}

				// The list is redrawn for any returned Intent while rows exist, even when the
				// codes do not match.
				adapter.notifyDataSetChanged();
			}
		}
	}
}

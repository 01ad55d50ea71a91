/*
 * Lists the comments of one shared post, identified by the sId extra, with pull-down reload and
 * paged loading, and lets a logged-in user post new comments and like existing ones. Requests go
 * through ShareImpl, and every reply returns to result keyed by a code: 1 for a posted comment, 2
 * for a comment page, 4 for a comment like. page and mIsStart carry the paging state from the
 * refresh callbacks to result. After a successful post, the list reloads from page 1 and result
 * code 11 with a comment count is set for the activity that started this one.
 */
package com.oblavik.app.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.oblavik.app.BaseApplication;
import com.oblavik.app.R;
import com.oblavik.app.adapter.CommentListAdapter;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.api.IShare;
import com.oblavik.app.api.impl.ShareImpl;
import com.oblavik.app.bean.Comment;
import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.customView.pulltorefresh.PullToRefreshBase;
import com.oblavik.app.customView.pulltorefresh.PullToRefreshListView;
import com.oblavik.app.db.SystemPreferences;
import com.oblavik.app.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ShaiDanShareCommentActivity  extends BaseActivity implements View.OnClickListener, CommentListAdapter.IClick, IHttpResult, PullToRefreshBase.OnRefreshListener<ListView> {

	ListView lvComment;
	PullToRefreshListView lvRefresh;
	EditText etInfo;
	TextView tvSend;
	CommentListAdapter commentAdapter;
	
	/**
	 * Page of comments to request, starting at 1.
	 */
	int page = 1;
	String sId = "";
	/**
	 * True when the next comment page replaces the list, false when it is appended.
	 */
	private boolean mIsStart = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shaidanshare_comment);

		loadTitleBar(true, "评论",null);
		// Post id used by every list and comment request.
		sId = getIntent().getStringExtra("sId");

		initialView();
		showProgressToast("正在加载...");
		getCommentList();

		// From API 11 on, StrictMode logs disk and network access on the main thread, and a leaked
		// SQLite object is logged and then ends the process.
		if (Build.VERSION.SDK_INT > 10 ) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.detectDiskReads()
					.detectDiskWrites()
					.detectNetwork()
					.penaltyLog()
					.build();
			StrictMode.setThreadPolicy(policy);
			StrictMode.VmPolicy vmpolicy = new StrictMode.VmPolicy.Builder()
					.detectLeakedSqlLiteObjects()
					.detectLeakedSqlLiteObjects()
					.penaltyLog()
					.penaltyDeath()
					.build();
			StrictMode.setVmPolicy(vmpolicy);
		}

	}

	private void initialView() {
		etInfo = (EditText) findViewById(R.id.et_info);
		tvSend = (TextView) findViewById(R.id.tv_send);
		tvSend.setOnClickListener(this);

		lvRefresh = (PullToRefreshListView) findViewById(R.id.lv_comment);
		lvRefresh.setPullRefreshEnabled(true);
		lvRefresh.setPullLoadEnabled(false);
		lvRefresh.setScrollLoadEnabled(true);
		lvRefresh.setOnRefreshListener(this);
		lvComment = lvRefresh.getRefreshableView();
		lvComment.setVisibility(View.GONE);
		lvComment.setDividerHeight(ResourceUtils.getXml_Dp(this, R.dimen.half_dpi));
		lvComment.setSelector(android.R.color.transparent);
		commentAdapter = new CommentListAdapter(mContext);
		commentAdapter.adapterClick(this);
		lvComment.setAdapter(commentAdapter);
	}


	/*--------------------------------获取评论列表----------------------------------*/
	private void getCommentList() {
		IShare iShare = new ShareImpl();
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("id", sId);
		// The page size comes from HomeConfig.PAGE_SIZE, and result compares the reply size
		// against the same value.
		paramMap.put("perpage", "" + HomeConfig.PAGE_SIZE);
		paramMap.put("page", "" + page);
		paramMap.put("deviceId", SystemPreferences.getString(HomeConfig.KEY_INSTALLTION_ID));
		paramMap.put("token", SystemPreferences.getString(HomeConfig.KEY_TOKEN));
		iShare.getCommentList(paramMap, this);

	}
	
	/*--------------------------------提交评论----------------------------------*/
	private void comment(String content) {
		showProgressToast("正在提交...");
		IShare iShare = new ShareImpl();
		HashMap<String, String> paramMap = new HashMap<String, String>();
		// The post id goes under share_topic_id, and result handles the reply under code 1.
		paramMap.put("share_topic_id", sId);
		paramMap.put("content", content);
		paramMap.put("token", SystemPreferences.getString(HomeConfig.KEY_TOKEN));
		iShare.Comment(paramMap, this);
	}

	/*--------------------------------回调----------------------------------*/
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		mIsStart = true;
		page = 1;
		getCommentList();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Unlike the post list, page advances here even without network; a failed code-2 reply
		// steps it back.
		mIsStart = false;
		page ++;
		getCommentList();
	}

	@Override
	public void onClick(View v) {
		if(BaseApplication.getInstance().user==null){
			startActivity(new Intent(getApplicationContext(), UserLoginActivity.class));
		}else {
			// All spaces are removed, both to reject blank input and in the text that is sent; for
			// example " a b " is sent as "ab".
			String info = etInfo.getText().toString().replace(" ", "");
			if (TextUtils.isEmpty(info)) {
				// Clears input that held only spaces.
				etInfo.setText("");
				Toast.makeText(getApplicationContext(), "请输入评论内容", Toast.LENGTH_SHORT).show();
			} else {
				comment(info);
			}
		}
	}



	@SuppressWarnings("unchecked")
	@Override
	public void result(Object... params) {
		boolean isSuccess = (Boolean) params[0];
		int what = (Integer)params[1];
		if (isSuccess) {
			Map<String , Object> responseMap = (Map<String , Object>) params[2];
			switch (what) {
				case 1:
					if (responseMap != null && responseMap.size() != 0) {
						boolean isCommentSuc = (Boolean)responseMap.get("isCommentSuc");
						if (isCommentSuc) {
							etInfo.setText("");
							hideSoftInput(etInfo);
							mIsStart = true;
							page = 1;
							getCommentList();
							// The count is the number of comments the adapter holds now plus one,
							// read before the reload reply arrives; for example, 5 loaded comments
							// give 6.
							int commentNum = commentAdapter.getList().size()+1;
							setResult(11,new Intent().putExtra("commentNum",commentNum));
						} else {
							Toast.makeText(getApplicationContext(), "评论失败，请稍后再评论！", Toast.LENGTH_SHORT).show();

						}
					}
					hideProgressToast();
					break;
				case 2:
					if (responseMap != null && responseMap.size() != 0) {
						boolean isLastPage = false;
						ArrayList<Comment> sharedList = (ArrayList<Comment>) responseMap.get("cList");
						// A full page of PAGE_SIZE or more rows turns on loading more.
						if(sharedList != null && sharedList.size()>= HomeConfig.PAGE_SIZE){
							isLastPage = true;
						}else{
							isLastPage = false;
						}
						if (mIsStart) {
							lvComment.setVisibility(View.VISIBLE);
							hideProgressToast();
						}else{
							ArrayList<Comment> list = (ArrayList<Comment>) commentAdapter.getList();
							if(list!=null && list.size()>0){
								// A null page is skipped, so appending keeps the existing rows.
								if (sharedList != null) {
									list.addAll(sharedList);
								}
								sharedList = list;
							}
						}
						commentAdapter.setList(sharedList);
						lvRefresh.onPullDownRefreshComplete();
						lvRefresh.onPullUpRefreshComplete();
						lvRefresh.setHasMoreData(isLastPage);
					}
					break;
				case 4:
					if (responseMap != null && responseMap.size() != 0) {
						boolean isHitSuc = false;
						isHitSuc = (Boolean) responseMap.get("isCommentHitSuc");
						if (isHitSuc) {
							// The liked comment at supportCommentPos is updated locally instead of
							// reloading the list.
							int i = commentAdapter.getList().get(supportCommentPos).getComment_up_num()+1;
							commentAdapter.mList.get(supportCommentPos).setIs_up(1);
							commentAdapter.mList.get(supportCommentPos).setComment_up_num(i);
							commentAdapter.notifyDataSetChanged();
						}
					}
					break;
			}
		} else {
			switch (what) {
				case 2:
					lvRefresh.onPullDownRefreshComplete();
					lvRefresh.onPullUpRefreshComplete();
					// After a failed page load, loading more stays enabled so the user can try
					// again.
					lvRefresh.setHasMoreData(true);
					// A failed append gives back the page step; for example, a failure on page 3
					// returns page to 2.
					if (!mIsStart && page > 1) {
						page--;
					}
					break;
			}
		}
		// The progress toast is hidden after every reply, whatever its code or outcome.
		hideProgressToast();
	}

	/**
	 * Adapter position of the comment last liked; commentShareClick sets it and result code 4
	 * reads it.
	 */
	int supportCommentPos = -1;
	@Override
	public void commentShareClick(int position) {
		supportCommentPos = position;
		commentHit(commentAdapter.getList().get(position).getId());
	}
	/**
	 * The like request carries the comment id and device id but no token.
	 */
	private void commentHit(String id) {
		IShare iShare = new ShareImpl();
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("id", id);
		paramMap.put("deviceId", SystemPreferences.getString(HomeConfig.KEY_INSTALLTION_ID));
		iShare.commentHit(paramMap, this);

	}

	@Override
	public void intentPersonCenter(int position) {
		String home_id = commentAdapter.getList().get(position).getUser_home_id();
		String user_id = commentAdapter.getList().get(position).getUser_id();
		startActivity(new Intent(getApplicationContext(),PersonalCenterActivity.class).putExtra("home_id",home_id).putExtra("id",user_id));
	}
}

/*
 * Shows one rich list, chosen by the status argument ("day" or "month"). The status picks the
 * description page loaded into a web view and is sent as the type of the richDetail request. The
 * fragment receives the reply in result(). That fills the explanation list and the ranking list,
 * loads the title image, and shows or hides a separate row for the "append" entry. Taps on that
 * row's avatar or recharge button, and the adapter's enterHeart callback, open other activities.
 * The host must be a BaseActivity for the progress toast and a LocalTyrantListActivity for
 * hideProgress.
 */
package com.oblavik.app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.oblavik.app.BaseApplication;
import com.oblavik.app.R;
import com.oblavik.app.activity.BaseActivity;
import com.oblavik.app.activity.LocalTyrantListActivity;
import com.oblavik.app.activity.MyAccountRechargeActivity;
import com.oblavik.app.activity.PersonalCenterActivity;
import com.oblavik.app.adapter.LocalTyrantListAdapter;
import com.oblavik.app.adapter.SignBoardContentAdapter;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.api.IRich;
import com.oblavik.app.api.impl.RichImpl;
import com.oblavik.app.bean.LocalTyrant;
import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.customView.MyListView;
import com.oblavik.app.customView.ObservableWebView;
import com.oblavik.app.db.SystemPreferences;
import com.oblavik.app.utils.ViewFindUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 富豪榜内容
 */
public class LocalTyrantListFragment extends Fragment implements View.OnClickListener,LocalTyrantListAdapter.IClick,IHttpResult{

	private Activity mActivity;
	private View view;
	private LinearLayout mNoLocal;
	private ImageView mNoLocalSort;
	private ImageView mNoLocalHead;
	private TextView mNoLocalName;
	private TextView mNoLocalMoney;
	private TextView mNoLocalRecharge;
	private String status;
	private SignBoardContentAdapter explainAdapter;
	RelativeLayout layoutBody;
	ImageView imgTitle;
	MyListView lv;
	MyListView lvExplain;
	LocalTyrantListAdapter adapter;
	ObservableWebView web;
	
	public static LocalTyrantListFragment newInstance(String status) {
		LocalTyrantListFragment fragmentCurrent = new LocalTyrantListFragment();
		Bundle bundle = new Bundle();
		bundle.putString("status", status);
		fragmentCurrent.setArguments(bundle);
		return fragmentCurrent;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		status = this.getArguments().getString("status");
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflation, view setup and the data request happen only on the first call. Later calls
		// reuse the cached view after detaching it from its old parent.
		if (view == null) {
			mActivity = this.getActivity();
			view = inflater.inflate(R.layout.fragment_local_tyrant_list,
					container, false);
			initialView(view);
			((BaseActivity)mActivity).showProgressToast("");
			getData();
		}

		ViewGroup vg = (ViewGroup) view.getParent();
		if (vg != null) {
			vg.removeView(view);
		}

		return view;

	}
	private void initialView(View view) {
		layoutBody = (RelativeLayout) ViewFindUtils.find(view, R.id.layout_body);
		imgTitle = (ImageView) ViewFindUtils.find(view, R.id.img_title);
		lv = (MyListView) ViewFindUtils.find(view, R.id.lv);
		lvExplain = (MyListView) ViewFindUtils.find(view, R.id.lv_explain);
		adapter = new LocalTyrantListAdapter(mActivity);
		// The adapter reads status to tell the daily list from the monthly one.
		adapter.status = status;//用来判断当日和当月
		adapter.adapterClick(this);
		lv.setAdapter(adapter);
		explainAdapter = new SignBoardContentAdapter(mActivity,2);
		lvExplain.setAdapter(explainAdapter);
		
		mNoLocal = (LinearLayout) ViewFindUtils.find(view, R.id.ll_local_tyrant_no);
		mNoLocalSort = (ImageView) ViewFindUtils.find(view, R.id.iv_sort);
		mNoLocalHead = (ImageView) ViewFindUtils.find(view, R.id.img_head);
		mNoLocalHead.setOnClickListener(this);
		mNoLocalName = (TextView) ViewFindUtils.find(view, R.id.tv_name);
		mNoLocalMoney = (TextView) ViewFindUtils.find(view, R.id.tv_money);
		mNoLocalRecharge = (TextView) ViewFindUtils.find(view, R.id.item_local_recharge);
		mNoLocalRecharge.setOnClickListener(this);
		web = (ObservableWebView) ViewFindUtils.find(view, R.id.web);
		// Any status other than "day" or "month" loads no description page.
		if("day".equals(status)){//当日
			web.loadUrl(HomeConfig.RICH_DAY_DESC);
		}else if("month".equals(status)){//当月
			web.loadUrl(HomeConfig.RICH_MONTH_DESC);
		}
		// Setting a WebViewClient keeps page navigation inside this WebView rather than handing
		// links to another app.
		web.setWebViewClient(new WebViewClient());
		// Returning true consumes every touch, so the user cannot scroll or tap the description
		// page.
		web.setOnTouchListener(new View.OnTouchListener() {
 			@Override
 			public boolean onTouch(View v, MotionEvent event) {
 				return true;
 			}
		});
	}
	/**
	 * Sends the status as "type" with the stored token. The reply arrives in result().
	 */
	private void getData() {
		((BaseActivity)mActivity).showProgressToast("");
		IRich in=new RichImpl();
		HashMap<String,String> params=new HashMap<String, String>();
		params.put("type", this.status);
		params.put("token", SystemPreferences.getString(HomeConfig.KEY_TOKEN));
		in.richDetail(params, this);
	}
	@SuppressWarnings("unchecked")
	@Override
	public void result(Object... results) {
		// On success, element 2 is a map keyed "desc" (String[]), "lList" (the ranking), "img" (a
		// file name appended to RICH_TITLE_IMG) and "append". On failure, the same slot holds the
		// message string.
		boolean success = (Boolean) results[0];
		if (success) {
			Map<String, Object> map = (Map<String, Object>) results[2];
			if (map != null && map.size() != 0) {
				String[] explain =  (String[])map.get("desc");
				ArrayList<LocalTyrant>list=(ArrayList<LocalTyrant>) map.get("lList");
				explainAdapter.setList(explain);
				adapter.setList(list);
				ImageLoader il=ImageLoader.getInstance();
				String imgUrl = (String)map.get("img");
				if(!TextUtils.isEmpty(imgUrl)){
					il.displayImage(HomeConfig.RICH_TITLE_IMG+imgUrl, imgTitle, BaseApplication.getInstance().getListOptions(R.drawable.ic_default_item));
				}
				
				// A non-null "append" entry is shown in its own row below the list. For "day", the
				// amount is labelled as a single purchase and given width x193; otherwise it gets
				// the general label and width x211.
				final LocalTyrant local=(LocalTyrant) map.get("append");
				if(local!=null){
					mNoLocal.setVisibility(View.VISIBLE);
					mNoLocalName.setText(local.getUsername());
					if("day".equals(status)){
						mNoLocalMoney.setText("单笔消费："+local.getMoney());
						mNoLocalMoney.getLayoutParams().width=mActivity.getResources().getDimensionPixelOffset(R.dimen.x193);
					}else{
						mNoLocalMoney.setText("消费："+local.getMoney());
						mNoLocalMoney.getLayoutParams().width=mActivity.getResources().getDimensionPixelOffset(R.dimen.x211);
					}
					il.displayImage(local.getAvatar(), mNoLocalHead, BaseApplication.getInstance().getListOptions(R.drawable.ic_default_item));
				}else{
					mNoLocal.setVisibility(View.GONE);
				}
			}
		}else{
			// Without a network connection a fixed error resource is shown. Otherwise the server's
			// message from results[2] is toasted.
			if(!BaseApplication.getInstance().isNetworkAvailable()){
				// 无网络时候的提示
				Toast.makeText(mActivity, R.string.pull_to_refresh_network_error, Toast.LENGTH_SHORT).show();
			}else{
				String msg = (String)results[2];
				Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
			}
		}
		((LocalTyrantListActivity)mActivity).hideProgress();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_head://自己的头像
			// Opens the user's own profile only when a user is loaded; otherwise the tap does
			// nothing.
			if(BaseApplication.getInstance().user!=null){
				String home_id = BaseApplication.getInstance().user.getHome_id();
				String id = BaseApplication.getInstance().user.getId();
				startActivity(new Intent(mActivity, PersonalCenterActivity.class)
				.putExtra("home_id", home_id).putExtra("id", id));
			}
			break;
		case R.id.item_local_recharge://充值
			startActivity(new Intent(mActivity,MyAccountRechargeActivity.class));
			break;
			
		default:
			break;
		}
	}
	/**
	 * The index is counted from 1: index 1 opens the profile of element 0 of the adapter list, so
	 * an index of 0 would go out of range.
	 */
	@Override
	public void enterHeart(int index) {
		String home_id = ((LocalTyrant) adapter.getList().get(index-1)).getHome_id();
		String user_id = ((LocalTyrant) adapter.getList().get(index-1)).getUser_id();
		startActivity(new Intent(mActivity, PersonalCenterActivity.class)
		.putExtra("home_id", home_id).putExtra("id", user_id));
	}
}

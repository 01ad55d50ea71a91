/*
 * Shows one tab of paged product entries from the FreeBuy API, picked by the "status" argument:
 * status 1 requests the product list with the saved token, and any other status requests the
 * period list. Pull-down, the retry button, a 3-second timer callback from the adapter and a
 * request-code-2 result all reset to page 1 and call getData; pull-up asks for the next page.
 * Every response returns through result(), which uses mIsStart, page and pageAdvanced to either
 * replace or append the adapter list. Tapping an item checks login, phone binding and address
 * before opening the detail screen. The host must be a ZeroBuyActivity, because of the
 * progressHide casts.
 */
package com.oblavik.app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.oblavik.app.BaseApplication;
import com.oblavik.app.R;
import com.oblavik.app.activity.AddressInfoActivity;
import com.oblavik.app.activity.BaseActivity;
import com.oblavik.app.activity.BindVerifyPhoneCodeActivity;
import com.oblavik.app.activity.UserLoginActivity;
import com.oblavik.app.activity.ZeroBuyActivity;
import com.oblavik.app.activity.ZeroBuyInfoActivity;
import com.oblavik.app.adapter.ZeroBuyAdapter;
import com.oblavik.app.anim.Effectstype;
import com.oblavik.app.api.IFreeBuy;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.api.IInfo;
import com.oblavik.app.api.impl.FreeBuyImpl;
import com.oblavik.app.api.impl.InfoImpl;
import com.oblavik.app.bean.SecutitySettingMsgBean;
import com.oblavik.app.bean.ZeroBuy;
import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.customView.CustomDialog;
import com.oblavik.app.customView.pulltorefresh.PullToRefreshBase;
import com.oblavik.app.customView.pulltorefresh.PullToRefreshListView;
import com.oblavik.app.db.SystemPreferences;
import com.oblavik.app.utils.ResourceUtils;
import com.oblavik.app.utils.ViewFindUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ZeroBuy1_2Fragment extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener, ZeroBuyAdapter.IZeroBuyClick, IHttpResult,
		PullToRefreshBase.OnRefreshListener<ListView> {

	/**
	 * Inflated once and kept for the fragment's lifetime, so later onCreateView calls return the
	 * same tree with its adapter and list state.
	 */
	private View view;

	private Activity mActivity;

	PullToRefreshListView lvRefresh;
	ListView lv;
	ZeroBuyAdapter adapter;

	RelativeLayout layoutNoNetword;
	Button btNoNet;

	/**
	 * One-based page number, sent as "page" with HomeConfig.PAGE_SIZE as "perpage".
	 */
	int page = 1;

	/**
	 * When true, the next successful list response replaces the adapter content and reads the
	 * account flags. When false, the response is appended to the current list.
	 */
	boolean mIsStart = true;

	/**
	 * True while a pull-up request that advanced the page has not been answered.
	 */
	private boolean pageAdvanced;

	/**
	 * Mirrors the resumed state so the delayed handler reload shows a progress toast only while
	 * the fragment is visible.
	 */
	boolean isShow = true;
	
	/**
	 * zeroClick treats 0 as missing. Both fields stay 0 until a first-page response includes them,
	 * so until then a status-1 tap opens the bind-phone dialog.
	 */
	int isBindPhone,isNoneAddress;
	
	LinearLayout layoutNoData;
	
	TextView tvNone;
	
	ImageView imgNone;

    /**
     * Read only from the arguments. It chooses the endpoint, the empty-list text, the adapter mode
     * and which id is passed to the detail screen.
     */
    private int status;

	/**
	 * onCreate reads the "status" argument that this factory sets, so the fragment needs to be
	 * built through here.
	 */
	public static ZeroBuy1_2Fragment newInstance(int status) {
		ZeroBuy1_2Fragment fragment = new ZeroBuy1_2Fragment();
        Bundle args = new Bundle();
        args.putInt("status", status);
        fragment.setArguments(args);
        return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        status = getArguments().getInt("status");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The first call inflates the view and starts the first page load, or shows the no-network
		// page when offline.
		if (view == null) {
			mActivity = getActivity();
			view = inflater.inflate(R.layout.fragment_zero_buy, container,
					false);
			initialView();
			if (BaseApplication.getInstance().isNetworkAvailable()) {
				((BaseActivity) mActivity).showProgressToast("");
				getData();
			}else {
				layoutNoNetword.setVisibility(View.VISIBLE);
				lvRefresh.setVisibility(View.GONE);
			}
		}
		// The cached view can still be attached to the container from an earlier view creation.
		// Adding a view that already has a parent throws IllegalStateException, so it is detached
		// first.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	private void initialView() {

		layoutNoData  = (LinearLayout) ViewFindUtils.find(view, R.id.layout_none_data);
		imgNone = (ImageView) ViewFindUtils.find(view, R.id.img_none);
		tvNone = (TextView) ViewFindUtils.find(view, R.id.tv_none);
	
		// For a status other than 1 or 2, the empty-state text stays blank.
		String desc="";
		if (status == 1) {
			desc = "暂无可伙购商品";
		}else if (status == 2) {
			desc = "暂无已揭晓商品";
		}
		
		tvNone.setText(desc);
		
		imgNone.setImageResource(R.drawable.none_commission);
		
		
		lvRefresh = (PullToRefreshListView) ViewFindUtils.find(view,
				R.id.lv_refresh);

		// Pull-down refresh and auto-load on scrolling to the bottom are both on, and both call
		// back into onPullDownToRefresh or onPullUpToRefresh.
		lvRefresh.setPullRefreshEnabled(true);
		lvRefresh.setPullLoadEnabled(false);
		lvRefresh.setScrollLoadEnabled(true);
		lvRefresh.setOnRefreshListener(this);

		lv = lvRefresh.getRefreshableView();

		layoutNoNetword = (RelativeLayout) ViewFindUtils.find(view,
				R.id.no_net_page);
		btNoNet = (Button) ViewFindUtils.find(view, R.id.no_net_btn);

		adapter = new ZeroBuyAdapter(mActivity, status);

		adapter.adapterClick(this);
		lv.setAdapter(adapter);

		lv.setDividerHeight(ResourceUtils.getXml_Dp(mActivity,
				R.dimen.half_dpi));
		lv.setSelector(android.R.color.transparent);
		lv.setOnItemClickListener(this);

		btNoNet.setOnClickListener(this);
	}

	/**
	 * Always asks for the current page. The answer comes back through result() with kind 1, and
	 * only the status-1 request carries the token.
	 */
	final void getData() {

		if (status== 1)
		{
			IFreeBuy iFreeBuy = new FreeBuyImpl();
			HashMap<String ,String> map = new HashMap<>();
			map.put("page",String.valueOf(page));
			map.put("perpage",String.valueOf(HomeConfig.PAGE_SIZE));
            map.put("token", SystemPreferences.getString(HomeConfig.KEY_TOKEN));
			iFreeBuy.getProductList(map,this);
		}else {
		//已经揭晓的数据.
			IFreeBuy iFreeBuy = new FreeBuyImpl();
			HashMap<String ,String> map = new HashMap<>();
			map.put("page",String.valueOf(page));
			map.put("perpage",String.valueOf(HomeConfig.PAGE_SIZE));
			iFreeBuy.freeBuyPeriodList(map,this);
		}
	}


	/**
	 * params[0] is the success flag and params[1] is the request kind: 1 for a list page, 2 for
	 * security settings. params[2] holds the payload on success, or the error message when the
	 * network is up.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void result(Object... params) {

		boolean b = (Boolean) params[0];

		if (b) {
			switch ((Integer) params[1]) {

			case 1:
                Map<String,Object> map = (Map<String, Object>) params[2];
				pageAdvanced = false;

				// An empty or null map only stops the refresh indicators. The list and the
				// has-more flag are left unchanged.
				if (map != null && map.size() != 0) {
					ArrayList<ZeroBuy> list = (ArrayList<ZeroBuy>) map
							.get("zList");

					// A short page ends paging. For instance, with a page size of 10, a 7-item
					// response or a null "zList" turns further scroll loading off.
					boolean hasMoreData = true;

					// 如果当前请求到的数据少于一页 则说明没有更多数据
					if (null == list || list.size() < HomeConfig.PAGE_SIZE) {
						hasMoreData = false;
					}

					if (mIsStart) {

						layoutNoNetword.setVisibility(View.GONE);
						lvRefresh.setVisibility(View.VISIBLE);

						if(map.get("isBindPhone")!=null)
							isBindPhone = (Integer) map.get("isBindPhone");
						if(map.get("isNoneAddress")!=null)
							isNoneAddress = (Integer) map.get("isNoneAddress");

						((ZeroBuyActivity)mActivity).progressHide();
					}else {
						// Items are appended into the adapter's own list. If that list is null or
						// empty, the new page is used on its own.
						ArrayList<ZeroBuy> oldList = (ArrayList<ZeroBuy>) adapter.getList();
						
						if (null != oldList && oldList.size() > 0) {
							if (null != list)
								oldList.addAll(list);
							list = oldList;
						}
					}

					adapter.setList(list);

					lvRefresh.onPullDownRefreshComplete();
					lvRefresh.onPullUpRefreshComplete();
					lvRefresh.setHasMoreData(hasMoreData);
				} else {
					((ZeroBuyActivity)mActivity).progressHide();
					lvRefresh.onPullDownRefreshComplete();
					lvRefresh.onPullUpRefreshComplete();
				}
				break;
				
				
			case 2:
				SecutitySettingMsgBean bean = (SecutitySettingMsgBean) params[2];
				Intent intent1 = new Intent(mActivity,
						BindVerifyPhoneCodeActivity.class);
				intent1.putExtra("bean", bean);
				intent1.putExtra("flag", 0);
				startActivityForResult(intent1, 2);
				break;
			}

		} else {
			// Rolls back a failed pull-up. For example, moving from page 3 to page 4 and then
			// failing puts page back at 3, so the next pull-up asks for page 4 again.
			if (pageAdvanced && page > 1) {
				page -= 1;
			}
			pageAdvanced = false;
			((ZeroBuyActivity)mActivity).progressHide();
            lvRefresh.onPullDownRefreshComplete();
			lvRefresh.onPullUpRefreshComplete();

			// When offline, the generic network-error string is shown. Otherwise params[2] is
			// expected to hold the error text.
			if (!BaseApplication.getInstance().isNetworkAvailable()) {
				Toast.makeText(mActivity,R.string.pull_to_refresh_network_error, Toast.LENGTH_SHORT)
						.show();
			} else {
				String error = (String) params[2];
				Toast.makeText(mActivity, error,
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onClick(View v) {

		// Retry button. When still offline, page and mIsStart are unchanged, but getData is called
		// anyway.
		if (BaseApplication.getInstance().isNetworkAvailable()) {
			page = 1;
			mIsStart = true;
		}
		getData();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		
		zeroClick(position, status);
	}

	@Override
	public void zeroClick(int position, int status) {
		// Users who are not logged in go to the login screen, and nothing else is checked.
		if (BaseApplication.getInstance().user == null) {
			
			startActivity(UserLoginActivity.newIntent(getActivity()));
			
		} else {
			
			String currentId ;
			
			if (status == 1) {				
				
				// In status 1, an item whose goods_status is 1 only shows a toast and stops here.
				if(((ZeroBuy)adapter.getList().get(position)).getGoods_status()==1)
				{
					Toast.makeText(mActivity, "活动尚未开始", Toast.LENGTH_SHORT).show();
					return;
				}
				
				// The phone check runs before the address check, so a user missing both sees only
				// the bind-phone dialog.
				if (0 == isBindPhone) {
					
					showDialog(1);
					return;
				}else if (0 == isNoneAddress) {
					
					showDialog(2);
					return;
				}
					currentId = ((ZeroBuy)adapter.getList().get(position)).getGoods_id();	
			}else {
				
				// The bounds check only exists for the period list. Status-1 taps index the
				// adapter list directly.
				if(adapter.getList().size()<=position)
					return;
				
				currentId = ((ZeroBuy)adapter.getList().get(position)).getPeriod_id(); 
				
			}

			// Status 1 passes goods_id and other statuses pass period_id, both under the "id"
			// extra along with the fragment's status.
			startActivity(new Intent(mActivity,
					ZeroBuyInfoActivity.class).putExtra("id", currentId).putExtra("status", this.status));
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

		if (BaseApplication.getInstance().isNetworkAvailable()) {
			page = 1;
			mIsStart = true;
		}
		getData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// When offline, page and mIsStart stay unchanged, so the same page is requested again with
		// the same merge mode.
		if (BaseApplication.getInstance().isNetworkAvailable()) {
			page += 1;
			pageAdvanced = true;
			mIsStart = false;
		}
		getData();
	}

	/**
	 * Runs on the thread that created the fragment. It resets to page 1 and reloads only when the
	 * network is up.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			mIsStart = true;
			page = 1;

			if (BaseApplication.getInstance().isNetworkAvailable()) {

				if (isShow) {
					((BaseActivity) mActivity)
							.showProgressToast("");
				}
				getData();
			}

		};
	};

	@Override
	public void timeEnd() {
		// Adapter callback. It schedules a first-page reload after 3000 ms through the handler.
		handler.sendEmptyMessageDelayed(1, 3000);
	}

	@Override
	public void onResume() {
		super.onResume();
		isShow = true;
	}

	@Override
	public void onPause() {
		super.onPause();
		isShow = false;
	}
	
	/**
	 * The response arrives in result() as kind 2 and opens the phone-binding screen with request
	 * code 2.
	 */
	final void getSecuritySettingBean() {

		((BaseActivity)mActivity).showProgressToast("");

		HashMap<String, String> map = new HashMap<String, String>();
		IInfo iinfo = new InfoImpl();
		map.put("token", SystemPreferences.getString(HomeConfig.KEY_TOKEN));
		iinfo.SecuritySettingUserMsg(map, this);
	}
	
	/**
	 * type 1 fills the dialog with phone-binding text, and any other value fills it with address
	 * text. Only the right-hand button leads to an action.
	 */
	private void showDialog(final int type) {
		final CustomDialog dialog = CustomDialog.getInstance(mActivity);
		View dialogView = View.inflate(mActivity, R.layout.dialog_zero_buy, null);
		
		TextView tvTitle = (TextView) dialogView.findViewById(R.id.tv_title);
		TextView tvDesc = (TextView) dialogView.findViewById(R.id.tv_desc);
		TextView tvDescHint = (TextView) dialogView.findViewById(R.id.tv_desc_hint);
		
		String title="",desc="",desc_hint="",rightBtn="";
		
		if (type == 1) {
			title = "未绑定手机号码";
			desc = "您还未绑定手机号码哦~";
			desc_hint = "需绑定手机号才能参与活动,快去绑定吧";
			rightBtn = "前往绑定";
		}else {
			title = "未填写收货地址";
			desc = "您还未填写收货地址哦~";
			desc_hint = "需填写收货地址才能参与活动,快去填写吧";
			rightBtn = "前往填写";
		}
		
		tvTitle.setText(title);
		tvDesc.setText(desc);
		tvDescHint.setText(desc_hint);
		
		TextView tvLeftBtn = (TextView) dialogView.findViewById(R.id.tv_left_btn);
		TextView tvRightBtn = (TextView) dialogView.findViewById(R.id.tv_right_btn);
		
		tvLeftBtn.setText("放弃");
		tvRightBtn.setText(rightBtn);
		
		ImageView imgClose = (ImageView) dialogView.findViewById(R.id.img_close);
		
		dialog.hideHorLine();
		
		// The dialog's own title, message and buttons are cleared, so the inflated custom view
		// provides all the content.
		dialog.withTitle(null).withMessage(null)
		.withDialogColor(getResources().getColor(R.color.white))
		.isCancelableOnTouchOutside(false)
		.withDuration(300).withEffect(Effectstype.Fadein)
		.withButton1Text(null)
		.withButton2Text(null)
		.setCustomView(dialogView, mActivity).show();
		
		tvLeftBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				dialog.dismiss();
			}
		});
		
		tvRightBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// type 1 fetches the security settings first and opens the bind screen from
				// result(). Otherwise the address screen opens directly with request code 2.
				if (type == 1) {
					
					getSecuritySettingBean();
					
				}else {
					
					startActivityForResult(new Intent(mActivity,
							AddressInfoActivity.class).putExtra("flag", 2)
							.putExtra("isConfirmAdrs", false), 2);
				}
				
				dialog.dismiss();
			}
		});
		
		imgClose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				dialog.dismiss();				
			}
		});
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Both the binding and address screens use request code 2. Only result code 11 triggers a
		// full first-page reload, with a progress toast shown whether or not the fragment was
		// resumed.
		if (2 == requestCode && 11 == resultCode) {
			mIsStart = true;
			page = 1;
			
			if (BaseApplication.getInstance().isNetworkAvailable()) {

					((BaseActivity) mActivity)
								.showProgressToast("");
				getData();
			}
		}
	}

    public ZeroBuy1_2Fragment() {

    }

}

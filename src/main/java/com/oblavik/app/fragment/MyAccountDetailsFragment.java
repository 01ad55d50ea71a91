/*
 * Shows one kind of account money log, picked by the "type" argument ("0", "1" or "2"), as a paged
 * pull-to-refresh list under a totals header. onCreateView inflates and configures the view once,
 * and then getData asks getMoneyLog for the current page. The reply comes back to result, which
 * fills in the totals and either replaces the adapter's list or appends to it. The fields page and
 * mIsStart carry the paging state across these calls: a pull-down refresh or initialData goes back
 * to page 1, a pull-up moves to the next page, and a failed load-more moves back one page.
 */
package com.oblavik.app.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.oblavik.app.BaseApplication;
import com.oblavik.app.R;
import com.oblavik.app.activity.BaseActivity;
import com.oblavik.app.adapter.MyAccountListAdapter;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.api.IRecharge;
import com.oblavik.app.api.impl.RechargeImpl;
import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.customView.pulltorefresh.PullToRefreshBase;
import com.oblavik.app.customView.pulltorefresh.PullToRefreshListView;
import com.oblavik.app.db.SystemPreferences;
import com.oblavik.app.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The fragment listens for both refresh gestures and its own HTTP replies, so every request it
 * sends is answered through result.
 */
public class MyAccountDetailsFragment extends Fragment implements IHttpResult, PullToRefreshBase.OnRefreshListener<ListView> {
	private Activity mActivity;
	private View view;
	private LinearLayout layoutTotalOutMoney,layoutTotalMoney;
	private PullToRefreshListView lvDetails;
	private LinearLayout layoutTransferTitle;//转账记录的  标题部分
	private MyAccountListAdapter adapter;
	private ListView lv;
	/**
	 * Holds the category read from the arguments. Any value other than "0", "1" or "2" skips both
	 * the header setup and the totals update.
	 */
	private String type;
	/**
	 * Page number sent with each request, counting from 1.
	 */
	private int page = 1;
	public int region = 0;
	/**
	 * When true, the next successful reply replaces the list. When false, the reply is appended as
	 * a further page.
	 */
	private boolean mIsStart = true;
	private TextView tvTotalOutMoney,tvTotalMoney,tvTotalMoneyHint;

	public int getRegion() {
		return region;
	}

	/**
	 * @param type 
	 * 		0 ，充值记录
	 * 		1 ，消费
	 * 		2 ，转账
	 * @return
	 */
	public static MyAccountDetailsFragment newInstance(String type) {
		MyAccountDetailsFragment fragment = new MyAccountDetailsFragment();
		Bundle bundle = new Bundle();
		bundle.putString("type", type);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment must be created through newInstance, because getArguments returns null when
		// no bundle was set.
		type = getArguments().getString("type");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is cached, so inflating it and starting the first load happen once for each
		// fragment instance, not each time its view is rebuilt.
		if (view == null) {
			mActivity = getActivity();
			view = inflater.inflate(R.layout.fragment_my_account_details, container, false);
			initialView();
			((BaseActivity) mActivity).showProgressToast("正在加载...");
			getData();
		}
		// A view can have only one parent. The cached view is detached from its old container, or
		// adding it again would throw IllegalStateException.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	private void initialView() {
		layoutTotalMoney = (LinearLayout) view.findViewById(R.id.layout_total_money);
		layoutTransferTitle = (LinearLayout) view.findViewById(R.id.transfer_title);
		layoutTotalOutMoney = (LinearLayout) view.findViewById(R.id.ll_total_out_money);
		tvTotalOutMoney = (TextView) view.findViewById(R.id.tv_total_out_money);
		tvTotalMoney = (TextView) view.findViewById(R.id.tv_total_money);
		tvTotalMoneyHint = (TextView) view.findViewById(R.id.tv_total_money_hint);

		// Only the transfer category shows the outgoing total and the transfer title. The other
		// two categories change only the label of the single total.
		if ("0".equals(type)) {//充值记录
			tvTotalMoneyHint.setText("总充值金额：");
			layoutTotalOutMoney.setVisibility(View.GONE);
			layoutTransferTitle.setVisibility(View.GONE);
		} else if ("1".equals(type)) {//消费
			tvTotalMoneyHint.setText("总消费金额：");
			layoutTotalOutMoney.setVisibility(View.GONE);
			layoutTransferTitle.setVisibility(View.GONE);
		} else if ("2".equals(type)) {//转账
			tvTotalMoneyHint.setText("转入总额：");
			layoutTotalOutMoney.setVisibility(View.VISIBLE);
			layoutTransferTitle.setVisibility(View.VISIBLE);
		}

		lvDetails = (PullToRefreshListView) view.findViewById(R.id.lv_my_account_details);
		lvDetails.setPullRefreshEnabled(true);
		lvDetails.setPullLoadEnabled(false);
		lvDetails.setScrollLoadEnabled(true);
		lvDetails.setOnRefreshListener(this);
		lv = lvDetails.getRefreshableView();
		adapter = new MyAccountListAdapter(mActivity);
		adapter.setType(type);
		lv.setAdapter(adapter);
		lv.setDividerHeight(ResourceUtils.getXml_Dp(mActivity, R.dimen.half_dpi));
		lv.setSelector(android.R.color.transparent);
	}

	/**
	 * Called from outside to switch region. It resets the list to page 1 in replace mode. It
	 * relies on onCreateView having run first, because that is where mActivity is set.
	 */
	public void initialData(int region) {
		this.region = region;
		((BaseActivity) mActivity).showProgressToast("正在加载...");
		page = 1;
		mIsStart = true;
		getData();
	}

	private void getData() {
		IRecharge userInfoImpl = new RechargeImpl();
		HashMap<String, String> maps = new HashMap<String, String>();
		maps.put("page", page + "");
		maps.put("perpage", HomeConfig.PAGE_SIZE + "");
		maps.put("type", type);
		maps.put("region", region + "");
		maps.put("token", SystemPreferences.getString(HomeConfig.KEY_TOKEN));
		userInfoImpl.getMoneyLog(maps, this);
	}

	@Override
	public void result(Object... values) {
		// Reply layout: values[0] is the success flag and values[1] is the request code. values[2]
		// is the data map on success and the error text on failure.
		if ((Boolean) values[0]) {
			int requestCode = (Integer) values[1];
			@SuppressWarnings("unchecked")
			Map<String, Object> map = (Map<String, Object>) values[2];
			switch (requestCode) {
				case 1:
					// Only a non-empty map changes the screen.
					if ((map != null) && (map.size() != 0)) {
						ArrayList list = (ArrayList) map.get("accountList");
						if (list == null) {
							list = new ArrayList();
						}
						if ("0".equals(type)||"1".equals(type)) {

							String totalMoney = (String) map.get("totalMoney");
							if (totalMoney.contains("-"))
								totalMoney = totalMoney + " 伙购币";
							else
								totalMoney = totalMoney + " 伙购币";
							tvTotalMoney.setText(totalMoney);
						} else if ("2".equals(type)) {
							String totalInMoney = (String) map.get("totalInMoney")+" 伙购币";
							tvTotalMoney.setText(totalInMoney);
							
							String totalOutMoney = (String) map.get("totalOutMoney")+" 伙购币";
							tvTotalOutMoney.setText(totalOutMoney);
						}
						// More pages are assumed only when a full page arrives. With a page size
						// of 10, a reply of 10 rows keeps load-more on, and a reply of 7 rows
						// turns it off.
						boolean hasMoreData = (list == null) || (list.size() < HomeConfig.PAGE_SIZE) ? false : true;
						// On a first page, the list and the totals header are made visible only if
						// rows came back. An empty reply leaves their visibility as it was.
						if (mIsStart) {
							if (list.size() != 0) {
								lv.setVisibility(View.VISIBLE);
								layoutTotalMoney.setVisibility(View.VISIBLE);
							}
						} else {
							// Load-more adds the new rows to the adapter's current list. If that
							// list is null or empty, the new page is used by itself.
							ArrayList tempList = (ArrayList) adapter.getList();
							if ((tempList != null) && (tempList.size() > 0)) {
								tempList.addAll(list);
								list = tempList;
							}
						}

						adapter.setList(list);

						// Both indicators are closed, because the request may have come from
						// either gesture.
						lvDetails.onPullDownRefreshComplete();
						lvDetails.onPullUpRefreshComplete();
						lvDetails.setHasMoreData(hasMoreData);
					}
					break;
			}
		} else {
			lvDetails.onPullDownRefreshComplete();
			lvDetails.onPullUpRefreshComplete();
			if (!BaseApplication.getInstance().isNetworkAvailable()) {
				Toast.makeText(mActivity, R.string.pull_to_refresh_network_error, Toast.LENGTH_SHORT).show();
			} else {
				// Steps the page back so that the next pull-up asks for the same page again. For
				// example, a failed page 3 leaves page at 2, and the next pull-up requests 3.
				if (!mIsStart && page > 1)
					page = page - 1;
				String errorTips = (String) values[2];
				Toast.makeText(mActivity, errorTips, Toast.LENGTH_SHORT).show();
			}
		}
		((BaseActivity) mActivity).hideProgressToast();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Without a network the page and mode stay as they are. The request is still sent, and its
		// failure shows the network toast in result.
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
}

/*
 * Lists the user's purchase records for one "status" value as a paged pull-to-refresh list. An
 * empty-state panel in the layout links back to the first tab. Tapping a row opens the goods
 * details, passing a goods id or a period id depending on the record's status. Adapter callbacks
 * can add a record's goods to the cart again, or fetch the user's codes for that period. The codes
 * come back to result under request code 6 and are shown in a dialog. Paging uses page and
 * mIsStart in the same way as for request code 1, and only a failure of that request steps the
 * page back.
 */
package com.oblavik.app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.oblavik.app.BaseApplication;
import com.oblavik.app.R;
import com.oblavik.app.activity.BaseActivity;
import com.oblavik.app.activity.GoodsInfoActivity;
import com.oblavik.app.activity.MyBuyRecordActivity;
import com.oblavik.app.activity.tabhost.TabHostActivity;
import com.oblavik.app.adapter.MyBuyRecordListAdapter;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.api.IPeriod;
import com.oblavik.app.api.IRecord;
import com.oblavik.app.api.impl.PeriodImpl;
import com.oblavik.app.api.impl.RecordImpl;
import com.oblavik.app.bean.AllGoods;
import com.oblavik.app.bean.CodeModel;
import com.oblavik.app.bean.MyBuyRecord;
import com.oblavik.app.bean.PeriodCode;
import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.customView.pulltorefresh.PullToRefreshBase;
import com.oblavik.app.customView.pulltorefresh.PullToRefreshListView;
import com.oblavik.app.db.CartManager;
import com.oblavik.app.db.SystemPreferences;
import com.oblavik.app.utils.CommonUtil;
import com.oblavik.app.utils.DialogUtil;
import com.oblavik.app.utils.ResourceUtils;
import com.oblavik.app.utils.ViewFindUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One instance serves as the refresh listener, the item-click handler, the adapter's operation
 * listener and the receiver of both kinds of HTTP reply.
 */
public class MyBuyRecordFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, MyBuyRecordListAdapter.RecordOperateListener, IHttpResult, PullToRefreshBase.OnRefreshListener<ListView> {
	private Activity mActivity;
	private View view;
	private LinearLayout layoutNoneData;
	private TextView tvNoneData;
	private PullToRefreshListView lvRecord;
	private MyBuyRecordListAdapter adapter;
	private ListView lv;
	/**
	 * Filter value passed through unchanged as the "status" request parameter.
	 */
	private String status;
	private int page = 1;
	public int region = 0;
	/**
	 * True means the next list reply replaces the rows. False means it is appended.
	 */
	private boolean mIsStart = true;


	public int getRegion() {
		return region;
	}

	public static MyBuyRecordFragment newInstance(String status) {
		MyBuyRecordFragment fragment = new MyBuyRecordFragment();
		Bundle bundle = new Bundle();
		bundle.putString("status", status);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment must be created through newInstance, because getArguments returns null when
		// no bundle was set.
		status = getArguments().getString("status");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is cached, so inflating it and starting the first load happen once for each
		// fragment instance.
		if (view == null) {
			mActivity = getActivity();
			view = inflater.inflate(R.layout.fragment_my_buy_record, container, false);
			initialView();
			((BaseActivity) mActivity).showProgressToast("正在加载...");
			getData();
		}

		// The cached view is detached from its previous container, because a view with a parent
		// cannot be added again.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	private void initialView() {
		layoutNoneData = (LinearLayout) ViewFindUtils.find(view, R.id.layout_no_buy_record);
		tvNoneData = (TextView) ViewFindUtils.find(view, R.id.tv_no_buy_record);
		// The empty-state text is the only view that has this fragment as its click listener, so
		// onClick serves only that view.
		tvNoneData.setOnClickListener(this);

		lvRecord = (PullToRefreshListView) view.findViewById(R.id.lv_my_record);
		lvRecord.setPullRefreshEnabled(true);
		lvRecord.setPullLoadEnabled(false);
		lvRecord.setScrollLoadEnabled(true);
		lvRecord.setOnRefreshListener(this);
		lv = lvRecord.getRefreshableView();
		adapter = new MyBuyRecordListAdapter(mActivity);
		adapter.setRecordOperateListener(this);
		lv.setAdapter(adapter);
		lv.setBackgroundResource(R.color.white);
		// The list stays hidden until the first page arrives in result.
		lv.setVisibility(View.GONE);
		lv.setDividerHeight(ResourceUtils.getXml_Dp(mActivity, R.dimen.half_dpi));
		lv.setSelector(R.drawable.selector_listitem_bg);
		lv.setOnItemClickListener(this);
	}

	/**
	 * Unlike getData, this casts the host to MyBuyRecordActivity, so it only works inside that
	 * activity.
	 */
	public void initialData(int region) {
		this.region = region;
		((MyBuyRecordActivity) getActivity()).showProgressToast("正在加载...");
		page = 1;
		mIsStart = true;
		getData();
	}

	private void getData() {
		IRecord record = new RecordImpl();
		HashMap<String, String> maps = new HashMap<String, String>();
		maps.put("page", page + "");
		maps.put("perpage", HomeConfig.PAGE_SIZE + "");
		maps.put("status", status);
		maps.put("region", region + "");
		maps.put("token", SystemPreferences.getString(HomeConfig.KEY_TOKEN));
		record.getMyBuyRecord(maps, this);
	}

	/**
	 * Status 0 sends a goods id, and status 1 or 2 sends a period id. The status itself is always
	 * sent, even for values that send no id.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		MyBuyRecord fi = adapter.getList().get(position);
		String productId = fi.getProduct_id();
		int recordStatus = fi.getStatus();
		Intent intent = new Intent(getActivity(), GoodsInfoActivity.class);
		if (recordStatus == 0)
			intent.putExtra("goodsId", productId);
		if ((recordStatus == 1) || (recordStatus == 2))
			intent.putExtra("pId", fi.getPeriod_id());
		intent.putExtra("status", recordStatus);
		startActivity(intent);

	}

	@SuppressWarnings("unchecked")
	@Override
	public void result(Object... values) {
		if ((Boolean) values[0]) {
			int requestCode = (Integer) values[1];
			Map<String, Object> map = (Map<String, Object>) values[2];
			switch (requestCode) {
				case 1:
					if ((map != null) && (map.size() != 0)) {
						ArrayList<MyBuyRecord> list = (ArrayList<MyBuyRecord>) map.get("recordList");
						// A page shorter than the page size turns load-more off. With a size of
						// 10, a reply of 4 records ends paging. A missing recordList counts as the
						// last page.
						boolean hasMoreData = (list == null) || (list.size() < HomeConfig.PAGE_SIZE) ? false : true;
						// A first page always makes the list visible. The empty-state check
						// further down may hide the whole refresh view again.
						if (mIsStart) {
							lv.setVisibility(View.VISIBLE);
						} else {
							// Load-more appends to the adapter's current records. If there are
							// none yet, the new page is used by itself.
							ArrayList<MyBuyRecord> tempList = (ArrayList<MyBuyRecord>) adapter.getList();
							if ((tempList != null) && (tempList.size() > 0)) {
								tempList.addAll(list);
								list = tempList;
							}
						}
						adapter.setList(list);
						lvRecord.onPullDownRefreshComplete();
						lvRecord.onPullUpRefreshComplete();
						lvRecord.setHasMoreData(hasMoreData);
						// Switches between the empty panel and the list according to the records
						// the adapter now holds.
						if (CommonUtil.isEmpty(list)) {
							layoutNoneData.setVisibility(View.VISIBLE);
							lvRecord.setVisibility(View.GONE);
						} else {
							layoutNoneData.setVisibility(View.GONE);
							lvRecord.setVisibility(View.VISIBLE);
						}
					}
					break;
				// Reply to getMyCodes. Each code group is converted and shown together with the
				// period's lucky code.
				case 6:
					if (!CommonUtil.isEmpty(map)) {
						ArrayList<PeriodCode> codesList = (ArrayList<PeriodCode>) map.get("codeList");
						String luckyCode = (String) map.get("lucky_code");
						DialogUtil.showLuckyCode(getActivity(), generateCodeList(codesList, luckyCode));
					}
					break;
			}
		} else {
			lvRecord.onPullDownRefreshComplete();
			lvRecord.onPullUpRefreshComplete();
			if (!BaseApplication.getInstance().isNetworkAvailable()) {
				Toast.makeText(mActivity, R.string.pull_to_refresh_network_error, Toast.LENGTH_SHORT).show();
			} else {
				// Only a failed list request (code 1) steps the page back. A failed code query
				// leaves the paging alone. Calling equals on the boxed value also copes with
				// values[1] being null.
				if (!mIsStart && (page > 1) && Integer.valueOf(1).equals(values[1]))
					page = page - 1;
				String errorTips = (String) values[2];
				// Concatenating with "" turns a null message into the text "null".
				Toast.makeText(mActivity, errorTips + "", Toast.LENGTH_SHORT).show();
			}
		}
		((MyBuyRecordActivity) mActivity).hideProgress();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Without a network the page and mode stay as they are, and the failing request then shows
		// the network toast.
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
			page = page + 1;
		}
		getData();
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(mActivity, TabHostActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("index", 0);
		startActivity(intent);
	}

	@Override
	public void appendCodes(int position) {
		List<MyBuyRecord> myBuyRecordList = adapter.getList();
		if (!CommonUtil.isEmpty(myBuyRecordList)) {
			MyBuyRecord record = myBuyRecordList.get(position);
			AllGoods goods = new AllGoods();
			goods.setPeriod_id(record.getPeriod_id());
			goods.setPrice(record.getPrice());
			goods.setLeft_num(Integer.parseInt(record.getLeft_num()));
			goods.setName(record.getGoods_name());
			goods.setPicture(record.getGoods_picture());
			goods.setProduct_id(record.getProduct_id());
			goods.setLimit_num(record.getLimit_num());
			goods.setBuy_unit(record.getBuy_unit());

			if (goods.getLeft_num() == 0) {
				Toast.makeText(getActivity(), "该商品已满人次", Toast.LENGTH_SHORT).show();
				return;
			}
			CartManager.getInstance().addToCart(goods);
		}
	}

	/**
	 * Returns null when there are no code groups. Otherwise each PeriodCode becomes one CodeModel
	 * that shares the same lucky code. For example, codes "3,8,15" become the list ["3","8","15"],
	 * which Arrays.asList makes fixed-size.
	 */
	public List<CodeModel> generateCodeList(ArrayList<PeriodCode> codesList, String luckyCode) {
		List<CodeModel> codeModels = null;
		if (!CommonUtil.isEmpty(codesList)) {
			codeModels = new ArrayList<CodeModel>();
			for (int i = 0; i < codesList.size(); i++) {
				PeriodCode periodCode = codesList.get(i);
				CodeModel codeModel = new CodeModel();
				codeModel.date = periodCode.getTime();
				codeModel.codes = Arrays.asList(periodCode.getCodes().split(","));
				codeModel.luckyCode = luckyCode;
				codeModels.add(codeModel);
			}
		}
		return codeModels;
	}

	@Override
	public void queryCodes(int position) {
		((BaseActivity) getActivity()).showProgressToast("");
		getMyCodes(adapter.getList().get(position).getPeriod_id());
	}

	private void getMyCodes(String period_id) {
		// Sends only the period id and the stored token.
		IPeriod period = new PeriodImpl();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("pid", period_id);
		map.put("token", SystemPreferences.getString(HomeConfig.KEY_TOKEN));
		period.getMyCodes(map, this);
	}
}

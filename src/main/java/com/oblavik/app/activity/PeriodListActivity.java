/*
 * Shows a product's periods in a three-column grid so one can be picked. Loading has two steps:
 * getGoodsInfo fetches the product's current period (reply type 2), then getData fetches pages of
 * 59 periods (reply type 1). On the first page, the current period is placed at the front. Later
 * pages are appended as the grid scrolls. Picking a period other than the one passed in returns
 * result 11 with either the product id or the period id.
 */
package com.oblavik.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.oblavik.app.R;
import com.oblavik.app.adapter.GoodsPeriodListAdapter;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.api.IProduct;
import com.oblavik.app.api.impl.ProductImpl;
import com.oblavik.app.bean.GoodsInfo;
import com.oblavik.app.bean.GoodsPeriod;
import com.oblavik.app.bean.PeriodInfo;
import com.oblavik.app.customView.pulltorefresh.GridViewWithHeaderAndFooter;
import com.oblavik.app.customView.pulltorefresh.PullToRefreshBase;
import com.oblavik.app.customView.pulltorefresh.PullToRefreshGridView;
import com.oblavik.app.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/*
 * 期数列表
 */
public class PeriodListActivity extends BaseActivity implements AdapterView.OnItemClickListener, IHttpResult,
		PullToRefreshBase.OnRefreshListener<GridView> {
	int page = 1;

	private PullToRefreshGridView gvPeriod;
	private GridViewWithHeaderAndFooter gv;
	/**
	 * Page size. A reply with at least SIZE items is taken to mean more pages exist, so 59 items
	 * keep scroll loading on and 40 turn it off.
	 */
	private final int SIZE = 59;
	private GoodsPeriodListAdapter adapter;

	String goodsId = "";
	int periodNum = 0; // 期数
	/**
	 * Stays true until the first pull-up; it decides whether a reply replaces the list and whether
	 * a failure rolls the page back.
	 */
	private boolean mIsStart = true; // 数据是否是刚开始
	/**
	 * Lets the failure path tell a failed goods info request, after which the list is still
	 * fetched, from a failed first page.
	 */
	private boolean mListRequested = false; // 期数列表是否已请求
	/**
	 * Built from the goods info reply; it stays null if that reply had no period info.
	 */
	private GoodsPeriod nowInfo = null; // 当前期数

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_period_list);
		loadTitleBar(true, "选择期数", null);
		goodsId = getIntent().getStringExtra("goodsId");
		periodNum = getIntent().getIntExtra("periodNum", 0);
		initialView();
		showProgressToast("正在加载...");
		getGoodsInfo();
	}

	private void initialView() {
		gvPeriod = (PullToRefreshGridView) findViewById(R.id.gv_period);

		gvPeriod.setPullRefreshEnabled(false);
		gvPeriod.setPullLoadEnabled(false);
		gvPeriod.setScrollLoadEnabled(true);

		gvPeriod.setOnRefreshListener(this);

		gv = (GridViewWithHeaderAndFooter) gvPeriod.getRefreshableView();
		gv.setOnItemClickListener(this);
		gv.setBackgroundResource(R.color.light_gray);
		gv.setHorizontalSpacing(ResourceUtils.getXml_Dp(getApplicationContext(), R.dimen.half_dpi));
		gv.setVerticalSpacing(ResourceUtils.getXml_Dp(getApplicationContext(), R.dimen.half_dpi));
		gv.setNumColumns(3);

		// Stays hidden until the first page arrives, which also hides the loading toast.
		gv.setVisibility(View.GONE);
		adapter = new GoodsPeriodListAdapter(this);
		gv.setAdapter(adapter);

		// Marks the period the caller passed in; choosing that same period later closes the screen
		// with no result.
		adapter.selectPeriodNum(periodNum);

	}

	/**
	 * 获得商品信息
	 */
	private void getGoodsInfo() {
		IProduct product = new ProductImpl();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("id", goodsId);
		product.getGoodsInfo(params, PeriodListActivity.this);
	}

	/**
	 * 获得期数列表
	 */
	private void getData() {
		IProduct product = new ProductImpl();
		HashMap<String, String> params = new HashMap<String, String>();
		mListRequested = true;
		params.put("type", "product");
		params.put("page", page + "");
		params.put("perpage", SIZE + "");
		params.put("id", goodsId);
		product.getGoodsPeriodList(params, PeriodListActivity.this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Example: with periodNum 5 and current period 9, tapping 9 returns status 0 with goodsId,
		// tapping 7 returns status 1 with pId, and tapping 5 just closes without setting a result.
		GoodsPeriod info = (GoodsPeriod) adapter.getList().get(position);
		Intent intent = new Intent();
		if (periodNum != info.getPeriod_number()) {
			if (nowInfo != null && info.getPeriod_number() == nowInfo.getPeriod_number()) {
				intent.putExtra("goodsId", info.getProduct_id());
				intent.putExtra("status", 0);
			} else {
				intent.putExtra("pId", info.getId());
				intent.putExtra("status", 1);
			}
			setResult(11, intent);
		}
		finish();
	}

	/**
	 * Empty because pull-down refresh is switched off in initialView.
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
		// page is advanced before the request, and the failure path in result() steps it back.
		mIsStart = false;
		page++;
		getData();
	}

	@Override
	public void result(Object... args) {
		boolean isSuccess = (boolean) args[0];
		if (isSuccess) {
			int type = (int) args[1];
			Map<String, Object> map = (Map<String, Object>) args[2];
			switch (type) {
			case 2:
				if (map != null && map.size() != 0) {
					GoodsInfo info = (GoodsInfo) map.get("info");
					if (info != null) {
						PeriodInfo pInfo = info.getPeriodInfo();
						if (pInfo != null) {
							nowInfo = new GoodsPeriod();
							nowInfo.setId(pInfo.getId());
							nowInfo.setProduct_id(pInfo.getProduct_id());
							nowInfo.setPeriod_number(pInfo.getPeriod_number());
						}
					}

					// The list is requested only after a non-empty goods info reply, so nowInfo is
					// ready before the first page is built.
					getData();
				}
				break;
			case 1:
				if (map != null && map.size() != 0) {
					ArrayList<GoodsPeriod> tempList = (ArrayList<GoodsPeriod>) map.get("pList");
					boolean hasMore = false;
					if (tempList != null && tempList.size() >= SIZE) {
						hasMore = true;
					}

					ArrayList<GoodsPeriod> pList = null;

					if (mIsStart) {
						pList = new ArrayList<GoodsPeriod>();
						if (nowInfo != null) {
							pList.add(nowInfo);
							// The adapter's isHaveNowPeriodNum flag records whether nowInfo was
							// placed at the front of the list.
							adapter.isHaveNowPeriodNum = true;
						} else {
							adapter.isHaveNowPeriodNum = false;
						}
						pList.addAll(tempList);
						gv.setVisibility(View.VISIBLE);
						hideProgressToast();
					} else {
						// Later pages are appended to the adapter's own list; if that list is
						// empty, the new page is used as it is.
						pList = (ArrayList<GoodsPeriod>) adapter.getList();
						if (pList != null && pList.size() > 0) {
							pList.addAll(tempList);
						} else {
							pList = tempList;
						}
					}
					adapter.setList(pList);
					gvPeriod.onPullDownRefreshComplete();
					gvPeriod.onPullUpRefreshComplete();

					// hasMore, from the page size check, decides whether scrolling asks for
					// another page.
					gvPeriod.setHasMoreData(hasMore);
				}
				break;
			}
		} else {
			// A failure ends the refresh states; a failed pull-up gives its page back, and a
			// failed goods info request still leads to the period list.
			if (!mIsStart) {
				// Example: a failure on page 3 returns page to 2, so the next pull-up asks for
				// page 3 again.
				page--;
			} else if (!mListRequested) {
				getData();
				return;
			}
			hideProgressToast();
			gvPeriod.onPullDownRefreshComplete();
			gvPeriod.onPullUpRefreshComplete();
		}
	}
}

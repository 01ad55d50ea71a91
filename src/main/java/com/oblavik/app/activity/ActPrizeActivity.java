/*
 * Shows the logged-in user's activity prizes in a paged pull-to-refresh list, with a drop-down
 * filter whose tapped position is sent as the region parameter. afreshData, the pull listeners and
 * the filter all set page and mIsStart, then call getData, which sends the request through
 * RecordImpl with this activity as the IHttpResult callback. result then either replaces the
 * adapter list and header (mIsStart true) or appends a page to it. Tapping a prize opens an
 * address or progress screen for a result, and onActivityResult rewrites the status of the row at
 * index from the returned codes. Without a logged-in user, getData opens the login screen with
 * request code 4 instead.
 */
package com.oblavik.app.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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
import com.oblavik.app.adapter.ActPrizeAdapter;
import com.oblavik.app.adapter.FiltratePopAdapter;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.api.IRecord;
import com.oblavik.app.api.impl.RecordImpl;
import com.oblavik.app.bean.GetGoods;
import com.oblavik.app.bean.GetShareUrl;
import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.customView.pulltorefresh.PullToRefreshBase;
import com.oblavik.app.customView.pulltorefresh.PullToRefreshListView;
import com.oblavik.app.db.SystemPreferences;
import com.oblavik.app.utils.ResourceUtils;
import com.oblavik.app.utils.TextViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/***
 * 活动奖品
 */
public class ActPrizeActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, IHttpResult, PullToRefreshBase.OnRefreshListener<ListView> {

	private GetShareUrl.ActOrderBean actOrderBean;
	private String productUrl;
	private TextView tvNum;						// 头部文本内容
	private TextView tvFilter;					// 头部右边view
	private TextView tvNoneHint;				// 无数据提示文本
	private TextView mTvGetGoods;
	private PullToRefreshListView lvGetGoods;	// 上下拉刷新控件
	private ListView lv;						// 获取奖品列表
	private LinearLayout mNoGetGoodsRecord;		// 无获取奖品提示
	private LinearLayout mMyGetGoodsRecord;		// 获取奖品列表

	private RelativeLayout mNoNetPage;			// 无网络页面
	private ActPrizeAdapter adapter;			// 活动奖品适配器
	/**
	 * Position of the last item tapped in either list; onActivityResult and the submit branch of
	 * result use it to pick the row to change, so it must still match the adapter list when they
	 * run.
	 */
	private int index;							// 索引
	private TextView leftBtn;					// 返回
	/**
	 * 1-based page sent to the server: reset to 1 for a fresh load, raised by one on pull-up, and
	 * lowered again in result when a pull-up request fails.
	 */
	private int page = 1;
	/**
	 * Filter position sent as region; it stays 0 until the user picks a filter entry, and with 0
	 * and no prizes the filter button is hidden.
	 */
	private int region = 0;
	private ImageView imgNone;					// 无奖品提示图
	private ListView lvFilter;					// 头部筛选列表
	private FiltratePopAdapter filtrateAdapter;	// 筛选适配器
	private String[] filtrateList = null;
	/**
	 * True when the next list response should replace the list and rewrite the total header; false
	 * for a pull-up page that is appended.
	 */
	private boolean mIsStart = true;			// 是否刷新

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_act_prize);

		// loadTitleBar returns the right-hand title view, which serves as the filter toggle
		// through onClick's default branch.
		tvFilter = loadTitleBar(true, "活动奖品", "全部");
		tvFilter.setTextColor(getResources().getColor(R.color.main_color));
		tvFilter.setOnClickListener(this);
		Drawable drawable = getResources().getDrawable(R.drawable.goods_icon_01);
		// setCompoundDrawables draws nothing without bounds, so the icon is given its minimum size
		// first.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		tvFilter.setCompoundDrawables(null, null, drawable, null);

		initialView();
		afreshData();
	}

	/**
	 * 重新获取数据
	 */
	public void afreshData() {

		// Offline, only the no-network page is shown and nothing is requested; that page's button
		// calls this method again.
		if (!BaseApplication.getInstance().isNetworkAvailable()) {
			mNoNetPage.setVisibility(View.VISIBLE);
			mMyGetGoodsRecord.setVisibility(View.GONE);
			tvFilter.setVisibility(View.GONE);
		} else {
			mNoNetPage.setVisibility(View.GONE);
			mMyGetGoodsRecord.setVisibility(View.VISIBLE);
			tvFilter.setVisibility(View.VISIBLE);

			showProgressToast("正在加载...");
			mIsStart = true;
			page = 1;
			getData();
		}
	}

	/**
	 * 初始化View
	 */
	private void initialView() {

		lvFilter = (ListView) findViewById(R.id.lt_filter);
		leftBtn = (TextView) findViewById(R.id.left_btn);
		leftBtn.setOnClickListener(this);

		tvNum = (TextView) findViewById(R.id.tv_num);
		tvNum.setVisibility(View.GONE);
		lvGetGoods = (PullToRefreshListView) findViewById(R.id.lv_my_get_goods);
		lvGetGoods.setPullRefreshEnabled(true);
		lvGetGoods.setPullLoadEnabled(false);
		lvGetGoods.setScrollLoadEnabled(true); // 滚动底部自动加载更多
		lvGetGoods.setOnRefreshListener(this);
		lv = lvGetGoods.getRefreshableView();
		adapter = new ActPrizeAdapter(this);
		lv.setAdapter(adapter);
		// The list stays hidden until the first successful first-page response in result makes it
		// visible.
		lv.setVisibility(View.GONE);
		lv.setDividerHeight(ResourceUtils.getXml_Dp(this, R.dimen.half_dpi));
		lv.setSelector(R.drawable.selector_listitem_bg);
		lv.setOnItemClickListener(this);

		filtrateAdapter = new FiltratePopAdapter(this);
		lvFilter.setAdapter(filtrateAdapter);
		// The filter entries come from array_time_rank; their position, not their text, is what
		// becomes region.
		filtrateList = getResources().getStringArray(R.array.array_time_rank);
		filtrateAdapter.setList(filtrateList);
		lvFilter.setOnItemClickListener(this);

		mNoGetGoodsRecord = (LinearLayout) findViewById(R.id.layout_no_get_goods_record);
		mTvGetGoods = (TextView) findViewById(R.id.tv_no_get_goods_record);
		mTvGetGoods.setVisibility(View.GONE);
		tvNoneHint = (TextView) findViewById(R.id.textView_no_get_goods_record);
		tvNoneHint.setText("您还没有活动奖品哦 ～");
		imgNone = (ImageView) findViewById(R.id.img_no_get_goods_record);
		imgNone.setImageResource(R.drawable.icon_prize_none);
		mMyGetGoodsRecord = (LinearLayout) findViewById(R.id.ll_my_get_goods);

		// 无网络页面
		mNoNetPage = (RelativeLayout) findViewById(R.id.no_net_page);
		Button mNoNetBtn = (Button) findViewById(R.id.no_net_btn);
		mNoNetBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 afreshData();
			}
		});
	}

	/**
	 * 获取数据
	 */
	private void getData() {

		// With no user the progress toast is dropped and login opens with request 4;
		// onActivityResult reloads through afreshData once a user exists.
		if (BaseApplication.getInstance().user == null) {
			hideProgressToast();
			startActivityForResult(new Intent(mContext, UserLoginActivity.class), 4);
		} else {
			IRecord record = new RecordImpl();
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("page", page + "");
			// perpage is also the threshold in result: a page shorter than HomeConfig.PAGE_SIZE
			// turns off further loading.
			params.put("perpage", HomeConfig.PAGE_SIZE + "");
			params.put("region", region + "");
			params.put("token", SystemPreferences.getString(HomeConfig.KEY_TOKEN));
			record.actOrderList(params, this);
		}
	}

	/**
	 * 提交商品
	 * 
	 * @param orderId
	 * 			    订单id
	 */
	private void submitGoods(String orderId) {

		if (BaseApplication.getInstance().user == null) {
			startActivity(new Intent(mContext, UserLoginActivity.class));
		}
		showProgressToast("正在确认...");
		IRecord record = new RecordImpl();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", SystemPreferences.getString(HomeConfig.KEY_TOKEN));
		params.put("id", orderId);
		record.actSubmitGoods(params, this);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Offline, page and mIsStart are left as they are, but getData still runs.
		if (BaseApplication.getInstance().isNetworkAvailable()) {
			mIsStart = true;
			page = 1;
		}
		getData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Offline, page is not advanced, yet getData still runs with the current page and mode.
		if (BaseApplication.getInstance().isNetworkAvailable()) {
			mIsStart = false;
			page++;
		}
		getData();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void result(Object... values) {

		// values[0] is the success flag; on success values[1] selects the request kind and
		// values[2] is a result map, while on failure values[2] is the message text.
		boolean mIsSuc = (Boolean) values[0];
		if (mIsSuc) {

			int what = (Integer) values[1];
			Map<String, Object> map = (Map<String, Object>) values[2];

			switch (what) {
				case 1: // 活动奖品列表
					if (map != null && map.size() != 0) {
						ArrayList<GetGoods> ggList = (ArrayList<GetGoods>) map.get("gList");
						// isBottomPage is true only when a full page came back and is passed to
						// setHasMoreData; with a page size of 10, 10 items keep loading on, while
						// 7 items or a null list stop it.
						boolean isBottomPage = (ggList == null || (ggList != null && ggList.size() < HomeConfig.PAGE_SIZE)) ? false : true;
						if (mIsStart) {
							// totalCount is read only on first-page loads; the header and the
							// empty state follow it, not the size of this page.
							int totalCount = (Integer) map.get("totalCount");
							String num = "您总共获得了" + totalCount + "个商品";
							// The coloured span starts at 6, just after the six-character lead-in,
							// and ends at length minus 3, before the three-character suffix; for
							// 12 the text has 11 characters and the span 6 to 8 covers exactly the
							// two digits.
							CharSequence styleNum = TextViewUtil.setForegroundColorSpan(num, 6, num.length() - 3, getString(R.string.main_color));
							tvNum.setText(styleNum);
							tvNum.setVisibility(View.VISIBLE);

							lv.setVisibility(View.VISIBLE);
							if (totalCount == 0) {
								mNoGetGoodsRecord.setVisibility(View.VISIBLE);
								mMyGetGoodsRecord.setVisibility(View.GONE);
								// With no prizes the filter hides only while region is 0, so after
								// a filter that finds nothing the user can still switch back.
								if (region == 0) {
									tvFilter.setVisibility(View.GONE);
								}
							} else {
								mNoGetGoodsRecord.setVisibility(View.GONE);
								mMyGetGoodsRecord.setVisibility(View.VISIBLE);
								tvFilter.setVisibility(View.VISIBLE);
							}
							hideProgressToast();
						} else {
							// A pull-up page is appended into the adapter's current list in place;
							// if that list is null or empty, the new page is used on its own.
							ArrayList<GetGoods> oldList = (ArrayList<GetGoods>) adapter.getList();
							if (oldList != null && oldList.size() > 0) {
								oldList.addAll(ggList);
								ggList = oldList;
							}
						}

						adapter.setList((ArrayList<GetGoods>) ggList);
						// Both refresh states are ended because the same branch answers pull-down
						// and pull-up requests.
						lvGetGoods.onPullDownRefreshComplete();
						lvGetGoods.onPullUpRefreshComplete();
						lvGetGoods.setHasMoreData(isBottomPage);
					}
					break;
				// Confirm response: on success the row at index gets status 5 and the list
				// redraws; the server message is toasted either way.
				case 10: // 提交商品
					boolean isSubmitSuc = (Boolean) map.get("isSubmitSuc");
					String msg = (String) map.get("msg");
					if (isSubmitSuc) {
						hideProgressToast();
						((ArrayList<GetGoods>) adapter.getList()).get(index).setStatus(5);
						adapter.notifyDataSetChanged();
					}
					Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
					break;
			}
		} else {
			lvGetGoods.onPullDownRefreshComplete();
			lvGetGoods.onPullUpRefreshComplete();
			// Offline failures show the network error; otherwise a failed pull-up rolls page back
			// by one so the next pull-up asks for it again, e.g. a failing page 3 returns page to
			// 2.
			if (!BaseApplication.getInstance().isNetworkAvailable()) {
				Toast.makeText(mContext, R.string.pull_to_refresh_network_error, Toast.LENGTH_SHORT).show();
			} else {
				if (!mIsStart && page > 1) {
					page--;
				}
				String msg = (String) values[2];
				Toast.makeText(mContext, "" + msg, Toast.LENGTH_SHORT).show();
			}
			hideProgressToast();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// index is set before the switch, so a filter tap overwrites it too.
		index = position;
		switch (parent.getId()) {
			case R.id.lt_filter:
				filtrateAdapter.filtrateCheck(position);
				// performClick goes through onClick, which hides the filter list because it is
				// visible.
				tvFilter.performClick();
				tvFilter.setText((CharSequence) filtrateAdapter.getList().get(position));
				// The tapped position becomes region, and a first-page reload follows.
				region = position;
				mIsStart = true;
				page = 1;
				getData();
				showProgressToast("正在加载...");
				break;
			default:
				String orderId = ((GetGoods) adapter.getList().get(position)).getOrder_id();
				int status = ((GetGoods) adapter.getList().get(position)).getStatus();
				// Status 0, 6 and 7 open address confirmation with request 1, status 9 only shows
				// the expired toast, and every other status opens the progress screen with request
				// 3; onActivityResult answers both codes.
				if (status == 0 || status == 6 || status == 7) {
					startActivityForResult(new Intent(getApplicationContext(), AddressManageActivity.class).putExtra("isConfirmAdrs", true).putExtra("isAct", true)
							.putExtra("orderId", orderId), 1);
				} else if (status == 9) {
					Toast.makeText(mContext, "商品已过期", Toast.LENGTH_SHORT).show();
				} else {
					startActivityForResult(new Intent(getApplicationContext(), MyOrderProgressActivity.class).putExtra("orderId", orderId).putExtra("isAct", true)
							.putExtra("status", status).putExtra("allowShare", 0),  3);
				}
				break;
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.left_btn:
				onBackPressed();
				break;
			default:
				// Any other view sent here, which is the filter title view, toggles the filter
				// list.
				if (lvFilter.getVisibility() == View.VISIBLE) {
					hidePopView();
				} else {
					showPopView();
				}
				break;
		}
	}

	@Override
	public void onBackPressed() {

		// Back closes an open filter list first and leaves the screen only when the list is
		// hidden.
		if (lvFilter.getVisibility() == View.VISIBLE) {
			hidePopView();
		} else {
			super.onBackPressed();
		}
	}

	/** 显示顶部筛选View */
	private void showPopView() {

		// The list is made visible before the slide-in animation starts so that the animation is
		// drawn.
		lvFilter.setVisibility(View.VISIBLE);
		Animation ani = AnimationUtils.loadAnimation(this, R.anim.push_up_in);
		lvFilter.startAnimation(ani);
	}

	/** 隐藏顶部筛选View */
	private void hidePopView() {

		lvFilter.setVisibility(View.GONE);
		Animation ani = AnimationUtils.loadAnimation(this, R.anim.push_up_out);
		lvFilter.startAnimation(ani);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Returning from the login screen reloads the list once a user is logged in.
		if (requestCode == 4) {
			if (BaseApplication.getInstance().user != null) {
				afreshData();
			}
			return;
		}
		// Status changes apply only when the list has rows and always to the row at index; each
		// request and result pair sets a fixed status, e.g. request 1 with result 11 sets status 1
		// and its name, and request 3 with result 33 sets status 5.
		if (adapter.getList() != null && adapter.getList().size() > 0) {
			if (requestCode == 1 && resultCode == 11) {
				((ArrayList<GetGoods>) adapter.getList()).get(index).setStatus(1);
				((ArrayList<GetGoods>) adapter.getList()).get(index).setStatus_name("待发货");
			} else if (requestCode == 3 && resultCode == 333) {
				((ArrayList<GetGoods>) adapter.getList()).get(index).setStatus(4);
				((ArrayList<GetGoods>) adapter.getList()).get(index).setStatus_name("查看卡密");
				
			}else if (requestCode == 3 && resultCode == 33) {
				((ArrayList<GetGoods>) adapter.getList()).get(index).setStatus(5);
			} else if (requestCode == 3 && resultCode == 3333) {
				((ArrayList<GetGoods>) adapter.getList()).get(index).setStatus(8);
				((ArrayList<GetGoods>) adapter.getList()).get(index).setStatus_name("已兑换伙购币");
				
			}else if (requestCode == 3 && resultCode == 33333) {
				((ArrayList<GetGoods>) adapter.getList()).get(index).setStatus(8);
			}else if (requestCode == 3 && resultCode == 333333) {
				((ArrayList<GetGoods>) adapter.getList()).get(index).setStatus(8);
				((ArrayList<GetGoods>) adapter.getList()).get(index).setStatus_name("查看卡密");
			}else if (requestCode == 2 && resultCode == 22) {
				((ArrayList<GetGoods>) adapter.getList()).get(index).setStatus(8);
			}
			// The redraw runs for any code pair, matched or not, once the list has rows.
			adapter.notifyDataSetChanged();
		}
	}
}

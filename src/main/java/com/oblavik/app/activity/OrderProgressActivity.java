/*
 * Shows the progress of one order: it loads the order by the id passed to newIntent, then fills
 * the goods card and the log list from the reply. afreshData chooses between the no-network page
 * and the scroll view, and it serves both the first load and the retry button. result() stores the
 * returned OrderInfo in info, and onClick later reads info to open the period detail screen.
 * initialView must run before afreshData because afreshData uses mNoNetPage.
 */
package com.oblavik.app.activity;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.oblavik.app.BaseApplication;
import com.oblavik.app.R;
import com.oblavik.app.adapter.QqOrderLogsAdapter;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.api.IOrder;
import com.oblavik.app.api.impl.OrderImpl;
import com.oblavik.app.bean.OrderInfo;
import com.oblavik.app.bean.OrderLog;
import com.oblavik.app.bean.PeriodInfo;
import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.databinding.ActivityOrderProgressBinding;
import com.oblavik.app.db.SystemPreferences;
import com.oblavik.app.utils.TextViewUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class OrderProgressActivity extends BaseActivity implements View.OnClickListener,
		IHttpResult {
	/**
	 * Extra key shared by newIntent and onCreate.
	 */
	private final static String ORDERID = "orderId";
	private ActivityOrderProgressBinding mBinding;

	/**
	 * Callers build the start intent here so the order id is stored under the same key that
	 * onCreate reads.
	 */
	public static Intent newIntent(Context context, String orderId) {
		Intent intent = new Intent(context, OrderProgressActivity.class);
		intent.putExtra(ORDERID, orderId);
		return intent;
	}

	private ImageLoader loader;
	private OrderInfo info;
	private QqOrderLogsAdapter adapter;
	
	private int status;
	private String orderId = "";
	private RelativeLayout mNoNetPage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mBinding = DataBindingUtil.setContentView(this,R.layout.activity_order_progress);

		loadTitleBar(true, "订单进度", null);
		loader = ImageLoader.getInstance();

		// Replaces the "" default with null if the activity was started without the extra.
		orderId = getIntent().getStringExtra(ORDERID);

		initialView();

		afreshData();
	}

	/**
	 * Connectivity is checked before each request; without a network only the no-network page is
	 * shown and no request is sent.
	 */
	public void afreshData() {
		if (!BaseApplication.getInstance().isNetworkAvailable()) {
			mNoNetPage.setVisibility(View.VISIBLE);
			mBinding.scrollView.setVisibility(View.GONE);
		} else {
			mNoNetPage.setVisibility(View.GONE);
			mBinding.scrollView.setVisibility(View.VISIBLE);

			getData(orderId);
		}
	}

	private void getData(String orderId) {
		showProgressToast("正在加载...");
		IOrder iOrder = new OrderImpl();
		HashMap<String, String> param = new HashMap<>();
		param.put("id", orderId);
		param.put("token", SystemPreferences.getString(HomeConfig.KEY_TOKEN));
		// The reply is handled by result(), whose case 3 reads the "orderInfo" entry.
		iOrder.getOrderInfo(param, this);
	}

	private void initialView() {
		mBinding.rlMyNewestGoods.setOnClickListener(this);

		// 无网络
		mNoNetPage = (RelativeLayout) findViewById(R.id.no_net_page);
		Button mNoNetButton = (Button) findViewById(R.id.no_net_btn);
		// 重新加载数据
		mNoNetButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				afreshData();
			}
		});
		
		adapter = new QqOrderLogsAdapter(this);
		mBinding.lvPkProgress.setAdapter(adapter);

		TextView tvBack = (TextView) findViewById(R.id.left_btn);
		tvBack.setOnClickListener(this);
	}

	/**
	 * The image is reloaded only when its URL differs from the tag stored on the view, so a
	 * repeated reply for the same goods starts no new load.
	 */
	private void setGoodData(String goodsPicture, String periodNo, String goodsName, String luckyCode, String endTime, String userBuyNum) {

		String url = HomeConfig.HOME_IMG_WEBSITE + goodsPicture;
		if (!url.equals(mBinding.imgNewestGoods.getTag())) {
			mBinding.imgNewestGoods.setTag(url);
			loader.displayImage(url, mBinding.imgNewestGoods,
					BaseApplication.getInstance()
							.getListOptions(R.drawable.ic_default_item));
		}
		mBinding.tvPeriodNo.setText(String.format(getString(R.string.record_period_no),
				periodNo));
		mBinding.tvNewestTitle.setText(goodsName);
		
		// Both labels are five characters long, so the colour span from index 5 to the end covers
		// only the code and the time.
		String first_text = "幸运号码：" + luckyCode;
		String two_text = "揭晓时间：" + endTime;
		mBinding.tvLuckyNum.setText(TextViewUtil.setForegroundColorSpan(first_text, 5, first_text.length(), getResources()
				.getString(R.string.main_color)));
		mBinding.tvNewestPublishTime.setText(TextViewUtil.setForegroundColorSpan(two_text, 5, two_text.length(), getResources()
				.getString(R.string.txt_color_black)));
		
		mBinding.tvJoinNum.setText("参与人次：" + userBuyNum);
	}

	@Override
	public void onClick(View v) {
		PeriodInfo periodInfo;
		switch (v.getId()) {
		case R.id.rl_my_newest_goods:
			// Ignored until a reply has set info with period data.
			if (info != null && info.getPeriodInfo() != null) {
				periodInfo = info.getPeriodInfo();
				PkPeriodInfoDetailActivity.newIntent(this, periodInfo.getGoods_id(), periodInfo.getPeriod_id());
			}
			break;
		case R.id.left_btn:
			onBackPressed();
			break;
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void result(Object... objs) {
		// Only case 3 is handled; an empty map skips the update, but the progress toast is still
		// hidden below.
		if ((Boolean) objs[0]) {
			Map<String, Object> result;
			switch ((Integer) objs[1]) {
			case 3:
				result = (Map<String, Object>) objs[2];
				if (result == null || result.size() == 0) {
					break;
				}
				info = (OrderInfo) result.get("orderInfo");
				status = info.getStatus();
				// Without ship info the address status text keeps its layout value.
				if (info.getShipInfo() != null) {
					mBinding.tvAdsStatus.setText(TextViewUtil.formatString(R.string.order_progress_address, new Object[]{info.getShipInfo().getTel()}));
				}

				ArrayList<OrderLog> logList = info.getOrderLogs();
				adapter.setList(logList);

				// The log list and the status both come from the same OrderInfo and are passed to
				// the adapter together.
				adapter.setStatus(status);
				
				mBinding.scrollView.setVisibility(View.VISIBLE);
				PeriodInfo periodInfo = info.getPeriodInfo();
				setGoodData(periodInfo.getGoods_picture(),
						periodInfo.getPeriod_no(),
						periodInfo.getGoods_name(),
						periodInfo.getLucky_code(), periodInfo.getEnd_time(),
						periodInfo.getUser_buy_num());
				break;
			}
		} else {
			// A failed reply shows a fixed network message when offline, otherwise the error text
			// from objs[2].
			if (!BaseApplication.getInstance().isNetworkAvailable()) {
				Toast.makeText(getApplicationContext(), R.string.pull_to_refresh_network_error, Toast.LENGTH_SHORT).show();
			} else {
				String msg = (String) objs[2];
				Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
			}
		}
		hideProgressToast();
	}
}

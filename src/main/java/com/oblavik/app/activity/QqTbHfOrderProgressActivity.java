/*
 * Shows the progress of one prize order. The goods summary comes from the launching Intent's
 * extras, while the recharge account line and the order log list come from a server request.
 * onCreate reads the extras and binds the views in initialView. initialView must run before
 * afreshData, because afreshData toggles views that initialView finds; afreshData then either
 * shows the no-network page or calls getData. The reply arrives in result, which fills the account
 * text and hands the logs and status to QqOrderLogsAdapter. The stored status and statusName go
 * back to the caller with result code 99 when the user leaves.
 */
package com.oblavik.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.oblavik.app.BaseApplication;
import com.oblavik.app.R;
import com.oblavik.app.adapter.QqOrderLogsAdapter;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.api.IOrder;
import com.oblavik.app.api.impl.OrderImpl;
import com.oblavik.app.bean.AddressInfo;
import com.oblavik.app.bean.OrderInfo;
import com.oblavik.app.bean.OrderLog;
import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.db.SystemPreferences;
import com.oblavik.app.utils.TextViewUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class QqTbHfOrderProgressActivity extends BaseActivity implements
		View.OnClickListener, IHttpResult {
	private RelativeLayout accountBox, mNoNetPage;
	private QqOrderLogsAdapter adapter;
	private OrderInfo info;
	private String orderId = "";
	private RelativeLayout layoutFooter;
	private LinearLayout layout1;
	private RelativeLayout layoutGoodsInfo;
	private ScrollView scroll;
	private TextView ads;
	private LinearLayout layoutAds;
	/**
	 * Order status from the last successful reply; it stays 0, and statusName stays null, until a
	 * reply arrives, and both are returned by onBackPressed.
	 */
	private int status;
	private String statusName;
	private ImageView imgGoods;
	private TextView tvGoodsName, tvLuckyNo, tvPublishTime, tvJoinNum;
	private ImageLoader loader;
	private View line;
	private String joinNum, goods_picture, lucky_code, raff_time, goods_name,
			period_number, period_id;
	private String tips_content, getTips_img;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qqtahforder_progress);
		loadTitleBar(true, "订单进度", null);
		loader = ImageLoader.getInstance();

		// Extras are read before initialView because it uses tips_content, getTips_img and the
		// goods fields to fill views at once.
		joinNum = getIntent().getStringExtra("joinNum");
		// 生成的订单ID
		orderId = getIntent().getStringExtra("orderId");

		period_id = getIntent().getStringExtra("period_id");
		goods_picture = getIntent().getStringExtra("goods_picture");
		period_number = getIntent().getStringExtra("period_number");
		goods_name = getIntent().getStringExtra("goods_name");
		lucky_code = getIntent().getStringExtra("lucky_code");

		raff_time = getIntent().getStringExtra("raff_time");
		// 提交号码文字提示
		tips_content = getIntent().getStringExtra("tips_content");
		// 提交号码提示图片
		getTips_img = getIntent().getStringExtra("getTips_img");
		initialView();
		// 获取网络数据源
		afreshData();

	}

	// 刷新并获取网络数据
	public void afreshData() {
		// When offline, the no-network page is shown and no request is sent; the retry button
		// calls this method again, so each tap rechecks connectivity.
		if (!BaseApplication.getInstance().isNetworkAvailable()) {
			mNoNetPage.setVisibility(View.VISIBLE);
			accountBox.setVisibility(View.GONE);
		} else {
			mNoNetPage.setVisibility(View.GONE);
			accountBox.setVisibility(View.VISIBLE);
			// 开启网络通信
			getData(orderId);
		}

	}

	private void getData(String orderId) {
		// The progress toast opened here is closed in result on both the success and the failure
		// path.
		showProgressToast("正在加载...");
		IOrder order = new OrderImpl();
		// 将订单ID传入
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("id", orderId);
		// The stored login token is sent with the order id in the same parameter map.
		map.put("token", SystemPreferences.getString(HomeConfig.KEY_TOKEN));
		// 执行网络通信
		order.getOrderInfo(map, this);

	}

	private void initialView() {
		layoutAds = (LinearLayout) findViewById(R.id.ll_ads);
		ads = (TextView) findViewById(R.id.tv_ads_status);

		ImageView img_Submit_Number = (ImageView) findViewById(R.id.iv_submit_number);
		TextView tv_submit_hint = (TextView) findViewById(R.id.tv_submit_hint);
		tv_submit_hint.setText(tips_content);
		// prize_prompt is passed as the display option for the submit-number tip image.
		loader.displayImage(getTips_img, img_Submit_Number, BaseApplication
				.getInstance().getListOptions(R.drawable.prize_prompt));

		scroll = (ScrollView) findViewById(R.id.scrollView1);
		layout1 = (LinearLayout) findViewById(R.id.layout_1);
		line = findViewById(R.id.line);

		layoutFooter = (RelativeLayout) findViewById(R.id.layout_footer);

		tvGoodsName = (TextView) findViewById(R.id.tv_newest_title);
		tvLuckyNo = (TextView) findViewById(R.id.tv_lucky_num);
		tvPublishTime = (TextView) findViewById(R.id.tv_newest_publish_time);
		tvJoinNum = (TextView) findViewById(R.id.tv_join_num);
		imgGoods = (ImageView) findViewById(R.id.img_newest_goods);
		// The goods header is filled from extras here, so it shows even when the network request
		// is never made.
		setGoodData(goods_picture, period_number, goods_name, lucky_code,
				raff_time, joinNum);
		LinearLayout rl_my_newest_goods = (LinearLayout) findViewById(R.id.rl_my_newest_goods);
		rl_my_newest_goods.setOnClickListener(this);

		layoutGoodsInfo = (RelativeLayout) findViewById(R.id.layout_goods_info);
		accountBox = (RelativeLayout) findViewById(R.id.myorder_progress_box);
		mNoNetPage = (RelativeLayout) findViewById(R.id.no_net_page);
		// No-Net-page
		Button mBtnNoNet = (Button) findViewById(R.id.no_net_btn);
		mBtnNoNet.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				afreshData();
			}
		});
		ListView mList = (ListView) findViewById(R.id.item_qq_progress);
		adapter = new QqOrderLogsAdapter(mContext);
		mList.setAdapter(adapter);
		// The view with id left_btn routes through onClick to onBackPressed, so going back this
		// way also sets the result.
		TextView tvCgoodsTime = (TextView) findViewById(R.id.left_btn);
		tvCgoodsTime.setOnClickListener(this);

	}

	private void setGoodData(String imgUrl, String batchNo, String goodName,
			String luckyno, String raffTime, String joinNum) {
		final String goodImgUrl = HomeConfig.HOME_IMG_WEBSITE + imgUrl;
		// The image view's tag holds the last URL loaded, so a repeated call with the same picture
		// does not restart the load.
		if (!goodImgUrl.equals(imgGoods.getTag())) {
			imgGoods.setTag(goodImgUrl);
			loader.displayImage(goodImgUrl, imgGoods, BaseApplication
					.getInstance().getListOptions(
							R.drawable.ic_default_item));
		}
		String goods_name = "(第" + batchNo + "期)" + goodName;
		tvGoodsName.setText(goods_name);
		String lucky_no = "幸运号码：" + luckyno;
		String publish_time = "揭晓时间：" + raffTime;
		// Each label is five characters long, so the span from 5 to the end colours only the
		// value; for example lucky code 123 gives length 8 and colours indices 5 to 8.
		tvLuckyNo.setText(TextViewUtil.setForegroundColorSpan(lucky_no, 5,
				lucky_no.length(), getResources().getString(R.string.main_color)));
		tvPublishTime.setText(TextViewUtil.setForegroundColorSpan(
				publish_time, 5, publish_time.length(), getResources()
						.getString(R.string.txt_color_black)));

		tvJoinNum.setText("参与人次：" + joinNum);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_my_newest_goods:
			Intent intent = new Intent(getApplicationContext(),
					GoodsInfoActivity.class);
			intent.putExtra("pId", period_id);
			// GoodsInfoActivity receives the period id and a fixed status of 2.
			intent.putExtra("status", 2);
			startActivity(intent);
			break;
		case R.id.left_btn:
			onBackPressed();
			break;

		default:
			break;
		}

	}

	@Override
	@SuppressWarnings("unchecked")
	public void result(Object... objects) {
		// objects[0] is the success flag; on success objects[1] is an Integer mark and objects[2]
		// a map, while on failure objects[2] is read as a message string.
		if ((Boolean) objects[0]) {
			int mark = (Integer) objects[1];
			Map<String, Object> tempMap = (Map<String, Object>) objects[2];
			switch (mark) {
			// Only mark 3 is handled; a reply with any other mark only hides the progress toast.
			case 3:
				if (tempMap != null && tempMap.size() != 0) {
					info = (OrderInfo) tempMap.get("orderInfo");
					status = info.getStatus();// 更新数据到本地
					statusName = info.getStatus_name();
					String accountss = "";
					info.getDelivery_id();
					AddressInfo addressInfo = info.getAddressInfo();

					String name = "";
					String account = "";

					// With no address, name and account both stay empty strings.
					if (addressInfo != null) {
						account = addressInfo.getAccount();// 帐户
						name = addressInfo.getName();

					}

					// For example, account 10001 and name x give 充值信息：10001(x); an empty name
					// drops the bracket part.
					if (!TextUtils.isEmpty(name)) {
						accountss = "充值信息：" + account + "(" + name + ")";
					} else {
						accountss = "充值信息：" + account;

					}

					// The account line is only replaced when the account is non-empty; otherwise
					// tv_ads_status keeps its layout text.
					if (!TextUtils.isEmpty(account)) {
						ads.setText(TextViewUtil.setForegroundColorSpan(
								accountss, 5, accountss.length(), "#333333"));
					}

					if ((status >= 1) && (status < 4)) {

					} else if (status == 8) {

					}
					ArrayList<OrderLog> list = info.getOrderLogs();
					// The adapter gets both the logs and the status, and the scroll view is made
					// visible only after data has arrived.
					adapter.setList(list);
					adapter.setStatus(status);
					scroll.setVisibility(View.VISIBLE);

				}
				break;
			default:
				break;
			}
		} else {
			// On failure, connectivity is checked again to choose between the generic network
			// error string and the server's message.
			if (!BaseApplication.getInstance().isNetworkAvailable()) {
				Toast.makeText(mContext, R.string.pull_to_refresh_network_error,
						Toast.LENGTH_SHORT).show();
			} else {
				String msg = (String) objects[2];
				Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
			}
		}
		// This runs on every path, closing the toast opened in getData.
		hideProgressToast();
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		intent.putExtra("status", status);
		intent.putExtra("statusName", statusName);
		// Result code 99 carries the latest status and status name back to the launching activity.
		setResult(99, intent);
		finish();
	}

}

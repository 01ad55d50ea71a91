/*
 * Runs the checkout screen for the cart items marked for purchase. It loads the cart, then the
 * payment channels, then the account's points and balance, then the usable red packets. Each of
 * these requests is started from the previous response in result(). allPrice is the shared running
 * total: it starts as initAllPrice, is reduced by chosen red packets, and feeds initialStatus and
 * calDeductMoney, which set the ticks and the payName, payMoney, integral and payBank fields that
 * createOrder sends. Tapping pay may first verify a payment password; createOrder then hands the
 * server reply to one payment SDK. That SDK reports back through mHandler, and CheckResult then
 * polls the server for the order status.
 */
package com.oblavik.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.oblavik.app.BaseApplication;
import com.oblavik.app.R;
import com.oblavik.app.adapter.PayOrderDetailsGoodsListAdapter;
import com.oblavik.app.adapter.PayTypeListAdapter;
import com.oblavik.app.adapter.SelectedRedPacketListAdapter;
import com.oblavik.app.anim.Effectstype;
import com.oblavik.app.api.IApp;
import com.oblavik.app.api.ICart;
import com.oblavik.app.api.ICoupons;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.api.IPay;
import com.oblavik.app.api.IRecharge;
import com.oblavik.app.api.IUser;
import com.oblavik.app.api.impl.AppImpl;
import com.oblavik.app.api.impl.CartImpl;
import com.oblavik.app.api.impl.CouponsImpl;
import com.oblavik.app.api.impl.PayImpl;
import com.oblavik.app.api.impl.RechargeImpl;
import com.oblavik.app.api.impl.UserImpl;
import com.oblavik.app.bean.Cart;
import com.oblavik.app.bean.PayType;
import com.oblavik.app.bean.RedPacket;
import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.customView.CustomDialog;
import com.oblavik.app.customView.MyListView;
import com.oblavik.app.customView.PayPassWordDialog;
import com.oblavik.app.customView.gridpasswordview.GridPasswordView;
import com.oblavik.app.db.HomeDb;
import com.oblavik.app.db.SystemPreferences;
import com.oblavik.app.pay.alipay.PayResult;
import com.oblavik.app.pay.alipay.ZhiFuBaoPay;
import com.oblavik.app.pay.ipay.AiBeiPay;
import com.oblavik.app.pay.qqpay.QQPay;
import com.oblavik.app.pay.unionpay.UnionPay;
import com.oblavik.app.pay.xqtpay.XqtPay;
import com.oblavik.app.utils.Arithmetic;
import com.oblavik.app.utils.ViewUtil;
import com.iapppay.sdk.main.IAppPay;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class PayOrderDetailsActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		PayTypeListAdapter.IReturnPosition, IHttpResult,
		GridPasswordView.OnPasswordChangedListener {

	private PayOrderDetailsGoodsListAdapter adapter;
	private HomeDb db;
	private LinearLayout layoutOtherPay;
	private RelativeLayout layoutArrows, layoutPoint, layoutRedPack,
			layoutBalance;
	private MyListView lvGoods, lvPayType, lvRedPacket;
	private TextView tvRedPacketNum, tvTotalPrice, tvPay, tvMyPoint,
			tvMyBalance, tvOtherMoney, tvPointDeduct, tvPointHint,
			tvBalanceHint, tvBalanceDeduct;
	private View viewLine;
	private ImageView imgArrows, imgPoint, imgBalance;
	private PayTypeListAdapter payTypeAdapter;
	private SelectedRedPacketListAdapter selectedAdapter;
	private ArrayList<Cart> carts, newCarts;
	/**
	 * Amount still to pay after red packets, in the coin units the labels show. Points and balance
	 * are subtracted only in calDeductMoney's local figures, never stored here.
	 */
	private long allPrice = 0;// 商品总价
	/**
	 * Cart total before any red packet. onActivityResult restarts from it whenever the red packet
	 * choice changes, so deductions from different choices never stack.
	 */
	private long initAllPrice = 0;// 商品总价
	private boolean isShowGoods = false;// true--显示商品列表
	/**
	 * Whether points and balance are applied. Both are set by initialStatus and toggled by the row
	 * clicks.
	 */
	private boolean isCheckPoint = false, isCheckBalance = false;// true--打对勾
	/**
	 * isPointEnough means newPoint alone covers allPrice; while it holds, ticking either points or
	 * balance unticks the other. isBalanceEnough means money alone covers allPrice.
	 */
	private boolean isPointEnough = false, isBalanceEnough = false;
	/**
	 * payName becomes "platform" when an external channel must pay a remainder and "balance"
	 * otherwise. payMoney is that remainder as a decimal string, and integral is the number of
	 * points spent (empty when points are unticked). payBank is the sdk_type of the chosen
	 * channel, cleared when none is needed.
	 */
	private String payType = "consume", payName = "balance", payBank = "",
			integral = "", payMoney = "0";// [消费=consume][余额=balance
											// 合作平台=platform]
	private String source = "4";
	/**
	 * Balance in coins; the balance row can be ticked only when it is at least 1.
	 */
	private long money;
	/**
	 * Points converted to coins at 100 points per coin, so 250 points give 2.
	 */
	private int newPoint;
	private ScrollView scroll;
	private boolean isOpenPwd = false;// true--已开启支付密码
	/**
	 * Orders with allPrice at or below this quota skip the password dialog even when a password is
	 * enabled.
	 */
	private int free = 0;// 免密支付额度
	/**
	 * Password last submitted to CheckPayPwd, kept so it can be sent with the order once the
	 * server accepts it.
	 */
	private String ppwd = "";// 支付密码
	// 旋转动画
	private RotateAnimation mArrowAnim;
	private RotateAnimation mArrowReverseAnim;
	/**
	 * Index of the chosen row in payTypeAdapter, reported through returnPosition; the pay click
	 * reads that row's sdk_type and limit.
	 */
	int payPos = 0;
	/**
	 * Red packets to redeem: each is a user code id and coupon code joined by an underscore, with
	 * pairs separated by commas. Empty when none is chosen.
	 */
	String coupons = "";
	private PayPassWordDialog payPassDialog = null;
	/**
	 * The union and xqt payers are kept as fields because onActivityResult forwards every activity
	 * result to them once they exist.
	 */
	private UnionPay mUnionPay;
	private XqtPay mXqtPay;
	/**
	 * Server id of the last created order, used by CheckResult to query its status.
	 */
	String orderid = "";

	/**
	 * Receives results from the payment SDKs, each of which is given this handler in result().
	 * what=1 carries the alipay result string; what 2 to 5 go straight to the server status query.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: {// 支付宝直连
				PayResult payResult = new PayResult((String) msg.obj);
				payResult.getResult();
				// A status of 9000 or 8000 still needs the server's answer, so both query the
				// order. Any other status only shows a failure toast and leaves the screen as it
				// is.
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为“9000”则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(getApplicationContext(), "支付成功",
							Toast.LENGTH_SHORT).show();
					CheckResult();
				} else if (TextUtils.equals(resultStatus, "8000")) {
					Toast.makeText(getApplicationContext(), "支付结果确认中",
							Toast.LENGTH_SHORT).show();
					CheckResult();
				} else {
					Toast.makeText(getApplicationContext(), "支付失败",
							Toast.LENGTH_SHORT).show();
				}
				break;
			}
			case 2: {
				CheckResult();
				break;
			}
			case 3: {
				CheckResult();
				break;
			}
			case 4: {
				CheckResult();
				break;
			}
			case 5: {
				CheckResult();
				break;
			}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_order_details);
		loadTitleBar(true, "支付订单", null);
		db = HomeDb.getInstance(this);
		initialView();
		// Starts the load chain: cart list, then pay types, then account money, then red packets,
		// each requested from the previous response in result().
		showProgressToast("正在加载...");
		getCartData();
	}

	/**
	 * 初始化界面
	 * */
	private void initialView() {
		// Binds the views and listeners once. This must run before getCartData, because every
		// response handler writes into these views and adapters.
		scroll = (ScrollView) findViewById(R.id.scroll);
		layoutOtherPay = (LinearLayout) findViewById(R.id.layout_other_pay);
		layoutArrows = (RelativeLayout) findViewById(R.id.layout_arrows);
		layoutPoint = (RelativeLayout) findViewById(R.id.layout_my_point);
		layoutRedPack = (RelativeLayout) findViewById(R.id.layout_my_red_pack);
		tvRedPacketNum = (TextView) findViewById(R.id.tv_my_red_pack);
		layoutBalance = (RelativeLayout) findViewById(R.id.layout_my_balance);
		tvTotalPrice = (TextView) findViewById(R.id.tv_total_price);
		tvPay = (TextView) findViewById(R.id.tv_pay);
		tvMyPoint = (TextView) findViewById(R.id.tv_my_point);
		tvMyBalance = (TextView) findViewById(R.id.tv_my_balance);
		tvOtherMoney = (TextView) findViewById(R.id.tv_other_money);
		imgPoint = (ImageView) findViewById(R.id.img_my_point);
		imgBalance = (ImageView) findViewById(R.id.img_my_balance);
		imgArrows = (ImageView) findViewById(R.id.img_arrows_bottom);
		tvPointDeduct = (TextView) findViewById(R.id.tv_point_deduct_money);
		tvPointHint = (TextView) findViewById(R.id.tv_point_hint);
		tvBalanceHint = (TextView) findViewById(R.id.tv_balance_hint);
		tvBalanceDeduct = (TextView) findViewById(R.id.tv_balance_deduct_money);

		lvGoods = (MyListView) findViewById(R.id.lv_goods);
		lvPayType = (MyListView) findViewById(R.id.lv_pay_type);
		lvRedPacket = (MyListView) findViewById(R.id.lv_red_packet);
		viewLine = (View) findViewById(R.id.red_packet_line);
		payTypeAdapter = new PayTypeListAdapter(this);
		lvPayType.setAdapter(payTypeAdapter);
		// The adapter reports the selected channel back through returnPosition, which keeps payPos
		// in step.
		payTypeAdapter.payTypeReturnPos(this);
		lvPayType.setOnItemClickListener(this);
		layoutArrows.setOnClickListener(this);
		layoutPoint.setOnClickListener(this);
		layoutRedPack.setOnClickListener(this);
		layoutBalance.setOnClickListener(this);
		tvPay.setOnClickListener(this);
		// 选择过的红包
		selectedAdapter = new SelectedRedPacketListAdapter(this);
		lvRedPacket.setAdapter(selectedAdapter);
		// 商品列表
		adapter = new PayOrderDetailsGoodsListAdapter(this);
		lvGoods.setAdapter(adapter);
		// 旋转动画
		LinearInterpolator lir = new LinearInterpolator();
		mArrowAnim = new RotateAnimation(0, -180,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		mArrowAnim.setInterpolator(lir);
		// Zero duration with fill-after makes the arrow flip instantly and stay flipped until the
		// other animation runs.
		mArrowAnim.setDuration(0);
		mArrowAnim.setFillAfter(true);
		mArrowReverseAnim = new RotateAnimation(-180, 0,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		mArrowReverseAnim.setInterpolator(lir);
		mArrowReverseAnim.setDuration(0);
		mArrowReverseAnim.setFillAfter(true);
		// 支付密码
		payPassDialog = PayPassWordDialog.getInstance(this);
		payPassDialog.isCancelableOnTouchOutside(false);// 点击外部不可dismiss
		payPassDialog.withEffect(Effectstype.Fadein);// 进入方式
		payPassDialog.setCancelClick(this);
		payPassDialog.setChangedListener(this);
		// Any exception from this SDK init is ignored, so the screen still opens.
		try {
			IAppPay.init(this, 1, "YOUR_IAPPPAY_APP_ID");//将应用ID传递到sdk进行初始化
		} catch (Exception e) {

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_pay: {// 支付
			// Ordering requires a logged-in user; otherwise the login screen opens and nothing is
			// sent.
			if (BaseApplication.getInstance().user == null) {
				startActivity(new Intent(getApplicationContext(),
						UserLoginActivity.class));
				return;
			}
			// Channel checks apply only when a remainder goes to an external channel and the
			// channel list has loaded.
			if (layoutOtherPay.getVisibility() == View.VISIBLE
					&& payTypeAdapter.getList() != null
					&& payTypeAdapter.getList().size() != 0) {
				PayType payT = (PayType) payTypeAdapter.getList().get(payPos);
				String limit = payT.getSdk_limit();
				int limNum = 0;
				if (!TextUtils.isEmpty(limit)) {
					limNum = Integer.parseInt(limit);
				}

				String limitTitle = payT.getSdk_limit_title();
				// A channel with a nonzero sdk_limit refuses a larger remainder. With limit 500
				// and payMoney "600", the limit title is shown and no order is made. An empty
				// limit counts as no limit.
				if (limNum != 0 && Integer.parseInt(payMoney) > limNum) {
					Toast.makeText(getApplicationContext(), limitTitle,
							Toast.LENGTH_SHORT).show();
					return;
				}
				// payBank is set only here, from the selected channel. calDeductMoney clears it
				// when no channel is needed, which sends the order response to its non-SDK branch.
				payBank = payT.getSdk_type();
			}
			if (isOpenPwd) {// 已开启支付密码
				// With a password enabled, the dialog appears only when allPrice exceeds the free
				// quota and points, balance or a fully internal payment is involved. A purely
				// external payment or a small order goes straight to createOrder.
				if (allPrice > free) {
					if (layoutOtherPay.getVisibility() != View.VISIBLE
							|| isCheckPoint || isCheckBalance) {
						payPassDialog.show();
					} else {
						createOrder("");
					}
				} else {
					createOrder("");
				}
			} else {// 未开启支付密码
				// Without a password, an order with an external remainder is placed at once. An
				// order paid wholly from account funds asks for confirmation first, unless red
				// packets are selected.
				if (layoutOtherPay.getVisibility() == View.VISIBLE) {
					createOrder("");
				} else {
					if (selectedAdapter.getList() == null
							|| selectedAdapter.getList().size() == 0) {
						// The hint names whichever of balance and points is ticked; with neither
						// ticked it stays empty.
						String hint = "";
						if (isCheckPoint && isCheckBalance) {
							hint = "您确定使用账户余额、福分支付？";
						} else if (isCheckPoint) {
							hint = "您确定使用福分支付？";
						} else if (isCheckBalance) {
							hint = "您确定使用账户余额支付？";
						}
						payDialogHint(hint);
					} else {
						createOrder("");
					}
				}
			}
			break;
		}
		case R.id.layout_arrows: {// 商品列表
			// Toggles between the first three items (newCarts) and the full list. This is
			// reachable only with more than three items, since the arrow row is hidden otherwise.
			if (isShowGoods) {// 当前为显示商品列表--点击--收起商品列表
				adapter.setList(newCarts);
				imgArrows.clearAnimation();
				imgArrows.startAnimation(mArrowReverseAnim);
			} else {// 当前为收起商品列表--点击--显示商品列表
				adapter.setList(carts);
				imgArrows.clearAnimation();
				imgArrows.startAnimation(mArrowAnim);
			}
			isShowGoods = !isShowGoods;
			break;
		}
		case R.id.layout_my_red_pack: {// 选择红包
			ArrayList<RedPacket> pList = null;
			int cSize = 0;
			// The tag holds the usable red packets stored by the red packet response. Without it
			// cSize stays 0 and the no-packet dialog shows.
			if (v.getTag() != null) {
				pList = (ArrayList<RedPacket>) v.getTag();
				cSize = pList.size();
				// Clears every choice flag, then re-marks those whose user_code_id matches a
				// packet already in selectedAdapter, so the chooser opens with the current
				// selection ticked.
				for (int i = 0; i < cSize; i++) {
					pList.get(i).setIsChoice(false);
				}
			}
			if (cSize > 0) {
				ArrayList<RedPacket> choicePacks = (ArrayList<RedPacket>) selectedAdapter
						.getList();
				if (choicePacks != null && choicePacks.size() != 0) {
					for (int i = 0; i < choicePacks.size(); i++) {
						String cpID = choicePacks.get(i).getUser_code_id();
						for (int j = 0; j < cSize; j++) {
							if (cpID.equals(pList.get(j).getUser_code_id())) {
								pList.get(j).setIsChoice(true);
							}
						}
					}
				}
				String strPList = new Gson().toJson(pList);
				// The list travels as JSON; the reply arrives in onActivityResult with request 5
				// and result 55.
				startActivityForResult(
						new Intent(getApplicationContext(),
								ChoiceRedPackActivity.class).putExtra(
								"strPList", strPList), 5);
			} else {
				noneRedPacket();
			}
			break;
		}
		case R.id.layout_my_point: {// 选择福分
			// Points can be toggled only when they are worth at least one coin, i.e. 100 or more
			// points.
			if (newPoint >= 1) {
				if (isCheckPoint) {
					imgPoint.setImageResource(R.drawable.ic_select_normal);
				} else {
					imgPoint.setImageResource(R.drawable.ic_select_click);
					// When points alone cover the total, ticking points unticks balance so the two
					// are not both applied.
					if (isPointEnough) {
						imgBalance.setImageResource(R.drawable.ic_select_normal);
						isCheckBalance = false;
					}
				}
				isCheckPoint = !isCheckPoint;
				// Recomputes the split and the pay button state after every toggle.
				calDeductMoney();
			} else {
				nonePointDialog();
			}
			break;
		}
		case R.id.layout_my_balance: {// 选择余额
			// Balance needs at least one coin. Ticking it unticks points only when points alone
			// would cover the total, the same test the point branch uses.
			if (money >= 1) {
				if (isCheckBalance) {
					imgBalance.setImageResource(R.drawable.ic_select_normal);
				} else {
					imgBalance.setImageResource(R.drawable.ic_select_click);
					if (isPointEnough) {
						imgPoint.setImageResource(R.drawable.ic_select_normal);
						isCheckPoint = false;
					}
				}
				isCheckBalance = !isCheckBalance;
				calDeductMoney();
			} else {
				noneBalanceDialog();
			}
			break;
		}
		default: {
			// Other clicks come from the password dialog's cancel view, registered in initialView;
			// they close that dialog.
			payPassDialog.dismiss();
		}
		}
	}

	/**
	 * 支付确认提示
	 * */
	private void payDialogHint(String hint) {
		// The listener passed to setCancelClick places the order; the one passed to
		// setConfirmClick only closes the dialog.
		final CustomDialog dialog = backHintDialog(this, Effectstype.Fadein,
				null, hint, 300, "取消", "确定");
		dialog.setConfirmClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		}).setCancelClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				createOrder("");
				dialog.dismiss();
			}
		});
	}

	/**
	 * 福分不足
	 * */
	private void nonePointDialog() {
		final CustomDialog dialog = backHintDialog(this, Effectstype.Fadein,
				null, "您的福分不足，加油赚取福分吧", 300, "确定", null);
		dialog.setConfirmClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * 余额不足
	 * */
	private void noneBalanceDialog() {
		// The listener given to setCancelClick opens recharge with request 1; a result of 11 from
		// it reloads the balance in onActivityResult.
		final CustomDialog dialog = backHintDialog(this, Effectstype.Fadein,
				null, "您的余额不足快去充值吧", 300, "取消", "去充值");
		dialog.setConfirmClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		}).setCancelClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				startActivityForResult(new Intent(getApplicationContext(),
						MyAccountRechargeActivity.class), 1);
			}
		});
	}

	/**
	 * 没有红包
	 * */
	private void noneRedPacket() {
		final CustomDialog dialog = backHintDialog(this, Effectstype.Fadein,
				null, "您无可用红包，加油获取红包吧", 300, "确 定", null);
		dialog.setConfirmClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * 初始化商品列表
	 * */
	private void initialGoodsList(ArrayList<Cart> carts) {
		// Stores the full list for the arrow toggle and computes the total. A null or empty list
		// leaves the price and the adapter untouched.
		this.carts = carts;
		if (carts != null && carts.size() != 0) {
			calAllPirce(carts);
			// Up to three items are shown in full with the arrow hidden. More, say five, show only
			// the first three until the arrow is tapped.
			if (carts.size() <= 3) {
				layoutArrows.setVisibility(View.GONE);
				adapter.setList(carts);
			} else {
				newCarts = new ArrayList<Cart>();
				for (int i = 0; i < 3; i++) {
					newCarts.add(carts.get(i));
					adapter.setList(newCarts);
				}
				layoutArrows.setVisibility(View.VISIBLE);
			}
		}
	}

	// *********************************************接口请求*********************************************************************
	/**
	 * 获取支付方式
	 * */
	private void getPayType() {
		// The response arrives in result() as request 7, which continues the load with getMoney.
		IApp iApp = new AppImpl();
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("source", "4");
		iApp.getPayList(hashMap, this);
	}

	/**
	 * 获取账户余额
	 * */
	private void getMoney() {
		// The response arrives as request 1 and carries the password state, free quota, points and
		// balance. It is also re-run after a recharge returns.
		HashMap<String, String> hashMap = new HashMap<String, String>();
		IUser iUser = new UserImpl();
		hashMap.put("token",
				SystemPreferences.getString(HomeConfig.KEY_TOKEN));
		iUser.getMoney(hashMap, this);
	}

	/**
	 * 创建订单
	 * */
	final void createOrder(String ppwd) {
		// Sends the split last computed by calDeductMoney. ppwd is empty except after a passed
		// password check. The reply arrives as request 2.
		showProgressToast("正在下订单...");
		IPay iPay = new PayImpl();
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("payType", payType);
		hashMap.put("payName", payName);
		hashMap.put("payBank", payBank);
		hashMap.put("integral", integral);
		hashMap.put("payMoney", payMoney);
		hashMap.put("userSource", source);
		hashMap.put("ppwd", ppwd);
		hashMap.put("coupons", coupons);
		iPay.createOrder(hashMap, this);
	}

	/**
	 * 查询支付结果
	 * */
	final void CheckResult() {
		// Asks the server for the status of orderid. The reply, request 4, either opens the
		// loading screen or calls this again while the activity is in front, so it keeps polling
		// until the order is confirmed or the screen pauses.
		IRecharge iRecharge = new RechargeImpl();
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("o", orderid);
		hashMap.put("token",
				SystemPreferences.getString(HomeConfig.KEY_TOKEN));
		iRecharge.rechargeResult(hashMap, this);
		showProgressToast("");
	}

	/**
	 * 检验支付密码
	 * */
	private void CheckPayPwd(String pwd) {
		// The reply arrives as request 5; on a pass, the order is created with this stored
		// password.
		ppwd = pwd;
		IPay iPay = new PayImpl();
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("pwd", pwd);
		hashMap.put("token",
				SystemPreferences.getString(HomeConfig.KEY_TOKEN));
		iPay.checkPpwd(hashMap, this);
		showProgressToast("检验支付密码...");
	}

	/**
	 * 获取购物车商品数据
	 * */
	private void getCartData() {
		// is_buy and check are both "1". The reply is request 10, and an empty cart closes the
		// screen.
		showProgressToast("");
		ICart iCart = new CartImpl();
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("token",
				SystemPreferences.getString(HomeConfig.KEY_TOKEN));
		hashMap.put("is_buy", "1");
		hashMap.put("check", "1");
		iCart.getCartList(hashMap, this);
	}

	/**
	 * 获取可用红包
	 * */
	private void getUseRedPack() {
		// The reply arrives as request 9, which sets up red packets and then the point and balance
		// ticks.
		ICoupons iCoupons = new CouponsImpl();
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("type", "use");
		hashMap.put("token",
				SystemPreferences.getString(HomeConfig.KEY_TOKEN));
		iCoupons.getUserCouponsList(hashMap, this);
	}

	// *********************************************请求回调*********************************************************************
	@Override
	public void result(Object... objects) {
		// objects holds a success flag, the request code and, on success, a result map. On failure
		// the third element is the error message string.
		if ((Boolean) objects[0] == true) {
			int requestCode = (Integer) objects[1];
			@SuppressWarnings({ "unchecked", "unused" })
			Map<String, Object> map = (Map<String, Object>) objects[2];
			switch (requestCode) {
			case 4: {// 支付结果
				if (map != null && map.size() != 0) {
					// isCheckSuc true opens the loading screen with request 3; its result is
					// handled in onActivityResult.
					boolean isCheckSuc = (Boolean) map.get("isCheckSuc");
					if (isCheckSuc) {
						String order = (String) map.get("order");
						Intent intent = new Intent(getApplicationContext(),
								PayOrderLoadingActivity.class).putExtra(
								"orderNo", order);
						startActivityForResult(intent, 3);
						hideProgressToast();
					} else {
						// isShow is false while paused, so polling stops in the background.
						// Nothing in onResume restarts it.
						if (isShow) {
							CheckResult();
						}
					}
				}
				break;
			}
			case 1: {// 账户余额
				long point = 0;
				if (map != null && map.size() != 0) {
					// isOpenPwd is unboxed without a null check. free and money keep their earlier
					// values when absent, and point falls back to 0.
					isOpenPwd = (Boolean) map.get("isOpenPwd");
					if (map.get("free") != null) {
						free = (Integer) map.get("free");
					}
					if (map.get("point") != null) {
						point = (Long) map.get("point"); // 福分
					}
					if (map.get("money") != null) {
						money = (Long) map.get("money"); // 账户余额
					}
					tvMyPoint.setText("您的可用福分为" + point);
					tvMyBalance.setText("您的账户余额为" + money + " 伙购币");
					// Integer division converts points to coins: 250 points become 2.
					newPoint = (int) (point / 100);
					// The red packet step runs only for a non-empty map; otherwise loading stops
					// here with the scroll shown.
					getUseRedPack();
				}
				scroll.setVisibility(View.VISIBLE);
				hideProgressToast();
				break;
			}
			case 2: {// 创建订单
				if (map != null && map.size() != 0) {
					if (map != null && map.size() != 0) {
						Boolean flag = (Boolean) map.get("flag");
						if (flag) {

							// The local orderid is copied into the field so CheckResult queries
							// the order just created.
							String transdata = (String) map.get("transdata");
							String orderid = (String) map.get("orderid");
							this.orderid = orderid;

							// The branch is chosen by payBank, the selected channel's sdk_type,
							// and each SDK reports back through mHandler. When payBank is empty,
							// no external channel was needed and the loading screen opens
							// directly.
							if ("zhifukachat".equals(payBank)) {
								String orderName = (String) map.get("orderName");
								String orderDetail = (String) map.get("orderDetail");
								String orderAmount = (String) map.get("orderAmount");
								String notifyUrl = (String) map.get("notifyUrl");
								String channelType = (String) map.get("channelType");
								String customerId = (String) map.get("customerId");
								String key = (String) map.get("key");
								// Kept in a field so onActivityResult can forward results to it.
								mXqtPay = new XqtPay(PayOrderDetailsActivity.this);
								mXqtPay.setHandler(mHandler);
								mXqtPay.pay(orderid, orderName, orderDetail, orderAmount, notifyUrl, channelType, customerId, key);
							} else if ("alipay".equals(payBank)) {// 支付宝
								hideProgressToast();
								String data = (String) map.get("params_str");
								final ZhiFuBaoPay alipay = new ZhiFuBaoPay(
										PayOrderDetailsActivity.this);
								alipay.setHandler(mHandler);
								alipay.pay(data);// 调用支付宝支付
							} else if ("union".equals(payBank)) {// 银联
								hideProgressToast();
								mUnionPay = new UnionPay(PayOrderDetailsActivity.this);
								mUnionPay.setHandler(mHandler);

								String data = (String) map.get("tn");
								mUnionPay.pay(data);// 银联支付

							} else if ("iapp".equals(payBank)) {// 爱贝
								hideProgressToast();
								AiBeiPay aiBeiPay = new AiBeiPay(
										PayOrderDetailsActivity.this);
								aiBeiPay.setHandler(mHandler);
								aiBeiPay.pay(transdata);// 爱贝支付
							} else if ("nowpay".equals(payBank)) {
								hideProgressToast();
								QQPay qqPay = new QQPay(
										PayOrderDetailsActivity.this);
								String signstr = (String) map.get("sign_str");
								qqPay.pay(signstr, mHandler);
							} else {// 余额支付
								hideProgressToast();
								Intent intent = new Intent(this,
										PayOrderLoadingActivity.class).putExtra(
										"orderNo", orderid);
								startActivityForResult(intent, 3);
							}
						} else {// 创建订单失败
							// The server's errorMsg is shown as is and the order flow stops.
							String errorMsg = (String) map.get("errorMsg");
							Toast.makeText(getApplicationContext(), errorMsg,
									Toast.LENGTH_SHORT).show();
							hideProgressToast();
						}
					}
				}
				break;
			}
			case 7: {// 支付方式列表
				if (map != null && map.size() != 0) {
					ArrayList<PayType> payList = (ArrayList<PayType>) map
							.get("payList");
					if (payList != null && payList.size() != 0) {
						// The first channel is pre-checked so payPos 0 matches a visible choice.
						// The money request follows even if no channels came back.
						payList.get(0).setCheck(true);
						payTypeAdapter.setList(payList);
					}
				}
				getMoney();
				break;
			}
			case 10: {// 购物车列表
				if (map != null && map.size() != 0) {
					ArrayList<Cart> cartList = (ArrayList<Cart>) map
							.get("cartList");
					if (cartList != null && cartList.size() != 0) {
						// Reversed before display, so the first three rows shown are the last
						// three the server listed.
						Collections.reverse(cartList); // list倒序
						initialGoodsList(cartList);
						getPayType();
					} else {
						// With nothing to pay, the screen closes.
						PayOrderDetailsActivity.this.finish();
					}
				} else {
					PayOrderDetailsActivity.this.finish();
				}
				break;
			}
			case 5: {// 检验支付密码
				if (map != null && map.size() != 0) {
					boolean isPass = (Boolean) map.get("isPass");
					if (isPass) {

						hideSoftInput(scroll);
						payPassDialog.dismiss();
						createOrder(ppwd);
					} else {
						Toast.makeText(getApplicationContext(), "支付密码错误，请重新输入！",
								Toast.LENGTH_SHORT).show();
						payPassDialog.clearPassword();
						hideProgressToast();
					}
				} else {
					hideProgressToast();
				}
				break;
			}
			case 9: {// 可用红包列表
				if (map != null && map.size() != 0) {
					ArrayList<RedPacket> pList = (ArrayList<RedPacket>) map
							.get("pList");
					// The total red packet count comes from the application object and is shown as
					// 0 when empty.
					String num = BaseApplication.getInstance().coupon;
					if (TextUtils.isEmpty(num)) {
						num = "0";
					}
					if (pList != null && pList.size() != 0) {
						// The usable list is kept in the red packet row's tag for its click
						// handler.
						layoutRedPack.setTag(pList);
						int deductMoney = 0;
						tvRedPacketNum.setText("您共有" + num + "个红包，其中可使用"
								+ pList.size() + "个");
						// While the guid preference is true (its default), the first usable packet
						// is pre-selected and its deduction taken off allPrice, clamped at 0. A
						// 4-coin packet on a 10-coin total leaves 6.
						if (SystemPreferences.getBoolean("guid", true)) {
							int one = deductMoney + pList.get(0).getDeduction();
							deductMoney = one;
							coupons = pList.get(0).getUser_code_id() + "_"
									+ pList.get(0).getCoupon_code();
							ArrayList<RedPacket> firstList = new ArrayList<RedPacket>();
							firstList.add(pList.get(0));
							selectedAdapter.setList(firstList);
							if (allPrice >= deductMoney) {
								allPrice = allPrice - deductMoney;
							} else {
								allPrice = 0;
							}
						}
					} else {
						tvRedPacketNum.setText("您共有" + num + "个红包，其中可使用"
								+ 0 + "个");
					}
				}
				// Ticks and the split are recomputed after the red packet step, whether or not any
				// packets were found.
				initialStatus();
				calDeductMoney();
				break;
			}
			}
		} else {
			// Failures show a network or server message and stop the spinner; the load chain does
			// not continue.
			if (!BaseApplication.getInstance().isNetworkAvailable()) {
				Toast.makeText(getApplicationContext(),
						R.string.pull_to_refresh_network_error,
						Toast.LENGTH_SHORT).show();
			} else {
				String errorMsg = (String) objects[2];
				Toast.makeText(getApplicationContext(), "" + errorMsg,
						Toast.LENGTH_SHORT).show();
			}
			scroll.setVisibility(View.VISIBLE);
			hideProgressToast();
		}
	}

	/**
	 * 计算所有商品总价
	 * */
	public void calAllPirce(ArrayList<Cart> cartList) {
		// Adds each cart's nums onto initAllPrice, so 2, 3 and 5 give 10, and copies the sum to
		// allPrice.
		for (int i = 0; i < cartList.size(); i++) {
			initAllPrice = initAllPrice + cartList.get(i).getNums();
		}
		allPrice = initAllPrice;
		tvTotalPrice.setText("" + allPrice + " 伙购币");
	}

	/**
	 * 初始化；使用福分，使用余额 boolean
	 * */
	private void initialStatus() {
		// 福分
		if (newPoint >= allPrice) {// 福分足够
			// Points are considered first. If newPoint covers allPrice, points alone are ticked;
			// otherwise points are ticked when worth at least one coin. For example, allPrice 10
			// with newPoint 12 ticks points alone.
			isPointEnough = true;
			isCheckPoint = true;
			imgPoint.setImageResource(R.drawable.ic_select_click);
		} else {// 福分不足
			isPointEnough = false;
			if (newPoint >= 1) {
				isCheckPoint = true;
				imgPoint.setImageResource(R.drawable.ic_select_click);
			} else {
				isCheckPoint = false;
			}
		}
		// 余额
		if (money >= allPrice) {// 余额足够
			// Balance is ticked by default only when points cannot cover the total. allPrice 10,
			// newPoint 3 and money 20 tick both, and calDeductMoney then splits the total into 3
			// and 7.
			isBalanceEnough = true;
			if (!isPointEnough) {
				isCheckBalance = true;
				imgBalance.setImageResource(R.drawable.ic_select_click);
			} else {
				isCheckBalance = false;
				imgBalance.setImageResource(R.drawable.ic_select_normal);
			}
		} else {// 余额不足
			isBalanceEnough = false;
			if (!isPointEnough) {
				if (money >= 1) {
					isCheckBalance = true;
					imgBalance.setImageResource(R.drawable.ic_select_click);
				} else {
					isCheckBalance = false;
				}
			} else {
				isCheckBalance = false;
				imgBalance.setImageResource(R.drawable.ic_select_normal);
			}
		}
		// A total of 0, as when red packets cover everything, unticks both and disables their rows
		// so no account funds are spent.
		if (allPrice <= 0) {
			isCheckPoint = false;
			isCheckBalance = false;
			imgPoint.setImageResource(R.drawable.ic_select_normal);
			imgBalance.setImageResource(R.drawable.ic_select_normal);
			layoutPoint.setEnabled(false);
			layoutBalance.setEnabled(false);
		} else {
			layoutPoint.setEnabled(true);
			layoutBalance.setEnabled(true);
		}
		// With the guid preference on, the guid_pay layer is added and justifyView is passed 50dp
		// when exactly one red packet is selected.
		if (SystemPreferences.getBoolean("guid", true)) {
			addLayer(R.layout.guid_pay);
			if (lvRedPacket.getAdapter().getCount() == 1) {
				justifyView(ViewUtil.dip2px(this, 50));
			}
		}
	}

	/**
	 * 计算应抵扣的金额
	 * */
	private void calDeductMoney() {
		// Turns the ticks into coin amounts. point is all of newPoint, or just allPrice when
		// points suffice; balance takes what remains, capped by money.
		int point = 0;
		if (isCheckPoint) {
			if (!isPointEnough) {
				point = newPoint;
			} else {
				point = (int) allPrice;
			}
			tvPointDeduct.setVisibility(View.VISIBLE);
			tvPointDeduct.setText("-" + point + " 伙购币");
			integral = "" + (int) Arithmetic.mul(point, 100.0);
			tvPointHint.setText("可使用" + point * 100 + "福分抵扣" + point + " 伙购币");
		} else {
			tvPointDeduct.setVisibility(View.GONE);
			integral = "";
		}
		int balance = 0;
		if (isCheckBalance) {
			if (!isBalanceEnough) {
				if (isCheckPoint) {
					// For example, allPrice 10, point 3 and money 4 give balance 4, since 4 <= 7;
					// with money 9 the balance would be 7.
					if (money <= (int) (allPrice - point)) {
						balance = (int) money;
					} else {
						balance = (int) (allPrice - point);
					}
				} else {
					balance = (int) money;
				}
			} else {
				if (isCheckPoint) {
					balance = (int) (allPrice - point);
				} else {
					balance = (int) allPrice;
				}
			}
			tvBalanceDeduct.setText("-" + balance + " 伙购币");
			tvBalanceDeduct.setVisibility(View.VISIBLE);
			tvBalanceHint.setText("可使用余额支付" + balance + " 伙购币");
		} else {
			tvBalanceDeduct.setVisibility(View.GONE);
		}
		// Remainder example: allPrice 10, point 3 and balance 4 leave 3, so the channel list
		// shows, payName becomes platform and payMoney is "3".
		if ((!isCheckPoint && !isCheckBalance && allPrice != 0)
				|| point + balance < allPrice) {
			layoutOtherPay.setVisibility(View.VISIBLE);
		} else {
			layoutOtherPay.setVisibility(View.GONE);
		}
		// Pay is enabled when an external channel takes the rest, or when the deductions match
		// allPrice exactly.
		if (layoutOtherPay.getVisibility() == View.VISIBLE
				|| point + balance == allPrice) {
			tvPay.setEnabled(true);
			tvPay.setBackgroundResource(R.drawable.selector_main_color_bt_bg);
		} else {
			tvPay.setEnabled(false);
			tvPay.setBackgroundResource(R.drawable.shape_border_small_light_gray);
		}
		if (layoutOtherPay.getVisibility() == View.VISIBLE) {
			tvOtherMoney.setVisibility(View.VISIBLE);
			payName = "platform";
			payMoney = "" + String.valueOf((int) (allPrice - (point + balance)));
			tvOtherMoney.setText("-" + payMoney + " 伙购币");
		} else {
			payName = "balance";
			payMoney = "0";
			// Clearing payBank here makes the order response take the non-SDK branch.
			payBank = "";
		}
	}

	/**
	 * 处理activity返回数据
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results go to the union and xqt payers first, since their flows return through this
		// callback.
		if (mUnionPay != null) {
			mUnionPay.onActivityResult(requestCode, resultCode, data);
		}
		if (mXqtPay != null) {
			mXqtPay.onActivityResult(requestCode, resultCode, data);
		}

		// Request codes: 1 is recharge (result 11 reloads the balance); 3 is the loading screen
		// (33 and 44 finish with results 22 and 33); 4 with 44 finishes; 5 is the red packet
		// chooser.
		if (requestCode == 1 && resultCode == 11) {
			getMoney();
		} else if (requestCode == 3 && resultCode == 33) {
			setResult(22);
			finish();
		} else if (requestCode == 3 && resultCode == 44) {
			setResult(33);
			finish();
		} else if (requestCode == 4 && resultCode == 44) {
			finish();
		} else if (requestCode == 5 && resultCode == 55) {// 选择红包返回
			// The red packet choice restarts from initAllPrice with an empty coupon string, so the
			// new selection replaces the previous one rather than adding to it.
			coupons = "";
			int deductMoney = 0;
			allPrice = initAllPrice;
			if (data != null) {
				String strChoice = data.getStringExtra("strChoice");
				ArrayList<RedPacket> list = null;
				if (!TextUtils.isEmpty(strChoice)) {
					Type type = new TypeToken<ArrayList<RedPacket>>() {
					}.getType();
					list = new Gson().fromJson(strChoice, type);
					if (list != null && list.size() != 0) {
						viewLine.setVisibility(View.VISIBLE);
						StringBuilder sb = new StringBuilder();
						// Example: packets worth 3 and 5 give deductMoney 8 and two id_code pairs
						// joined by a comma. On a total of 10 allPrice becomes 2, and on a total
						// of 6 it clamps to 0.
						for (int i = 0; i < list.size(); i++) {
							int one = deductMoney + list.get(i).getDeduction();
							deductMoney = one;
							sb.append(list.get(i).getUser_code_id());
							sb.append("_");
							sb.append(list.get(i).getCoupon_code());
							if (i != list.size() - 1) {
								sb.append(",");
							}
						}
						coupons = sb.toString();
					} else {
						viewLine.setVisibility(View.GONE);
					}
				}
				selectedAdapter.setList(list);
				if (SystemPreferences.getBoolean("guid", true)) {
					// The offset passed to justifyView is 50dp per selected packet.
					justifyView(ViewUtil.dip2px(this, (list == null ? 0 : list.size()) * 50));
				}
				if (allPrice >= deductMoney) {
					allPrice = allPrice - deductMoney;
				} else {
					allPrice = 0;
				}
				initialStatus();
				calDeductMoney();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 支付密码监听事件
	 * */
	@Override
	public void onTextChanged(String psw) {
	}

	@Override
	public void onInputFinish(String psw) {
		// The dialog calls this once the full password is entered, and the check is sent to the
		// server.
		CheckPayPwd(psw);
	}

	/**
	 * 支付类型返回位置
	 * */
	@Override
	public void returnPosition(int pos) {
		// Called by payTypeAdapter when a channel is chosen; the pay click reads this index.
		payPos = pos;
	}

	/**
	 * 点击支付类型列表
	 * */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Tapping anywhere on a row performs a click on that row's check image.
		view.findViewById(R.id.img_check).performClick();
	}
	/**
	 * Set to false in onPause, which stops the repeated payment result query, and back to true
	 * in onResume.
	 */
	boolean isShow = true;

	@Override
	protected void onPause() {
		super.onPause();
		isShow = false;

	}

	@Override
	protected void onResume() {
		super.onResume();
		isShow = true;
	}
}

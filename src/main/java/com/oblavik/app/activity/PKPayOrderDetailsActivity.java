/*
 * Runs the payment screen for a PK order, where the user can cover the price with points, wallet
 * balance, red packets and an external payment channel. Loading is a chain of requests that all
 * answer in result(): the pay-type list (method 7) leads to the wallet query (method 1), which
 * leads to the red-packet query (method 9) and the first split of the price. initialStatus and
 * calDeductMoney turn allPrice, the check flags and the account figures into the integral,
 * payName, payMoney and payBank fields that createOrder sends. A placed order (method 2) either
 * opens the loading screen directly or starts a payment SDK. That SDK posts back to mHandler, and
 * CheckResult then polls the order status (method 4).
 */
package com.oblavik.app.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.oblavik.app.BaseApplication;
import com.oblavik.app.R;
import com.oblavik.app.adapter.PayTypeListAdapter;
import com.oblavik.app.adapter.SelectedRedPacketListAdapter;
import com.oblavik.app.anim.Effectstype;
import com.oblavik.app.api.IApp;
import com.oblavik.app.api.ICoupons;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.api.IPK;
import com.oblavik.app.api.IPay;
import com.oblavik.app.api.IRecharge;
import com.oblavik.app.api.IUser;
import com.oblavik.app.api.impl.AppImpl;
import com.oblavik.app.api.impl.CouponsImpl;
import com.oblavik.app.api.impl.PKImpl;
import com.oblavik.app.api.impl.PayImpl;
import com.oblavik.app.api.impl.RechargeImpl;
import com.oblavik.app.api.impl.UserImpl;
import com.oblavik.app.bean.PayType;
import com.oblavik.app.bean.RedPacket;
import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.customView.CustomDialog;
import com.oblavik.app.customView.PayPassWordDialog;
import com.oblavik.app.customView.gridpasswordview.GridPasswordView;
import com.oblavik.app.databinding.ActivityPkPayOrderDetailsBinding;
import com.oblavik.app.db.SystemPreferences;
import com.oblavik.app.pay.alipay.PayResult;
import com.oblavik.app.pay.alipay.ZhiFuBaoPay;
import com.oblavik.app.pay.ipay.AiBeiPay;
import com.oblavik.app.pay.qqpay.QQPay;
import com.oblavik.app.pay.unionpay.UnionPay;
import com.oblavik.app.pay.xqtpay.XqtPay;
import com.oblavik.app.utils.Arithmetic;
import com.iapppay.sdk.main.IAppPay;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * PK支付
 */
public class PKPayOrderDetailsActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener, PayTypeListAdapter.IReturnPosition, IHttpResult,
        GridPasswordView.OnPasswordChangedListener {

    /**
     * Set in onCreate before any other method runs; every view read and write goes through it.
     */
    private ActivityPkPayOrderDetailsBinding mBinding;

    /**
     * Holds the red packets picked in ChoiceRedPackActivity. A non-empty list lets a user without
     * a payment password pay without the confirmation dialog.
     */
    private SelectedRedPacketListAdapter selectedAdapter;
    //合计金额
    private long allPrice = 0;
    /**
     * Price before red-packet deductions. onActivityResult resets allPrice to it before
     * subtracting, so a new choice replaces the old one rather than stacking. Example: 10 with
     * packets worth 3 gives 7; choosing a 2-packet instead gives 8, not 5.
     */
    private long initAllPrice = 0;
    //是否使用福分
    private boolean isCheckPoint = false;
    //是否使用钱包余额
    private boolean isCheckBalance = false;
    /**
     * 判断默认选中情况
     */
    private boolean isPointEnough = false;
    /**
     * True when the wallet alone covers the current allPrice. initialStatus sets it and
     * calDeductMoney reads it to pick the balance deduction.
     */
    private boolean isBalanceEnough = false;
    /**
     * Kept so onActivityResult can forward activity results to the SDK that started the payment.
     */
    private UnionPay mUnionPay;

    public static final int REQUEST_RECHARGE = 0x01;
    /**
     * Sent unchanged as payType with every order.
     */
    private String PAYTYPE = "pk_consume";
    /**
     * calDeductMoney overwrites this with "platform" when an external part remains and with
     * "pk_balance" otherwise.
     */
    private String payName = "balance";
    /**
     * The sdk_type of the chosen pay type. It is set on the pay click only while the external
     * section is shown and is cleared by calDeductMoney when it is hidden, so the order reply
     * falls through to the balance branch.
     */
    private String payBank = "";
    // 账户福分
    private String integral = "";
    // 微信 支付宝 其他支付
    private String payMoney = "0";
    /**
     * Sent as userSource with every order.
     */
    private String SOURCE = "4";
    /**
     * Used as postNum for the order and as buy_num for the red-packet query.
     */
    private int mPostNum;
    private String mPeriodId;
    /**
     * 是否设置了支付密码
     */
    private boolean isOpenPwd = false;
    /**
     * 设置免密支付额度
     */
    private int free = 0;
    /**
     * 支付密码
     */
    private String ppwd = "";
    // 账户资金
    private long money;
    // 账户积分
    private int newPoint;
    /**
     * Index into payTypeAdapter's list, updated through returnPosition. It starts at 0, matching
     * the first entry that result() marks as checked.
     */
    int payPos = 0;
    //支付方式列表适配器
    private PayTypeListAdapter payTypeAdapter;

    /**
     * Request code for ChoiceRedPackActivity. REQUEST_CHECK_PAY below shares the value, but that
     * one is only a Handler message code, so the two never meet.
     */
    static private final int REQUEST_CHOICE_REDPACK = 0x05;
    /**
     * Selected packets as "userCodeId_couponCode" pairs joined by commas. It is empty when none
     * are chosen.
     */
    String coupons = "";
    private int mBuySize;

    private XqtPay mXqtPay;
    /**
     * One shared dialog for every password prompt, configured once in initialView.
     */
    private PayPassWordDialog payPassDialog = null;


    /**
     * The extra keys written here are the ones initialData reads back. The price travels as an int
     * under "all_price".
     */
    public static Intent newIntent(Context context, String mCommodityTitle, String periodId, int totalPrice, int postNum, int buySize) {
        Intent intent = new Intent(context, PKPayOrderDetailsActivity.class);
        intent.putExtra("good_name", mCommodityTitle);
        intent.putExtra("periodId", periodId);
        intent.putExtra("all_price", totalPrice);
        intent.putExtra("buy_size", buySize);
        intent.putExtra("postnum", postNum);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_pk_pay_order_details);
        // The views and adapters must exist before initialData, because the request it starts
        // fills them from its callbacks.
        initialView();
        initialData();
    }

    private void initialData() {
        showProgressToast("正在加载...");
        Intent intent = getIntent();
        // Both the working price and the base price start from the extra. A missing extra gives 0,
        // which makes initialStatus uncheck and disable the point and balance rows.
        allPrice = initAllPrice = intent.getIntExtra("all_price", 0);
        mBinding.tvGoodName.setText(intent.getStringExtra("good_name"));
        mBinding.tvTotalPrice.setText(allPrice + " 伙购币");
        mBinding.tvTakePartNum.setText(allPrice + " 人次");
        mPeriodId = intent.getStringExtra("periodId");
        mPostNum = intent.getIntExtra("postnum", 1);
        mBuySize = intent.getIntExtra("buy_size", 0);

        // Starts the load chain; result() continues it with the wallet and red-packet requests.
        getPayType();
    }

    private void initialView() {
        loadTitleBar(true, "PK 订单", null);

        // The adapter reports the tapped row through returnPosition, which updates payPos.
        payTypeAdapter = new PayTypeListAdapter(this);
        mBinding.lvPayType.setAdapter(payTypeAdapter);
        payTypeAdapter.payTypeReturnPos(this);
        mBinding.lvPayType.setOnItemClickListener(this);

        mBinding.layoutMyPoint.setOnClickListener(this);
        mBinding.layoutMyRedPack.setOnClickListener(this);
        mBinding.layoutMyBalance.setOnClickListener(this);

        mBinding.tvPay.setOnClickListener(this);

        selectedAdapter = new SelectedRedPacketListAdapter(this);
        mBinding.lvRedPacket.setAdapter(selectedAdapter);


        //支付密码对话框初始化
        payPassDialog = PayPassWordDialog.getInstance(this);
        // The cancel button is routed to onClick, whose default branch dismisses the dialog. A
        // completed password arrives through onInputFinish.
        payPassDialog.isCancelableOnTouchOutside(false);
        payPassDialog.withEffect(Effectstype.Fadein);
        payPassDialog.setCancelClick(this);
        payPassDialog.setChangedListener(this);

        try {
            // Any exception from SDK setup is ignored, so the screen still opens if initialisation
            // fails.
            IAppPay.init(this, 1, "YOUR_IAPPPAY_APP_ID");
        } catch (Exception e) {
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_pay://马上支付
                    // Without a logged-in user, the button only opens the login screen.
                    if (BaseApplication.getInstance().user != null){
                        // The channel limit is checked only when part of the price goes to an
                        // external channel and the pay-type list has loaded.
                        if (mBinding.layoutOtherPay.getVisibility() == View.VISIBLE && payTypeAdapter.getList() != null && payTypeAdapter.getList().size() != 0) {
                            PayType type = payTypeAdapter.getList().get(payPos);
                            String sdk_limit = type.getSdk_limit();
                            int parseInt = 0;
                            if (!TextUtils.isEmpty(sdk_limit)) {
                                parseInt = Integer.parseInt(sdk_limit);
                            }
                            String sdkLimitTitle = type.getSdk_limit_title();
                            // An empty or "0" sdk_limit means no limit. Example: a limit of "500"
                            // with payMoney "600" shows sdk_limit_title and stops before any
                            // order.
                            if (parseInt != 0 && Integer.parseInt(payMoney) > parseInt) {
                                Toast.makeText(getApplicationContext(), sdkLimitTitle, Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // Stored for the order reply, which picks the SDK by this value.
                            payBank = type.getSdk_type();
                        }
                        // With a password set, amounts up to free are paid without it. Example:
                        // free 50 and allPrice 30 place the order at once, while allPrice 60 asks
                        // for the password unless the whole sum goes to an external channel.
                        if (isOpenPwd) {
                            //开通了支付密码
                            if (allPrice > free) {
                                if (mBinding.layoutOtherPay.getVisibility() == View.VISIBLE && !(isCheckBalance || isCheckPoint)) {
                                    //使用其他支付，不弹出输入密码的对话框
                                    createOrder("");
                                } else {
                                    // The password path continues in onInputFinish, then
                                    // CheckPayPwd, then result case 5, which finally calls
                                    // createOrder with the stored password.
                                    payPassDialog.show();
                                }
                            }else {
                                createOrder("");
                            }
                        } else {
                            //没有开通支付密码
                            if (mBinding.layoutOtherPay.getVisibility() == View.VISIBLE){
                                //使用了其他支付
                                createOrder("");
                            }else {
                                //没有使用其他支付
                                if (selectedAdapter.getList() != null && selectedAdapter.getList().size() != 0){
                                    //使用了红包支付
                                    createOrder("");
                                }else {
                                    // Only points or balance are left here, so the user confirms
                                    // first. s stays empty when neither is checked, which happens
                                    // when red packets bring allPrice to 0.
                                    String s ="";
                                    if (isCheckPoint && isCheckBalance){
                                        s = "您确定使用账户余额、福分支付？";
                                    }else if (isCheckPoint){
                                        s = "您确定使用福分支付？";
                                    }else if (isCheckBalance){
                                        s = "您确定使用账户余额支付？";
                                    }
                                    payDialogHint(s);
                                }
                            }
                        }
                    }else {
                        startActivity(new Intent(getApplicationContext(),UserLoginActivity.class));
                    }


                break;
            case R.id.layout_my_red_pack://点击我的各种红包
                int size = 0;
                ArrayList<RedPacket> list = null;
                if (v.getTag() != null) {
                    // The tag holds the usable packets from the red-packet query. Every entry is
                    // unmarked, then entries whose user_code_id matches a selected packet are
                    // marked again, so the chooser opens with the current selection.
                    list = (ArrayList<RedPacket>) v.getTag();
                    size = list.size();
                    for (int i = 0; i < size; i++) {
                        list.get(i).setIsChoice(false);
                    }
                }
                if (size > 0) {
                    ArrayList<RedPacket> data = (ArrayList<RedPacket>) selectedAdapter.getList();
                    if (data != null && data.size() != 0) {
                        for (int i = 0; i < data.size(); i++) {
                            String user_code_id = data.get(i).getUser_code_id();
                            for (int j = 0; j < size; j++) {
                                if (user_code_id.equals(list.get(j).getUser_code_id())) {
                                    list.get(j).setIsChoice(true);
                                }
                            }
                        }
                    }
                    String listPS = new Gson().toJson(list);
                    Intent intent = new Intent(getApplicationContext(), ChoiceRedPackActivity.class).putExtra("strPList", listPS);
                    startActivityForResult(intent, REQUEST_CHOICE_REDPACK);
                } else {
                    noneRedPacket();
                }

                break;
            case R.id.layout_my_point://福分抵扣
                // newPoint counts whole coins' worth of points; below 1 the row cannot be toggled.
                if (newPoint >= 1) {
                    if (isCheckPoint) {
                        mBinding.imgMyPoint.setImageResource(R.drawable.ic_select_normal);
                    } else {
                        mBinding.imgMyPoint.setImageResource(R.drawable.ic_select_click);
                        // When points alone cover the price, checking points unchecks balance. The
                        // flag flips after the icon is set, so the old value decides the icon.
                        if (isPointEnough){
                            //福分抵扣全部伙够币，则消除wallet的已选中状态
                            mBinding.imgMyBalance.setImageResource(R.drawable.ic_select_normal);
                            isCheckBalance = false;
                        }
                    }
                    isCheckPoint = !isCheckPoint;
                    // Each toggle recomputes the split, the external remainder and the pay button
                    // state.
                    calDeductMoney();
                } else {
                    nonePointDialog();
                }
                break;
            case R.id.layout_my_balance://使用余额
                if (money >= 1) {
                    if (isCheckBalance) {
                        mBinding.imgMyBalance.setImageResource(R.drawable.ic_select_normal);
                    } else {
                        mBinding.imgMyBalance.setImageResource(R.drawable.ic_select_click);
                        // The same exclusion in reverse: with enough points, checking balance
                        // unchecks points, so only one of the two pays a total that points could
                        // cover.
                        if (isPointEnough){
                            //福分足够时，则消除point的已选中状态
                            mBinding.imgMyPoint.setImageResource(R.drawable.ic_select_normal);
                            isCheckPoint = false;
                        }
                    }
                    isCheckBalance = !isCheckBalance;
                    calDeductMoney();
                } else {
                    noneBalanceDialog();
                }
                break;
            default:
                payPassDialog.dismiss();
                break;
        }
    }

    private void payDialogHint(String str) {
        // setConfirmClick only closes the dialog, while the setCancelClick handler places the
        // order without a password.
        final CustomDialog dialog = backHintDialog(this, Effectstype.Fadein, null, str, 300, "取消", "确定");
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
     * 提示福分不足弹框
     */
    private void nonePointDialog() {
        final CustomDialog dialog = backHintDialog(PKPayOrderDetailsActivity.this, Effectstype.Fadein, null, "您的福分不足，加油赚取福分吧", 300, "确定", null);
        dialog.setConfirmClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 提示账户余额不足
     */
    private void noneBalanceDialog() {
        // The setCancelClick handler opens recharging. A return with result code 11 reloads the
        // wallet through getMoney.
        final CustomDialog dialog = backHintDialog(PKPayOrderDetailsActivity.this, Effectstype.Fadein, null, "您的余额不足快去充值吧", 300, "取消", "去充值");
        dialog.setConfirmClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        }).setCancelClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                startActivityForResult(new Intent(getApplicationContext(), MyAccountRechargeActivity.class), REQUEST_RECHARGE);
            }
        });
    }

    /**
     * 没有可用红包时提示
     */
    private void noneRedPacket() {
        final CustomDialog dialog = backHintDialog(PKPayOrderDetailsActivity.this, Effectstype.Fadein, null, "您无可用红包，加油获取红包吧", 300, "确 定", null);
        dialog.setConfirmClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 获取所有支付方式
     */
    private void getPayType() {
        IApp iApp = new AppImpl();
        HashMap<String, String> params = new HashMap<>();
        // The reply comes back to result() as method 7.
        params.put("source", "4");
        iApp.getPayList(params, this);
    }

    /**
     * 获取用户钱包余额
     */
    private void getMoney() {
        HashMap<String, String> params = new HashMap<>();
        IUser user = new UserImpl();
        params.put("token", SystemPreferences.getString(HomeConfig.KEY_TOKEN));
        // The reply comes back as method 1, which also refreshes the red packets and the default
        // split.
        user.getMoney(params, this);
    }

    /**
     * 下单
     */
    final void createOrder(String pwd) {
        // Sends the state that calDeductMoney and onActivityResult left in the fields. pwd is
        // empty unless the password check passed. The reply comes back as method 2.
        showProgressToast("正在下订单...");

        IPK ipk = new PKImpl();
        HashMap<String,String> params = new HashMap<>();
        params.put("payType", PAYTYPE);
        params.put("userSource", SOURCE);
        params.put("payName", payName);
        params.put("payBank", payBank);
        params.put("integral", integral);
        params.put("payMoney", payMoney);
        params.put("ppwd", pwd);
        params.put("coupons", coupons);
        params.put("periodId",mPeriodId);
        params.put("buySize", String.valueOf(mBuySize));
        params.put("postNum", String.valueOf(mPostNum));

        ipk.createPkOrder(params, this);
    }

    /**
     * Set from the order reply and used by CheckResult to query that order.
     */
    String orderid = "";

    /**
     * 支付成功失败后从接口查询一下结果
     */
    final void CheckResult() {
        // The reply comes back as method 4. When the order is not yet confirmed, that case calls
        // this method again while the screen is visible, so it polls until success or onPause.
        IRecharge iRecharge = new RechargeImpl();
        HashMap<String, String> param = new HashMap<>();
        param.put("o", orderid);
        param.put("token", SystemPreferences.getString(HomeConfig.KEY_TOKEN));
        iRecharge.rechargeResult(param, this);
        showProgressToast("");
    }
    /**
     * 检查支付密码
     *
     * @param payPwd
     */
    private void CheckPayPwd(String payPwd) {
        // Stored so that result case 5 can pass the same password to createOrder once the server
        // accepts it.
        ppwd = payPwd;
        IPay iPay = new PayImpl();
        HashMap<String, String> params = new HashMap<>();
        params.put("pwd", payPwd);
        params.put("token", SystemPreferences.getString(HomeConfig.KEY_TOKEN));
        iPay.checkPpwd(params, this);
        showProgressToast("检验支付密码...");
    }

    /**
     * 获取用户可用红包列表
     */
    private void getUseRedPack() {
        // The reply comes back as method 9 and fills the red-packet row and its tag.
        ICoupons iCoupons = new CouponsImpl();
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "pk_use");
        params.put("token", SystemPreferences.getString(HomeConfig.KEY_TOKEN));
        params.put("period_id", mPeriodId);
        params.put("buy_num", String.valueOf(mPostNum));
        iCoupons.getUserCouponsList(params, this);
    }
    @Override
    public void result(Object... o) {
        // o[0] is the success flag and o[1] the method code. o[2] is a map on success and a
        // message string on failure; the casts rely on this shape.
        boolean isSuc = (boolean) o[0];
        if (isSuc) {
            //请求成功
            int method = (int) o[1];
            Map<String,Object> map = (Map<String, Object>) o[2];
            switch (method) {
                case 1://获取用户所有的账户列表
                    if (map != null && map.size() != 0) {
                        isOpenPwd = (boolean) map.get("isOpenPwd");
                        if (map.get("free") != null) {
                            free = (int) map.get("free");
                        }
                        long point = 0;
                        if (map.get("point") != null) {
                            point = (long) map.get("point");
                        }

                        if (map.get("money") != null) {
                            money = (long) map.get("money");
                        }
                        mBinding.tvMyPoint.setText("您的可用福分为" + point);
                        mBinding.tvMyBalance.setText("您的账户余额为" + money + " 伙购币");
                        // Integer division by 100 turns points into coins, so 250 points give 2.
                        // calDeductMoney multiplies by 100 again when it builds integral.
                        newPoint = (int) (point / 100);
                        // initialStatus has to run before calDeductMoney, because calDeductMoney
                        // reads the flags it sets.
                        getUseRedPack();
                        initialStatus();
                        calDeductMoney();
                    }
                    // The content is shown even when the map is empty, so the screen does not stay
                    // hidden.
                    mBinding.scroll.setVisibility(View.VISIBLE);
                    hideProgressToast();
                    break;
                case 2: //生成订单
                    if (map != null && map.size() != 0) {
                        if (map != null && map.size() != 0) {
                            // flag false means the server refused the order, and errorMsg explains
                            // why.
                            boolean flag = (boolean) map.get("flag");
                            if (flag) {
                                String transData = (String) map.get("transdata");
                                final String orderid = (String) map.get("orderid");
                                // The local orderid shadows the field, so it is copied here for
                                // CheckResult. Each external branch hands mHandler to its SDK, and
                                // the result returns as a Handler message.
                                this.orderid = orderid;
                                //外部支付类型
                                if ("zhifukachat".equals(payBank)) {
                                    String orderName = (String) map.get("orderName");
                                    String orderDetail = (String) map.get("orderDetail");
                                    String orderAmount = (String) map.get("orderAmount");
                                    String notifyUrl = (String) map.get("notifyUrl");
                                    String channelType = (String) map.get("channelType");
                                    String customerId = (String) map.get("customerId");
                                    String key = (String) map.get("key");
                                    mXqtPay = new XqtPay(this);
                                    mXqtPay.setHandler(mHandler);
                                    mXqtPay.pay(orderid, orderName, orderDetail, orderAmount, notifyUrl, channelType, customerId, key);

                                } else if ("alipay".equals(payBank)) {
                                    String paramsStr = (String) map.get("params_str");
                                    ZhiFuBaoPay zhiFuBaoPay = new ZhiFuBaoPay(this);
                                    zhiFuBaoPay.setHandler(mHandler);
                                    zhiFuBaoPay.pay(paramsStr);
                                } else if ("union".equals(payBank)) {
                                    // The union and iapp branches hide the progress toast before
                                    // their SDK opens; the other external branches leave it
                                    // showing.
                                    hideProgressToast();
                                    mUnionPay = new UnionPay(this);
                                    mUnionPay.setHandler(mHandler);
                                    String tn = (String) map.get("tn");
                                    mUnionPay.pay(tn);
                                } else if ("iapp".equals(payBank)) {
                                    hideProgressToast();
                                    AiBeiPay aiBeiPay = new AiBeiPay(this);
                                    aiBeiPay.setHandler(mHandler);
                                    aiBeiPay.pay(transData);
                                } else if ("nowpay".equals(payBank)) {
                                    String sign_str = (String) map.get("sign_str");
                                    new QQPay(this).pay(sign_str,mHandler);
                                } else {
                                    //余额
                                    hideProgressToast();
                                    // With no external channel, points, balance and packets cover
                                    // the order, so the loading screen takes over with the new
                                    // order id.
                                    startActivity(PkPayOrderLoadingActivity.newIntent(this,orderid));
                                    finish();
                                }
                            } else {
                                String errorMsg = (String) map.get("errorMsg");
                                Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
                                hideProgressToast();
                            }
                        }
                    }
                    break;
                case 4:

                    if (map != null && map.size() != 0) {
                        // A confirmed order opens the loading screen with the "orderNo" extra.
                        // Otherwise the query repeats only while isShow is true.
                        boolean isCheckSuc = (boolean) map.get("isCheckSuc");
                        if (isCheckSuc) {
                            String order = (String) map.get("order");
                            hideProgressToast();
                            startActivity(new Intent(getApplicationContext(), PkPayOrderLoadingActivity.class).putExtra("orderNo", order));
                            finish();
                        } else {
                            if (isShow) {
                                CheckResult();
                            }
                        }
                    }
                    break;
                case 5:
                    if (map != null && map.size() != 0) {
                        // A wrong password clears the grid and keeps the dialog open for another
                        // try.
                        boolean isPass = (boolean) map.get("isPass");
                        if (isPass) {
                            hideSoftInput(mBinding.scroll);
                            payPassDialog.dismiss();
                            createOrder(ppwd);
                        } else {
                            Toast.makeText(getApplicationContext(), "支付密码错误，请重新输入！", Toast.LENGTH_SHORT).show();
                            payPassDialog.clearPassword();
                            hideProgressToast();
                        }
                    }else {
                        hideProgressToast();
                    }
                    break;
                case 7:

                    if (map != null && map.size() != 0) {
                        // The first pay type is preselected so that payPos 0 matches a checked
                        // row.
                        ArrayList<PayType> payList = (ArrayList<PayType>) map.get("payList");
                        if (payList != null && payList.size() != 0) {
                            payList.get(0).setCheck(true);
                            payTypeAdapter.setList(payList);
                        }
                    }
                    // The wallet is requested even when the list is empty or missing, so loading
                    // does not stop here.
                    getMoney();
                    break;
                case 9:

                    if (map != null && map.size() != 0) {
                        ArrayList<RedPacket> pList = (ArrayList<RedPacket>) map.get("pList");
                        // The total packet count comes from the application object, with "0" shown
                        // when it is empty.
                        String coupon = BaseApplication.getInstance().coupon;
                        if (TextUtils.isEmpty(coupon)) {
                            coupon = "0";
                        }
                        // The tag is set only for a non-empty list; without one, a tap on the row
                        // shows the no-red-packet dialog.
                        if (pList != null && pList.size() != 0) {
                            mBinding.layoutMyRedPack.setTag(pList);
                            mBinding.tvMyRedPack.setText("您共有" + coupon + "个红包，其中可使用" + pList.size() + "个");
                        } else {
                            mBinding.tvMyRedPack.setText("您共有" + coupon + "个红包，其中可使用" + 0 + "个");
                        }
                    }
                    break;
            }
        } else {
            //请求失败
            if (!BaseApplication.getInstance().isNetworkAvailable()) {
                // Without a network a fixed message is shown; otherwise o[2] holds the server
                // message.
                Toast.makeText(getApplicationContext(), R.string.pull_to_refresh_network_error, Toast.LENGTH_SHORT).show();
            } else {
                String msg = (String) o[2];
                Toast.makeText(getApplicationContext(), "" + msg, Toast.LENGTH_SHORT).show();
            }
            // The content is shown and the progress hidden on any failure, so the screen never
            // stays blank.
            mBinding.scroll.setVisibility(View.VISIBLE);
            hideProgressToast();
        }
    }

    private void initialStatus() {
        //福分足够支付
        if (newPoint >= allPrice) {
            // Default split: points are checked whenever there is at least one coin's worth.
            // Example: allPrice 10, newPoint 4 and money 20 check points with isPointEnough false,
            // and then balance because money covers 10.
            isPointEnough = true;
            isCheckPoint = true;
            mBinding.imgMyPoint.setImageResource(R.drawable.ic_select_click);
        } else {
            isPointEnough = false;
            if (newPoint >= 1) {
                isCheckPoint = true;
                mBinding.imgMyPoint.setImageResource(R.drawable.ic_select_click);
            } else {
                isCheckPoint = false;
            }
        }

        //账户余额购买
        if (money >= allPrice) {
            // Balance is checked by default only when points do not cover the price on their own
            // and the wallet holds at least 1.
            isBalanceEnough = true;
            if (!isPointEnough) {
                isCheckBalance = true;
                mBinding.imgMyBalance.setImageResource(R.drawable.ic_select_click);
            } else {
                isCheckBalance = false;
                mBinding.imgMyBalance.setImageResource(R.drawable.ic_select_normal);
            }
        } else {
            isBalanceEnough = false;
            if (!isPointEnough) {
                if (money >= 1) {
                    isCheckBalance = true;
                    mBinding.imgMyBalance.setImageResource(R.drawable.ic_select_click);
                } else {
                    isCheckBalance = false;
                }
            } else {
                isCheckBalance = false;
                mBinding.imgMyBalance.setImageResource(R.drawable.ic_select_normal);
            }
        }

        // When red packets cover the whole price, both sources are unchecked and their rows
        // disabled, so only the packets pay.
        if (allPrice <= 0) {
            isCheckPoint = false;
            isCheckBalance = false;
            mBinding.imgMyPoint.setImageResource(R.drawable.ic_select_normal);
            mBinding.imgMyBalance.setImageResource(R.drawable.ic_select_normal);

            mBinding.layoutMyPoint.setEnabled(false);
            mBinding.layoutMyBalance.setEnabled(false);

        } else {
            mBinding.layoutMyPoint.setEnabled(true);
            mBinding.layoutMyBalance.setEnabled(true);
        }
    }

    /**
     * Turns the checked sources into amounts. Points take what they can, balance takes the rest or
     * what the wallet holds, and anything still missing goes to an external channel.
     */
    private void calDeductMoney() {
        int pointDeduct;
        // Points deduct all of newPoint when they are short, and otherwise exactly allPrice.
        if (isCheckPoint) {
            if (!isPointEnough) {
                pointDeduct = newPoint;
            } else {
                pointDeduct = (int) allPrice;
            }
            mBinding.tvPointDeductMoney.setVisibility(View.VISIBLE);
            mBinding.tvPointDeductMoney.setText("-" + pointDeduct + " 伙购币");
            // Points are sent as the coin amount times 100. Example: 4 coins give "400".
            integral = (int) Arithmetic.mul(pointDeduct, 100.0) + "";
            mBinding.tvPointHint.setText("可使用" + pointDeduct * 100 + "福分抵扣" + pointDeduct + " 伙购币");
        } else {
            mBinding.tvPointDeductMoney.setVisibility(View.GONE);
            integral = "";
            pointDeduct = 0;
        }
        int deduct;
        if (isCheckBalance) {
            if (!isBalanceEnough) {
                if (isCheckPoint) {
                    // With points also used, balance only covers the gap and is capped by the
                    // wallet. Example: allPrice 10, points 4 and money 3 give a gap of 6, capped
                    // to 3.
                    deduct = (int) (allPrice - pointDeduct);
                    if (money <= deduct) {
                        deduct = (int) money;
                    }
                } else {
                    deduct = (int) money;
                }
            } else {
                if (isCheckPoint) {
                    deduct = (int) (allPrice - pointDeduct);
                } else {
                    deduct = (int) allPrice;
                }
            }
            mBinding.tvBalanceDeductMoney.setText("-" + deduct + " 伙购币");
            mBinding.tvBalanceDeductMoney.setVisibility(View.VISIBLE);
            mBinding.tvBalanceHint.setText("可使用余额支付" + deduct + " 伙购币");
        } else {
            mBinding.tvBalanceDeductMoney.setVisibility(View.GONE);
            deduct = 0;
        }

        // The external section appears when nothing is checked and a price remains, or when points
        // plus balance fall short. In the example above, 4 + 3 < 10 shows it with a remainder of
        // 3.
        if ((!isCheckPoint && !isCheckBalance && allPrice != 0) || (pointDeduct + deduct < allPrice)) {
            mBinding.layoutOtherPay.setVisibility(View.VISIBLE);
        } else {
            mBinding.layoutOtherPay.setVisibility(View.GONE);
        }

        // Pay is disabled only when there is no external part and the two deductions do not add up
        // to exactly allPrice.
        if (mBinding.layoutOtherPay.getVisibility() != View.VISIBLE && pointDeduct + deduct != allPrice) {
            mBinding.tvPay.setEnabled(false);
            mBinding.tvPay.setBackgroundResource(R.drawable.shape_border_small_light_gray);
        } else {
            mBinding.tvPay.setEnabled(true);
            mBinding.tvPay.setBackgroundResource(R.drawable.selector_main_color_bt_bg);
        }
        if (mBinding.layoutOtherPay.getVisibility() == View.VISIBLE) {
            mBinding.tvOtherMoney.setVisibility(View.VISIBLE);
            // The remainder becomes payMoney. Example: 10 - (4 + 3) gives "3".
            payName = "platform";
            payMoney = ((int) (allPrice - (pointDeduct + deduct))) + "";
            mBinding.tvOtherMoney.setText("-" + payMoney + " 伙购币");
        }else {
            payName = "pk_balance";
            payMoney = "0";
            payBank = "";
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Payment SDK results are forwarded before the request codes are checked.
        if (mUnionPay != null) {
            mUnionPay.onActivityResult(requestCode, resultCode, data);
        }
        if (mXqtPay != null) {
            mXqtPay.onActivityResult(requestCode, resultCode, data);
        }
        // Result code 11 from recharging reloads the wallet. Through result case 1 this also
        // re-requests packets and resets the default split.
        if (requestCode == REQUEST_RECHARGE && resultCode == 11) {
            getMoney();
        } else if (requestCode == REQUEST_CHOICE_REDPACK && resultCode == 55) {
            // The selection is rebuilt from scratch, starting from the undiscounted price.
            coupons = "";
            allPrice = initAllPrice;
            int jian = 0;
            if (data != null) {
                String strChoice = data.getStringExtra("strChoice");
                ArrayList<RedPacket> selectedList = null;
                if (!TextUtils.isEmpty(strChoice)) {
                    Type type = new TypeToken<ArrayList<RedPacket>>() {
                    }.getType();
                    selectedList = new Gson().fromJson(strChoice, type);
                    if (selectedList != null && selectedList.size() != 0) {
                        mBinding.redPacketLine.setVisibility(View.VISIBLE);
                        StringBuilder sb = new StringBuilder();
                        for (int i = 0; i < selectedList.size(); i++) {
                            // jian sums the deductions of all chosen packets.
                            jian = jian + selectedList.get(i).getDeduction();
                            // Each packet is encoded as userCodeId_couponCode, with commas between
                            // packets.
                            sb.append(selectedList.get(i).getUser_code_id()).append("_").append(selectedList.get(i).getCoupon_code());
                            if (i != selectedList.size() - 1) {
                                sb.append(",");
                            }
                        }

                        coupons = sb.toString();

                    } else {
                        mBinding.redPacketLine.setVisibility(View.GONE);
                    }
                }
                // An empty choice string passes null, which clears the displayed selection.
                selectedAdapter.setList(selectedList);

                // The price is clamped at 0. Example: 10 with deductions 3 and 2 gives 5, while a
                // total of 12 gives 0.
                if (allPrice >= jian) {
                    allPrice = allPrice - jian;
                } else {
                    allPrice = 0;
                }
                // The defaults and the split are recomputed for the new price, just as after the
                // wallet load.
                initialStatus();
                calDeductMoney();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onTextChanged(String s) {

    }

    @Override
    public void onInputFinish(String s) {
        // A full password starts the server check; partial input is ignored.
        CheckPayPwd(s);
    }

    @Override
    public void returnPosition(int pos) {
        // The adapter reports the chosen pay type here; the pay click reads its limit and
        // sdk_type.
        payPos = pos;
    }

    /**
     * True from onResume to onPause. It stops the order-status polling in result case 4 while the
     * screen is not visible.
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

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A row tap is forwarded to the row's check view, so selection is handled in one place and
        // reported back through returnPosition.
        view.findViewById(R.id.img_check).performClick();
    }

    /**
     * Message codes that the payment helpers post to mHandler; each one triggers CheckResult.
     */
    private static  final int REQUEST_PAY = 0x02;
    private static  final int REQUEST_PAY1 = 0x03;
    private static  final int REQUEST_PAY2 = 0x04;
    private static final int REQUEST_CHECK_PAY = 0x05;

    /**
     * Receives payment results from the SDK helpers. Most codes go straight to the server status
     * query, and code 1 parses a status string first.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REQUEST_CHECK_PAY:
                    CheckResult();
                    break;
                case REQUEST_PAY:
                    CheckResult();
                    break;
                case 1:

                    // Only the success and pending statuses query the server; any other status
                    // shows a failure toast and stops.
                    PayResult payResult1 = new PayResult((String)msg.obj);
                    String resultInfo1 = payResult1.getResult();// 同步返回需要验证的信息

                    String resultStatus1 = payResult1.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus1, "9000")) {
                        Toast.makeText(getApplicationContext(), "支付成功", Toast.LENGTH_SHORT).show();
                        CheckResult();
                    } else {
                        // “8000”代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus1, "8000")) {
                            Toast.makeText(getApplicationContext(), "支付结果确认中", Toast.LENGTH_SHORT).show();
                            CheckResult();
                        } else {
                            // 其他值判断为支付失败
                            Toast.makeText(getApplicationContext(), "支付失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;

                case REQUEST_PAY1:
                    CheckResult();
                    break;
                case REQUEST_PAY2:
                    CheckResult();
                    break;
                default:
                    break;
            }
        }
    };
}

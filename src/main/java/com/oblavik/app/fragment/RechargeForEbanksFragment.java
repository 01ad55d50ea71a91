/*
 * Lets the user choose a recharge amount, either a preset 20, 50, 100, 200 or 500 tile or a typed
 * sum capped at 5000, and a payment channel loaded from the server, then creates an order and
 * hands it to the matching payment SDK. Control runs from initialView through getPayType, whose
 * payList reply is handled under position 7, to ebanksRecharge and createOrder, whose order reply
 * under position 2 launches the SDK named by payBank. The SDKs report through mHandler, which
 * calls CheckResult, and its reply under position 4 either finishes the activity or queries again.
 * payPos, payBank, selectMoney and orderid carry state between these steps, so orderid must come
 * from the order reply before CheckResult runs.
 */
package com.oblavik.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.oblavik.app.BaseApplication;
import com.oblavik.app.R;
import com.oblavik.app.activity.BaseActivity;
import com.oblavik.app.adapter.PayTypeListAdapter;
import com.oblavik.app.api.IApp;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.api.IPay;
import com.oblavik.app.api.IRecharge;
import com.oblavik.app.api.impl.AppImpl;
import com.oblavik.app.api.impl.PayImpl;
import com.oblavik.app.api.impl.RechargeImpl;
import com.oblavik.app.bean.PayType;
import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.customView.MyListView;
import com.oblavik.app.db.SystemPreferences;
import com.oblavik.app.pay.alipay.PayResult;
import com.oblavik.app.pay.alipay.ZhiFuBaoPay;
import com.oblavik.app.pay.ipay.AiBeiPay;
import com.oblavik.app.pay.qqpay.QQPay;
import com.oblavik.app.pay.unionpay.UnionPay;
import com.oblavik.app.pay.xqtpay.XqtPay;
import com.iapppay.sdk.main.IAppPay;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RechargeForEbanksFragment extends Fragment implements TextWatcher,View.OnClickListener,View.OnFocusChangeListener,PayTypeListAdapter.IReturnPosition ,IHttpResult{
	
	private View view;

	private MyListView lvPayType;
	/**
	 * Also reports the tapped row back through returnPosition, which is how payPos follows the
	 * list selection.
	 */
	PayTypeListAdapter payTypeAdapter;
	
	private String type;

	
	
	private TextView tvTwenty,tvFifty,tvOneHundred,tvTwoHundred,tvFiveHundred;//20元50元100元200元500元
	private EditText etOther;//其他钱数
	
	private UnionPay mUnionPay;
	private XqtPay mXqtPay;
	/**
	 * Index into the adapter's list; it starts at 0, matching the first entry that result() marks
	 * as checked when the list loads.
	 */
	int payPos = 0;
	/**
	 * Channel code of the order being created; result() compares it with zhifukachat, union, iapp,
	 * alipay and nowpay to choose which SDK to launch.
	 */
	private String payBank = "";
	
	/**
	 * Either one of the five amount TextViews or etOther; ebanksRecharge reads etOther only when
	 * this holds the EditText.
	 */
	private View selectView = null; //选中的充值金额视图
	private String selectMoney; //选中的充值金额提交给服务器
	
	/**
	 * Filled from the order reply and sent as parameter o by CheckResult; it stays empty until an
	 * order has been created.
	 */
	String orderid= "";
	public static RechargeForEbanksFragment newInstance(String param1) {
		RechargeForEbanksFragment fragment = new RechargeForEbanksFragment();
		Bundle args = new Bundle();
		args.putString("type", param1);
		fragment.setArguments(args);
		return fragment;
	}
	public RechargeForEbanksFragment() {

		
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		type = getArguments().getString("type");
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		

		if(view == null){

			view = inflater.inflate(R.layout.fragment_recharge_forebanks, container,false);
			initialView();
			
		}
		
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		

		return view;
	}
	


	
	/**
	 * 初始化支付方式列表和充值金额视图
	 */
	private void initialView(){
        lvPayType = (MyListView) view.findViewById(R.id.lv_pay_type);
        payTypeAdapter = new PayTypeListAdapter(getActivity());
        lvPayType.setAdapter(payTypeAdapter);
        payTypeAdapter.payTypeReturnPos(this);
		tvTwenty = (TextView) view.findViewById(R.id.tv_twenty);
		tvFifty = (TextView) view.findViewById(R.id.tv_fifty);
		tvOneHundred = (TextView) view.findViewById(R.id.tv_one_hundred);
		tvTwoHundred = (TextView) view.findViewById(R.id.tv_two_hundred);
		tvFiveHundred = (TextView) view.findViewById(R.id.tv_five_hundred);
		etOther = (EditText) view.findViewById(R.id.et_other);
		tvTwenty.setOnClickListener(this);
		tvFifty.setOnClickListener(this);
		tvOneHundred.setOnClickListener(this);
		tvTwoHundred.setOnClickListener(this);
		tvFiveHundred.setOnClickListener(this);
		etOther.addTextChangedListener(this);
		etOther.setOnFocusChangeListener(this);
		IAppPay.init(getActivity(), 1, "YOUR_IAPPPAY_APP_ID");
		getPayType();
	}
	//获取充值支付方式
    private void getPayType(){
        ((BaseActivity)getActivity()).showProgressToast("正在加载...");
        // Shows a progress toast that result() hides once the pay list or an error arrives; source
        // 4 is the same value createOrder sends as userSource.
        IApp app = new AppImpl();
        HashMap<String,String> params=new HashMap<String,String>();
        params.put("source","4");
        app.getPayList(params, this);
    }

	@Override
	public void onClick(View v) {
		// Each preset tile stores its amount as a string before marking itself selected; etOther
		// is not wired here and becomes selected through onFocusChange instead.
		switch (v.getId()) {
		case R.id.tv_twenty:
			selectMoney = "20";
			initialSelect(v);
			break;
		case R.id.tv_fifty:
			selectMoney = "50";
			initialSelect(v);
			break;
		case R.id.tv_one_hundred:
			selectMoney = "100";
			initialSelect(v);
			break;
		case R.id.tv_two_hundred:
			selectMoney = "200";
			initialSelect(v);
			break;
		case R.id.tv_five_hundred:
			selectMoney = "500";
			initialSelect(v);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 选择充值金额
	 * @param v
	 */
	private void initialSelect(View v){

		// Both branches colour the text the same way; EditText is tested first because it is a
		// subclass of TextView.
		if(v instanceof EditText){
			EditText et = (EditText) v;
			et.setTextColor(getResources().getColor(R.color.main_color));
		}else{
			TextView tv = (TextView) v;
			
			tv.setTextColor(getResources().getColor(R.color.main_color));
		}
		
		v.setBackgroundResource(R.drawable.shape_choice_money_click);
		
		//防止第一次为空
		if(selectView != null &&selectView != v ){
			selectView.setBackgroundResource(R.drawable.shape_choice_money);
			
			if(selectView instanceof EditText){
				EditText et = (EditText) selectView;
				
				et.setTextColor(getResources().getColor(R.color.txt_color_black));
				
				// Leaving the typed-amount field drops its focus and hides the keyboard, so the
				// old field stops taking input.
				et.clearFocus();
				
				((BaseActivity)getActivity()).hideSoftInput(et);
			}else{
				TextView tv = (TextView) selectView;
				
				tv.setTextColor(getResources().getColor(R.color.txt_color_black));
			}
		}
		
        selectView = v;
		
	}
	
	
	
	/**
	 * 当其他金额输入框获取焦点时
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Only gaining focus selects the field; losing focus does nothing here, because selecting
		// another view resets this one in initialSelect.
		if(hasFocus){
			initialSelect(v);
		}
	}
	
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {


	}
	@Override
	public void afterTextChanged(Editable s) {
		
		// Clamps the typed amount: 0 clears the field, and anything above 5000 becomes 5000 with
		// the cursor moved to the end, so typing 6000 leaves 5000. setText runs this watcher
		// again, but the new text is in range, so it stops there.
		if(!TextUtils.isEmpty(s.toString())){
			int selectMoney = Integer.parseInt(s.toString());
			if(selectMoney==0){
				etOther.setText("");
			}else if(selectMoney > 5000){
				etOther.setText("5000");
				etOther.setSelection("5000".length());
			}
		}
	}
	
	/**
	 * 网银充值
	 */
	public void ebanksRecharge(){
		// A typed amount is read only now, at submit time, so later edits count; a preset tile's
		// amount was already stored by onClick.
		if(selectView instanceof EditText){
			selectMoney = etOther.getText().toString();
		}
		if(TextUtils.isEmpty(selectMoney)){
			Toast.makeText(getActivity(), "请选择充值的金额", Toast.LENGTH_SHORT).show();
		}else{
            // With no pay list loaded, nothing happens and no message is shown.
            if(payTypeAdapter.getList()!=null&&payTypeAdapter.getList().size()!=0){
                PayType payType  = payTypeAdapter.getList().get(payPos);
                String limit = payType.getSdk_limit();
                // A blank sdk_limit leaves payLimit at 0, which means no limit. With a limit of
                // 200 and an amount of 500, sdk_limit_title is shown instead of creating the
                // order.
                int payLimit = 0;
                if(!TextUtils.isEmpty(limit)){
                    payLimit = Integer.parseInt(limit);
                }
                String tips = payType.getSdk_limit_title();
                if(payLimit!=0&&Integer.parseInt(selectMoney)>payLimit){
                    Toast.makeText(getActivity(),tips,Toast.LENGTH_SHORT).show();
                }else{
                    // payBank is stored in the field as well as passed on, because result() needs
                    // it later to pick the SDK.
                    payBank = payType.getSdk_type();
                    createOrder(payBank);
                }
            }
		}
	}


    /**
     * 获取订单
     */
    private void createOrder(String payBank){
        ((BaseActivity)getActivity()).showProgressToast("正在提交...");
        IPay pay = new PayImpl();
        HashMap<String,String> params=new HashMap<String,String>();
        params.put("payType", "recharge");//充值支付方式
        params.put("payName", "platform");//充值支付方式
        params.put("payBank", payBank);//付款方式
        params.put("integral", "");//积分
        params.put("payMoney", selectMoney);//充值金额
        params.put("userSource", "4");//用户来源
        pay.createOrder(params, this);
    }
	
	/**
	 * 第三方返回结果展示
	 */
	private Handler mHandler = new Handler() {
		// what 1 carries a status string parsed by PayResult: 9000 shows a success toast and 8000
		// a pending toast, and both go on to CheckResult. Any other status shows failure and hides
		// the progress toast, while what 2 to 5 go straight to CheckResult.
		public void handleMessage(Message msg) {
		    switch (msg.what) {
		        case 1: {
		            PayResult payResult = new PayResult((String) msg.obj);
		            payResult.getResult();
		            String resultStatus = payResult.getResultStatus();
	
		            if (TextUtils.equals(resultStatus, "9000")) {
		                Toast.makeText(getActivity(), "支付成功", Toast.LENGTH_SHORT).show();
		                CheckResult();
	
		            } else {
		                if (TextUtils.equals(resultStatus, "8000")) {
		                    Toast.makeText(getActivity(), "支付结果确认中", Toast.LENGTH_SHORT).show();
		                    CheckResult();
	                    } else {
		                    Toast.makeText(getActivity(), "支付失败", Toast.LENGTH_SHORT).show();
		                    ((BaseActivity) getActivity()).hideProgressToast();
		                }
		            }
		            break;
		        }
		        case 2:
		        case 3:
		        case 4:
		        case 5:
		            CheckResult();
		            break;
		        default:
		            break;
		    	}
		};
	};

    /**
     * 订单支付之后返回订单结果
     */
	final void CheckResult(){
		// Asks the server for the state of orderid; the reply is handled under position 4 in
		// result().
		IRecharge recharge = new RechargeImpl();
    	HashMap<String,String> mapParams = new HashMap<String,String>();
    	mapParams.put("o", orderid);
    	mapParams.put("token", SystemPreferences.getString(HomeConfig.KEY_TOKEN));
        recharge.rechargeResult(mapParams, this);
        ((BaseActivity) getActivity()).showProgressToast("");
	}

    @Override
    public void result(Object... datas) {
        // Same callback layout as the card fragment: datas[0] is the success flag, datas[1] the
        // request position and datas[2] either the reply map or an error string.
        boolean isSuccess = (Boolean) datas[0];
        if(isSuccess){
            int position = (Integer) datas[1];
            Map<String,Object> result = (Map<String,Object>) datas[2];
            switch (position) {
                case 2:
                    if(result!=null&&result.size()!=0){
                        boolean flag = (Boolean) result.get("flag");
                        if(flag){
                            String transdata = (String)result.get("transdata");
                            orderid  = (String) result.get("orderid");
                            // Each branch reads the reply keys its own SDK needs and passes
                            // mHandler, so the SDK's outcome returns to this fragment. union and
                            // iapp hide the progress toast before launching, while the others
                            // leave it showing. A payBank matching none of the five codes launches
                            // nothing.
                            if("zhifukachat".equals(payBank)){
                                String orderName = (String) result.get("orderName");
                                String orderDetail = (String) result.get("orderDetail");
                                String orderAmount = (String) result.get("orderAmount");
                                String notifyUrl = (String) result.get("notifyUrl");
                                String channelType = (String) result.get("channelType");
                                String customerId = (String) result.get("customerId");
                                String sign = (String) result.get("key");
                                mXqtPay = new XqtPay(getActivity());
                                mXqtPay.setHandler(mHandler);
                                mXqtPay.pay(orderid,orderName,orderDetail,orderAmount,notifyUrl,channelType,customerId,sign);
                            }else if("union".equals(payBank)){
                                ((BaseActivity) getActivity()).hideProgressToast();
                                String tn = (String )result.get("tn");
                                mUnionPay = new UnionPay(getActivity());
                                mUnionPay.setHandler(mHandler);
                                mUnionPay.pay(tn);
                            }else if("iapp".equals(payBank)){
                                ((BaseActivity) getActivity()).hideProgressToast();
                                AiBeiPay iAiBeiPay = new AiBeiPay(getActivity());
                                iAiBeiPay.setHandler(mHandler);
                                iAiBeiPay.pay(transdata);
                            }else if("alipay".equals(payBank)){

                                String str = (String) result.get("params_str");
                                ZhiFuBaoPay payAlipayOne = new ZhiFuBaoPay(this.getActivity());
                                payAlipayOne.setHandler(mHandler);
                                payAlipayOne.pay(str);
                            } else if("nowpay".equals(payBank)){
                                String str = (String) result.get("sign_str");
                                QQPay qqPay = new QQPay(getActivity());
                                qqPay.pay(str, mHandler);
                            }
                        }else{
                            String errorMsg = (String) result.get("errorMsg");
                            Toast.makeText(getActivity().getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
                            ((BaseActivity)getActivity()).hideProgressToast();
                        }
                    }
                    break;
                case 4:
                    if(result!=null&&result.size()!=0){
                        // A false isCheckSuc issues another status query at once, so this cycle
                        // ends only when the server reports success or a request fails.
                        boolean isCheckSuc = (Boolean) result.get("isCheckSuc");
                        if(isCheckSuc){
                            getActivity().setResult(11);
                            getActivity().finish();
                            ((BaseActivity) getActivity()).hideProgressToast();
                        }else {
                            CheckResult();
                        }
                    }
                    break;
                case 7:
                    if(result!=null&&result.size()!=0){
                        // The first channel is marked checked to match the initial payPos of 0; a
                        // null or empty list leaves the adapter untouched.
                        ArrayList<PayType> list = (ArrayList<PayType>) result.get("payList");
                        if(list!=null&&list.size()!=0){
                            PayType playType = list.get(0);
                            playType.setCheck(true);
                            payTypeAdapter.setList(list);
                        }
                    }
                	// Set visible on the failure path as well, so the layout shows whatever the
                	// outcome of the list request.
                	view.setVisibility(View.VISIBLE);
    	            ((BaseActivity) getActivity()).hideProgressToast();
                    break;
                default:
                    break;
            }
        }else{
            // The network check chooses between the generic offline message and the server's error
            // text; the progress toast is hidden in both cases.
            if(!BaseApplication.getInstance().isNetworkAvailable()){
                Toast.makeText(getActivity(), R.string.pull_to_refresh_network_error, Toast.LENGTH_SHORT).show();
            }else{
                String errorString = (String) datas[2];
                Toast.makeText(getActivity(), errorString, Toast.LENGTH_SHORT).show();
            }
            ((BaseActivity) getActivity()).hideProgressToast();
            view.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onActivityResult ( int requestCode, int resultCode, Intent data){
		// Forwarded to the union and XqtPay helpers, which exist only once their channel has been
		// launched, so each can read the result of the screen it started.
		super.onActivityResult(requestCode,resultCode,data);
			/*============================================银联支付相关返回操作============================================*/
        /*************************************************
         * 处理银联手机支付控件返回的支付结果
         ************************************************/
        if (mUnionPay != null) {
            mUnionPay.onActivityResult(requestCode, resultCode, data);
        }
			
			/*============================================XqtPay支付结果============================================*/
        if(mXqtPay != null){
            mXqtPay.onActivityResult(requestCode,resultCode,data);
        }
    }
    /**
     * 选择的支付方式
     * @param pos
     */
    @Override
    public void returnPosition(int pos) {
        // Only stores the index; the amount-limit check and the channel choice read it at submit
        // time.
        payPos = pos;
    }
}

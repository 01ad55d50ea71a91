/*
 * Lets the user turn the payment password on or off after an SMS code check. The stored state
 * comes from a SecutitySettingMsgBean in the intent and is shown on a switch. Moving the switch
 * away from that state shows the code-entry block. Sending and verifying the code go through
 * UserImpl, and both replies return to result(), which tells them apart by an agreement number. A
 * verified code either opens SettingPaymentPw or sends a close request through InfoImpl, while
 * tapping the settings row opens PaymentPwSendCodeActivity. PaymentPwCountdownHandler shares
 * countDown and tvRetry with this activity to run the resend timer.
 */
package com.oblavik.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.oblavik.app.BaseApplication;
import com.oblavik.app.R;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.api.IInfo;
import com.oblavik.app.api.IUser;
import com.oblavik.app.api.impl.InfoImpl;
import com.oblavik.app.api.impl.UserImpl;
import com.oblavik.app.bean.SecutitySettingMsgBean;
import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.customView.ClearEditText;
import com.oblavik.app.customView.switchbutton.SwitchButton;
import com.oblavik.app.db.SystemPreferences;

import java.util.HashMap;
import java.util.Map;

public class PaymentPwActivity extends BaseActivity implements View.OnClickListener, IHttpResult {

	TextView tvHint;
	private SwitchButton mPaymentPwSwitch;
	RelativeLayout mRlContainer;
	LinearLayout mLlContainer;
	TextView tvHintPhone;
	TextView tvHintHotLine;
	TextView tvServiceTel;

	ClearEditText etVerCode;
	TextView tvVerify;
	TextView tvRetry;

	String verCode = "";

	/**
	 * Resend wait in one-second ticks; the handler resets countDown to this value each time a
	 * countdown ends.
	 */
	final int TIME = HomeConfig.GET_VERCODE_TIME;
	int countDown = TIME;

	/**
	 * Bound to this thread's Looper; it reads countDown, TIME, tvRetry and handler directly, so
	 * they are package-private.
	 */
	Handler handler = new PaymentPwCountdownHandler(this);
	private String hideStr;

	/**
	 * Set once in onCreate and never changed here, so the switch listener and the request types
	 * compare against this stored value.
	 */
	boolean mPaymentPw;
	private SecutitySettingMsgBean bean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.payment_pw_activity);
		loadTitleBar(true, "支付密码设置", null);
		// The caller must pass the bean under "bean", or the next line throws. mPaymentPw must be
		// set before initView, which reads it.
		bean = (SecutitySettingMsgBean) getIntent().getSerializableExtra("bean");
		mPaymentPw = bean.payPwd;
		initView();
		initData();
	}

	private void initView() {
		tvHintHotLine = (TextView)findViewById(R.id.tv_payment_pw_hint);
		mPaymentPwSwitch = (SwitchButton) findViewById(R.id.sb_payment_pw);
		mRlContainer = (RelativeLayout) findViewById(R.id.rl_payment_pw);
		mLlContainer = (LinearLayout) findViewById(R.id.ll_payment_pw);
		tvHintPhone = (TextView) findViewById(R.id.tv_payment_pw_phone_hint);
		etVerCode = (ClearEditText) findViewById(R.id.et_payment_pw_phone_vercode);
		tvVerify = (TextView) findViewById(R.id.tv_payment_pw_verify);
		tvRetry = (TextView) findViewById(R.id.tv_payment_pw_retry);

		tvVerify.setOnClickListener(this);
		tvRetry.setOnClickListener(this);
		if(mPaymentPw){
			mRlContainer.setVisibility(View.VISIBLE);
		}else{
			mRlContainer.setVisibility(View.GONE);
		}

		// Zero duration shows the stored state without animating. The listener is attached only
		// afterwards, so this setChecked call does not run it.
		mPaymentPwSwitch.setAnimationDuration(0);
		mPaymentPwSwitch.setChecked(mPaymentPw);
		mPaymentPwSwitch.setAnimationDuration(250);

		mPaymentPwSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// When the switch equals the stored state (mPaymentPw), mLlContainer hides and
				// mRlContainer shows only if the password is on. Any mismatch shows the code-entry block instead.
				if(isChecked){
					if(mPaymentPw){
						mLlContainer.setVisibility(View.GONE);
						mRlContainer.setVisibility(View.VISIBLE);
					}else{
						mLlContainer.setVisibility(View.VISIBLE);
						mRlContainer.setVisibility(View.GONE);
					}
				}else {
					if(mPaymentPw){
						mLlContainer.setVisibility(View.VISIBLE);
						mRlContainer.setVisibility(View.GONE);
					}else{
						mLlContainer.setVisibility(View.GONE);
						mRlContainer.setVisibility(View.GONE);
					}
				}
			}
		});
		tvHintHotLine.setText("手机更换或遗失？请联系客服申诉解除绑定。客服电话："+getString(R.string.hot_line_no));
	}

	private void  initData() {
		mRlContainer.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),PaymentPwSendCodeActivity.class);
		        startActivityForResult(intent, 3);
			}
			
		});
		// When the bound phone is empty, hideStr stays null and is sent as the account in both
		// requests. The hint text uses bean.phone.val instead.
		if (!TextUtils.isEmpty(bean.phone.phone)) {
			hideStr = bean.phone.phone;
		}

		String str = "您当前绑定的手机号码:" +bean.phone.val;
		tvHintPhone.setText(str);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_payment_pw_verify:
			verCode = etVerCode.getText().toString();
			if (TextUtils.isEmpty(verCode)) {
				Toast.makeText(getApplicationContext(), getString(R.string.none_vercode_hint), Toast.LENGTH_SHORT).show();
				break;
			}
			// Type is "34" when the password is on and "8" when it is off; resend uses the same
			// rule, so send and verify on this screen always carry the same type.
			verifyCode(mPaymentPw?"34":"8",verCode);

			break;
		case R.id.tv_payment_pw_retry:
			bindSendMsg(mPaymentPw?"34":"8");
			break;
		}
	}

	/**
	 * The reply is handled in result(), whose agreement-2 case reads isVerifySuc.
	 */
	private void verifyCode(String type,String code){
		IUser iUser = new UserImpl();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", SystemPreferences.getString(HomeConfig.KEY_TOKEN));
		params.put("type",type);
		params.put("code",code);
		params.put("account",hideStr);
		iUser.checkSendCode(params,PaymentPwActivity.this);
		showProgressToast("正在验证...");
	}

	/**
	 * The reply is handled in result(), whose agreement-1 case reads isSendSuc.
	 */
	private void bindSendMsg(String type){
		IUser iUser = new UserImpl();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("account",hideStr);
		params.put("type", type);
		params.put("token", SystemPreferences.getString(HomeConfig.KEY_TOKEN));
		iUser.sendCode(params, PaymentPwActivity.this);
		showProgressToast("正在发送...");
	}

	/**
	 * One callback for every request on this screen. On success, args[1] picks the reply kind and
	 * args[2] is its map; on failure, args[2] is read as a message string. Null or empty maps are
	 * skipped, and the progress toast is hidden on every path.
	 */
	@Override
	public void result(Object... args) {
		boolean status = (boolean) args[0]; // true请求成功，false为失败
		if (status) {
			int agreement = (int) args[1]; // 协议常量，用于区分不同业务
			Map<String, Object> list = (Map<String, Object>) args[2]; // 得到的结果集

			switch (agreement) {
			case 1: // 验证码以发送
				if (list != null && list.size() != 0) {
					boolean isSendSuc = (boolean) list.get("isSendSuc");
					if (isSendSuc) {
						tvVerify.setEnabled(true);
						tvVerify.setBackgroundResource(R.drawable.selector_main_color_bt_bg);

						// Starts the countdown; tvRetry stays disabled until the handler ends it.
						handler.sendEmptyMessage(1);

						tvRetry.setBackgroundResource(R.drawable.shape_getvercode_btn_none);
						tvRetry.setEnabled(false);

						Toast.makeText(getApplicationContext(), R.string.send_mag_card, Toast.LENGTH_SHORT).show();
					} else {
						String msg = (String) list.get("msg");
						Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case 2:
				if (list != null && list.size() != 0) {
					boolean isVerifySuc = (boolean) list.get("isVerifySuc");
					if (isVerifySuc) {
						// With the password off, a verified code opens SettingPaymentPw, whose
						// result 22 closes this screen. With it on, the close request's reply also
						// comes back through result(). The msg toast below is shown whether or not
						// verification succeeded.
						if(!mPaymentPw){
							Intent intent = new Intent(getApplicationContext(), SettingPaymentPw.class);
							startActivityForResult(intent, 2);	
						}else{
							showProgressToast("正在关闭...");
							IInfo info = new InfoImpl();
							HashMap<String, String> params = new HashMap<String, String>();
							params.put("token", SystemPreferences.getString(HomeConfig.KEY_TOKEN));
							info.closePayPw(params, PaymentPwActivity.this);
						}
					}
					String msg = (String) list.get("msg");
					Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
				}
				break;
			case 3:
				if (list != null && list.size() != 0) {
					boolean isEditSuc = (boolean) list.get("isEditSuc");
					if(isEditSuc){
						// 44 is the only result code this screen sets, both here and after either
						// child screen succeeds.
						setResult(44);
						finish();
					}
					String msg = (String) list.get("msg");
					Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}else{
			if(!BaseApplication.getInstance().isNetworkAvailable()){
				Toast.makeText(mContext, R.string.pull_to_refresh_network_error, Toast.LENGTH_SHORT).show();
			}else{
				// The "" prefix turns a null message into the text "null" before it reaches
				// makeText.
				String msg = (String) args[2];
				Toast.makeText(getApplicationContext(), ""+msg, Toast.LENGTH_SHORT).show();
			}
		}
		hideProgressToast();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 2 is SettingPaymentPw returning 22, and request 3 is PaymentPwSendCodeActivity
		// returning 33. Any other result leaves this screen open.
		if (requestCode == 2 && resultCode == 22) {
			setResult(44);
			finish();
			return;
		}
		if (requestCode == 3 && resultCode == 33) {
			setResult(44);
			finish();
			return;
		}
	}

	@Override
	protected void onDestroy() {
		// Drops pending ticks, so the handler stops rescheduling itself and writing to tvRetry
		// once the activity is gone.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}

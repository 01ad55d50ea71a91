/*
 * Confirms an SMS code before the payment password can be changed. The phone number comes from the
 * logged-in user, and the label shows it masked. Sending and verifying both use type "9" through
 * UserImpl, and result() tells their replies apart by an agreement number. A verified code opens
 * RevisePaymentPw. Its result 11 becomes result 33 here, which PaymentPwActivity handles as its
 * request 3. PaymentPwSendCodeCountdownHandler runs the resend timer over countDown and tvRetry.
 */
package com.oblavik.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.oblavik.app.BaseApplication;
import com.oblavik.app.R;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.api.IUser;
import com.oblavik.app.api.impl.UserImpl;
import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.customView.ClearEditText;
import com.oblavik.app.db.SystemPreferences;
import com.oblavik.app.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class PaymentPwSendCodeActivity extends BaseActivity implements View.OnClickListener, IHttpResult {

	ClearEditText etVerCode;
	TextView tvVerify;
	TextView tvRetry;
	TextView tvHintPhone;
	TextView tvHotLine;


	String verCode = "";

	final int TIME = HomeConfig.GET_VERCODE_TIME;
	int countDown = TIME;

	/**
	 * Bound to this thread's Looper; it reads countDown, TIME, tvRetry and handler directly.
	 */
	Handler handler = new PaymentPwSendCodeCountdownHandler(this);
	private String hideStr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.payment_pw_send_code_activity);
		loadTitleBar(true, "修改支付密码", null);
		initView();
		initData();
	}

	private void initView() {
		tvHotLine = (TextView)findViewById(R.id.tv_payment_pw_service_tel_send_code);
		tvHintPhone = (TextView) findViewById(R.id.tv_payment_pw_phone_hint_send_code);
		etVerCode = (ClearEditText) findViewById(R.id.et_payment_pw_phone_vercode_send_code);
		tvVerify = (TextView) findViewById(R.id.tv_payment_pw_verify_send_code);
		tvRetry = (TextView) findViewById(R.id.tv_payment_pw_retry_send_code);
		tvVerify.setOnClickListener(this);
		tvRetry.setOnClickListener(this);
	}

	private void  initData() {

		// hideStr keeps the full number for the account parameter, and only the label gets the
		// masked form. With no phone, the label ends right after the colon.
		hideStr = BaseApplication.getInstance().user.getPhone();
		String str = "您当前绑定的手机号码:";
		if (!TextUtils.isEmpty(hideStr)) {
			str = str + StringUtil.phoneHide(hideStr,3,7,4);
		}

		tvHintPhone.setText(str);
		tvHotLine.setText("客服电话：" + getString(R.string.hot_line_no));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_payment_pw_verify_send_code:
			verCode = etVerCode.getText().toString();
			if (TextUtils.isEmpty(verCode)) {
				Toast.makeText(getApplicationContext(), getString(R.string.none_vercode_hint), Toast.LENGTH_SHORT).show();
				break;
			}
			// This screen uses type "9" for both verification and resend, with no dependence on
			// the password state.
			verifyCode("9",verCode);

			break;
		case R.id.tv_payment_pw_retry_send_code:
			bindSendMsg("9");
			break;
		}
	}

	private void verifyCode(String type,String code){
		IUser iUser = new UserImpl();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", SystemPreferences.getString(HomeConfig.KEY_TOKEN));
		params.put("type",type);
		params.put("code",code);
		params.put("account",hideStr);
		iUser.checkSendCode(params,PaymentPwSendCodeActivity.this);
		showProgressToast("正在验证...");
	}

	private void bindSendMsg(String type){
		IUser iUser = new UserImpl();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("account",hideStr);
		params.put("type", type);
		params.put("token", SystemPreferences.getString(HomeConfig.KEY_TOKEN));
		iUser.sendCode(params, PaymentPwSendCodeActivity.this);
		showProgressToast("正在发送...");
	}

	/**
	 * On success, args[1] selects the reply kind and args[2] is its map; on failure, args[2] is
	 * the message. Null or empty maps are skipped, and the progress toast is hidden on every path.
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

						// Starts the countdown; tvRetry stays disabled until it ends.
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
					// On failure the reply's msg is shown.
					if (isVerifySuc) {
						// A successful check shows no toast; request code 1 is matched in
						// onActivityResult.
						Intent intent = new Intent(getApplicationContext(),RevisePaymentPw.class);
						startActivityForResult(intent, 1);
					} else {
						String msg = (String) list.get("msg");
						Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
					}
				}
				break;
			}
		}else{
			if(!BaseApplication.getInstance().isNetworkAvailable()){
				Toast.makeText(mContext, R.string.pull_to_refresh_network_error, Toast.LENGTH_SHORT).show();
			}else{
				String msg = (String) args[2];
				Toast.makeText(getApplicationContext(), ""+msg, Toast.LENGTH_SHORT).show();
			}
		}
		hideProgressToast();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// RevisePaymentPw returning 11 becomes 33 here, and PaymentPwActivity then returns 44 and
		// closes as well. Any other result keeps this screen open for another try.
		if (requestCode == 1 && resultCode == 11) {
			setResult(33);
			finish();
			return;
		}
	}

	@Override
	protected void onDestroy() {
		// Drops pending ticks, so the handler does not touch tvRetry after destruction.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}

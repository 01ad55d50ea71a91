/*
 * Collects a phone number for binding a third-party login, gated by an agreement checkbox, and
 * checks it with the server before a code is sent. A Next click validates the number and calls
 * checkAccount. The reply comes back through result, which calls sendCode when the number is
 * unregistered and, once a code is sent, opens UserPhoneVerCodeActivity with flag 3. Next stays
 * disabled while a request is pending. onActivityResult hands the verification outcome up to this
 * screen's caller and closes this screen.
 */
package com.oblavik.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.oblavik.app.R;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.api.IUser;
import com.oblavik.app.api.impl.UserImpl;
import com.oblavik.app.customView.ClearEditText;
import com.oblavik.app.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 封装了关于用户登录绑定的方法
 *
 */
public class UserLoginBindActivity extends BaseActivity implements
		View.OnClickListener, IHttpResult {
	ClearEditText etPhone;
	ImageView imgCheck;
	TextView tvNext, tvAgreement;
	/**
	 * Number from the last valid Next click; sendCode and the launched verification intent reuse
	 * it, so it must be set before checkAccount runs.
	 */
	String strPhone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_login_bind);
		loadTitleBar(true, "绑定手机", null);
		initialView();
	}

	private void initialView() {
		etPhone = (ClearEditText) findViewById(R.id.et_phone);
		tvNext = (TextView) findViewById(R.id.tv_next);
		tvNext.setOnClickListener(this);
		tvAgreement = (TextView) findViewById(R.id.tv_agreement);
		imgCheck = (ImageView) findViewById(R.id.img_check);
		// The tag holds the checkbox state (true means agreed); onClick casts it to boolean, so it
		// must be set before the first click.
		imgCheck.setTag(true);
		imgCheck.setOnClickListener(this);
		tvAgreement.setOnClickListener(this);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.img_check:
			// A true tag means the box is being unticked, so Next is disabled and greyed; the else
			// branch restores it.
			boolean tag = (boolean) arg0.getTag();
			if (tag) {
				tvNext.setEnabled(false);
				imgCheck.setImageResource(R.drawable.logged_09_grey);
				tvNext.setBackgroundResource(R.drawable.shape_border_small_light_gray);
			} else {
				tvNext.setEnabled(true);
				imgCheck.setImageResource(R.drawable.logged_09);
				tvNext.setBackgroundResource(R.drawable.selector_main_color_bt_bg);
			}
			imgCheck.setTag(!tag);
			break;
		case R.id.tv_next:
			strPhone = etPhone.getText().toString();
			if (TextUtils.isEmpty(strPhone)) {
				Toast.makeText(getApplicationContext(), "请输入手机号",
						Toast.LENGTH_SHORT).show();
			} else if (!StringUtil.isPhone(strPhone)) {
				Toast.makeText(getApplicationContext(),
						getString(R.string.error_mobile_hint),
						Toast.LENGTH_SHORT).show();
			} else {
				showProgressToast("正在发送...");
				checkAccount(strPhone);
				// Next is disabled so a second tap cannot send a duplicate check; the reply
				// branches that end the attempt re-enable it.
				tvNext.setEnabled(false);
			}
			break;
		case R.id.tv_agreement:
			startActivity(new Intent(getApplicationContext(),
					AgreementActivity.class));
			break;
		}
	}

	/**
	 * 验证账号
	 * 
	 * @param strAccount
	 */
	private void checkAccount(String strAccount) {
		HashMap<String, String> params = new HashMap<String, String>();
		IUser iUser = new UserImpl();
		// This lookup sends the number under the key "phone", unlike the "account" key used by
		// sendCode.
		params.put("phone", strAccount);
		iUser.checkPhone(params, this);
	}

	/**
	 * 发送验证码
	 *
	 */
	private void sendCode() {
		HashMap<String, String> params = new HashMap<String, String>();
		IUser iUser = new UserImpl();
		params.put("account", strPhone);
		params.put("type", "1");
		iUser.appSendCode(params, this);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.oblavik.app.api.IHttpResult#result(java.lang.Object[])
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void result(Object... params) {
		// params[0] is the success flag, params[1] the reply kind and params[2] the reply map.
		boolean state = (boolean) params[0];
		if (state) {
			int flag = (int) params[1];
			Map<String, Object> data = (Map<String, Object>) params[2];
			switch (flag) {
			case 1:
				if (data != null && data.size() != 0) {
					boolean isRegister = (boolean) data.get("isRegister");
					// An unregistered number goes straight on to sendCode and leaves the progress
					// toast up for the second request; a registered one ends the attempt.
					if (!isRegister) {
						sendCode();
					} else {
						hideProgressToast();
						Toast.makeText(getApplicationContext(), "账号已注册",
								Toast.LENGTH_SHORT).show();
						tvNext.setEnabled(true);
					}
				}
				break;
			case 2:
				if (data != null && data.size() != 0) {
					boolean isSend = (boolean) data.get("isSend");
					String msg;
					if (isSend) {
						msg = getString(R.string.send_vercode_suc);
						// The phone number, flag 3 and every extra this screen was started with
						// are forwarded, and request code 4 is used so onActivityResult can match
						// the reply.
						startActivityForResult(
								new Intent(getApplicationContext(),
										UserPhoneVerCodeActivity.class)
										.putExtra("phone", strPhone)
										.putExtra("flag", 3)
										.putExtras(getIntent()), 4);
					} else {
						msg = getString(R.string.send_vercode_repeat);
					}
					Toast.makeText(getApplicationContext(), msg,
							Toast.LENGTH_SHORT).show();
					hideProgressToast();
					tvNext.setEnabled(true);
				}
				break;
			}

		} else {
			// On a failed request the progress toast is hidden and Next is re-enabled so the user
			// can retry.
			hideProgressToast();
			tvNext.setEnabled(true);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 44 from request 4 is passed up, as 33; this screen finishes on any
		// return, including a plain back press.
		if (requestCode == 4 && resultCode == 44) {
			setResult(33);
		}
		finish();
		super.onActivityResult(requestCode, resultCode, data);
	}
}

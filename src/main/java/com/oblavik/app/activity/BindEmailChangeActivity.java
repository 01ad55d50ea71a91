/*
 * Binds an email address to the account in two steps. Tapping retry checks the address and
 * requests a code, and submit checks the address and code and asks for verification. InfoImpl
 * reports both outcomes back to result, which tells them apart by params[1]. After a successful
 * send, result starts a one-second countdown on the retry button. After a successful verify, it
 * stores the email on the user and in preferences and finishes with result code 33. Back press
 * asks for confirmation instead of leaving directly.
 */
package com.oblavik.app.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.oblavik.app.BaseApplication;
import com.oblavik.app.R;
import com.oblavik.app.anim.Effectstype;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.api.IInfo;
import com.oblavik.app.api.impl.InfoImpl;
import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.customView.ClearEditText;
import com.oblavik.app.customView.CustomDialog;
import com.oblavik.app.db.SystemPreferences;
import com.oblavik.app.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 绑定邮箱
 */
public class BindEmailChangeActivity extends BaseActivity implements View.OnClickListener, IHttpResult{

	ClearEditText etEmail; //邮箱
	TextView tvSubmit; //提交
	TextView tvBack;  //返回
	//验证码相关
	ClearEditText etVerCode; //验证码
	TextView tvRetry; //获取验证码
	final int TIME = HomeConfig.GET_VERCODE_TIME; //获取验证码时间限制
	int countDown = TIME; //计时倒数
	String submittedEmail; //提交验证的邮箱
	/**
	 * Each message updates the retry label and schedules the next one a second later. With a limit
	 * of T, the label counts T down to 1, then re-enables the button and resets countDown for the
	 * next send.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (countDown > 0) {
				tvRetry.setText(countDown + "秒后重发");
				countDown--;
				handler.sendEmptyMessageDelayed(1, 1000);
			} else {
				tvRetry.setText("重新发送");
				tvRetry.setBackgroundResource(R.drawable.selector_getvercode_btn_bg);
				tvRetry.setEnabled(true);
				countDown = TIME;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_email_change);
		loadTitleBar(true, "绑定邮箱", null);
		initialView();
	}

	@Override
	protected void onDestroy() {
		// Pending countdown messages are removed so no tick updates the retry button after the
		// activity is destroyed.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	private void initialView() {
		etEmail = (ClearEditText) findViewById(R.id.et_email);
		tvSubmit = (TextView) findViewById(R.id.tv_submit);
		tvSubmit.setOnClickListener(this);
		tvBack = (TextView) findViewById(R.id.left_btn);
		tvBack.setOnClickListener(this);
		
		etVerCode = (ClearEditText) findViewById(R.id.et_email_vercode);
		tvRetry = (TextView) findViewById(R.id.tv_retry);
		tvRetry.setOnClickListener(this);
	}

	@Override
	public void onClick(View v){
		// Read once before the switch because both the submit and retry paths validate the same
		// address.
		String mail = etEmail.getText().toString();
		switch (v.getId()) {
		case R.id.tv_submit:
			String verCode = etVerCode.getText().toString();
			
			if (TextUtils.isEmpty(mail)) {
				Toast.makeText(getApplicationContext(), "请输入邮箱号码", Toast.LENGTH_SHORT).show();
				return;
			}
			if(!StringUtil.isEmail(mail)){
				Toast.makeText(getApplicationContext(), "请输入正确的邮箱", Toast.LENGTH_SHORT).show();
				return;
			}
			if(TextUtils.isEmpty(verCode)){
				Toast.makeText(getApplicationContext(), this.getString(R.string.none_vercode_hint), Toast.LENGTH_SHORT).show();
				return;
			}
			verifyCode(verCode, mail);
			break;
			
		case R.id.tv_retry:

			if (TextUtils.isEmpty(mail)) {
				Toast.makeText(getApplicationContext(), "请输入邮箱号码", Toast.LENGTH_SHORT).show();
				return;
			}
			if(!StringUtil.isEmail(mail)){
				Toast.makeText(getApplicationContext(), "请输入正确的邮箱", Toast.LENGTH_SHORT).show();
				return;
			}
			
			bindSendMsg(mail);
			break;
			
		case R.id.left_btn:
			onBackPressed();
			break;
			
		default:
			break;
		}
		
	}
	
	/**
	 * 发送验证邮件
	 * @param mail
	 */
	private void bindSendMsg(String mail){
		IInfo info=new InfoImpl();
		HashMap<String, String> map=new HashMap<>();
		map.put("f", "1");
		map.put("email", mail);
		map.put("token", SystemPreferences.getString(HomeConfig.KEY_TOKEN));
		map.put("type", 6+"");
		info.bindSendMsg(map, this);
		
		showProgressToast("正在发送...");
	}
	
	/**
	 * 验证码验证
	 * @param code  验证码
	 * @param mail	邮箱
	 */
	private void verifyCode(String code,String mail){
		IInfo info=new InfoImpl();
		HashMap<String, String> map=new HashMap<>();
		map.put("email", mail);
		map.put("f", "1");
		map.put("token", SystemPreferences.getString(HomeConfig.KEY_TOKEN));
		map.put("type", 6+"");
		map.put("code", code);
		
		// Saved at request time so a successful verify stores the address that was verified, even
		// if the field has changed since.
		submittedEmail = mail;
		info.bindValidMsg(map, this);
		
		showProgressToast("正在验证...");
	}
	
	@Override
	public void onBackPressed() {
		// Does not call super, so back leaves this screen only through the cancel action of the
		// dialog.
		showDialog();
	}

	private void showDialog() {
		 CustomDialog dialog=backHintDialog(mContext, Effectstype.Fadein, null , "放弃绑定邮箱？", 300, "取消", "确定");
		 // The confirm action only closes the dialog. The cancel action sets RESULT_CANCELED and
		 // finishes the activity.
		 dialog.setConfirmClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		}).setCancelClick(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
				dialog.dismiss();
			}
		});
	}

	
	@Override
	public void result(Object... params) {
		// params[0] is the success flag. On success, params[1] selects the request (1 send, 2
		// verify) and params[2] is the response map; on failure, params[2] is the message.
		boolean handleSuc=(Boolean) params[0];
		
		if(handleSuc){
			
			@SuppressWarnings("unchecked")
			Map<String, Object> map=(Map<String, Object>) params[2];
			int whatChange=(Integer) params[1];
			String msg=null;
			
			switch (whatChange) {
			
			case 1: //发送验证码
				
				// An empty or null map skips all handling for this response, but the progress
				// toast is still hidden below.
				if(map==null||map.size()==0){
					break;
				}
				
				boolean isSendSuc=(Boolean) map.get("isSendSuc");
				//发送成功
				if(isSendSuc){
					// Submit is enabled and the countdown started only after the server confirms
					// the send.
					tvSubmit.setEnabled(true);
					tvSubmit.setBackgroundResource(R.drawable.selector_main_color_bt_bg);
					
					handler.sendEmptyMessage(1);
					tvRetry.setBackgroundResource(R.drawable.shape_getvercode_btn_none);
					tvRetry.setEnabled(false);
				}
				
				msg=(String) map.get("msg");
				if(isSendSuc){
					Toast.makeText(getApplicationContext(), R.string.send_mail_mag_card, Toast.LENGTH_SHORT).show();
				}else {
					Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
				}
				break;
			
			case 2:

				if(map==null||map.size()==0){
					break;
				}
				
				String email=null;
				boolean isVerifySuc=(Boolean) map.get("isVerifySuc");
				
				if(isVerifySuc){
					// On success, the email is written to both the in-memory user and
					// SystemPreferences before result code 33 is returned to the caller.
					email=submittedEmail;
					BaseApplication.getInstance().user.setEmail(email);
					SystemPreferences.save(HomeConfig.KEY_BIND_EMAIL,email);
					
					setResult(33);
					finish();
					msg="绑定成功";
				}else {
					msg=(String) map.get("msg");
				}
				
				Toast.makeText(getApplicationContext(),msg, Toast.LENGTH_SHORT).show();
				break;
				
			default:
				break;
			}
			
		}else {
			// With no network, a generic error is shown; otherwise the server message is shown,
			// converted to a string.
			if (!BaseApplication.getInstance().isNetworkAvailable()) {
				Toast.makeText(mContext, R.string.pull_to_refresh_network_error, Toast.LENGTH_SHORT).show();
			}else {
				String msg=(String) params[2];
				Toast.makeText(getApplicationContext(), ""+msg, Toast.LENGTH_SHORT).show();
			}
		}
		// Reached on every path, so the toast from bindSendMsg or verifyCode is always hidden.
		hideProgressToast();
	}
}

/*
 * Collects a new password twice and checks it, then sends it with the phone number and SMS code
 * from the intent to the register call. For a third-party bind, a successful registration is
 * followed by a bind call. Both calls answer through result, which tells them apart by the integer
 * in args[1]. On success the activity returns a result code to its caller and finishes, while both
 * back routes go through a confirm dialog.
 */
package com.oblavik.app.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.oblavik.app.R;
import com.oblavik.app.anim.Effectstype;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.api.IUser;
import com.oblavik.app.api.impl.UserImpl;
import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.customView.ClearEditText;
import com.oblavik.app.customView.CustomDialog;
import com.oblavik.app.db.CartManager;
import com.oblavik.app.db.SystemPreferences;
import com.oblavik.app.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * @className:UserRegisterSettingPwActivity
 * @classDescription:设置密码 结果代码 55 第三方绑定 44 注册
 */
public class UserRegisterSettingPwActivity extends BaseActivity implements View.OnClickListener, IHttpResult {

	ClearEditText etPw, etPwRepeat;

	TextView tvSubmit,tvBack;

	String strPhone = "";

	String verCode = "";

	private String openid = "";

	private String thirdtype = "";

	/**
	 * When true, openid and thirdtype are read from the extras, and a successful registration is
	 * chained into bind().
	 */
	private boolean isBind = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userregister_settingpw);
		loadTitleBar(true, "设置密码", null);
		strPhone = getIntent().getStringExtra("strPhone");
		verCode = getIntent().getStringExtra("verCode");
		isBind = getIntent().getBooleanExtra("isbind", false);
		initialView();

		if (isBind) {
			openid = getIntent().getExtras().getString("openid");
			thirdtype = getIntent().getExtras().getString("thirdtype");
		}

		tvBack = (TextView) findViewById(R.id.left_btn);
		tvBack.setOnClickListener(this);
	}

	private void initialView() {
		etPw = (ClearEditText) findViewById(R.id.et_pw);
		etPwRepeat = (ClearEditText) findViewById(R.id.et_pw_repeat);
		tvSubmit = (TextView) findViewById(R.id.tv_submit);
		tvSubmit.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Checks run in order and stop at the first failure with a toast: empty password, fewer
		// than 8 characters, StringUtil.verifyPwd, empty repeat, then mismatch. For example, a
		// 7-character entry stops at the length check before verifyPwd runs.
		case R.id.tv_submit: {
			String pwd = etPw.getText().toString();
			String pwdRepeat = etPwRepeat.getText().toString();

			if (TextUtils.isEmpty(pwd)) {
				Toast.makeText(getApplicationContext(),getString(R.string.new_pwd_hint), Toast.LENGTH_SHORT).show();
				break;
			}

			if (pwd.length() < 8) {
				Toast.makeText(getApplicationContext(),"请输入8~20位密码", Toast.LENGTH_SHORT).show();
				break;
			}

			if (!StringUtil.verifyPwd(pwd)) {
				Toast.makeText(getApplicationContext(),"密码格式有误，请输入8-20位字母、数字或符号两种或以上组合", Toast.LENGTH_LONG).show();
				break;
			}
			if (TextUtils.isEmpty(pwdRepeat)) {
				Toast.makeText(getApplicationContext(), getString(R.string.new_pwd_repeat_hint), Toast.LENGTH_SHORT).show();
				break;
			}
			if (!pwd.equals(pwdRepeat)) {
				Toast.makeText(getApplicationContext(), getString(R.string.check_pwd_repeat_hint), Toast.LENGTH_SHORT).show();
				break;
			}

			register(pwd);
			break;
		}
		case R.id.left_btn:
			onBackPressed();
			break;
		}
	}

	/**
	 * Registration always runs first, even for a bind, and only the progress text differs. Both
	 * spread_source and package take the saved package name, and the device id is sent as code.
	 */
	private void register(String strPw) {
		if (isBind) {
			showProgressToast("正在绑定...");
		} else {
			showProgressToast("正在注册...");
		}

		HashMap<String, String> map = new HashMap<String, String>();
		IUser user = new UserImpl();
		map.put("spread_source", SystemPreferences.getString(HomeConfig.KEY_PACKAGE_NAME));// 渠道
		map.put("password", strPw);
		map.put("account", strPhone);
		map.put("smscode", verCode);
		map.put("clientid", SystemPreferences.getString(HomeConfig.KEY_CID));// CID
		map.put("source", "4");//注册来源
		map.put("package", SystemPreferences.getString(HomeConfig.KEY_PACKAGE_NAME));//包名
		map.put("code", SystemPreferences.getString(HomeConfig.KEY_DEVICE_ID));//设备号
		user.userRegister(map, this);
	}

	/**
	 * Reads the password again from etPw instead of taking it as a parameter, so the field must
	 * still hold the value that was just registered.
	 */
	private void bind() {
		HashMap<String, String> map = new HashMap<String, String>();
		IUser user = new UserImpl();
		map.put("openid", openid);
		map.put("thirdtype", thirdtype);
		map.put("account", strPhone);
		map.put("pwd", etPw.getText().toString());

		user.bindThird(map, this);
	}

	/**
	 * Hides the soft keyboard before finishing so it does not linger, then passes requestCode to
	 * setResult: 44 after registration, 55 after binding, 333 when leaving from the back dialog.
	 */
	final void toIntentLogin(int requestCode) {
		// 关闭软键盘
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getWindow().getDecorView()
				.getWindowToken(), 0);
		setResult(requestCode);
		finish();
	}

	/**
	 * The system back key and the title-bar button both end up here, so the screen only closes
	 * through the dialog.
	 */
	@Override
	public void onBackPressed() {
		showDialog();
	}

	private void showDialog() {
		final CustomDialog dialog = backHintDialog(mContext,
				Effectstype.Fadein, null, "放弃设置密码？", 300, "取消", "确定");
		// The confirm handler only dismisses the dialog and stays on this screen. The cancel
		// handler finishes with result code 333.
		dialog.setConfirmClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		}).setCancelClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toIntentLogin(333);
				dialog.dismiss();
			}
		});
	}

	@Override
	public void result(Object... args) {
		// args[0] is the success flag, args[1] tells which request answered (5 for register, 1 for
		// bind), and args[2] is the reply map. A failed request only hides the progress toast.
		if ((Boolean) args[0]) {
			int jar = (Integer) args[1];
			@SuppressWarnings("unchecked")
			Map<String, Object> result = (Map<String, Object>) args[2];
			String errorMsg = "";

			switch (jar) {
				case 5: // 注册
					if (null != result && result.size() != 0) {
						boolean flag = (Boolean) result.get("flag");
						if (flag) {
							// 保存账号密码
							SystemPreferences.save(HomeConfig.KEY_ACCOUNT,
									strPhone);
							SystemPreferences.save(HomeConfig.KEY_PW, etPw
									.getText().toString());
							// For a bind, the progress toast is left showing, and the bind reply
							// in case 1 hides it.
							if (isBind) {
								// 绑定第三方
								bind();
							} else {
								// 返回登录界面
								toIntentLogin(44);
								CartManager.getInstance().delCartGoods();
								Toast.makeText(getApplicationContext(), "注册成功", Toast.LENGTH_SHORT).show();
								hideProgressToast();
							}
						} else {
							errorMsg = (String) result.get("errorMsg");
							Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
							hideProgressToast();
						}
					}

					break;
				case 1: // 绑定
					if (null != result && result.size() != 0) {
						boolean isBindSuc = (Boolean) result.get("isBindSuc");
						if (isBindSuc) {
							errorMsg = "绑定成功";
							toIntentLogin(55);
						} else {
							errorMsg = (String) result.get("msg");
							// A missing message becomes an empty string, so the toast never
							// receives null.
							if (TextUtils.isEmpty(errorMsg)) {
								errorMsg = "";
							}
						}
						Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
					}
					hideProgressToast();
					break;
			}

		} else {
			hideProgressToast();
		}

	}

}

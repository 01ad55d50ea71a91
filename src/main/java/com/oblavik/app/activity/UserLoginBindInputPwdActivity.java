/*
 * Final step of binding a third-party login to an existing account by password. onCreate reads
 * openid, thirdtype and account from the launching intent and shows the account. A tap on the bind
 * button sends all three with the typed password to bindThird. result finishes with code 44 when
 * the server reports success and otherwise shows the server's message.
 */
package com.oblavik.app.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.oblavik.app.R;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.api.IUser;
import com.oblavik.app.api.impl.UserImpl;
import com.oblavik.app.customView.ClearEditText;

import java.util.HashMap;
import java.util.Map;

/**
 * 封装了关于用户绑定并登录的方法
 *
 */
public class UserLoginBindInputPwdActivity extends BaseActivity implements
		View.OnClickListener, IHttpResult {
	ClearEditText etPwd, etAccount;
	TextView tvBind;
	String openid = "";
	String account = "";
	String thirdtype = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_bind_inputpwd);
		loadTitleBar(true, "绑定并登录", null);
		// getExtras() must be non-null, so the launching intent has to carry extras; a missing key
		// replaces the empty default with null.
		openid = getIntent().getExtras().getString("openid");
		thirdtype = getIntent().getExtras().getString("thirdtype");
		// bind sends this intent value, not any later edit to the account field shown below.
		account = getIntent().getStringExtra("account");

		etPwd = (ClearEditText) findViewById(R.id.et_pw);
		etAccount = (ClearEditText) findViewById(R.id.et_username);
		etAccount.setText(account);
		tvBind = (TextView) findViewById(R.id.tv_bind);
		tvBind.setOnClickListener(this);
	}

	private void bind(String pwd) {
		showProgressToast("正在绑定...");
		HashMap<String, String> params = new HashMap<String, String>();
		IUser user = new UserImpl();
		params.put("openid", openid);
		params.put("thirdtype", thirdtype);
		params.put("account", account);
		params.put("pwd", pwd);
		user.bindThird(params, this);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View arg0) {
		// Only tvBind is given this listener, so no view id check is needed.
		String pwd = etPwd.getText().toString();
		if (TextUtils.isEmpty(pwd)) {
			Toast.makeText(getApplicationContext(), "请输入您的密码",
					Toast.LENGTH_SHORT).show();
		} else {
			bind(pwd);
		}
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.oblavik.app.api.IHttpResult#result(java.lang.Object[])
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void result(Object... params) {
		boolean state = (boolean) params[0];
		if (state) {
			Map<String, Object> data = (Map<String, Object>) params[2];
			if (data != null && data.size() != 0) {
				String msg = null;
				if ((boolean) data.get("isBindSuc")) {
					msg = "绑定成功";
					// Result code 44 tells the caller the bind succeeded.
					setResult(44);
					finish();
				} else {
					msg = (String) data.get("msg");
					// An empty or missing server message becomes "", so the toast never gets null
					// text.
					if (TextUtils.isEmpty(msg))
						msg = "";
				}
				Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT)
						.show();
			}
		}
		// Runs on every reply, whether it succeeded or failed.
		hideProgressToast();
	}
}

/*
 * Screen for setting a payment password, which the user types twice. onClick checks both entries
 * and that they match. editUserPwd then sends the password with the stored token through
 * InfoImpl.openPayPw, and the reply comes back to result(). On reported success the screen returns
 * code 22 to its caller and closes; the server message is toasted whenever the reply map is
 * non-empty.
 */
package com.oblavik.app.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.oblavik.app.BaseApplication;
import com.oblavik.app.R;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.api.IInfo;
import com.oblavik.app.api.impl.InfoImpl;
import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.customView.ClearEditText;
import com.oblavik.app.db.SystemPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改支付密码;
 */
public class SettingPaymentPw extends BaseActivity implements View.OnClickListener, IHttpResult {
    ClearEditText etPayPw, etPayPwAgain;
    TextView mPayConfirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.revise_payment_pw_activity);
        loadTitleBar(true, "支付密码设置", null);
        initView();
        initData();
    }

    private void initView() {
        etPayPw = (ClearEditText) findViewById(R.id.et_revise_pay_pw);
        etPayPwAgain = (ClearEditText) findViewById(R.id.et_revise_pay_pw_again);
        mPayConfirm = (TextView) findViewById(R.id.tv_revise_pay_confirm);
        mPayConfirm.setOnClickListener(this);
    }

    private void initData() {

    }

    @Override
    public void onClick(View v) {
        String editTextValue;
        String payPwAgginValue;
        switch (v.getId()) {
            case R.id.tv_revise_pay_confirm:
                editTextValue = etPayPw.getText().toString();
                payPwAgginValue = etPayPwAgain.getText().toString();
                // Checks run in order and stop at the first failure. "12345" fails the length
                // check, and "123456" with "123457" passes both length checks but fails the match.
                // Only two equal entries of six or more characters reach editUserPwd.
                if (TextUtils.isEmpty(editTextValue) || editTextValue.length() < 6) {
                    Toast.makeText(getApplicationContext(), getString(R.string.pay_pw_hint), Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(payPwAgginValue) || payPwAgginValue.length() < 6) {
                    Toast.makeText(getApplicationContext(), getString(R.string.pay_pw_again_hint), Toast.LENGTH_SHORT).show();
                } else if (!editTextValue.equals(payPwAgginValue)) {
                    Toast.makeText(getApplicationContext(), getString(R.string.check_pwd_repeat_hint), Toast.LENGTH_SHORT).show();
                } else {
                    editUserPwd(editTextValue);
                }
                break;
        }
    }

    /**
     * 修改支付密码
     */
    private void editUserPwd(String pwd) {
        // The progress toast stays up until result() hides it at its end.
        showProgressToast("正在设置...");
        IInfo iInfo = new InfoImpl();
        HashMap<String, String> mapSer = new HashMap<String, String>();
        mapSer.put("paypwd", pwd);// 支付密码
        mapSer.put("token", SystemPreferences.getString(HomeConfig.KEY_TOKEN));
        iInfo.openPayPw(mapSer, this);
    }

    @Override
    public void result(Object... objs) {
        boolean isSuc = (Boolean) objs[0];
        if (isSuc) {
            @SuppressWarnings("unchecked")
            Map<String, Object> map = (Map<String, Object>) objs[2];
            if (map != null && map.size() != 0) {
                boolean isEditSuc = (Boolean) map.get("isEditSuc");
                if (isEditSuc) {
                    // Code 22 tells the caller the password was set. The toast below still appears
                    // after finish() because it uses the application context.
                    setResult(22);// 设置后返回码；
                    finish();
                }
                String msg = (String) map.get("msg");
				Toast.makeText(getApplicationContext(), msg,
						Toast.LENGTH_SHORT).show();
            }
        } else if (!BaseApplication.getInstance().isNetworkAvailable()) {
            Toast.makeText(mContext, R.string.pull_to_refresh_network_error, Toast.LENGTH_SHORT).show();
        } else {
            String errorMsg = (String) objs[2];
            Toast.makeText(getApplicationContext(), "" + errorMsg, Toast.LENGTH_SHORT).show();
        }
        hideProgressToast();// 消失；
    }

}

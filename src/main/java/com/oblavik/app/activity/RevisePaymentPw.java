/*
 * Lets the user set a payment password by typing it twice. Pressing confirm runs the checks in
 * onClick, and editUserPwd then shows a progress toast and sends the password with the stored
 * token through InfoImpl.revisePayPw. That request reports back through result(), which shows the
 * server's message or a network error and always hides the progress toast. On success the screen
 * closes with result code 11.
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

public class RevisePaymentPw extends BaseActivity implements View.OnClickListener,
        IHttpResult {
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

    private void initData() {

    }

    private void initView() {
        etPayPw = (ClearEditText) findViewById(R.id.et_revise_pay_pw);
        etPayPwAgain = (ClearEditText) findViewById(R.id.et_revise_pay_pw_again);
        mPayConfirm = (TextView) findViewById(R.id.tv_revise_pay_confirm);
        mPayConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_revise_pay_confirm:
                String payPw = etPayPw.getText().toString();
                String payPwAgain = etPayPwAgain.getText().toString();
                // An input shorter than six characters is rejected, so "12345" fails and "123456"
                // passes. No upper limit is checked.
                if (TextUtils.isEmpty(payPw) || payPw.length() < 6) {
                    Toast.makeText(getApplicationContext(),
                            getString(R.string.pay_pw_hint), Toast.LENGTH_SHORT)
                            .show();
                    return;
                }
                if (TextUtils.isEmpty(payPwAgain) || payPwAgain.length() < 6) {
                    Toast.makeText(getApplicationContext(),
                            getString(R.string.pay_pw_again_hint),
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                // Both entries have passed the length check by this point, so this message appears
                // only when two valid-length entries differ.
                if (!payPw.equals(payPwAgain)) {
                    Toast.makeText(getApplicationContext(),
                            getString(R.string.check_pwd_repeat_hint),
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                editUserPwd(payPw);
                break;
            default:
                break;
        }
    }

    private void editUserPwd(String payPw) {
        showProgressToast("正在设置...");
        IInfo info = new InfoImpl();
        HashMap<String, String> infoMap = new HashMap<String, String>();
        infoMap.put("paypwd", payPw);
        // The saved login token goes with the password so the server can tell which account to
        // update.
        infoMap.put("token", SystemPreferences.getString(HomeConfig.KEY_TOKEN));
        info.revisePayPw(infoMap, this);
    }

    @Override
    public void result(Object... results) {
        // results[0] is the success flag. results[2] holds a map on success and a message string
        // on failure. results[1] is not read.
        boolean flag = (Boolean) results[0];
        if (flag) {
            @SuppressWarnings("unchecked")
            Map<String, Object> isEditSucMap = (Map<String, Object>) results[2];
            if (isEditSucMap != null && isEditSucMap.size() != 0) {
                // The map must hold "isEditSuc" as a Boolean, because unboxing a missing value
                // would throw.
                boolean isEditSuc = (Boolean) isEditSucMap.get("isEditSuc");
                if (isEditSuc) {
                    // Code 11 tells the calling screen that the password was set. The message
                    // toast below still shows after finish().
                    setResult(11);
                    finish();
                }
                String msg = (String) isEditSucMap.get("msg");
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT)
                        .show();
            }
        } else {
            // Connectivity is checked first, so an offline failure shows the network error instead
            // of the server text.
            if (!BaseApplication.getInstance().isNetworkAvailable()) {
                Toast.makeText(mContext, R.string.pull_to_refresh_network_error,
                        Toast.LENGTH_SHORT).show();
            } else {
                String msg = (String) results[2];
                // Prefixing "" turns a null message into the text "null" rather than passing null
                // to the toast.
                Toast.makeText(getApplicationContext(), "" + msg,
                        Toast.LENGTH_SHORT).show();
            }
        }
        // This runs on every path, including an empty or null success map, so the progress toast
        // never stays on screen.
        hideProgressToast();
    }
}

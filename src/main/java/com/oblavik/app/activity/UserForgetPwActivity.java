/*
 * First step of password recovery. It takes a phone number or email, asks the server to send a
 * verification code to it, and on success opens the code-entry screen. When that screen returns,
 * this activity finishes too, and it passes result 11 up only when the code screen reported 22.
 */
package com.oblavik.app.activity;

import android.content.Intent;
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
import com.oblavik.app.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class UserForgetPwActivity extends BaseActivity implements View.OnClickListener, IHttpResult {
    ClearEditText etPhone;
    TextView tvNext;
    /**
     * Kept in a field so that result(), which runs after the request, can pass the same account to
     * the next screen.
     */
    String strPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_forgetpw);
        loadTitleBar(true, "找回密码", null);
        initialView();
    }

    private void initialView() {
        etPhone = (ClearEditText) findViewById(R.id.et_phone);
        tvNext = (TextView) findViewById(R.id.tv_next);
        tvNext.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the next button uses this listener; the input is not trimmed before validation.
        strPhone = etPhone.getText().toString();
        if (TextUtils.isEmpty(strPhone))
            Toast.makeText(getApplicationContext(), "请输入手机号", Toast.LENGTH_SHORT).show();
        else if (!StringUtil.isPhone(strPhone) && !StringUtil.isEmail(strPhone))
            Toast.makeText(getApplicationContext(), "正确的手机号或邮箱", Toast.LENGTH_SHORT).show();
        else
            sendMsg(strPhone);
    }

    private void sendMsg(String phone) {
        IUser iUser = new UserImpl();
        HashMap<String, String> params = new HashMap<>();
        params.put("account", phone);
        iUser.userFindPassword(params, this);
        showProgressToast("正在发送...");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Finishes whatever the returned codes are; only request 2 with result 22 sets a result
        // first.
        if (requestCode == 2 && resultCode == 22) {
            setResult(11);
        }
        finish();
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void result(Object... args) {
        if ((boolean) args[0]) {
            Map<String, Object> result = (Map<String, Object>) args[2];
            if (result != null && result.size() != 0) {
                // On success the code screen starts with the account and flag 1 under request code
                // 2; otherwise the server's message is shown. A failed request only hides the
                // progress toast.
                boolean isSuc = (boolean) result.get("isSend");
                String message;
                if (isSuc) {
                    message = getString(R.string.send_vercode_suc);
                    startActivityForResult(new Intent(getApplicationContext(), UserPhoneVerCodeActivity.class)
                            .putExtra("phone", strPhone)
                            .putExtra("flag", 1), 2);
                } else {
                    message = (String) result.get("msg");
                }
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            }
        }
        hideProgressToast();
    }
}

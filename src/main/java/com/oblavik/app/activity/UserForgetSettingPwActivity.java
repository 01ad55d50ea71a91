/*
 * Collects a new password twice, checks it, and submits it to reset the account password, together
 * with the phone number and verification code that arrive through the launching Intent. A submit
 * click validates the two fields, then setFindPw sends the request, and the reply comes back
 * through result, which finishes the page with result code 33 on success. Back presses open a
 * confirmation dialog instead of leaving, and choosing to abandon finishes the page with result
 * code 333.
 */
package com.oblavik.app.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.oblavik.app.R;
import com.oblavik.app.anim.Effectstype;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.api.IUser;
import com.oblavik.app.api.impl.UserImpl;
import com.oblavik.app.customView.ClearEditText;
import com.oblavik.app.customView.CustomDialog;

import java.util.HashMap;
import java.util.Map;

public class UserForgetSettingPwActivity extends BaseActivity implements View.OnClickListener,IHttpResult {

    TextView tvBack;
    ClearEditText etPw;
    ClearEditText etPwRepeat;
    TextView tvSubmit;
    
    /**
     * Filled in onCreate from the "strPhone" and "verCode" extras, and sent as the account and
     * code parameters of the reset request.
     */
    String strPhone = "";
    String verCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userforget_settingpw);
        loadTitleBar(true, "设置密码", null );
        strPhone = getIntent().getStringExtra("strPhone");
        verCode = getIntent().getStringExtra("verCode");
        // Runs after setContentView so that the findViewById lookups can find the layout's views.
        initialView();
        tvBack = (TextView) findViewById(R.id.left_btn);
        tvBack.setOnClickListener(this);
    }


    /**
     * 初始化页面
     */
    private void initialView() {
        etPw = (ClearEditText) findViewById(R.id.et_pw);
        etPwRepeat = (ClearEditText) findViewById(R.id.et_pw_repeat);

        tvSubmit = (TextView) findViewById(R.id.tv_submit);
        tvSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_submit:
                // 会员输入新密码
                String password = etPw.getText().toString().trim();

                // 会员重复输入新密码
                String repeatPwd = etPwRepeat.getText().toString().trim();

                if (TextUtils.isEmpty(password)) {
                    Toast.makeText(getApplicationContext(), getString(R.string.new_pwd_hint), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only a minimum of 8 characters is enforced here: a 7-character entry stops at
                // this check, while a 25-character one passes.
                if (!(password.length() >= 8)) {
                    Toast.makeText(getApplicationContext(), "请输入8~20位密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(repeatPwd)) {
                    Toast.makeText(getApplicationContext(), getString(R.string.new_pwd_repeat_hint), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Compared after trimming, so "abc12345 " and "abc12345" count as equal.
                if (!password.equals(repeatPwd)) {
                    Toast.makeText(getApplicationContext(), getString(R.string.check_pwd_repeat_hint), Toast.LENGTH_SHORT).show();
                    return;
                }

                setFindPw( password);
                break;

            case R.id.left_btn:        //左边返回按钮
                onBackPressed();
                break;

        }

    }


    /**
     * 设置找回密码
     */
    private void setFindPw( String password) {

        // The progress toast stays up until result hides it.
        showProgressToast("正在提交...");

        IUser user = new UserImpl();
        HashMap<String, String > map = new HashMap<>();
        map.put("account",strPhone);
        map.put("code",verCode);
        map.put("pwd",password);
        user.userFindPassword(map,this);
    }

    /**
     * Sets the given code as the activity result and closes, so the caller can tell success (33)
     * from abandoning (333).
     */
    final void toIntentLogin(int requestCode) {
        setResult(requestCode);
        finish();
    }


    /**
     * Both the system back key and the title bar back button come here, so they go through the
     * confirmation dialog rather than closing directly.
     */
    @Override
    public void onBackPressed() {
        showDialog();
    }


    private void showDialog() {


        final CustomDialog dialog = backHintDialog(mContext, Effectstype.Fadein, null,
                "放弃设置密码？", 300, "取消", "确定");
        // The confirm handler only dismisses the dialog and keeps the user on this page, while the
        // cancel handler abandons with code 333.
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
    public void result(Object... params) {

        hideProgressToast();
        // params[0] is the success flag. On success params[2] is a map; on failure it is the
        // message string shown to the user.
        if ((boolean) params[0]) {
            Map<String, Object> map = (Map<String, Object>) params[2];
            // A null or empty map shows no message, but the progress toast has already been hidden
            // above.
            if (map != null && map.size() != 0) {
                String msg;
                if ((boolean) map.get("isSend")) {
                    msg = getString(R.string.reset_pw_suc);
                    // The page finishes with 33 before the toast is shown, and the toast uses the
                    // application context, so it can still appear after the activity closes.
                    toIntentLogin(33);
                } else {
                    msg = getString(R.string.reset_pw_fail);
                }
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getApplicationContext(), (String) params[2], Toast.LENGTH_SHORT).show();
        }
    }

}

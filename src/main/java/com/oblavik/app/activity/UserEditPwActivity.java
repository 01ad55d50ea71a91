/*
 * Changes the user's login password. The stored account is shown masked, and the form is checked
 * locally in a fixed order before the old and new passwords are sent with the stored token. The
 * reply comes back to result(). The system back key and the title bar's left button both go
 * through onBackPressed, which asks for confirmation instead of leaving.
 */
package com.oblavik.app.activity;

import android.os.Bundle;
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

public class UserEditPwActivity extends BaseActivity implements View.OnClickListener, IHttpResult {
    TextView tvSave, tvBack;
    TextView tvAccount;
    ClearEditText etOldPw, etNewPw, etNewPwAgain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_editpw);
        // The view that loadTitleBar returns for the "保存" label is the submit control; its clicks
        // fall into the default branch of onClick.
        tvSave = loadTitleBar(true, "登录密码修改", "保存");
        tvSave.setOnClickListener(this);
        intiaialView();

    }

    private void intiaialView() {
        tvBack = (TextView) findViewById(R.id.left_btn);
        tvBack.setOnClickListener(this);
        tvAccount = (TextView) findViewById(R.id.tv_account);
        String account = SystemPreferences.getString(HomeConfig.KEY_ACCOUNT);
        // Email accounts and phone numbers are masked by StringUtil helpers before display; an
        // account that matches neither is shown as stored.
        if(StringUtil.isEmail(account)){
            account = StringUtil.emilHide(account);
        }else if(StringUtil.isPhone(account)){
            account = StringUtil.phoneHide(account,3,7,4);
        }
        tvAccount.setText("账户名："+account);
        etOldPw = (ClearEditText) findViewById(R.id.et_old_pw);
        etNewPw = (ClearEditText) findViewById(R.id.et_new_pw);
        etNewPwAgain = (ClearEditText) findViewById(R.id.et_new_pw_again);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_btn:
                onBackPressed();
                break;
            // Only two views use this listener, so any click other than back is the save view and
            // submits the form.
            default:
                String oldPw = etOldPw.getText().toString();
                String newPw = etNewPw.getText().toString();
                String newPwAgain = etNewPwAgain.getText().toString();
                // Checks stop at the first failure and show a toast. The old password must be
                // present and at least 8 characters long. The new one must be present, at least 8
                // characters, accepted by verifyPwd and different from the old one. The
                // confirmation must be present and equal to it. No input is trimmed, so spaces
                // count toward the lengths.
                if (TextUtils.isEmpty(oldPw)) {
                    Toast.makeText(getApplicationContext(), getString(R.string.old_pwd_hint), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (oldPw.length()<8) {
                    Toast.makeText(getApplicationContext(), "请输入8位以上密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(newPw)) {
                    Toast.makeText(getApplicationContext(), getString(R.string.new_pwd_hint), Toast.LENGTH_SHORT).show();
                    return;
                } else if (newPw.length()<8) {
                    Toast.makeText(getApplicationContext(), "请输入8位以上密码", Toast.LENGTH_SHORT).show();
                    return;
                }else if (!StringUtil.verifyPwd(newPw)) {
                    Toast.makeText(getApplicationContext(), "密码格式有误，请输入8-20位字母、数字或符号两种或以上组合", Toast.LENGTH_LONG).show();
                    return;
                } else if (oldPw.equals(newPw)) {
                    Toast.makeText(getApplicationContext(), getString(R.string.new_old_pwd_agreed), Toast.LENGTH_SHORT).show();
                    return;
                } else if (TextUtils.isEmpty(newPwAgain)) {
                    Toast.makeText(getApplicationContext(), getString(R.string.new_pwd_repeat_hint), Toast.LENGTH_SHORT).show();
                    return;
                } else if (!newPw.equals(newPwAgain)) {
                    Toast.makeText(getApplicationContext(), getString(R.string.check_pwd_repeat_hint), Toast.LENGTH_SHORT).show();
                    return;
                }
                editUserPwd(oldPw, newPw);
        }
    }

    private void editUserPwd(String oldPw, String newPw) {
        showProgressToast("正在修改...");
        IInfo iInfo = new InfoImpl();
        HashMap<String, String> params = new HashMap<>();
        params.put("oldPwd", oldPw);
        params.put("newPwd", newPw);
        // newPwdAgain carries newPw, which by now is known to equal the confirmation field.
        params.put("newPwdAgain", newPw);
        params.put("token", SystemPreferences.getString(HomeConfig.KEY_TOKEN));
        iInfo.editLoginPwd(params, this);
    }

    @Override
    public void onBackPressed() {
        // Back never finishes directly; it only opens the confirmation dialog.
        showDialog();
    }

    private void showDialog() {
        final CustomDialog dialog = backHintDialog(mContext, Effectstype.Fadein, null, "放弃修改密码？", 300, "取消", "确定");
        // The listener set with setConfirmClick only closes the dialog and keeps the form open,
        // while the one set with setCancelClick returns result 0 and finishes.
        dialog.setConfirmClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        }).setCancelClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(0);
                finish();
                dialog.dismiss();
            }
        });
    }

    @Override
    public void result(Object... args) {
        if ((boolean) args[0]) {
            Map<String, Object> data = (Map<String, Object>) args[2];
            if (data != null && data.size() != 0) {
                boolean isEditSuc = (boolean) data.get("isEditSuc");
                if (isEditSuc) {
                    // A successful change returns result code 33 to the caller, and the server
                    // message is shown in both outcomes.
                    setResult(33);
                    finish();
                }
                String msg = (String) data.get("msg");
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        } else {
            // On failure, a missing network connection gets the generic network-error toast;
            // otherwise the error text from args[2] is shown.
            if (!BaseApplication.getInstance().isNetworkAvailable())
                Toast.makeText(mContext, R.string.pull_to_refresh_network_error, Toast.LENGTH_SHORT).show();
            else {
                final String msg = (String) args[2];
                Toast.makeText(getApplicationContext(),""+msg, Toast.LENGTH_SHORT).show();
            }
        }
        // The progress toast is hidden after every reply.
        hideProgressToast();
    }
}

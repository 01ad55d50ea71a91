/*
 * Lets a signed-in user transfer balance to another account identified by a phone number or an
 * email address. A tap on confirm validates the form and then runs two server requests in sequence
 * through the same result callback. The payment password is checked first (code 5), and the
 * transfer is submitted (code 1) only if that check passes. The amount field is rewritten as the
 * user types so that it has no leading zeros, is not 0 and does not exceed the user's balance.
 */
package com.oblavik.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.oblavik.app.BaseApplication;
import com.oblavik.app.R;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.api.IPay;
import com.oblavik.app.api.IRecharge;
import com.oblavik.app.api.impl.PayImpl;
import com.oblavik.app.api.impl.RechargeImpl;
import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.db.SystemPreferences;
import com.oblavik.app.utils.StringUtil;
import com.oblavik.app.utils.TextViewUtil;

import java.util.HashMap;
import java.util.Map;

public class TransferActivity extends BaseActivity implements TextWatcher, View.OnClickListener, IHttpResult {
    private EditText etMoney;
    private EditText etAccount;
    private EditText etRemark;
    private EditText etPwd;
    private TextView currentMoney;
    private TextView forgetPwd;
    private TextView transferConfirm;

    /**
     * Copied from the form on confirm so that confirm() can send them after the asynchronous
     * password check returns.
     */
    private String money;
    private String account;
    private String remark;
    private String pwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer);
        loadTitleBar(true, "转帐", null);
        initView();
    }

    private void initView() {
        etMoney = (EditText) findViewById(R.id.et_transfer_money);
        etAccount = (EditText) findViewById(R.id.et_transfer_account);
        etRemark = (EditText) findViewById(R.id.et_transfer_remark);
        etPwd = (EditText) findViewById(R.id.et_transfer_pwd);
        currentMoney = (TextView) findViewById(R.id.current_money);
        String string = "您的账户余额：" + BaseApplication.getInstance().user.getMoney() + " 伙购币";
        // The colour span starts at index 7, just past the seven-character balance label, so only
        // the amount and its unit are highlighted.
        currentMoney.setText(TextViewUtil.setForegroundColorSpan(string, 7, string.length(), getString(R.string.main_color)));
        forgetPwd = (TextView) findViewById(R.id.et_transfer_forget_pwd);
        forgetPwd.setOnClickListener(this);
        transferConfirm = (TextView) findViewById(R.id.tv_transfer_confirm);
        transferConfirm.setOnClickListener(this);
        etMoney.addTextChangedListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_transfer_forget_pwd:
                Intent intent = new Intent(getApplicationContext(), PaymentPwSendCodeActivity.class);
                startActivityForResult(intent, 3);
                break;
            case R.id.tv_transfer_confirm:
                // Disabled at once against double submission; each validation failure re-enables
                // it, and so does result() on every path except a passed password check.
                transferConfirm.setEnabled(false);
                money = etMoney.getText().toString().trim();
                account = etAccount.getText().toString().trim();
                remark = etRemark.getText().toString().trim();
                pwd = etPwd.getText().toString().trim();

                if (TextUtils.isEmpty(money)) {
                    Toast.makeText(mContext, "请填写转账金额", Toast.LENGTH_SHORT).show();
                    transferConfirm.setEnabled(true);
                    return;
                }

                if (TextUtils.isEmpty(account)) {
                    Toast.makeText(mContext, "请填写收款账号", Toast.LENGTH_SHORT).show();
                    transferConfirm.setEnabled(true);
                    return;
                }

                // The account is accepted if it is either a phone number or an email address.
                if (!StringUtil.isPhone(account) && !StringUtil.isEmail(account)) {
                    Toast.makeText(getApplicationContext(), getString(R.string.error_account_hint), Toast.LENGTH_SHORT).show();
                    transferConfirm.setEnabled(true);
                    return;
                }

                if (TextUtils.isEmpty(pwd)) {
                    Toast.makeText(mContext, "请填写支付密码", Toast.LENGTH_SHORT).show();
                    transferConfirm.setEnabled(true);
                    return;
                }

                CheckPayPwd(pwd);
                break;
        }
    }

    private void CheckPayPwd(String pwd) {
        if (BaseApplication.getInstance().user == null)
            startActivity(new Intent(mContext, UserLoginActivity.class));
        // The password is sent with the stored token and its reply reaches result() with code 5;
        // the progress toast shown here stays up until result() hides it.
        IPay iPay = new PayImpl();
        HashMap<String, String> params = new HashMap<>();
        params.put("pwd", pwd);
        params.put("token", SystemPreferences.getString(HomeConfig.KEY_TOKEN));
        iPay.checkPpwd(params, this);
        showProgressToast("正在转帐...");
    }

    private void confirm() {
        if (BaseApplication.getInstance().user == null)
            startActivity(new Intent(mContext, UserLoginActivity.class));

        IRecharge iRecharge = new RechargeImpl();
        HashMap<String, String> params = new HashMap<>();
        // The amount is sent under the key "account" and the recipient under "username"; the
        // payment password is sent again with the transfer.
        params.put("account", money);
        params.put("username", account);
        params.put("comment", remark);
        params.put("paypwd", pwd);
        params.put("token", SystemPreferences.getString(HomeConfig.KEY_TOKEN));
        iRecharge.rechargeTransfer(params, this);
    }

    @Override
    public void result(Object... args) {
        if ((boolean) args[0]) {
            int code = (int) args[1];
            Map<String, Object> map = (Map<String, Object>) args[2];
            switch (code) {
                case 1: //提交转帐
                    if (map != null && map.size() != 0) {
                        boolean isTransfer = (boolean) map.get("isTransfer");
                        if (isTransfer) {
                            // A completed transfer returns result code 11 to the caller, and the
                            // server message is shown either way.
                            setResult(11);
                            finish();
                        }
                        String message = (String) map.get("msg");
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 5: //检测支付密码输入是否正确
                    if (map != null && map.size() != 0) {
                        boolean isPass = (boolean) map.get("isPass");
                        if (isPass) {
                            confirm();
                            // Returning here skips hiding the progress toast and re-enabling the
                            // button while the transfer request started by confirm() is pending.
                            return;
                        } else {
                            Toast.makeText(getApplicationContext(), "支付密码错误", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
            }
        } else {
            String errorMsg = (String) args[2];
            Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
        }
        hideProgressToast();
        transferConfirm.setEnabled(true);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Each setMoney call changes the text and runs this watcher again, and the passes stop
        // once the text needs no change. For example, "0" becomes "1", "007" becomes "7", and with
        // a balance of 50, typing "120" becomes "50".
        String str = s.toString();
        long num = 0;
        if (!TextUtils.isEmpty(str)) {
            num = Long.parseLong(str);
        }
        if ("0".equals(str)) {
            setMoney("1");
        } else if (str.startsWith("0") && str.length() > 1) {
            setMoney(str.replaceFirst("^0*", ""));
        } else if (num > Long.parseLong(BaseApplication.getInstance().user.getMoney())) {
            setMoney(BaseApplication.getInstance().user.getMoney());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    private void setMoney(String money) {
        etMoney.setText(money);
        // Moves the cursor after the last digit so that typing continues at the end after a
        // rewrite.
        etMoney.setSelection(money.length());
    }
}

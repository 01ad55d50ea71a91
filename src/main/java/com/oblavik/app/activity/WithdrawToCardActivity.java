/*
 * Shows the user's commission balance and collects a withdrawal to a bank card, then sends the
 * request and reacts to the server's reply. While the user types an amount, the text watcher keeps
 * it within the whole-number balance saved in intCommission and strips leading zeros. On submit,
 * onClick checks the fields in a fixed order and passes the first valid set to submitData. That
 * method fires an asynchronous call whose outcome comes back through result, which closes the
 * screen on success and always hides the progress toast.
 */
package com.oblavik.app.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.oblavik.app.BaseApplication;
import com.oblavik.app.R;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.api.IInvite;
import com.oblavik.app.api.impl.InviteImpl;
import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.customView.ClearEditText;
import com.oblavik.app.db.SystemPreferences;
import com.oblavik.app.utils.StringUtil;
import com.oblavik.app.utils.TextViewUtil;
import com.oblavik.app.utils.ViewFindUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Acts as its own text watcher for the amount field, click listener for the submit button, and
 * callback for the network reply.
 */
public class WithdrawToCardActivity extends BaseActivity implements TextWatcher, View.OnClickListener, IHttpResult {
    ClearEditText etMoney;
    ClearEditText etName;
    ClearEditText etBankName;
    ClearEditText etBankBranch;
    ClearEditText etCardNum;
    ClearEditText etTelNum;
    TextView tvBalance;
    TextView tvSubmit;

    /**
     * Whole-number cap on the amount, taken from the commission balance. It stays 0 when no
     * commission is known, so any positive amount typed is then reset to "0".
     */
    int intCommission = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_to_card);
        loadTitleBar(true, "提现到银行卡", null);
        initialView(getWindow().getDecorView());
    }

    private void initialView(View view) {
        etMoney = (ClearEditText) ViewFindUtils.find(view, R.id.et_money);
        etName = (ClearEditText) ViewFindUtils.find(view, R.id.et_name);
        etBankName = (ClearEditText) ViewFindUtils.find(view, R.id.et_bank_name);
        etBankBranch = (ClearEditText) ViewFindUtils.find(view, R.id.et_bank_branch);
        etCardNum = (ClearEditText) ViewFindUtils.find(view, R.id.et_card_num);
        etTelNum = (ClearEditText) ViewFindUtils.find(view, R.id.et_tel_num);
        tvBalance = (TextView) ViewFindUtils.find(view, R.id.tv_balance);
        tvSubmit = (TextView) ViewFindUtils.find(view, R.id.tv_submit);
        tvSubmit.setOnClickListener(this);
        etMoney.addTextChangedListener(this);

        // The balance line is only filled when the application holds a commission string;
        // otherwise the view keeps its layout text.
        if (!TextUtils.isEmpty(BaseApplication.getInstance().commission)) {
            String commission = BaseApplication.getInstance().commission;
            String the = "佣金余额：" + commission + " 元";
            // Colours from index 5, just past the five-character label, to length - 1, so the
            // number and its space are highlighted but not the final unit character. For example,
            // "12.5" gives a 11-character string with the span over indices 5 to 9.
            tvBalance.setText(TextViewUtil.setForegroundColorSpan(the, 5, the.length() -
                    1, "#fe500b"));
            // Stores the cap that onTextChanged uses to clamp the amount.
            intCommission = getIntBalance(commission);
        }
    }

    @Override
    public void onClick(View v) {
        String money = etMoney.getText().toString();
        String name = etName.getText().toString();
        String bankName = etBankName.getText().toString();
        String bankBranch = etBankBranch.getText().toString();
        String bankCardNum = etCardNum.getText().toString();
        String telNum = etTelNum.getText().toString();

        // Checks run in this order and only the first failing one shows a toast. The amount is
        // checked before the other fields, and 100 itself passes because only values below 100 are
        // rejected.
        if (TextUtils.isEmpty(money)) {
            Toast.makeText(getApplicationContext(), "请输入提现金额", Toast.LENGTH_SHORT).show();
        } else if (Integer.parseInt(money) < 100) {
            Toast.makeText(getApplicationContext(), "提现金额应大于100", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(name)) {
            Toast.makeText(getApplicationContext(), "请输入开户人", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(bankName)) {
            Toast.makeText(getApplicationContext(), "请输入银行名称", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(bankBranch)) {
            Toast.makeText(getApplicationContext(), "请输入支行名称", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(bankCardNum)) {
            Toast.makeText(getApplicationContext(), "请输入银行卡号", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(telNum)) {
            Toast.makeText(getApplicationContext(), "请输入联系电话", Toast.LENGTH_SHORT).show();
        } else if (!StringUtil.isPhone(telNum)) {
            Toast.makeText(getApplicationContext(), getString(R.string.error_mobile_hint), Toast.LENGTH_SHORT).show();
        } else {
            // Reached only when every field is filled and the phone number passes
            // StringUtil.isPhone.
            submitData(money, name, bankName, bankBranch, bankCardNum, telNum);
        }
    }

    private void submitData(String money, String name, String bankName, String bankBranch, String bankCardNum, String telNum) {
        // The progress toast shown here is hidden at the end of result, whatever the outcome.
        showProgressToast("");
        IInvite iInvite = new InviteImpl();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("money", money);
        params.put("account", name);
        params.put("bank", bankName);
        params.put("branch", bankBranch);
        params.put("bank_number", bankCardNum);
        params.put("phone", telNum);
        // The login token is read from preferences on every submit, not cached in the activity.
        params.put("token", SystemPreferences.getString(HomeConfig.KEY_TOKEN));
        // The reply arrives in result with tag 1 and a map holding "isApplySuc" and "msg".
        iInvite.mentionApply(params, this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String value = s.toString();
        // Clamps to the balance. With a cap of 250, typing "300" rewrites the field to "250" and
        // moves the cursor to the end. setText fires this method again, but the new value equals
        // the cap, so it does not loop.
        if (!TextUtils.isEmpty(s) && Integer.parseInt(value) > intCommission) {
            value = String.valueOf(intCommission);
            etMoney.setText(value);
            etMoney.setSelection(value.length());
        } else if (!TextUtils.isEmpty(s) && value.startsWith("0") && value.length() > 1) {
            value = value.replaceFirst("^0+(?!$)", "");
            etMoney.setText(value);
            etMoney.setSelection(value.length());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void result(Object... objects) {
        // objects holds the success flag, a request tag, and then either the reply map or an error
        // message.
        boolean isSuc = (Boolean) objects[0];
        int tag = (Integer) objects[1];
        if (isSuc) {
            switch (tag) {
                case 1:
                    Map<String, Object> map = (Map<String, Object>) objects[2];
                    if (map == null || map.size() == 0) {
                        // An empty reply only leaves the switch, so the progress toast is still
                        // hidden below.
                        break;
                    }
                    boolean isApplySuc = (Boolean) map.get("isApplySuc");
                    String msg = (String) map.get("msg");
                    if (isApplySuc) {
                        // Result code 11 tells the calling screen that the withdrawal was
                        // accepted. The message toast below still shows after finish.
                        setResult(11);
                        finish();
                    }
                    Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                    break;
            }
        } else {
            // With no network the generic error string is shown. Otherwise the server's message in
            // objects[2] is shown.
            if (!BaseApplication.getInstance().isNetworkAvailable()) {
                Toast.makeText(mContext, R.string.pull_to_refresh_network_error, Toast.LENGTH_SHORT).show();
            } else {
                String msg = (String) objects[2];
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }
        }
        hideProgressToast();
    }
}

/*
 * Shows the user's security settings (payment password, small-amount password-free limit, bound
 * phone and email, login protection) from a bean passed in the launching intent, and opens a
 * sub-screen for each row when it is tapped. onCreate binds the views and then fills them from the
 * bean; the bean is the shared state the click handler also reads. Whenever the screen comes back
 * after being stopped, onRestart requests fresh settings with the stored token, and the result
 * callback swaps in the new bean and repaints the rows.
 */
package com.oblavik.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.oblavik.app.BaseApplication;
import com.oblavik.app.R;
import com.oblavik.app.api.impl.InfoImpl;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.api.IInfo;
import com.oblavik.app.anim.Effectstype;
import com.oblavik.app.bean.SecutitySettingMsgBean;
import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.db.SystemPreferences;
import com.oblavik.app.customView.CustomDialog;

import java.util.HashMap;

public class SecuritySettingsActivity extends BaseActivity implements View.OnClickListener,IHttpResult{

    /**
     * Tappable rows. Each is wired to this activity's onClick, which dispatches on the row's view
     * id.
     */
    RelativeLayout layoutPwEdit,layoutBindPhone,layoutBindEmail,layoutPaymentPw,layoutNoPwSet,layoutEntryProtection;
    private TextView mPaymentPwSet,mNoPwSet,mPhoneBindSet,mEmailBindSet,mEntryProtectionSet;
    /**
     * Current settings snapshot. It is replaced wholesale by each successful refresh, and both
     * initData and onClick dereference it, so it must not be null.
     */
    private SecutitySettingMsgBean bean;
    /**
     * Request codes for startActivityForResult. Only EDIT_PW is inspected when a result comes
     * back.
     */
    private static final int VERIFY_PHONE = 1;
    private static final int BIND_EMAIL = 2;
    private static final int EDIT_PW = 3;
    private static final int PAYMENT_PW = 4;
    private static final int NO_PW_SET = 5;
    private static final int ENTRY_PROTECTION = 6;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_settings);
        loadTitleBar(true,"安全设置",null);
        // The caller must supply this extra, because initData reads the bean's fields right away.
        bean= (SecutitySettingMsgBean) getIntent().getSerializableExtra("SecutitySettingMsgBean");
        initialView();
        initData();
    }

    private void initialView() {
        layoutPwEdit=(RelativeLayout) findViewById(R.id.layout_login_pw_edit);
        layoutBindPhone=(RelativeLayout)findViewById(R.id.layout_phone_num_bind);
        layoutBindEmail=(RelativeLayout)findViewById(R.id.layout_email_bind);
        layoutPaymentPw=(RelativeLayout)findViewById(R.id.layout_payment_pw);
        layoutNoPwSet=(RelativeLayout)findViewById(R.id.layout_no_pw_set);
        layoutEntryProtection=(RelativeLayout)findViewById(R.id.layout_entry_protection);

        mPaymentPwSet= (TextView) findViewById(R.id.tv_security_payment_pw_set);
        mNoPwSet=(TextView)findViewById(R.id.tv_security_no_pw_set);
        mPhoneBindSet= (TextView) findViewById(R.id.tv_security_phone_bind_set);
        mEmailBindSet= (TextView) findViewById(R.id.tv_security_email_bind_set);
        mEntryProtectionSet= (TextView) findViewById(R.id.tv_security_entry_protection_set);

        layoutPwEdit.setOnClickListener(this);
        layoutBindPhone.setOnClickListener(this);
        layoutBindEmail.setOnClickListener(this);
        layoutPaymentPw.setOnClickListener(this);
        layoutNoPwSet.setOnClickListener(this);
        layoutEntryProtection.setOnClickListener(this);
    }

    /**
     * Repaints every status label from the current bean, so it is called once at creation and
     * again after each refresh. Orange text marks a feature that is off or unbound, and the main
     * colour marks one that is active.
     */
    private void initData() {
        if (bean.payPwd) {
            mPaymentPwSet.setText("已开启");
            mPaymentPwSet.setTextColor(getResources().getColor(R.color.new_text_main_color));
        } else {
            mPaymentPwSet.setText("未设置");
            mPaymentPwSet.setTextColor(getResources().getColor(R.color.new_text_orange_color));
        }
        // A positive limit is shown with a prefix: a smallPayMoney of 200 gives "≤200" in the main
        // colour, while 0 or less shows the not-set label.
        mNoPwSet.setText(bean.smallPayMoney > 0 ? "≤" + bean.smallPayMoney : "未设置");
        // The colour is chosen by comparing the label just written against the not-set text, so
        // the two literals must stay identical.
        if("未设置".equals(mNoPwSet.getText().toString()))
            mNoPwSet.setTextColor(getResources().getColor(R.color.new_text_orange_color));
        else{
            mNoPwSet.setTextColor(getResources().getColor(R.color.new_text_main_color));
        }
        // The phone value is shown unconditionally, so the bean's phone must be non-null.
        mPhoneBindSet.setText(bean.phone.val);
        if(bean.email.flag)
        {
            mEmailBindSet.setText(bean.email.val);
            mEmailBindSet.setTextColor(getResources().getColor(R.color.new_text_main_color));
        }
        else{
            mEmailBindSet.setText("未绑定");
            mEmailBindSet.setTextColor(getResources().getColor(R.color.new_text_orange_color));
        }

        mEntryProtectionSet.setText(bean.loginRemind ? "已开启" : "未开启");

        if(("未开启").equals(mEntryProtectionSet.getText().toString())) {
            mEntryProtectionSet.setTextColor(getResources().getColor(R.color.new_text_orange_color));
        }else {
            mEntryProtectionSet.setTextColor(getResources().getColor(R.color.new_text_main_color));
        }
    }

    @Override
    public void onClick(View view) {
        switch(view.getId())
        {
            case R.id.layout_login_pw_edit:
                startActivityForResult(new Intent(getApplicationContext(),
                        UserEditPwActivity.class), EDIT_PW);
                break;
            case R.id.layout_payment_pw:
                Intent intent=new Intent(getApplicationContext(),PaymentPwActivity.class);
                intent.putExtra("paymentPw",bean.payPwd);
                intent.putExtra("bean", bean);
                startActivityForResult(intent, PAYMENT_PW);
                break;
            case R.id.layout_no_pw_set:
                // The password-free limit depends on a payment password. Without one, a dialog
                // explains this instead of opening the limit screen, and its confirm button only
                // dismisses it.
                if(bean.payPwd)
                {
                    Intent noPwSet=new Intent(getApplicationContext(),OpenSmallpay.class);
                    noPwSet.putExtra("noPwSet",bean.smallPayMoney);
                    startActivityForResult(noPwSet, NO_PW_SET);
                }else{
                    final CustomDialog dialog = backHintDialog(mContext, Effectstype.Shake,
                            null, "设置小额免密需先开启支付密码", 300, "确定",
                            null);
                    dialog.setConfirmClick(  new View.OnClickListener() {
                        public void onClick(View v) {
                            dialog.dismiss();

                        }
                    });
                }
                break;
            case R.id.layout_phone_num_bind:
                // flag 0: bind phone
                startActivityForResult(new Intent(
                        getApplicationContext(),
                        BindVerifyPhoneCodeActivity.class)
                        .putExtra("flag", 0).putExtra("user", BaseApplication.getInstance().user), VERIFY_PHONE);
                break;
            case R.id.layout_email_bind:
                // flag 1: bind email
                startActivityForResult(new Intent(
                        getApplicationContext(),
                        BindVerifyPhoneCodeActivity.class)
                        .putExtra("flag", 1).putExtra("user", BaseApplication.getInstance().user), BIND_EMAIL);
                break;
            case R.id.layout_entry_protection:
                Intent entryProtectionIntent=new Intent(getApplicationContext(),EntryProtectionActivity.class);
                entryProtectionIntent.putExtra("loginRemind",bean.loginRemind);
                startActivityForResult(entryProtectionIntent, ENTRY_PROTECTION);
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 33 from the password-edit screen makes this screen report 55 to its own
        // caller and close. Every other result falls through, and the refreshed data arrives later
        // through onRestart instead.
        if(requestCode == EDIT_PW && resultCode == 33)
        {
            setResult(55);
            finish();

        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        HashMap<String,String> param=new HashMap<>();
        IInfo securitySettingsIDataInterface = new InfoImpl();
        param.put("token", SystemPreferences.getString(HomeConfig.KEY_TOKEN));
        securitySettingsIDataInterface.SecuritySettingUserMsg(param, this);
    }

    @Override
    public void result(Object... params) {
        if ((Boolean) params[0]) {
            int what = (Integer) params[1];
            switch (what) {
                case 2:
                    bean= (SecutitySettingMsgBean) params[2];
                    initData();
                    break;
            }
        } else {
            String msg = (String) params[2];
            // Concatenating with the empty string turns a null message into the text "null" rather
            // than passing null to the toast.
            Toast.makeText(getApplicationContext(), ""+msg, Toast.LENGTH_SHORT).show();
        }
    }


}

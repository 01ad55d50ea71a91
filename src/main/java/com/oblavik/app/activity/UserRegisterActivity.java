/*
 * Entry screen for registration: an agreement checkbox gates the Next button, and a valid phone
 * number is checked with checkAccount. result opens UserPhoneVerCodeActivity with flag 2 and
 * request code 3 when the reply's state is 0; that screen sends the code itself. Otherwise it
 * reports that the number is already registered. onActivityResult turns a returned 33 into 22 for
 * this screen's caller and closes this screen on any return.
 */
package com.oblavik.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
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

/**
 * 封装了关于用户注册的方法
 */
public class UserRegisterActivity extends BaseActivity implements
        View.OnClickListener, IHttpResult {
    ClearEditText etPhone;
    ImageView imgCheck;
    TextView tvNext, tvAgreement;
    /**
     * Number from the last valid Next click; result forwards it to the verification screen.
     */
    String strPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_register);
        loadTitleBar(true, "用户注册", null);
        initialView();
    }

    private void initialView() {
        etPhone = (ClearEditText) findViewById(R.id.et_phone);
        tvNext = (TextView) findViewById(R.id.tv_next);
        tvAgreement = (TextView) findViewById(R.id.tv_agreement);
        imgCheck = (ImageView) findViewById(R.id.img_check);
        // The tag holds the checkbox state (true means agreed), and onClick casts it, so it must
        // be set before any click.
        imgCheck.setTag(true);
        imgCheck.setOnClickListener(this);
        tvAgreement.setOnClickListener(this);
        tvNext.setOnClickListener(this);
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.img_check:
                // A true tag means the box is being unticked, so Next is disabled and greyed;
                // unticking again restores it.
                boolean tag = (boolean) arg0.getTag();
                if (tag) {
                    tvNext.setEnabled(false);
                    imgCheck.setImageResource(R.drawable.logged_09_grey);
                    tvNext.setBackgroundResource(R.drawable.shape_border_small_light_gray);
                } else {
                    tvNext.setEnabled(true);
                    imgCheck.setImageResource(R.drawable.logged_09);
                    tvNext.setBackgroundResource(R.drawable.selector_main_color_bt_bg);
                }
                imgCheck.setTag(!tag);
                break;
            case R.id.tv_next:
                strPhone = etPhone.getText().toString();
                if (TextUtils.isEmpty(strPhone)) {
                    Toast.makeText(getApplicationContext(), "请输入手机号",
                            Toast.LENGTH_SHORT).show();
                } else if (!StringUtil.isPhone(strPhone)) {
                    Toast.makeText(getApplicationContext(),
                            getString(R.string.error_mobile_hint),
                            Toast.LENGTH_SHORT).show();
                } else {
                    showProgressToast("正在发送...");
                    checkAccount(strPhone);
                    // Next is disabled so repeated taps cannot send duplicate checks until result
                    // re-enables it.
                    tvNext.setEnabled(false);
                }
                break;
            case R.id.tv_agreement:
                startActivity(new Intent(getApplicationContext(),
                        AgreementActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * 验证账号
     *
     */
    private void checkAccount(String strAccount) {
        HashMap<String, String> params = new HashMap<>();
        IUser iUser = new UserImpl();
        // This check sends the number under "account", unlike the "phone" key of the bind flow's
        // checkPhone.
        params.put("account", strAccount);
        iUser.checkAccount(params, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 33 from request 3 is passed up, as 22; the screen finishes whatever the
        // child returned.
        if (requestCode == 3 && resultCode == 33) {
            setResult(22);
        }
        finish();
        super.onActivityResult(requestCode, resultCode, data);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void result(Object... params) {
        // params[0] is the success flag, params[1] the reply kind and params[2] the reply map.
        boolean state = (boolean) params[0];
        if (state) {
            int flag = (int) params[1];
            Map<String, Object> data = (Map<String, Object>) params[2];
            switch (flag) {
                case 1:
                    if (data != null && data.size() != 0) {
                        int s = (int) data.get("state");
                        // A state of 0 is the only value that continues to verification; any other
                        // value is treated as already registered.
                        if (s == 0) {
                            startActivityForResult(new Intent(getApplicationContext(),
                                    UserPhoneVerCodeActivity.class).putExtra("phone",
                                    strPhone).putExtra("flag", 2), 3);
                        } else {
                            Toast.makeText(getApplicationContext(), "您的手机号已注册",
                                    Toast.LENGTH_SHORT).show();
                        }
                        // Next is re-enabled in both branches, so returning from verification
                        // leaves the button usable.
                        tvNext.setEnabled(true);
                    }
                    break;
            }
        } else {
            // After a failed request only Next is re-enabled; the progress toast is hidden just
            // below.
            tvNext.setEnabled(true);
        }
        // Runs on every reply, including the one that starts the verification screen.
        hideProgressToast();
    }

}

/*
 * Verifies the user's current phone or email with a code before letting them change it. The
 * intent's flag (titled phone for 0 and email for 1) and its user object set the title, the hint
 * and, for email, isNewBindEmail. onClick then picks a type code and an f value from flag, the
 * global user's phone and isNewBindEmail, and sends either a code request or a verification
 * through InfoImpl. Replies arrive in result(), where a verified code opens
 * BindPhoneNumChangeActivity or BindEmailChangeActivity for result. onActivityResult then closes
 * this screen, passing result 11 up only when the child reports success.
 */
package com.oblavik.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.oblavik.app.BaseApplication;
import com.oblavik.app.R;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.api.IInfo;
import com.oblavik.app.api.impl.InfoImpl;
import com.oblavik.app.bean.User;
import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.customView.ClearEditText;
import com.oblavik.app.db.SystemPreferences;
import com.oblavik.app.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class BindVerifyPhoneCodeActivity extends BaseActivity implements View.OnClickListener, IHttpResult {

    ClearEditText etVerCode;
    TextView tvHint;
    TextView tvServiceTel;
    TextView tvHintPhone;
    TextView tvVerify;
    TextView tvRetry;
    final int TIME = HomeConfig.GET_VERCODE_TIME;
    int countDown = TIME;
    User user;
    String verCode = "";
    /**
     * Mode from the intent, -1 when absent. onClick and the request builders only test for 0, so
     * any other value takes the email branches there.
     */
    int flag = -1;
    /**
     * Stays true unless the intent user already has a valid email in mode 1. It selects type 6
     * with f 0 when true, and type 5 with f 1 when false.
     */
    boolean isNewBindEmail = true;

    /**
     * Same countdown as in BindPhoneNumChangeActivity: it shows the seconds left once per second,
     * then restores and re-enables retry when countDown hits 0 and resets it to TIME.
     */
    Handler handler = new Handler(){
        public void handleMessage(Message msg) {
            if(countDown > 0) {
                tvRetry.setText(countDown + "秒后重发");
                countDown--;
                handler.sendEmptyMessageDelayed(1, 1000);
            } else {
                tvRetry.setText("重新发送");
                //重置btn状态
                tvRetry.setBackgroundResource(R.drawable.selector_getvercode_btn_bg);
                tvRetry.setEnabled(true);
                countDown=TIME;
            }
            super.handleMessage(msg);
        };
    };



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phonenum);
        flag = getIntent().getIntExtra("flag", -1);
        // The hint texts come from this intent user, while the request choices later read
        // BaseApplication's user.
        user = (User) getIntent().getSerializableExtra("user");
        String titleName = "";
        String hintText = "";
        String phoneHint ="";
        switch (flag){
            case 0:
                titleName = "绑定手机";
                // The hint is built only when the number passes StringUtil.isPhone; otherwise the
                // hint and phone texts stay empty.
                if(BaseApplication.getInstance().user!=null && user.getPhone() != null && StringUtil.isPhone(user.getPhone())){
                    // Masks digits 4–7 of the number, e.g. "13812345678" becomes "138****5678".
                    // Only the characters at index 3 to 6 are replaced, wherever else those digits
                    // occur.
                    phoneHint = "您当前绑定的手机号码:" +  user.getPhone().substring(0, 3) + "****" + user.getPhone().substring(7);
                    hintText = "手机更换或遗失？请联系客服申诉解除绑定。";
                }
                break;
            case 1:
                titleName = "绑定邮箱";
                if(user.getEmail()!=null && StringUtil.isEmail(user.getEmail())){
                    // Copies the intent user's email into the global user before showing it as
                    // already bound.
                    BaseApplication.getInstance().user.setEmail(user.getEmail());
                    phoneHint = "已绑定的邮箱:" + user.getEmail();
                    isNewBindEmail = false;
                    hintText = "邮箱更换或遗失？请联系客服申诉解除绑定。";
                }
                else if(user.getPhone()!=null &&  StringUtil.isPhone(user.getPhone())){
                    BaseApplication.getInstance().user.setPhone(user.getPhone());
                    phoneHint = "您当前绑定的手机号码:" + user.getPhone().substring(0, 3) + "****" + user.getPhone().substring(7);
                    hintText = "手机更换或遗失？请联系客服申诉解除绑定。";
                }
                break;
        }
        loadTitleBar(true, titleName, null);
        initialView(phoneHint,hintText);

    }

    /**
     * Hint strings are passed in because onCreate computes them before the views are looked up.
     */
    private void initialView(String phoneHint,String hintText) {
        tvHint = (TextView) findViewById(R.id.tv_hint);
        tvHint.setText(hintText);
        tvServiceTel= (TextView) findViewById(R.id.tv_service_tel);
        tvServiceTel.setText("客服电话:"+getString(R.string.hot_line_no));
        tvHintPhone = (TextView) findViewById(R.id.tv_phone_hint);
        etVerCode = (ClearEditText) findViewById(R.id.et_phone_vercode);
        tvVerify = (TextView) findViewById(R.id.tv_verify);
        tvRetry = (TextView) findViewById(R.id.tv_retry);
        tvVerify.setOnClickListener(this);
        tvRetry.setOnClickListener(this);
        tvHintPhone.setText(phoneHint);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_verify:
                verCode = etVerCode.getText().toString();
                if(TextUtils.isEmpty(verCode)){
                    Toast.makeText(getApplicationContext(),getString(R.string.none_vercode_hint),Toast.LENGTH_SHORT).show();
                }
                else {
                    // Type mapping: phone mode sends 4 when the global user has no phone and 3
                    // otherwise. Email mode sends 6 for a new binding and 5 otherwise. In phone
                    // mode with no global user, nothing is sent.
                    if(flag == 0){
                        if(BaseApplication.getInstance().user != null){
                            if(BaseApplication.getInstance().user.getPhone() == null){
                                verifyCode("4",verCode);
                            }else {
                                verifyCode("3",verCode);
                            }
                        }
                    }else {
                        if(isNewBindEmail){
                            verifyCode("6",verCode);
                        }else {
                            verifyCode("5",verCode);
                        }
                    }
                }
                break;
            case R.id.tv_retry:
                // Uses the same type mapping as verification, so the code is requested and checked
                // under the same type.
                if(flag == 0 ){
                    if(BaseApplication.getInstance().user != null){
                        if(BaseApplication.getInstance().user.getPhone() == null){
                            bindSendMsg("4");
                        }else {
                            bindSendMsg("3");
                        }
                    }
                }else {
                    if(isNewBindEmail){
                        bindSendMsg("6");
                    }else {
                        bindSendMsg("5");
                    }
                }

                break;
        }
    }

    /**
     * f follows the same conditions as the type. Phone mode gives 1 without a global phone and 0
     * with one; email mode gives 0 for a new binding and 1 otherwise. Unlike
     * BindPhoneNumChangeActivity, no phone number is sent, only the token and type.
     */
    private void bindSendMsg(String type) {
        IInfo infoImpl = new InfoImpl();
        HashMap<String, String> params = new HashMap<String, String>();
        if(flag == 0 ){
            if(BaseApplication.getInstance().user != null){
                if(BaseApplication.getInstance().user.getPhone() == null){
                    params.put("f","1");
                }else {
                    params.put("f","0");
                }
            }
        }else {
            if(isNewBindEmail){
                params.put("f","0");
            }else {
                params.put("f","1");
            }
        }
        params.put("token", SystemPreferences.getString(HomeConfig.KEY_TOKEN));
        params.put("type",type);
        infoImpl.bindSendMsg(params, this);
        showProgressToast("正在发送...");

    }

    /**
     * Repeats bindSendMsg's choice of f and adds the code, so each verification carries the same f
     * as the request for that type.
     */
    private void verifyCode(String type,String code) {
        IInfo infoImpl = new InfoImpl();
        HashMap<String, String> params = new HashMap<String, String>();
        if(flag == 0 ){
            if(BaseApplication.getInstance().user != null){
                if(BaseApplication.getInstance().user.getPhone() == null){
                    params.put("f","1");
                }else {
                    params.put("f","0");
                }
            }
        }else {
            if(isNewBindEmail){
                params.put("f","0");
            }else {
                params.put("f","1");
            }
        }
        params.put("token", SystemPreferences.getString(HomeConfig.KEY_TOKEN));
        params.put("type", type);
        params.put("code", code);
        infoImpl.bindValidMsg(params, this);
        showProgressToast("正在验证...");

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Finishes after any child result, including the child's abandon result 0. Only request 2
        // with 22, or request 3 with 33, is reported upward as 11.
        if((requestCode == 2 && resultCode == 22) || (requestCode == 3 && resultCode == 33)){
            setResult(11);
        }
        finish();
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void result(Object... params) {
        if((Boolean) params[0]){
            // This local flag is the reply kind and shadows the field, so the screen mode below
            // has to be read as this.flag.
            int flag = (int) params[1];
            Map<String,Object> map = (Map<String, Object>) params[2];
            String msg = "";
            switch (flag){
                case 1:
                    if(map == null||map.size() == 0){
                        break;
                    }
                    // isSendSuc is read twice: first to start the countdown and lock retry, then
                    // to show msg and stop on failure.
                    if((Boolean) map.get("isSendSuc")){
                        tvVerify.setEnabled(true);
                        tvVerify.setBackgroundResource(R.drawable.selector_main_color_bt_bg);
                        handler.sendEmptyMessage(1);
                        tvRetry.setBackgroundResource(R.drawable.shape_getvercode_btn_none);
                        tvRetry.setEnabled(false);
                    }
                    msg = (String) map.get("msg");
                    if(!(Boolean) map.get("isSendSuc")){
                        Toast.makeText(getApplicationContext(),"" + msg,Toast.LENGTH_SHORT).show();
                        break;
                    }
                    // The success toast depends on the mode. In phone mode it depends on whether
                    // the global user has a phone; in email mode, on whether KEY_BIND_EMAIL is
                    // stored in preferences.
                    if(this.flag == 0){
                        if(BaseApplication.getInstance().user.getPhone() != null){
                            Toast.makeText(getApplicationContext(),R.string.send_mag_card,Toast.LENGTH_SHORT).show();
                        }else {
                            Toast.makeText(getApplicationContext(),R.string.send_mail_mag_card,Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        String bindEmail = SystemPreferences.getString(HomeConfig.KEY_BIND_EMAIL);
                        if(!TextUtils.isEmpty(bindEmail)){
                            Toast.makeText(getApplicationContext(),R.string.send_mail_mag_card, Toast.LENGTH_SHORT).show();
                        }
                        else
                            Toast.makeText(getApplicationContext(),R.string.send_mag_card, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 2:
                    if(map == null||map.size() == 0){
                        break;
                        }
                    // Request codes 2 and 3 are the ones onActivityResult checks; in any other
                    // mode nothing opens.
                    if((Boolean) map.get("isVerifySuc")){
                        switch (this.flag){
                            case 0:
                                startActivityForResult(new Intent(getApplicationContext(),BindPhoneNumChangeActivity.class),2);
                                break;
                            case 1:
                                startActivityForResult(new Intent(getApplicationContext(),BindEmailChangeActivity.class),3);
                                break;
                        }
                    }
                    // The server's msg is shown whether verification succeeded or not.
                    msg = (String) map.get("msg");
                    Toast.makeText(getApplicationContext(),msg,Toast.LENGTH_SHORT).show();
                    break;
            }
        }else {
            // With no network the generic error is shown; otherwise params[2] is shown, with null
            // rendered as the text null.
            if(!BaseApplication.getInstance().isNetworkAvailable()){
                Toast.makeText(mContext, R.string.pull_to_refresh_network_error, Toast.LENGTH_SHORT).show();
            }else {
                String msg = (String) params[2];
                Toast.makeText(getApplicationContext(),"" + msg, Toast.LENGTH_SHORT).show();
            }
        }
        hideProgressToast();

    }

    @Override
    protected void onDestroy() {
        // Stops the countdown chain so no message runs after destroy.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}

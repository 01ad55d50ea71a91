/*
 * Lets the user enter a new phone number, request a verification code for it and submit that code
 * to bind the number. Retry sends the number and the stored token through InfoImpl.bindSendMsg,
 * and submit sends number and code through bindValidMsg. Both replies come back to result(), which
 * branches on the reply kind in params[1]. A successful send disables retry and starts a
 * one-second Handler countdown that later re-enables it. A successful verify writes the submitted
 * number into the global user, sets result 22 and finishes, while the back key and the title back
 * button both go through an abandon dialog instead of leaving directly.
 */
package com.oblavik.app.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import java.util.HashMap;
import java.util.Map;

public class BindPhoneNumChangeActivity extends BaseActivity implements View.OnClickListener, IHttpResult {

    TextView tvRetry;
    /**
     * Start value of the countdown, kept apart from countDown so the handler can reset it after
     * each run.
     */
    final int TIME = HomeConfig.GET_VERCODE_TIME;
    int countDown = TIME;
    /**
     * Set in verifyCode and read when the verify reply arrives, so editing the field while the
     * request is in flight does not change the number that gets stored.
     */
    String submittedPhone; //提交验证的手机号
    TextView tvBack;


    TextView tvSubmit;
    ClearEditText etPhone;
    ClearEditText etVerCode;
    TextView tvServiceTel;

    /**
     * Each message shows the remaining seconds, decrements countDown and posts the next message
     * one second later. When countDown reaches 0 it restores the retry button and resets countDown
     * to TIME. With TIME = 3 the button reads 3, 2 and 1 at 0, 1 and 2 s and is re-enabled at 3 s.
     */
    Handler handler = new Handler(){
        public void handleMessage(Message msg) {
            if(countDown > 0) {
                tvRetry.setText(countDown + "秒后重发");
                countDown--;
                handler.sendEmptyMessageDelayed(1, 1000);
            }
            else {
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
        setContentView(R.layout.activity_bind_phonenum_change);
        loadTitleBar(true, "绑定手机", null);
        initialView();

    }

    private void initialView() {
        tvServiceTel= (TextView) findViewById(R.id.tv_service_tel);
        tvServiceTel.setText("客服电话:"+getString(R.string.hot_line_no));
        etPhone = (ClearEditText) findViewById(R.id.et_phone_num);
        etVerCode = (ClearEditText) findViewById(R.id.et_phone_vercode);
        tvSubmit = (TextView) findViewById(R.id.tv_submit);
        tvRetry = (TextView) findViewById(R.id.tv_retry);
        tvBack = (TextView)findViewById(R.id.left_btn);
        // The title bar's left button goes through onClick to onBackPressed, so it shows the same
        // abandon dialog as the system back key.
        tvBack.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
        tvRetry.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Read once for every button; an empty number stops both submit and retry before any
        // request is built.
        String phoneNum = etPhone.getText().toString();
        switch (v.getId()){
            case R.id.left_btn:
                onBackPressed();
                break;
            case R.id.tv_submit:
                String code = etVerCode.getText().toString();
                // The number is checked before the code, so with both empty only the phone prompt
                // is shown.
                if(TextUtils.isEmpty(phoneNum)){
                    Toast.makeText(getApplicationContext(),"请输入手机号码",Toast.LENGTH_SHORT).show();
                }
                else if(TextUtils.isEmpty(code)){
                    Toast.makeText(getApplicationContext(),getString(R.string.none_vercode_hint),Toast.LENGTH_SHORT).show();
                }else {
                    verifyCode(code,phoneNum);
                }
                break;
            case R.id.tv_retry:
                if(TextUtils.isEmpty(phoneNum)){
                    Toast.makeText(getApplicationContext(),"请输入手机号码",Toast.LENGTH_SHORT).show();
                }
                else {
                    bindSendMsg(phoneNum);
                }
                break;
        }
    }


    /**
     * Sends f, phone, token and type 4; the reply reaches result() through this listener, which
     * also hides the progress toast shown here.
     */
    private void bindSendMsg(String phoneNum) {
        IInfo infoImpl = new InfoImpl();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("f","0");
        params.put("phone",phoneNum);
        params.put("token", SystemPreferences.getString(HomeConfig.KEY_TOKEN));
        params.put("type", "4");
        infoImpl.bindSendMsg(params, this);
        showProgressToast("正在发送...");
    }

    /**
     * Same parameters as bindSendMsg plus the code; the number is saved in submittedPhone before
     * the request goes out.
     */
    private void verifyCode(String code,String phoneNum) {
        IInfo infoImpl = new InfoImpl();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("phone",phoneNum);
        params.put("f","0");
        params.put("token", SystemPreferences.getString(HomeConfig.KEY_TOKEN));
        params.put("type", "4");
        params.put("code", code);
        submittedPhone = phoneNum;
        infoImpl.bindValidMsg(params, this);
        showProgressToast("正在验证...");

    }

    /**
     * Back never closes the screen directly; only the dialog's cancel listener finishes it.
     */
    @Override
    public void onBackPressed() {
        showDialog();

    }

    /**
     * The confirm listener only dismisses the dialog. The cancel listener sets result 0 and
     * finishes, and BindVerifyPhoneCodeActivity answers that by finishing without setting result
     * 11.
     */
    private void showDialog() {
        final CustomDialog dialog = backHintDialog(mContext, Effectstype.Fadein, null, "放弃绑定手机号？", 300, "取消", "确定");
        dialog.setConfirmClick(new View.OnClickListener() {
                                  @Override
                                  public void onClick(View v) {
                                      dialog.dismiss();
                                  }
                              })
                .setCancelClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setResult(0);
                        finish();
                        dialog.dismiss();
                    }
                });
    }

    @Override
    public void result(Object... params) {
        if((Boolean) params[0]){
            int flag = (int) params[1];
            Map<String,Object> map = (Map<String, Object>) params[2];
            switch (flag){
                case 1:
                    if(map == null||map.size() == 0){
                        break;
                    }
                    // On send success, submit is enabled, the countdown starts with an immediate
                    // message and retry stays disabled until the countdown ends. Otherwise the
                    // server's msg is shown.
                    if((Boolean) map.get("isSendSuc")){
                        tvSubmit.setEnabled(true);
                        tvSubmit.setBackgroundResource(R.drawable.selector_main_color_bt_bg);
                        handler.sendEmptyMessage(1);
                        tvRetry.setBackgroundResource(R.drawable.shape_getvercode_btn_none);
                        tvRetry.setEnabled(false);
                        String message = getResources().getString(R.string.send_mag_card);
                        Toast.makeText(getApplicationContext(),message,Toast.LENGTH_SHORT).show();
                    }else {
                        String msg = (String) map.get("msg");
                        Toast.makeText(getApplicationContext(),msg,Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 2:
                    if(map == null||map.size() == 0){
                        break;
                    }
                    String msg = "";
                    if((Boolean)map.get("isVerifySuc")){
                        // Uses submittedPhone rather than the field's current text. Result 22 is
                        // what BindVerifyPhoneCodeActivity checks, together with request code 2,
                        // before it sets result 11 itself.
                        String phoneNum = submittedPhone;
                        BaseApplication.getInstance().user.setPhone(phoneNum);
                        setResult(22);
                        finish();
                        msg = "绑定成功";
                    }else {
                        msg = (String) map.get("msg");
                    }
                    // The toast uses the application context, so the success text still shows
                    // after finish() has been called.
                    Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                    break;
            }
        }else {
            // With no network the generic network error is shown. Otherwise params[2] is shown,
            // and the concatenation turns a null message into the text null instead of passing
            // null to makeText.
            if(!BaseApplication.getInstance().isNetworkAvailable()){
                Toast.makeText(mContext, R.string.pull_to_refresh_network_error, Toast.LENGTH_SHORT).show();
            }else {
                String msg2 = (String) params[2];
                Toast.makeText(getApplicationContext(),"" + msg2, Toast.LENGTH_SHORT).show();
            }
        }
        hideProgressToast();

    }

    @Override
    protected void onDestroy() {
        // Drops pending countdown messages so the self-reposting chain stops and never updates
        // views of a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}

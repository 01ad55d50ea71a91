/*
 * Screen that checks an SMS code sent to the user's bound phone before opening the small-amount
 * no-password settings screen. The retry button asks the server to send a code, and the verify
 * button checks the typed code. Both requests use type "37", the stored token and the bound phone
 * number. Both report back through result(). A successful send enables verify, disables retry and
 * starts a once-a-second countdown on the handler. A successful check opens OpenSmallpay for a
 * result, and result code 33 from it is passed to this screen's caller before this screen closes.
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
import com.oblavik.app.api.IUser;
import com.oblavik.app.api.impl.UserImpl;
import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.customView.ClearEditText;
import com.oblavik.app.db.SystemPreferences;
import com.oblavik.app.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class SmallpayPwSendCodeActivity extends BaseActivity implements View.OnClickListener,IHttpResult{
    /**
     * Full bound phone number, sent as "account" in both requests; only the label shows the masked
     * form.
     */
    private String hideStr;
    String verCode ="";
    TextView tvRetry;
    TextView tvVerify;
    TextView tvHintPhone;
    ClearEditText etVerCode;
    final int TIME = HomeConfig.GET_VERCODE_TIME;//重发验证码的倒计时秒数
    /**
     * Seconds left before retry is re-enabled; reset to TIME when the countdown ends so the next
     * send counts the full time again.
     */
    int countDown = TIME;
    /**
     * Forwarded unchanged to OpenSmallpay; 0 when the starting intent has no "noPwSet" extra.
     */
    int mNoPwSet;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payment_pw_send_code_activity);
        loadTitleBar(true,"修改小额免密", null);
        mNoPwSet = getIntent().getIntExtra("noPwSet",0);
        initView();
        initData();
    }
    private void initView(){
        tvHintPhone = (TextView) findViewById(R.id.tv_payment_pw_phone_hint_send_code);
        etVerCode =  (ClearEditText) findViewById(R.id.et_payment_pw_phone_vercode_send_code);
        tvVerify = (TextView) findViewById(R.id.tv_payment_pw_verify_send_code);
        tvRetry = (TextView) findViewById(R.id.tv_payment_pw_retry_send_code);
        tvVerify.setOnClickListener(this);
        tvRetry.setOnClickListener(this);

    }
    private void initData(){
        hideStr = BaseApplication.getInstance().user.getPhone();
        String headStr = "已绑定的手机号码:";
        // An empty or missing phone gives an empty number, so the label shows only the heading.
        String numStr = TextUtils.isEmpty(hideStr)?"":StringUtil.phoneHide(hideStr, 3, 7, 4);
        headStr = headStr+numStr;
        tvHintPhone.setText(headStr);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_payment_pw_verify_send_code:
                verCode = etVerCode.getText().toString();
                //校验验证码是否为空，为空则提示输入
                if (TextUtils.isEmpty(verCode)) {
                    Toast.makeText(getApplicationContext(), getString(R.string.none_vercode_hint), Toast.LENGTH_SHORT).show();
                } else {
                    // Reached only with a non-empty code, and it uses the same type as the send
                    // request.
                    verifyCode("37", verCode);
                }
                break;
            case R.id.tv_payment_pw_retry_send_code:
                bindSendMsg("37");
                break;
        }
    }
    /**
     * 验证码校验
     * @param type 验证类型
     * @param verifyCode 输入的验证码
     */
    private void verifyCode(String type, String verifyCode) {
        IUser iUser = new UserImpl();
        HashMap<String, String> map = new HashMap<>();
        map.put("token", SystemPreferences.getString(HomeConfig.KEY_TOKEN));
        map.put("type", type);
        map.put("code", verifyCode);
        map.put("account", hideStr);
        iUser.checkSendCode(map, this);
        // The progress toast is dismissed at the end of result(), whichever branch runs.
        showProgressToast("正在验证...");
    }
    /**
     * 重新发送验证码
     * @param type 验证类型
     */
    private void bindSendMsg(String type) {
        IUser iUser = new UserImpl();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("account", hideStr);
        map.put("type", type);
        map.put("token", SystemPreferences.getString(HomeConfig.KEY_TOKEN));
        iUser.sendCode(map, this);
        showProgressToast("正在发送...");
    }
    /**
     * 请求回调：args[0] 是否成功，args[1] 请求类型（1 发送验证码，2 校验验证码），args[2] 结果数据或错误信息
     */
    @Override
    public void result(Object... args) {
        // On failure args[2] is an error string rather than a map, so it is read only in the else
        // branch.
        if ((Boolean) args[0]) {
            int type = (Integer) args[1];
            Map<String, Object> result = (Map<String, Object>) args[2];
            switch (type) {
                /** 发送验证码，成功后开始倒计时并更换按钮状态*/
                case 1:
                    if (null != result && 0 != result.size()) {
                        boolean isSendSuc = ((boolean) result.get("isSendSuc"));
                        if (isSendSuc) {
                            tvVerify.setEnabled(true);
                            tvVerify.setBackgroundResource(R.drawable.selector_main_color_bt_bg);
                            //发送成功，按钮，开始倒计时
                            handler.sendEmptyMessage(1);
                            tvRetry.setBackgroundResource(R.drawable.shape_getvercode_btn_none);
                            // Retry stays disabled until the handler's countdown reaches zero and
                            // re-enables it.
                            tvRetry.setEnabled(false);
                            Toast.makeText(getApplicationContext(),R.string.send_mag_card,Toast.LENGTH_SHORT).show();
                        } else {
                            String error = ((String) result.get("msg"));
                            Toast.makeText(getApplicationContext(), error, Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                /** 验证码校验，成功后跳转到小额免密设置页面*/
                case 2:
                    if (null != result && 0 != result.size()) {
                        boolean isVerifySuc = ((boolean) result.get("isVerifySuc"));
                        if (isVerifySuc) {
                            Intent mIntent = new Intent(getApplicationContext(),OpenSmallpay.class);
                            mIntent.putExtra("noPwSet",mNoPwSet);
                            // Request code 3 is matched in onActivityResult to pick up this
                            // screen's result.
                            startActivityForResult(mIntent,3);
                        }
                        // The server message is shown whether or not the check succeeded.
                        String error = ((String) result.get("msg"));
                        Toast.makeText(getApplicationContext(), error, Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        } else {
            //如果网络异常
            if(!BaseApplication.getInstance().isNetworkAvailable()) {
                Toast.makeText(mContext,R.string.pull_to_refresh_network_error,Toast.LENGTH_SHORT).show();
            }else{
                String error = (String) args[2];
                // Prefixing "" passes the error to makeText as a String, so a null error shows as
                // the text "null".
                Toast.makeText(getApplicationContext(), "" + error, Toast.LENGTH_SHORT).show();
            }
        }
        hideProgressToast();
    }
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // For example, with TIME of 3 the ticks show 3, 2 and 1 one second apart. The fourth
            // tick, once countDown is 0, restores "重新发送" and re-enables the button.
            if(countDown>0){
                tvRetry.setText(countDown+"秒后重发");
                countDown--;
                handler.sendEmptyMessageDelayed(1, 1000);
            }else{
                tvRetry.setText("重新发送");
                tvRetry.setBackgroundResource(R.drawable.selector_getvercode_btn_bg);
                tvRetry.setEnabled(true);
                countDown = TIME;
            }
            super.handleMessage(msg);
        }

    };



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 33 is the only result that is passed on; any other result leaves this screen open.
        if(requestCode==3 &&resultCode== 33){
            setResult(33);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Drops the pending countdown messages so the handler no longer updates views after the
        // activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}

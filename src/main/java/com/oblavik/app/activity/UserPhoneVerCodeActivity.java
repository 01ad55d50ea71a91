/*
 * Shows where a verification code was sent, counts down before a resend is allowed, and sends or
 * checks codes in a way chosen by the flag extra. Flags 2 and 3 send with appSendCode type 1, flag
 * 4 uses type 44, and flags 2, 3 and 4 check with checkCode; any other flag sends and checks
 * through userFindPassword, with isSend telling the two replies apart. handler ticks the countdown
 * once a second and shares countDown with result. When a check passes, result opens the next
 * screen, and onActivityResult turns the child's result code into one for this screen's caller
 * before finishing.
 */
package com.oblavik.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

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

/**
 * 封装了关于用户手机验证码的方法
 */
public class UserPhoneVerCodeActivity extends BaseActivity implements
        View.OnClickListener, IHttpResult {
    TextView tvHintPhone, tvVerify, tvRetry;
    ClearEditText etVerCode;
    final int TIME = HomeConfig.GET_VERCODE_TIME;
    /**
     * countDown is seconds left before a resend; it equals TIME when no countdown is running.
     */
    int countDown = TIME, flag = 0;
    String strPhone = "", verCode = "";
    /**
     * Set just before a userFindPassword send or check; result reads it to handle the flag-1 reply
     * as a send or as a check.
     */
    boolean isSend = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_phonevercode);
        loadTitleBar(true, "验证手机", null);
        flag = getIntent().getIntExtra("flag", 0);
        strPhone = getIntent().getStringExtra("phone");
        String text = "";
        // The hint text uses a font tag to colour the masked address, which Html.fromHtml renders
        // in initialView.
        if (StringUtil.isEmail(strPhone)) {
            text = "请输入发送到" + "<font color= '#fe500b'>"
                    + StringUtil.emilHide(strPhone) + "</font>" + "的邮箱验证码";
        } else {
            String hiddenPhone = StringUtil.phoneHide(strPhone, 3, 7, 4);
            // The guid extra switches the phone wording to a voice-code message.
            boolean isguid = getIntent().getBooleanExtra("guid", false);
            if (isguid) {
                text = "系统给您的" + "<font color= '#fe500b'>" + hiddenPhone + "</font>"
                        + "手机号发送语音验证码";
            } else {
                text = "请输入发送到" + "<font color= '#fe500b'>" + hiddenPhone + "</font>"
                        + "的短信验证码";
            }
        }


        initialView(text);
        // For flag 2 no code has been sent yet, so the retry click sends one now; for other flags
        // the countdown starts at once and retry stays disabled until it ends.
        if (flag == 2) {
            tvRetry.performClick();
        } else {
            tvRetry.setBackgroundResource(R.drawable.shape_border_small_light_gray);
            // 倒计时提示
            handler.sendEmptyMessage(1);
            // 设置验证码按钮不可点击
            tvRetry.setEnabled(false);
        }
        // The guide layer is added only for flag 4 when the "guid" preference is true.
        if (flag == 4 && SystemPreferences.getBoolean("guid")) {
            addLayer(R.layout.guid_code);
        }
    }

    private void initialView(String text) {
        tvHintPhone = (TextView) findViewById(R.id.tv_phone_hint);
        etVerCode = (ClearEditText)findViewById(R.id.et_phone_vercode);
        tvVerify = (TextView) findViewById(R.id.tv_verify);
        tvRetry = (TextView) findViewById(R.id.tv_retry);
        tvVerify.setOnClickListener(this);
        tvRetry.setOnClickListener(this);
        if (flag == 4) {
            etVerCode.setHint("请输入6位语音验证码");
        } else {
            etVerCode.setHint("请输入6位短信验证码");

        }
        tvHintPhone.setText(Html.fromHtml(text));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_retry:
                showProgressToast("正在发送...");
                // Flags 2 and 3 send type 1 and flag 4 sends type 44, matching the types checkCode
                // uses for the same flags.
                if (flag == 2 || flag == 3) {
                    sendCode(1);
                } else if (flag == 4){
                    sendCode(44);
                }else {
                    // isSend is set before the request so the flag-1 reply is handled as a send.
                    isSend = true;
                    sendMsg();
                }
                // Retry stays disabled until a reply re-enables it or the countdown runs out.
                tvRetry.setEnabled(false);
                break;
            case R.id.tv_verify:
                verCode = etVerCode.getText().toString();
                if (TextUtils.isEmpty(verCode)) {
                    Toast.makeText(getApplicationContext(),
                            getString(R.string.none_vercode_hint),
                            Toast.LENGTH_SHORT).show();
                } else {
                    showProgressToast("正在验证...");
                    if (flag == 2 || flag == 3||flag==4) {
                        checkCode(verCode);
                    } else {
                        // Cleared so the flag-1 reply is handled as a check, not a send.
                        isSend = false;
                        checkMsg(verCode);
                    }
                }
                break;
            default:
                break;
        }
    }

    /***
     * 倒计时
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each tick shows the seconds left and posts the next tick a second later. With TIME
            // of 3: ticks show 3, 2 and 1, then the fourth tick finds 0, re-enables retry and
            // resets countDown to 3.
            if (countDown > 0) {
                tvRetry.setText(countDown + "秒后重发");
                countDown--;
                handler.sendEmptyMessageDelayed(1, 1000);
            } else {
                tvRetry.setText("重新发送");
                tvRetry.setBackgroundResource(R.drawable.selector_main_color_bt_bg);
                tvRetry.setEnabled(true);
                countDown = TIME;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 验证验证码
     *
     * @param vercode
     */
    private void checkCode(String vercode) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        IUser iUser = new UserImpl();
        hashMap.put("account", strPhone);
        // Flag 4 checks a type 44 code, the voice type sent by sendCode(44).
        if (flag == 4) {
            hashMap.put("type", "44");
        } else {
            hashMap.put("type", "1");
        }
        hashMap.put("code", vercode);
        iUser.checkCode(hashMap, this);
    }

    /**
     * 获取验证码
     *
     * @param vercode 验证码类型
     */
    private void sendCode(int vercode) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        IUser iUser = new UserImpl();
        hashMap.put("account", strPhone);
        hashMap.put("type", "" + vercode);
        iUser.appSendCode(hashMap, this);
    }
    private void sendMsg() {
        IUser iUser = new UserImpl();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("account", strPhone);
        iUser.userFindPassword(params, this);
    }

    /**
     * Uses the same call as sendMsg; the added "code" entry is what separates a check from a send.
     */
    private void checkMsg(String verCode) {
        IUser iUser = new UserImpl();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("account", strPhone);
        params.put("code", verCode);
        iUser.userFindPassword(params, this);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void result(Object... params) {
        boolean state = (boolean) params[0];
        if (state) {
            int resultFlag = (int) params[1];
            Map<String, Object> data = (Map<String, Object>) params[2];
            switch (resultFlag) {
                case 1:
                    if (data != null && data.size() != 0) {
                        // Send reply: on success the countdown starts, otherwise retry is
                        // re-enabled at once.
                        if (isSend) {
                            String msg;
                            if ((boolean) data.get("isSend")) {
                                msg = getString(R.string.send_mag_card);
                                handler.sendEmptyMessage(1);
                                tvRetry.setBackgroundResource(R.drawable.shape_border_small_light_gray);
                            } else {
                                msg = getString(R.string.send_vercode_repeat);
                                tvRetry.setEnabled(true);
                            }
                            Toast.makeText(getApplicationContext(), msg,
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            String msg = null;
                            if ((boolean) data.get("isSend")) {
                                msg = getString(R.string.check_suc);
                                // A passed check opens UserForgetSettingPwActivity with the number
                                // and code under request 3.
                                startActivityForResult(new Intent(getApplicationContext(),
                                        UserForgetSettingPwActivity.class).putExtra("strPhone",
                                        strPhone).putExtra("verCode", verCode), 3);
                            } else {
                                msg = getString(R.string.check_fail);
                            }
                            Toast.makeText(getApplicationContext(), msg,
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;

                // Reply to appSendCode: a sent code starts the countdown, a refusal re-enables
                // retry immediately.
                case 2:
                    if (data != null && data.size() != 0) {
                        String msg;
                        if ((boolean) data.get("isSend")) {
                            if (flag == 4) {
                                msg = "手机验证语音已发送";
                            } else {
                                msg = getString(R.string.send_mag_card);
                            }
                            handler.sendEmptyMessage(1);
                            tvRetry.setBackgroundResource(R.drawable.shape_border_small_light_gray);
                        } else {
                            msg = getString(R.string.send_vercode_repeat);
                            tvRetry.setEnabled(true);
                        }
                        Toast.makeText(getApplicationContext(), msg,
                                Toast.LENGTH_SHORT).show();
                    }
                    break;

                // Reply to checkCode: flag 2 opens UserRegisterSettingPwActivity under request 4,
                // flag 3 opens it under request 5 with this screen's extras plus isbind true, and
                // flag 4 opens PayOrderDetailsActivity under request 2.
                case 3:
                    if (data != null && data.size() != 0) {
                        boolean isPass = (boolean) data.get("isPass");
                        String msg;
                        if (isPass) {
                            msg = getString(R.string.check_suc);
                            if (flag == 2) {
                                startActivityForResult(new Intent(getApplicationContext(),
                                        UserRegisterSettingPwActivity.class).putExtra("strPhone",
                                        strPhone).putExtra("verCode", verCode).putExtra("isbind",
                                        false), 4);
                            } else if (flag == 3) {
                                startActivityForResult(new Intent(getApplicationContext(),
                                                UserRegisterSettingPwActivity.class).putExtra(
                                        "strPhone", strPhone).putExtra("verCode", verCode).putExtras
                                        (getIntent().putExtra("isbind", true)),
                                        5);
                            }else if(flag==4){
                                startActivityForResult(new Intent(this, PayOrderDetailsActivity.class),2);
                            }
                        } else {
                            msg = getString(R.string.check_fail);
                        }
                        Toast.makeText(getApplicationContext(), msg,
                                Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        } else if (countDown == TIME) {
            tvRetry.setEnabled(true);
        }
        // The progress toast is hidden after every reply.
        hideProgressToast();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Maps child codes to this screen's result: (3, 33) to 22, (3, 333) to 222, (4, 44) to 33
        // and (5, 55) to 44. For example, in the bind flow the password screen returns 55 under
        // request 5, this screen sets 44, and UserLoginBindActivity turns that into 33. The screen
        // finishes on any return.
        if (requestCode == 3 && resultCode == 33) {
            setResult(22);
        } else if (requestCode == 3 && resultCode == 333) {
            setResult(222);
        } else if (requestCode == 4 && resultCode == 44) {
            setResult(33);
        } else if (requestCode == 5 && resultCode == 55) {
            setResult(44);
        }
        finish();
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Drops pending countdown ticks so the handler does not update views after the activity is
        // gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}

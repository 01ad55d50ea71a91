/*
 * Lets the user choose a limit for small-amount payments without a password, either from four
 * preset radio buttons (50, 100, 200, 500) or as a typed amount, and sends it to the server. An
 * amount passed in the "noPwSet" extra preselects the matching button or fills the text field. The
 * fields smallpay and isChecked hold the current choice. Radio selections set both. Typing,
 * tapping the other-amount row or a starting amount that matches no preset clear isChecked, so the
 * confirm handler reads the text field instead. Confirm calls openSmallPayPw when the starting
 * amount was 0 and updataSmallPayPw otherwise, and result() finishes with code 22 or 33 when the
 * reply reports success.
 */
package com.oblavik.app.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.oblavik.app.BaseApplication;
import com.oblavik.app.R;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.api.IInfo;
import com.oblavik.app.api.impl.InfoImpl;
import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.customView.ClearEditText;
import com.oblavik.app.db.SystemPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * 小额免密支付界面
 */
public class OpenSmallpay extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, IHttpResult {

    RadioGroup mRGroup;
    ClearEditText mOpenSmallpayMoney;
    /**
     * Amount string sent as the "smallpay" parameter; set by a radio choice, or copied from the
     * text field on confirm when no radio is checked.
     */
    String smallpay;
    TextView mTV;
    private RelativeLayout otherMoney;
    private TextView mOpenSmallpayConfirm;
    /**
     * True only while a preset radio button is the active choice; false means the typed amount is
     * used.
     */
    Boolean isChecked = false;
    // 从账户取得的免密金额
    int mNoPwSet;
    /**
     * Text field contents captured at confirm time.
     */
    private String mPayNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.open_smallpay_activity);
        loadTitleBar(true, "小额免密支付", null);

        // Defaults to 0 when the extra is absent, which the confirm handler treats as opening the
        // feature rather than changing the amount.
        mNoPwSet = getIntent().getIntExtra("noPwSet", 0);

        initView();
        initData();
    }

    private void initView() {
        mRGroup = (RadioGroup) findViewById(R.id.radioGroup_open_smallpay);
        mOpenSmallpayConfirm = (TextView) findViewById(R.id.open_smallpay_confirm);
        mOpenSmallpayMoney = (ClearEditText) findViewById(R.id.open_smallpay_money);
        otherMoney = (RelativeLayout) findViewById(R.id.other_money);
        mTV = (TextView) findViewById(R.id.tv);
    }

    private void initData() {
        // 从账户取得的免密金额
        if (mNoPwSet != 0) {
            // Runs before the check-change and text listeners are attached, so check() and
            // setText() here fire neither of them; that is why smallpay and isChecked are set by
            // hand in each case.
            switch (mNoPwSet) {
                case 50:
                    mRGroup.check(R.id.radio_50);
                    smallpay = "50";
                    isChecked = true;
                    break;
                case 100:
                    mRGroup.check(R.id.radio_100);
                    smallpay = "100";
                    isChecked = true;
                    break;
                case 200:
                    mRGroup.check(R.id.radio_200);
                    smallpay = "200";
                    isChecked = true;
                    break;
                case 500:
                    mRGroup.check(R.id.radio_500);
                    smallpay = "500";
                    isChecked = true;
                    break;
                default:
                    // Any other amount, e.g. 300, is written into the text field, the other-amount
                    // row gets the orange icon and isChecked stays false.
                    mOpenSmallpayMoney.setText(mNoPwSet + "");

                    Drawable drawableL = mContext.getResources().getDrawable(R.drawable.ic_select_click_orange);
                    drawableL.setBounds(0, 0, drawableL.getMinimumWidth(), drawableL.getMinimumHeight());
                    mTV.setCompoundDrawables(null, null, drawableL, null);
                    isChecked = false;
                    break;
            }
        }

        mRGroup.setOnCheckedChangeListener(this);

        mOpenSmallpayConfirm.setOnClickListener(this);
        otherMoney.setOnClickListener(this);
        // 在文本框编辑的时候，多选框取消，图标变为默认
        mOpenSmallpayMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // clearCheck reports the empty selection to onCheckedChanged, which resets the
                // icon to normal; the orange icon is set after it so the other-amount row stays
                // marked.
                mRGroup.clearCheck();
                Drawable drawableL = mContext.getResources().getDrawable(R.drawable.ic_select_click_orange);
                drawableL.setBounds(0, 0, drawableL.getMinimumWidth(), drawableL.getMinimumHeight());
                mTV.setCompoundDrawables(null, null, drawableL, null);
                isChecked = false;
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
        });
    }

    @Override
    public void onCheckedChanged(RadioGroup arg0, int arg1) {
        // Only the four preset ids update the choice; a cleared group leaves smallpay and
        // isChecked untouched. The icon is reset to normal in every case, so code that wants the
        // orange mark must set it after this runs.
        switch (arg1) {
            case R.id.radio_50:
                smallpay = "50";
                isChecked = true;
                break;
            case R.id.radio_100:
                smallpay = "100";
                isChecked = true;
                break;
            case R.id.radio_200:
                smallpay = "200";
                isChecked = true;
                break;
            case R.id.radio_500:
                smallpay = "500";
                isChecked = true;
                break;
        }
        Drawable drawableL = mContext.getResources().getDrawable(R.drawable.ic_select_normal);
        drawableL.setBounds(0, 0, drawableL.getMinimumWidth(), drawableL.getMinimumHeight());
        mTV.setCompoundDrawables(null, null, drawableL, null);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.other_money: // 其他金额
                // Same order as in the text watcher: clearCheck first resets the icon through
                // onCheckedChanged, then the orange icon is applied.
                mRGroup.clearCheck();
                Drawable drawableL = mContext.getResources().getDrawable(R.drawable.ic_select_click_orange);
                drawableL.setBounds(0, 0, drawableL.getMinimumWidth(), drawableL.getMinimumHeight());
                mTV.setCompoundDrawables(null, null, drawableL, null);
                isChecked = false;
                break;
            case R.id.open_smallpay_confirm: // 确定按钮

                // With a radio checked, the preset already in smallpay is sent and the text is
                // ignored; otherwise an empty field stops here with a toast and non-empty text is
                // sent as typed.
                mPayNum = mOpenSmallpayMoney.getText().toString();
                if (!isChecked) {
                    if (TextUtils.isEmpty(mPayNum)) {
                        Toast.makeText(mContext, "不能为空", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    smallpay = mPayNum;
                }
                // Hidden again at the end of result().
                showProgressToast("正在设置...");

                IInfo iInfo = new InfoImpl();
                HashMap<String, String> p = new HashMap<String, String>();
                p.put("smallpay", smallpay);
                p.put("token", SystemPreferences.getString(HomeConfig.KEY_TOKEN));
                // mNoPwSet不为0时 是修改金额的请求 ，为0是添加金额的请求
                if (mNoPwSet == 0) {
                    iInfo.openSmallPayPw(p, this);
                } else {
                    iInfo.updataSmallPayPw(p, this);
                }

                break;
        }

    }

    @SuppressWarnings("unchecked")
    @Override
    public void result(Object... objs) {
        // objs[0] flags success, objs[1] selects the case and objs[2] carries the result map, or
        // the error text when objs[0] is false. Case 1 finishes with result code 22 and case 2
        // with 33.
        if ((Boolean) objs[0]) {
            Map<String, Object> result;
            switch ((Integer) objs[1]) {
                case 1: // 开启
                    result = (Map<String, Object>) objs[2];
                    if (result == null || result.size() == 0) {
                        break;
                    }
                    // On success the result code is set and finish() is called, and the server
                    // message below is still shown as a toast.
                    if ((Boolean) result.get("isEditSuc")) {// 修改成功, 不成功不用处理
                        setResult(22);
                        finish();
                    }
                    String msg = (String) result.get("msg");
                    Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                    break;
                case 2: // 更新
                    result = (Map<String, Object>) objs[2];
                    if (result == null || result.size() == 0) {
                        break;
                    }
                    if ((Boolean) result.get("isEditSuc")) {// 修改成功, 不成功不用处理
                        setResult(33);
                        finish();
                    }
                    String nmsg = (String) result.get("msg");
                    Toast.makeText(getApplicationContext(), nmsg, Toast.LENGTH_SHORT).show();
                    break;
            }
        } else {// 判断网络
            // Offline, a fixed network message is shown; otherwise the error text from objs[2] is
            // shown.
            if (!BaseApplication.getInstance().isNetworkAvailable()) {
                Toast.makeText(mContext, R.string.pull_to_refresh_network_error, Toast.LENGTH_SHORT).show();
            } else {
                String errorStr = (String) objs[2];
                Toast.makeText(getApplicationContext(), errorStr + "", Toast.LENGTH_SHORT).show();
            }
        }

        // Every branch above falls through to here, so the progress toast started on confirm is
        // hidden on each reply.
        hideProgressToast();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {// 键盘隐藏
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            return imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        return super.onTouchEvent(event);
    }
}

/*
 * Collects a feedback report: a problem type picked from a drop-down list, a contact that must
 * pass the phone or email check, and a description of at least 50 characters, then submits it
 * through SuggestionImpl and handles the reply in result. The list lives in a PopupWindow shown
 * under the type row, and an arrow image turns to -180 degrees when it opens and back when it
 * closes. Picking an item stores its list position in type and puts its text in tvTypeValue, whose
 * text is what submission checks to know a type was chosen.
 */
package com.oblavik.app.activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.oblavik.app.BaseApplication;
import com.oblavik.app.R;
import com.oblavik.app.adapter.PopupWindowAdapter;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.api.ISuggestion;
import com.oblavik.app.api.impl.SuggestionImpl;
import com.oblavik.app.customView.ClearEditText;
import com.oblavik.app.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 意见反馈
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, IHttpResult {

    TextView tvSubmit;
    TextView tvTypeValue;
    RelativeLayout layoutType;
    ClearEditText etContactWay;
    EditText etInfo;
    ImageView arrows;
    private PopupWindow pWindow;

    private RotateAnimation mArrowAnim;
    RotateAnimation mArrowReverseAnim;
    private PopupWindowAdapter popAdapter;

    /**
     * List position of the chosen problem type, sent as a decimal string; -1 until an item is
     * picked.
     */
    int type = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        loadTitleBar(true, "意见反馈", null);
        initialView();

    }

    private void initialView() {
        tvTypeValue = (TextView) findViewById(R.id.tv_type_value);
        tvSubmit = (TextView) findViewById(R.id.tv_submit);
        layoutType = (RelativeLayout) findViewById(R.id.layout_type);
        etContactWay = (ClearEditText) findViewById(R.id.et_contact_way);
        etInfo = (EditText) findViewById(R.id.et_info);
        arrows = (ImageView) findViewById(R.id.img_arrows_bottom);
        tvSubmit.setOnClickListener(this);
        layoutType.setOnClickListener(this);

        LinearInterpolator mLin = new LinearInterpolator();
        // Rotates about the arrow's own centre from 0 to -180 degrees in 10 ms; fill-after keeps
        // it at the end angle instead of snapping back. The reverse animation below undoes it.
        mArrowAnim = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF,
                0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mArrowAnim.setInterpolator(mLin);
        mArrowAnim.setDuration(10);
        mArrowAnim.setFillAfter(true);

        mArrowReverseAnim = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF,
                0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mArrowReverseAnim.setInterpolator(mLin);
        mArrowReverseAnim.setDuration(10);
        mArrowReverseAnim.setFillAfter(true);

        configPopupWindow();
    }

    public void configPopupWindow() {
        String[] strArray = getResources().getStringArray(R.array.popwindow_chocate_feedback);
        // Built in code as the popup's only content, listing the feedback-type strings array in
        // resource order.
        ListView lv = new ListView(getApplicationContext());
        lv.setBackgroundResource(R.color.more_light_gray);
        lv.setOnItemClickListener(this);
        popAdapter = new PopupWindowAdapter(this.mContext);
        lv.setAdapter(popAdapter);
        popAdapter.setList(strArray);
        // The background drawable together with outside-touchable lets a touch outside the popup
        // dismiss it; focusable lets it take key events such as back.
        pWindow = new PopupWindow(lv, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, false);
        pWindow.setBackgroundDrawable(new BitmapDrawable());
        pWindow.setOutsideTouchable(true);
        pWindow.setFocusable(true);
        // Every dismissal, from an outside touch, an item click or the toggle row, ends by turning
        // the arrow back; clearing first restarts the animation cleanly even when onClick already
        // started it.
        pWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                arrows.clearAnimation();
                arrows.startAnimation(mArrowReverseAnim);
            }
        });
    }

    /**
     * Builds the content, contact and type parameters, starts the request with this activity as
     * callback, then shows a progress toast that result hides.
     */
    private void sendData(String content, String contact) {
        ISuggestion suggestion = new SuggestionImpl();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("content", content);
        params.put("contact", contact);
        params.put("type", type + "");
        suggestion.Suggestion(params, this);
        showProgressToast("正在提交...");
    }

    @Override
    public void onClick(View v) {
        // The type row toggles the popup and the arrow direction; the submit button validates and
        // sends.
        switch (v.getId()) {
            case R.id.layout_type:
                if (pWindow.isShowing()) {
                    arrows.clearAnimation();
                    arrows.startAnimation(mArrowReverseAnim);
                    pWindow.dismiss();
                } else {
                    arrows.clearAnimation();
                    arrows.startAnimation(mArrowAnim);
                    pWindow.showAsDropDown(v);
                }
                break;
            case R.id.tv_submit:
                // Checks run in order type, contact empty, contact format, description empty,
                // description length, and the first failure shows its toast and stops.
                String typeBuff = tvTypeValue.getText().toString();
                String contact = etContactWay.getText().toString();
                String info = etInfo.getText().toString();
                if (TextUtils.isEmpty(typeBuff)) {
                    Toast.makeText(getApplicationContext(), "请选择问题类型", Toast.LENGTH_SHORT).show();

                } else if (TextUtils.isEmpty(contact)) {
                    Toast.makeText(getApplicationContext(), "请输入您的联系方式", Toast.LENGTH_SHORT).show();

                } else if (!StringUtil.isPhone(contact) && !StringUtil.isEmail(contact)) {
                    Toast.makeText(getApplicationContext(), "联系方式格式有误，请重新输入！", Toast.LENGTH_SHORT).show();
                    // An invalid contact is cleared and focused so the user retypes it.
                    etContactWay.setText("");
                    etContactWay.requestFocus();
                } else if (TextUtils.isEmpty(info)) {
                    Toast.makeText(getApplicationContext(), "请输入问题描述内容", Toast.LENGTH_SHORT).show();

                } else if (info.length() < 50) {
                    Toast.makeText(getApplicationContext(), "请输入问题描述字数太少", Toast.LENGTH_SHORT).show();
                    etInfo.requestFocus();
                    etInfo.setSelection(info.length());
                } else {
                    sendData(info, contact);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the adapter list, which holds the resource array in order, so type
        // matches the string shown.
        type = position;
        String str = (String) popAdapter.getList().get(position);
        tvTypeValue.setText(str);
        pWindow.dismiss();

    }

    @Override
    public void result(Object... obj) {
        // On success obj[2] is a map carrying isSubmitSuc and msg; on failure obj[2] is an error
        // message string.
        if ((Boolean) obj[0]) {
            Map<String, Object> map = (Map<String, Object>) obj[2];
            if (map == null || map.size() == 0) {

            } else {
                if ((Boolean) map.get("isSubmitSuc")) {
                    // The screen closes on success, but the server message below is still toasted
                    // using the application context.
                    finish();
                }
                String msg = (String) map.get("msg");
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();

            }
        } else {
            // A missing network gets the generic network-error text instead of the server's
            // message.
            if (!BaseApplication.getInstance().isNetworkAvailable()) {
                Toast.makeText(mContext, R.string.pull_to_refresh_network_error, Toast.LENGTH_SHORT).show();
            } else {
                String msg = (String) obj[2];
                Toast.makeText(mContext, "" + msg, Toast.LENGTH_SHORT).show();
            }
        }
        // Reached on every path, so the progress toast from sendData is always hidden.
        hideProgressToast();
    }
}

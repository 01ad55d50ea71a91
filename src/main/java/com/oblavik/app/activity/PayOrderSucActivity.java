/*
 * Shows the outcome of a paid order from three JSON arrays passed as intent extras, for items that
 * fully succeeded, failed or partly succeeded. Each array is parsed into PayResult objects and fed
 * to its own list view and adapter, and the full and partial successes are summed into a headline
 * count. While the "guid" preference is still true, a share link is fetched and a guide overlay is
 * added whose share button opens a share board built from that link. Leaving the screen always
 * goes through setResult and finish, and share activity results are handed to UMShareAPI.
 */
package com.oblavik.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.oblavik.app.BaseApplication;
import com.oblavik.app.R;
import com.oblavik.app.adapter.PayResultAdapter;
import com.oblavik.app.bean.GetShareUrl;
import com.oblavik.app.bean.PayResult;
import com.oblavik.app.bean.ShareInfo;
import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.customView.MyListView;
import com.oblavik.app.customView.UmengCustomShareBoard;
import com.oblavik.app.db.SystemPreferences;
import com.oblavik.app.utils.StringUtil;
import com.oblavik.app.utils.TextViewUtil;
import com.oblavik.app.utils.VolleyCallback;
import com.oblavik.app.utils.VolleyUtil;
import com.umeng.socialize.UMShareAPI;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PayOrderSucActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    TextView tvSucNum, tvFailNum, tvSome, tvSomeHint, tvFailHint, tvBySucHint, leftBtn;
    LinearLayout layoutSucNum, layoutFailNum, layoutSomeNum;
    UmengCustomShareBoard shareBoard;
    TextView tvRecord, tvComtinueBuy;
    MyListView lvSuc, lvFail, lvSome;
    PayResultAdapter adapterSuc, adapterFail, adapterSome;
    /**
     * Share settings from the last successful share-link request; stays null until that request
     * answers.
     */
    GetShareUrl.NewhandBean share;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payorder_suc);
        loadTitleBar(true, "支付成功", null);
        String success = getIntent().getStringExtra("success");
        String fail = getIntent().getStringExtra("fail");
        String some = getIntent().getStringExtra("some");
        initialView(success, fail, some);
        // The "guid" flag defaults to true, so the guide and its share request run until a button
        // on the overlay clears it.
        if (SystemPreferences.getBoolean("guid", true)) {
            shareBoard = new UmengCustomShareBoard(this);
            httpShareUrl();
        }
    }

    @Override
    public void addLayer(int layer) {
        // Any guide view already shown is removed first, so a repeat call leaves a single overlay.
        removeGuid();
        guidView = LayoutInflater.from(this).inflate(layer, null);
        guidCancel = guidView.findViewById(R.id.guid_cancel);
        guidCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeGuid();
                // Closing the guide stores false under "guid", so onCreate skips the share request
                // on later visits.
                SystemPreferences.save("guid", false);
            }
        });
        guidView.findViewById(R.id.guid_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SystemPreferences.save("guid", false);
                // Also clears "guid", then builds the share text from the stored bean; if it is
                // still null, getShareInfo falls back to the defaults.
                ShareInfo info = getShareInfo(share);
                UmengCustomShareBoard board = new UmengCustomShareBoard(PayOrderSucActivity.this);
                board.setShareContent(info.getContent(),
                        info.getTitle(), info.getShareUrl(), info.getImgUrl(), null);
                board.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            }
        });
        // Top padding equal to the status bar height keeps the overlay's content below the status
        // bar.
        guidView.setPadding(0, getStatusHeight(this), 0, 0);
        addLayer(guidView);
    }

    /**
     * 分享新手
     */
    public void httpShareUrl() {
        final HashMap<String, String> params = new HashMap<>();
        // The request sends source=4 as a query parameter, appended to the share endpoint by
        // StringUtil.appendGetUrl.
        params.put("source", "4");
        final String url = StringUtil.appendGetUrl(params, HomeConfig.GET_SHARE_URL);
        VolleyUtil.get(url, GetShareUrl.class, new VolleyCallback<GetShareUrl>() {
            @Override
            public void onSuccess(GetShareUrl data) {
                // The bean is saved before the overlay is added, so a tap on the overlay's share
                // button reads the response just received; on failure no overlay appears.
                share = data.newhand;
                addLayer(R.layout.guid_pay_suc);
            }

            @Override
            public void onFailure(String message) {

            }
        });
    }

    /**
     * Starts from the app's default link, icon, text and title, and replaces them only when a bean
     * is present.
     */
    public ShareInfo getShareInfo(GetShareUrl.NewhandBean bean) {
        String url = HomeConfig.default_SHARE_URL;
        String imgUrl = HomeConfig.SHARE_ICON;
        String content = getResources().getString(R.string.default_share_content);
        String title = getResources().getString(R.string.default_share_title);
        if (bean != null) {
            url = share.share_link;
            if (url != null) {
                url += (url.contains("?") ? "&" : "?") + "id=" + BaseApplication.getInstance().user.getId();
            }
            // When share_only_link is 0, the server's text, title and image are used, and each
            // empty one falls back to its default. Any other value keeps the default text and
            // image and changes only the link.
            if (bean.share_only_link == 0) {
                content = share.share_desc;
                if (TextUtils.isEmpty(content)) {
                    content = getResources().getString(R.string.default_share_content);
                }
                title = share.share_name;
                if (TextUtils.isEmpty(title)) {
                    title = getResources().getString(R.string.default_share_title);
                }
                imgUrl = share.share_img;
                if (TextUtils.isEmpty(imgUrl)) {
                    imgUrl = HomeConfig.SHARE_ICON;
                }
            }
        }
        return new ShareInfo(url, imgUrl, title, content);
    }

    /**
     * Each section stays in its layout's initial state unless its JSON string is non-empty and
     * parses to at least one item.
     */
    private void initialView(String succ, String fail, String some) {
        layoutSucNum = (LinearLayout) findViewById(R.id.layout_suc_num);
        layoutFailNum = (LinearLayout) findViewById(R.id.layout_fail_num);
        layoutSomeNum = (LinearLayout) findViewById(R.id.layout_some_num);
        tvFailHint = (TextView) findViewById(R.id.tv_fail_num_hint);
        tvSomeHint = (TextView) findViewById(R.id.tv_some_num_hint);
        tvBySucHint = (TextView) findViewById(R.id.tv_by_suc_hint);
        tvRecord = (TextView) findViewById(R.id.tv_record);
        tvComtinueBuy = (TextView) findViewById(R.id.tv_comtinue_buy);
        leftBtn = (TextView) findViewById(R.id.left_btn);
        tvRecord.setOnClickListener(this);
        tvComtinueBuy.setOnClickListener(this);
        leftBtn.setOnClickListener(this);

        tvSucNum = (TextView) findViewById(R.id.tv_suc_num);
        tvFailNum = (TextView) findViewById(R.id.tv_fail_num);
        tvSome = (TextView) findViewById(R.id.tv_some_num);

        lvSuc = (MyListView) findViewById(R.id.lv_buy_suc);
        // Only the success and partial lists get an item click listener, so taps on failed items
        // open nothing.
        lvSuc.setOnItemClickListener(this);
        // The second argument tells the three adapters apart: 0 for success, 1 for failure, 2 for
        // partial success.
        adapterSuc = new PayResultAdapter(this, 0);
        lvSuc.setAdapter(adapterSuc);

        lvFail = (MyListView) findViewById(R.id.lv_buy_fail);
        adapterFail = new PayResultAdapter(this, 1);
        lvFail.setAdapter(adapterFail);

        lvSome = (MyListView) findViewById(R.id.lv_buy_some);
        lvSome.setOnItemClickListener(this);
        adapterSome = new PayResultAdapter(this, 2);
        lvSome.setAdapter(adapterSome);
        // Counts full and partial successes; failed items are never added.
        int succNum = 0;
        if (!TextUtils.isEmpty(succ)) {
            // Gson maps the JSON array onto a list of PayResult; the TypeToken supplies the
            // generic list type.
            ArrayList<PayResult> list = new Gson().fromJson(succ, new TypeToken<List<PayResult>>() {
            }.getType());
            if (list.size() > 0) {
                layoutSucNum.setVisibility(View.VISIBLE);
                lvSuc.setVisibility(View.VISIBLE);
                String textView = list.size() + "件商品拼单成功";
                // The coloured span ends 7 characters before the end, which is the length of the
                // Chinese suffix, so only the count is coloured. With 3 items the text is 8
                // characters and the span is 0 to 1, covering just "3".
                tvSucNum.setText(TextViewUtil.setForegroundColorSpan(textView, 0, textView.length() - 7, getResources().getString(R.string.main_color)));
                adapterSuc.setList(list);
                succNum += list.size();
            }
        }
        if (!TextUtils.isEmpty(fail)) {
            ArrayList<PayResult> list = new Gson().fromJson(fail, new TypeToken<List<PayResult>>() {
            }.getType());
            if (list.size() > 0) {
                layoutFailNum.setVisibility(View.VISIBLE);
                lvFail.setVisibility(View.VISIBLE);
                tvFailHint.setVisibility(View.VISIBLE);
                String textView = list.size() + "件商品拼单失败";
                tvFailNum.setText(TextViewUtil.setForegroundColorSpan(textView, 0, textView.length() - 7, getResources().getString(R.string.main_color)));
                adapterFail.setList(list);
            }
        }
        if (!TextUtils.isEmpty(some)) {
            ArrayList<PayResult> list = new Gson().fromJson(some, new TypeToken<List<PayResult>>() {
            }.getType());
            if (list.size() > 0) {
                layoutSomeNum.setVisibility(View.VISIBLE);
                lvSome.setVisibility(View.VISIBLE);
                tvSomeHint.setVisibility(View.VISIBLE);
                String textView = list.size() + "件商品部分拼单成功";
                // The partial-success suffix is 9 characters, hence length minus 9. With 12 items
                // the text is 11 characters and the span 0 to 2 covers "12".
                tvSome.setText(TextViewUtil.setForegroundColorSpan(textView, 0, textView.length() - 9, getResources().getString(R.string.main_color)));
                adapterSome.setList(list);
                succNum += list.size();
            }
        }
        // With 2 full and 1 partial success this shows 3, whatever the number of failures.
        tvBySucHint.setText("成功支付" + succNum + "件商品！");
    }

    @Override
    public void onClick(View v) {
        // The record button opens the purchase history; continue-buy returns 44 and the title
        // bar's back button returns 55, both closing this screen.
        switch (v.getId()) {
            case R.id.tv_record:
                startActivity(new Intent(getApplicationContext(), MyBuyRecordActivity.class));
                break;
            case R.id.tv_comtinue_buy:
                toIntent(44);
                break;
            case R.id.left_btn:
                toIntent(55);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getApplicationContext(), MyBuyRecordInfoActivity.class);
        String periodId = "";
        // The clicked list's id picks the adapter that holds the row, and that row's period id is
        // passed to the detail screen as "pId".
        switch (parent.getId()) {
            case R.id.lv_buy_suc:
                periodId = ((PayResult) adapterSuc.getList().get(position)).getPeriod_id();
                break;
            case R.id.lv_buy_some:
                periodId = ((PayResult) adapterSome.getList().get(position)).getPeriod_id();
                break;
        }
        // If the list is neither of the two, the period id stays an empty string.
        intent.putExtra("pId", periodId);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Back sets result 55 and finishes before the default back handling runs.
        toIntent(55);
        super.onBackPressed();
    }

    /**
     * Sets the result code the calling activity receives, then closes this screen.
     */
    private void toIntent(int resultCode) {
        setResult(resultCode);
        finish();
    }

    /**
     * Removes the guide overlay and then requests the share-coupon endpoint, with the URL built by
     * VolleyUtil.buildUrl.
     */
    public void getShareRedpack() {
        Log.d("dev", "getShareRedpack");
        removeGuid();
        final String url = HomeConfig.HOME_WEBSITE + "/app/share-conpon";
        VolleyUtil.get(VolleyUtil.buildUrl(url, null, true), new VolleyCallback<String>() {
            @Override
            public void onSuccess(String data) {
                Log.d("dev", data);
                try {
                    JSONObject object = new JSONObject(data);
                    // A reply with a non-null "msg" shows it as a short toast. Other replies, JSON
                    // that fails to parse and request failures show nothing.
                    if (!object.isNull("msg")) {
                        Toast.makeText(PayOrderSucActivity.this, object.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String message) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("dev", "resultCode:" + resultCode);
        // Results that carry data are forwarded to UMShareAPI so the share SDK can finish its
        // callback; any exception it throws is caught and logged, so the activity keeps running.
        if (data != null) {
            try {
                UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

/*
 * Shows a "paying" screen with an animated GIF, clears the cart, submits payment for the order
 * number passed in the intent, then polls the payment result until it reports success or failure
 * and opens PkResultActivity with that outcome. Every network answer comes back through result(),
 * where the type in params[1] picks the step: type 2 starts a check and type 3 carries the check
 * result. Polling runs only while the screen is visible. isShow and checkPending let a pending
 * answer that arrives while paused be asked for again when the screen resumes.
 */
package com.oblavik.app.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.oblavik.app.R;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.api.IPK;
import com.oblavik.app.api.impl.PKImpl;
import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.db.SystemPreferences;
import com.oblavik.app.fragment.CartFragment;
import com.oblavik.app.response.PkPayCheckResponse;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class PkPayOrderLoadingActivity extends BaseActivity implements View.OnClickListener, IHttpResult {
    /**
     * Intent extra key under which newIntent stores the order number and onCreate reads it back.
     */
    private static final String ORDERNO = "orderNo";
    TextView tvBack;
    GifImageView gifview;
    String orderNo = "";
    /**
     * True between onResume and onPause; result() reads it to decide whether a pending check is
     * polled now or deferred.
     */
    boolean isShow = true;
    /**
     * Set only when a pending check result arrives while paused; onResume clears it and issues
     * exactly one new payCheck.
     */
    boolean checkPending = false;

    public static Intent newIntent(Context context, String orderNo) {
        Intent intent = new Intent(context, PkPayOrderLoadingActivity.class);
        intent.putExtra(ORDERNO, orderNo);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payorder_loading);
        loadTitleBar(true, "支付中", null);
        // The cart is cleared as soon as this screen opens, before the payment request is even
        // sent.
        CartFragment.clearCart();
        tvBack = (TextView) findViewById(R.id.left_btn);
        tvBack.setOnClickListener(this);
        gifview = (GifImageView) findViewById(R.id.gifimg_progress);
        GifDrawable drawable = null;
        // If the GIF cannot be loaded, the exception is only printed and the view stays empty; the
        // payment flow continues regardless.
        try {
            drawable = new GifDrawable(getResources(), R.drawable.gif_progress);
            gifview.setImageDrawable(drawable);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // getStringExtra returns null when the extra is absent, so orderNo can become null here
        // and is sent as is.
        orderNo = getIntent().getStringExtra(ORDERNO);
        payOrder();
    }

    /**
     * Sends the order number under key "o"; the answer is delivered asynchronously to result()
     * through this activity as the callback.
     */
    private void payOrder() {
        IPK API = new PKImpl();
        HashMap<String, String> param = new HashMap<>();
        param.put("o", orderNo);
        API.payPKOrder(param, this);
    }

    /**
     * Same "o" key as payOrder plus the token saved in preferences; the answer is again handled by
     * result().
     */
    private void payCheck() {
        IPK API = new PKImpl();
        HashMap<String, String> param = new HashMap<>();
        param.put("o", orderNo);
        param.put("token", SystemPreferences.getString(HomeConfig.KEY_TOKEN));
        API.pkPayResult(param, this);
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isShow = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isShow = true;
        if (checkPending) {
            checkPending = false;
            payCheck();
        }
    }

    @Override
    public void onClick(View v) {
        onBackPressed();
    }

    @Override
    public void result(Object... params) {
        // params[0] is the success flag; on success params[1] is the result type, and params[2] is
        // either the response map or, on failure, the message shown in the toast.
        boolean result = (boolean) params[0];
        if (result) {
            int t = (int) params[1];
            Map<String, Object> map = null;
            PkPayCheckResponse item = null;
            switch (t) {
                case 2:
                    payCheck();
                    break;

                case 3:
                    map = (Map<String, Object>) params[2];
                    // A null or empty map ends handling without another payCheck, so polling stops
                    // at this point.
                    if (map == null || (map != null && map.size() == 0)) {
                        break;
                    }
                    item = (PkPayCheckResponse) map.get("check_result");
                    // 100 opens the success screen with the counts, and 201 opens the failure
                    // screen. 0 means still pending and polls again, but only while visible. A
                    // pending result that arrives while paused is asked for again in onResume.
                    if (item.code == 100) {
                        // Status 0 with exactly three counts makes PkResultActivity store them and
                        // show its success panel; finish() removes this loading screen from the
                        // back stack.
                        startActivity(PkResultActivity.newIntent(this, 0, item.buy_nums, item.match_num, item.wait_num));
                        finish();
                    } else if (item.code == 201) {
                        // Status -1 with no counts leaves the count extras unset, and any non-zero
                        // status shows the failure panel.
                        startActivity(PkResultActivity.newIntent(this, -1));
                        finish();
                    } else if (item.code == 0 && isShow) {
                        payCheck();
                    } else if (item.code == 0) {
                        checkPending = true;
                    }
                    break;
            }
        } else {
            // Failure path: params[2] must be a String here, or the cast throws.
            Toast.makeText(getApplicationContext(), (String) params[2], Toast.LENGTH_SHORT).show();
        }
    }

}

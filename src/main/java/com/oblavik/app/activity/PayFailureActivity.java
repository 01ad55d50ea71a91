/*
 * Tells the caller how the payment failure screen was left: result code 44 comes from afreshPay,
 * which takes a View and so can serve as a layout onClick handler, and 55 comes from the back key
 * or the title-bar back view.
 */
package com.oblavik.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.oblavik.app.R;

public class PayFailureActivity extends BaseActivity implements View.OnClickListener {

    TextView tvBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_failure);

        loadTitleBar(true, "支付失败", null);

        tvBack = (TextView) findViewById(R.id.left_btn);
        tvBack.setOnClickListener(this);
    }

    public void afreshPay(View view) {
        toIntent(44);
    }

    @Override
    public void onClick(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        toIntent(55);
    }

    private void toIntent(int code) {
        setResult(code);
        finish();
    }

}

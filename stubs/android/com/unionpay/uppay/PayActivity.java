// Stand-in for the UnionPay SDK's com.unionpay.uppay.PayActivity (billing screen). Never pays.
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The UnionPay payment screen. No UnionPay exists here: it closes at once and answers the caller
 * with pay_result "cancel", as when the user backs out of the payment.
 */
public class PayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = new Intent();
        data.putExtra("pay_result", "cancel");
        setResult(RESULT_CANCELED, data);
        finish();
    }
}

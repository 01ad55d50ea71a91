// Stand-in for the UnionPay SDK's com.unionpay.UPPayAssistEx (billing). Never pays.
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the UnionPay payment screen for a transaction number. The screen (the stand-in
 * com.unionpay.uppay.PayActivity, or the class given) answers the calling activity's
 * onActivityResult with the extra "pay_result"; the stand-in screen always answers "cancel".
 */
public class UPPayAssistEx {

    private static final int REQUEST_PAY = 10;

    public static void startPayByJAR(Activity activity, Class<?> payActivity, String spId,
            String sysProvider, String tn, String mode) {
        Intent intent = new Intent(activity, payActivity);
        intent.putExtra("tn", tn);
        intent.putExtra("mode", mode);
        activity.startActivityForResult(intent, REQUEST_PAY);
    }
}

// Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask (billing). Never pays.
package com.alipay.sdk.app;

import android.app.Activity;

/**
 * One Alipay payment. No Alipay exists here: every payment ends as cancelled by the user, reported
 * in Alipay's result string form, resultStatus 6001.
 */
public class PayTask {

    private static final String CANCELLED = "resultStatus={6001};memo={用户中途取消};result={}";

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** Blocks like the real call (run it off the main thread) and returns the result string. */
    public String pay(String orderInfo) {
        return CANCELLED;
    }
}

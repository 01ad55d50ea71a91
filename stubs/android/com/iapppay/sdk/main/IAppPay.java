// Stand-in for the IAppPay SDK's com.iapppay.sdk.main.IAppPay (billing). Never pays.
package com.iapppay.sdk.main;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.iapppay.interfaces.callback.IPayResultCallback;

/**
 * The IAppPay cashier. No payment channel exists here: every payment is reported to the callback
 * as cancelled by the user (a non-zero result code with the reason as resultInfo and no signature)
 * on the main thread after startPay returns.
 */
public class IAppPay {

    private static final int RESULT_CANCEL = 2;

    private static String appId;
    private static int orientation;

    public static void init(Activity activity, int screenOrientation, String appid) {
        orientation = screenOrientation;
        appId = appid;
    }

    public static void startPay(Activity activity, String payInfo, final IPayResultCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onPayResult(RESULT_CANCEL, null, "支付已取消");
            }
        });
    }
}

// Stand-in for the Xqt payment SDK's com.xqt.now.paysdk.XqtPay (billing order set-up). Never pays.
package com.xqt.now.paysdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Order set-up for Xqt payments. The app fills the static order fields, then Transit asks for a
 * transaction number, which the app pays with the Ipaynow plugin (which never pays here). No Xqt
 * server exists: the number is made locally from the order number and answered to success() on the
 * main thread after Transit returns.
 */
public class XqtPay {

    public static String consumerId;
    public static String mhtOrderName;
    public static String mhtOrderAmt;
    public static String mhtOrderDetail;
    public static String notifyUrl;
    public static String superid;
    public static String mhtOrderNo;
    public static String payChannelType;
    public static String sign;

    public interface XqtPayListener {

        void success(String tn);

        void error(String error);
    }

    public static void Transit(Activity activity, final XqtPayListener listener) {
        final String tn = "xqt" + superid + "_" + mhtOrderNo;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.success(tn);
            }
        });
    }
}

// Stand-in for the Umeng social SDK's com.umeng.socialize.Config (share and third-party sign-in).
package com.umeng.socialize;

import android.app.Dialog;

/**
 * Global settings of the social SDK. The app hands its loading dialog here before a sign-in or a
 * share; UMShareAPI and ShareAction show it while the platform answers and dismiss it before the
 * app's listener is called.
 */
public class Config {

    public static Dialog dialog;

    static void showDialog() {
        Dialog d = dialog;
        if (d != null && !d.isShowing()) {
            d.show();
        }
    }

    static void dismissDialog() {
        Dialog d = dialog;
        if (d != null && d.isShowing()) {
            d.dismiss();
        }
    }
}

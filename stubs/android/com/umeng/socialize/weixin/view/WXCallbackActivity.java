// Stand-in for the Umeng social SDK's com.umeng.socialize.weixin.view.WXCallbackActivity
// (the screen WeChat calls back into after a share or sign-in).
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

/**
 * Base of the app's wxapi.WXEntryActivity. WeChat starts it with the answer to a request; no WeChat
 * exists here and the sign-in and share stand-ins answer the app directly, so there is never a
 * pending request and the screen closes as soon as it is created.
 */
public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}

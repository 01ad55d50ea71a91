// Stand-in for the Umeng social SDK's com.umeng.socialize.UMShareAPI (third-party sign-in).
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

/**
 * Third-party sign-in. No platform app exists here: the stand-in answers as a platform does for a
 * user who agrees, on the main thread after the call returns, with an identity taken from Java
 * system properties (plain defaults per platform):
 * <ul>
 * <li>stub.oauth.uid (default "stub_&lt;platform&gt;_user"), stub.oauth.openid (default the uid),</li>
 * <li>stub.oauth.access_token (default "token_&lt;uid&gt;"),</li>
 * <li>stub.oauth.nickname (default "stub user"), stub.oauth.headimgurl (default "").</li>
 * </ul>
 * Config.dialog is shown while the platform answers.
 */
public class UMShareAPI {

    private static final int ACTION_AUTHORIZE = 0;
    private static final int ACTION_GET_PROFILE = 2;

    private static UMShareAPI instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /** Authorization: the user agrees, the platform returns uid, openid and access token. */
    public void doOauthVerify(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        final Map<String, String> data = new HashMap<String, String>();
        String uid = uid(platform);
        data.put("uid", uid);
        data.put("openid", System.getProperty("stub.oauth.openid", uid));
        data.put("access_token", System.getProperty("stub.oauth.access_token", "token_" + uid));
        answer(platform, ACTION_AUTHORIZE, data, listener);
    }

    /** Profile of the authorized user: ids, nickname and avatar address. */
    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        final Map<String, String> data = new HashMap<String, String>();
        String uid = uid(platform);
        data.put("uid", uid);
        data.put("openid", System.getProperty("stub.oauth.openid", uid));
        data.put("nickname", System.getProperty("stub.oauth.nickname", "stub user"));
        data.put("headimgurl", System.getProperty("stub.oauth.headimgurl", ""));
        answer(platform, ACTION_GET_PROFILE, data, listener);
    }

    /** Platform screens are never started here, so there is no result to take. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private static String uid(SHARE_MEDIA platform) {
        return System.getProperty("stub.oauth.uid", "stub_" + platform.name().toLowerCase() + "_user");
    }

    private void answer(final SHARE_MEDIA platform, final int action, final Map<String, String> data,
            final UMAuthListener listener) {
        Config.showDialog();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Config.dismissDialog();
                listener.onComplete(platform, action, data);
            }
        });
    }
}

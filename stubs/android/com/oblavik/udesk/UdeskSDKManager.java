// Stand-in for the Udesk customer-service chat SDK's UdeskSDKManager (kept under the app's package
// com.oblavik.udesk beside the SDK's PreferenceHelper).
package com.oblavik.udesk;

import android.content.Context;
import android.widget.Toast;

import java.util.Map;

/**
 * Customer-service chat session. No chat service exists here: the user handed over is kept in the
 * "udesk" preferences (through PreferenceHelper), and opening the conversation only tells the user
 * that no agent can be reached.
 */
public class UdeskSDKManager {

    private static final String PREFS = "udesk";
    private static final String KEY_SDK_TOKEN = "sdk_token";
    private static final String[] INFO_KEYS = {"email", "nick_name", "cellphone", "description"};

    private static UdeskSDKManager instance;

    private Context appContext;

    private UdeskSDKManager() {
    }

    public static synchronized UdeskSDKManager getInstance() {
        if (instance == null) {
            instance = new UdeskSDKManager();
        }
        return instance;
    }

    /** Forgets the user of the last session. */
    public void clean() {
        if (appContext == null) {
            return;
        }
        PreferenceHelper.write(appContext, PREFS, KEY_SDK_TOKEN, "");
        for (String key : INFO_KEYS) {
            PreferenceHelper.write(appContext, PREFS, key, "");
        }
    }

    /** Keeps the session's user: its token (the device id) and the given fields. */
    public void setUserInfo(Context context, String sdkToken, Map<String, String> info) {
        appContext = context.getApplicationContext();
        PreferenceHelper.write(appContext, PREFS, KEY_SDK_TOKEN, sdkToken);
        for (String key : INFO_KEYS) {
            String value = info.get(key);
            PreferenceHelper.write(appContext, PREFS, key, value == null ? "" : value);
        }
    }

    public void showRobotOrConversation(Context context) {
        Toast.makeText(context, "在线客服暂时无法接通", Toast.LENGTH_SHORT).show();
    }
}

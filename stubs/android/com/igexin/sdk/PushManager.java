// Stand-in for the Getui push SDK's com.igexin.sdk.PushManager (push messages).
package com.igexin.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Push client. No push service exists here: initialize only keeps the application context, and
 * feedback receipts for delivered messages are kept in memory instead of going to the push server.
 * Messages reach the app's push receiver only when something sends it the intent itself.
 */
public class PushManager {

    private static PushManager instance;

    private Context appContext;
    private final List<String> feedbacks = new ArrayList<String>();

    private PushManager() {
    }

    public static synchronized PushManager getInstance() {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    public void initialize(Context context) {
        appContext = context.getApplicationContext();
    }

    /** Records the receipt "taskid:messageid:actionid"; it is always taken. */
    public boolean sendFeedbackMessage(Context context, String taskid, String messageid, int actionid) {
        synchronized (feedbacks) {
            feedbacks.add(taskid + ":" + messageid + ":" + actionid);
        }
        return true;
    }
}

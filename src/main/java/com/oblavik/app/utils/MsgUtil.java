package com.oblavik.app.utils;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;

import com.oblavik.app.BaseApplication;

import java.util.List;

/**
 * Push message helpers: whether the app is in front, and clearing the shown notifications.
 */
public class MsgUtil {

    /**
     * True unless this app's process is the foreground one.
     */
    public static boolean isAppOnBackground() {
        Context context = BaseApplication.getInstance();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes == null) {
            return true;
        }
        String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (packageName.equals(process.processName)) {
                return process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return true;
    }

    /**
     * Removes every notification this app has posted.
     */
    public static void clearNotificationMsg() {
        NotificationManager manager = (NotificationManager) BaseApplication.getInstance()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancelAll();
    }
}

package com.oblavik.xutils.util;

import android.util.Log;

/**
 * Static logging to android.util.Log. The tag is the simple name of the calling class.
 */
public class LogUtils {

    private LogUtils() {
    }

    public static void e(String content) {
        Log.e(callerTag(), String.valueOf(content));
    }

    public static void e(String content, Throwable tr) {
        Log.e(callerTag(), String.valueOf(content), tr);
    }

    private static String callerTag() {
        StackTraceElement[] trace = new Throwable().getStackTrace();
        // [0] is callerTag, [1] the LogUtils method, [2] the caller.
        if (trace.length > 2) {
            String className = trace[2].getClassName();
            String simple = className.substring(className.lastIndexOf('.') + 1);
            int inner = simple.indexOf('$');
            return inner > 0 ? simple.substring(0, inner) : simple;
        }
        return "LogUtils";
    }
}

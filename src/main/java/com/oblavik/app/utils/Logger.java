package com.oblavik.app.utils;

import android.util.Log;

/**
 * Log output for the app's own messages. Any object is logged through String.valueOf, so a
 * VolleyError or JSON object shows its text and null shows "null".
 */
public class Logger {

    public static void i(String tag, Object msg) {
        Log.i(tag, String.valueOf(msg));
    }
}

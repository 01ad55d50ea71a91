/*
 * Reads and writes single int, boolean and String values in a named private SharedPreferences
 * file, opening the file on every call. Writes use commit, so they are saved synchronously before
 * returning. Reads fall back to 0, false or an empty string when the key is absent.
 */
package com.oblavik.udesk;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 获取数据相关
 */
public class PreferenceHelper {
    public static void write(Context context, String filename, String key,
			int value) {
		// Each write opens its own editor, so writing several keys costs one save per key.
		SharedPreferences saver = context.getSharedPreferences(filename,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = saver.edit();
		editor.putInt(key, value);
		editor.commit();
	}
    public static void write(Context context, String filename, String key,
                             boolean value) {
        SharedPreferences saver = context.getSharedPreferences(filename,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = saver.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

	public static void write(Context context, String filename, String key,
			String value) {
		SharedPreferences saver = context.getSharedPreferences(filename,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = saver.edit();
		editor.putString(key, value);
		editor.commit();
	}

	public static int readInt(Context context, String filename, String key) {
		SharedPreferences saver = context.getSharedPreferences(filename,
				Context.MODE_PRIVATE);
		// A key stored with a different type makes getInt throw ClassCastException rather than
		// return the default.
		return saver.getInt(key, 0);
	}

    public static boolean readBoolean(Context context, String filename, String key) {
        SharedPreferences saver = context.getSharedPreferences(filename,
                Context.MODE_PRIVATE);
        return saver.getBoolean(key, false);
    }

    public static String readString(Context context, String filename,
			String key) {
		SharedPreferences saver = context.getSharedPreferences(filename,
				Context.MODE_PRIVATE);
		return saver.getString(key,"");
	}
}

/*
 * Reads and writes typed values in the application's SharedPreferences, fetching the preferences
 * from BaseApplication on every call. save picks the putter from the value's runtime type and
 * commits; the getters fall back to a default when the key is missing.
 */
package com.oblavik.app.db;

import android.content.SharedPreferences;

import com.oblavik.app.BaseApplication;

/**
 * @des 系统配置文件
 */
public class SystemPreferences {


    /**
     * A value that is not a String, Boolean or Long is unboxed as an Integer, so a Float or null
     * value throws inside the try, is printed, and nothing is committed; commit writes
     * synchronously.
     */
    public static void save(String key, Object value) {
        try {
            SharedPreferences.Editor edit = BaseApplication.getInstance().getPreferences().edit();
            if (value instanceof String) {
                edit.putString(key, (String) value);
            } else if (value instanceof Boolean) {
                edit.putBoolean(key, (boolean) value);
            } else if (value instanceof Long) {
                edit.putLong(key, (long) value);
            } else {
                edit.putInt(key, (int) value);
            }
            edit.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void remove(String key) {

        if (BaseApplication.getInstance().getPreferences() != null) {
            SharedPreferences.Editor edit = BaseApplication.getInstance().getPreferences().edit();
            edit.remove(key).commit();
            edit.commit();
        }

    }

    public static String getString(String key) {

        return getString(key, "");

    }

    public static String getString(String key, String def) {

        SharedPreferences preferences = BaseApplication.getInstance().getPreferences();
        // When the preferences object is null this returns an empty string rather than def, and
        // getBoolean, getInt and getLong likewise return false or 0 instead of their defaults.
        return preferences != null ? preferences.getString(key, def) : "";

    }


    public static Boolean getBoolean(String key) {

        return getBoolean(key, false);

    }

    public static Boolean getBoolean(String key, boolean def) {

        SharedPreferences preferences = BaseApplication.getInstance().getPreferences();
        return preferences != null ? preferences.getBoolean(key, def) : false;

    }

    public static int getInt(String key) {

        return getInt(key, 0);

    }

    public static int getInt(String key, int def) {
        SharedPreferences preferences = BaseApplication.getInstance().getPreferences();
        return preferences != null ? preferences.getInt(key, def) : 0;
    }

    public static long getLong(String key) {
        return getLong(key, 0);
    }

    public static long getLong(String key, long def) {
        SharedPreferences preferences = BaseApplication.getInstance().getPreferences();
        return preferences != null ? preferences.getLong(key, def) : 0;
    }

}

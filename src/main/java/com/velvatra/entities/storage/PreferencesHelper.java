package com.velvatra.entities.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static access to one SharedPreferences file. init must run first (the Application does it);
 * before that every getter gives its default and every put is dropped.
 */
public class PreferencesHelper {
    private static final String PREFS_NAME = "preferences_helper";
    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return preferences == null ? defValue : preferences.getString(key, defValue);
    }

    public static void putString(String key, String value) {
        if (preferences != null) preferences.edit().putString(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        return preferences == null ? defValue : preferences.getLong(key, defValue);
    }

    public static void putLong(String key, long value) {
        if (preferences != null) preferences.edit().putLong(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return preferences == null ? defValue : preferences.getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        if (preferences != null) preferences.edit().putBoolean(key, value).apply();
    }
}

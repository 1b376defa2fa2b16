/*
 * Every getter and putter goes through the one static SharedPreferences instance that init sets.
 * Getters return the default when the key is absent. Each putter edits one key and applies it: the
 * in-memory value changes at once and the disk write happens in the background.
 */
package com.velvatra.entities.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static access to one SharedPreferences file. init must run first (the Application does it).
 */
public class PreferencesHelper {
    private static final String PREFS_NAME = "preferences_helper";
    private static SharedPreferences preferences;

    public static void init(Context context) {
        // Using the application context keeps the static field from holding an activity. Calling
        // init again just rebinds the same file.
        preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public static void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public static void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}

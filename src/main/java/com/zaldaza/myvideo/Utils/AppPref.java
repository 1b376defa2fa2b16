package com.zaldaza.myvideo.Utils;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * The paths of the videos opened so far, in the order they were first opened, kept in
 * SharedPreferences.
 */
public class AppPref {
    private static final String PREFS_NAME = "video_pref";
    private static final String KEY_NEW_TAB = "new_tab";
    private SharedPreferences preferences;

    public AppPref(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** The opened paths, or null when none has been stored. */
    public ArrayList<String> getNewtab() {
        String stored = preferences.getString(KEY_NEW_TAB, null);
        if (stored == null) return null;
        ArrayList<String> paths = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(stored);
            for (int i = 0; i < array.length(); i++) paths.add(array.getString(i));
        } catch (JSONException e) {
            return null;
        }
        return paths;
    }

    public void setNewtab(ArrayList<String> paths) {
        preferences.edit().putString(KEY_NEW_TAB, new JSONArray(paths).toString()).apply();
    }
}

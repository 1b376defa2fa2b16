package com.zaldaza.tsdocument.ads;

import android.content.Context;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Events are dropped silently until init has been called.
 */
public class AnalyticsUtils {
    private static FirebaseAnalytics firebaseAnalytics;

    public static void init(Context context) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    public static void sendTracking(String key) {
        if (firebaseAnalytics == null) {
            return;
        }
        Log.e("SANG", "sendTracking: " + key);
        // The key is used as the event name, and no parameters are sent.
        firebaseAnalytics.logEvent(key, null);
    }
}

package com.lanlatia.convert.other;

import android.app.Application;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.velvatra.entities.storage.PreferencesHelper;
import com.zaldaza.tsdocument.ads.AnalyticsUtils;

/**
 * Starts once per process what every screen reads: the preferences, the analytics and the remote
 * config instance that the PDF tools fetch from.
 */
public class MyApplication extends Application {
    public static FirebaseRemoteConfig mFirebaseRemoteConfig;

    @Override
    public void onCreate() {
        super.onCreate();
        PreferencesHelper.init(this);
        AnalyticsUtils.init(this);
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
    }
}

/*
 * Runs the startup sequence: gather ad consent, start the ads SDK, refresh ad unit ids from
 * Firebase Remote Config, show an app-open ad, then route to a file, the main screen or the
 * permission screen. Control moves through asynchronous callbacks: gatherConsent leads to
 * loadData, and loadData's remote-config callback calls showAdsOpen. The ad callbacks then run the
 * routing code once the ad is dismissed, fails or is skipped. The isMobileAdsInitializeCalled flag
 * is the shared state that keeps loadData from starting twice when both the consent callback and
 * the immediate check succeed.
 */
package com.zaldaza.tsdocument.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import androidx.annotation.NonNull;

import com.velvatra.entities.storage.PreferencesHelper;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.zaldaza.tsdocument.R;
import com.zaldaza.tsdocument.ads.AdsTask;
import com.zaldaza.tsdocument.ads.AnalyticsUtils;
import com.zaldaza.tsdocument.ads.CheckAPP;
import com.zaldaza.tsdocument.ads.GoogleMobileAdsConsentManager;
import com.zaldaza.tsdocument.ads.HanderCallBack;
import com.zaldaza.tsdocument.docxreader.docx.reader.helpers.utils.FileUtility;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

public class SplashActivity2 extends Activity {
    private GoogleMobileAdsConsentManager googleMobileAdsConsentManager;
    /**
     * Claimed by whichever path first begins loading; getAndSet makes the check and the mark one
     * atomic step, so the consent callback and the immediate check cannot both start loading.
     */
    private final AtomicBoolean isMobileAdsInitializeCalled = new AtomicBoolean(false);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        AnalyticsUtils.sendTracking("Splash_Show");
        MainActivity2.IS_APP_RUN = true;
        gatherConsent();
    }

    private void gatherConsent() {
        googleMobileAdsConsentManager =
                GoogleMobileAdsConsentManager.getInstance(getApplicationContext());
        // The callback runs after the consent flow finishes, with a non-null error when it failed;
        // loading continues in both cases.
        googleMobileAdsConsentManager.gatherConsent(
                this,
                consentError -> {
                    if (consentError != null) {
                        // Consent not obtained in current session.
                        Log.w(
                                "LOG_TAG",
                                String.format("%s: %s", consentError.getErrorCode(), consentError.getMessage()));
                    }
                    Log.w("LOG_TAG", "googleMobileAdsConsentManager gatherConsent");

                    // Both branches claim the same flag, so whichever of this callback or the
                    // check below runs first is the only one to call loadData.
                    if (googleMobileAdsConsentManager.canRequestAds()) {
                        initializeMobileAdsSdk();
                    } else if (!isMobileAdsInitializeCalled.getAndSet(true)) {
                        // Without consent the SDK is not started, but the splash still moves on.
                        loadData();
                    }
                });
        // Try with consent obtained in a previous session.

        if (googleMobileAdsConsentManager.canRequestAds()) {
            // Runs at once when earlier consent still allows ads, so startup need not wait for the
            // consent callback; the flag then turns the callback's later call into a no-op.
            initializeMobileAdsSdk();
        }
    }

    private void initializeMobileAdsSdk() {
        // Initialize only once.
        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            return;
        }

        // Starts the Mobile Ads SDK before loadData leads on to the app-open ad request.
        MobileAds.initialize(this);
        loadData();
    }


    private void showAdsOpen() {
        loadAndShowAd(new HanderCallBack() {
            @Override
            public void result(int adsID) {
                // A fileName extra that is neither null nor empty is treated as a file path and
                // opened. Otherwise the result code is ignored and the storage permission check
                // chooses the screen.
                if (getIntent() != null && getIntent().getStringExtra("fileName") != null) {
                    if (!getIntent().getStringExtra("fileName").equals("")) {
                        openShortCut();
                    } else {
                        if (checkPermissionAvailable()) {
                            startMainActivity();
                        } else {
                            startPerActivity();
                        }
                    }
                } else {
                    if (checkPermissionAvailable()) {
                        startMainActivity();
                    } else {
                        startPerActivity();
                    }
                }
            }
        });

    }


    private void getFirebaseConfig(HanderCallBack handerCallBack) {
        FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600)
                .build();
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);

        // A failed fetch does not stop startup: the callback gets 0 either way, so startup
        // proceeds with whatever ad ids are already stored.
        mFirebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                addIdAdsToShare(mFirebaseRemoteConfig.getString("ADS_ID_APP"));
            }
            handerCallBack.result(0);
        });
    }

    private void addIdAdsToShare(String idAds) {
        // Values shorter than 100 characters are ignored without parsing.
        if (idAds.length() <100 ) return;
        long timeConfig = PreferencesHelper.getLong("TIME_CONFIG_ID_ADS", 0);
        Log.e("SANGADS", "addIdAdsToShare: "+(System.currentTimeMillis() - timeConfig) + " idAds: "  );
        // Allows at most one update per five hours: 5 * 3600000 is 18,000,000 ms, so a value
        // stored three hours earlier (10,800,000 ms ago) causes an early return.
        if (System.currentTimeMillis() - timeConfig < 5 * 3600000) {
            return;
        }
        try {
            // Expects an object whose listId array holds entries with idAds and action strings.
            // Each usable entry is stored with its action as the preference key, so a later entry
            // with the same action overwrites an earlier one.
            JSONObject mainObject = new JSONObject(idAds);
            JSONArray mArray = mainObject.getJSONArray("listId");
            boolean isUpDate = false;
            for (int i = 0; i < mArray.length(); i++) {
                JSONObject jsonObject = mArray.getJSONObject(i);
                String idAd = jsonObject.getString("idAds");
                String action = jsonObject.getString("action");
                if (!action.isEmpty() && !idAd.isEmpty()) {
                    PreferencesHelper.putString(action, idAd);
                    Log.e("SANGADS", "addIdAdsToShare: "+action+" idAds: "+idAd );
                    isUpDate = true;
                }
            }
            // The timestamp is written only when some entry was stored, so a list with no usable
            // entries lets the next run try again instead of starting the five-hour wait.
            if  (isUpDate){
                PreferencesHelper.putLong("TIME_CONFIG_ID_ADS", System.currentTimeMillis());
            }
        } catch (Exception e) {
            // A malformed value or a missing key ends parsing here; entries stored before the
            // failure remain, but the timestamp is not updated.
            e.printStackTrace();
        }
    }

    private void loadData(){
        getFirebaseConfig(new HanderCallBack() {
            @Override
            public void result(int adsID) {
                // The result code from the config step is ignored; the ad step always follows.
                showAdsOpen();
            }
        });
    }


    private void openShortCut() {
        // Opening a file needs storage access, so without it the user is sent to the permission
        // screen instead.
        if (checkPermissionAvailable()) {
            File file;
            try {
                String filepath = getIntent().getStringExtra("fileName");
                file = new File(filepath);
                // The splash finishes only after the file is handed off; any exception from the
                // path or the opener falls back to the main screen.
                FileUtility.openFile(this, file, 0);
                finish();
            } catch (Exception e) {
                startMainActivity();
            }

        } else {
            startPerActivity();
        }
    }

    public void loadAndShowAd(HanderCallBack handerCallBack) {
        Log.e("BeatNowApp", " SplashActivity loadAndShowAd: ");
        // Premium users skip the ad, and the callback fires immediately with 1.
        if (CheckAPP.isPremium(this)) {
            handerCallBack.result(1);
            return;
        }
        // Looks up the ad unit for this placement with second argument 0; a null result means no
        // ad, and startup proceeds at once.
        String adUnit = AdsTask.getIDAdsByKey("DocxReader_Splash_OpenApp", 0);

        if (adUnit == null) {
            handerCallBack.result(1);
            return;
        }


        Log.e("BeatNowApp", " SplashActivity loadAndShowAd1: ");

        AdRequest request = new AdRequest.Builder().build();

        // Loading is asynchronous; on success the ad is shown at once over this activity, and
        // navigation waits until it is dismissed or fails to show.
        AppOpenAd.load(
                this, adUnit, request,
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                            Log.e("BeatNowApp", " SplashActivity loadAndShowAd: onAdLoaded ");
                            ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdClicked() {
                                    super.onAdClicked();
                                }

                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    super.onAdDismissedFullScreenContent();
                                    Log.e("BeatNowApp", " SplashActivity loadAndShowAd: onAdDismissedFullScreenContent ");
                                    // Marks that the splash ad was shown before the callback moves
                                    // on to the next screen.
                                    AdsTask.IS_SHOW_Splash_OpenApp = true;
                                    handerCallBack.result(1);
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                    super.onAdFailedToShowFullScreenContent(adError);
                                    Log.e("BeatNowApp", " SplashActivity loadAndShowAd: onAdFailedToShowFullScreenContent ");
                                    handerCallBack.result(1);
                                }

                                @Override
                                public void onAdImpression() {
                                    super.onAdImpression();
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    super.onAdShowedFullScreenContent();
                                }
                            });
                            ad.show(SplashActivity2.this);
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        Log.e("BeatNowApp", " SplashActivity loadAndShowAd: onAdFailedToLoad ");
                        // A failed load tries a second ad unit through loadAndShowAdPAG, so
                        // navigation still happens whether or not either ad loads.
                        loadAndShowAdPAG(handerCallBack);
                    }
                });
    }


    public void loadAndShowAdPAG(HanderCallBack handerCallBack) {
        // Same flow as loadAndShowAd, but it uses the unit found under second argument 1 and has
        // no further fallback: a failed load here goes straight to the callback.
        String adUnit = AdsTask.getIDAdsByKey("DocxReader_Splash_OpenApp", 1);
        if (adUnit == null) {
            handerCallBack.result(1);
            return;
        }
        AdRequest request = new AdRequest.Builder().build();
        AppOpenAd.load(
                this, adUnit, request,
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        Log.e("BeatNowApp", " SplashActivity loadAndShowAd: onAdLoaded ");
                        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdClicked() {
                                super.onAdClicked();
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                super.onAdDismissedFullScreenContent();
                                Log.e("BeatNowApp", " SplashActivity loadAndShowAd: onAdDismissedFullScreenContent ");
                                AdsTask.IS_SHOW_Splash_OpenApp = true;
                                handerCallBack.result(1);
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                super.onAdFailedToShowFullScreenContent(adError);
                                Log.e("BeatNowApp", " SplashActivity loadAndShowAd: onAdFailedToShowFullScreenContent ");
                                handerCallBack.result(1);
                            }

                            @Override
                            public void onAdImpression() {
                                super.onAdImpression();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                super.onAdShowedFullScreenContent();
                            }
                        });
                        ad.show(SplashActivity2.this);
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        Log.e("BeatNowApp", " SplashActivity loadAndShowAd: onAdFailedToLoad ");
                        handerCallBack.result(1);
                    }
                });
    }

    private Boolean checkPermissionAvailable() {
        // On API 30 and above all-files access is required, and on 23 to 29 every permission in
        // PerActivity.PERMISSION_LIST must be granted. Below 23, permissions are granted at
        // install, so true is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
            return Environment.isExternalStorageManager();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String str : PerActivity.PERMISSION_LIST) {
                if (checkSelfPermission(str) != PackageManager.PERMISSION_GRANTED)
                    return false;
            }
        }
        return true;
    }

    public void startMainActivity() {
        startActivity(new Intent(this, MainActivity2.class));
        // Finishing keeps the splash out of the back stack, so Back from the next screen does not
        // return here.
        finish();
    }


    private void startPerActivity() {
        startActivity(new Intent(this, PerActivity.class));
        finish();
    }
}

/*
 * Manages full-screen app-open ads through one lazily created shared instance. It holds a primary
 * ad loaded from id index 0 of a key and a secondary ad loaded from index 1 of the same key.
 * loadAd requests the primary and, if that fails, loadAdPAG requests the secondary. showAdsOpen
 * shows the primary when one is cached and the secondary otherwise, and each dismissal or show
 * failure clears the shown ad and calls loadAd again. showAdsTask is a separate path that loads a
 * new secondary-id ad and shows it at once if it arrives within three seconds, while the
 * isShowingAd and isShowingTask flags keep the two paths from showing over each other.
 */
package com.zaldaza.tsdocument.ads;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.zaldaza.tsdocument.docxreader.docx.reader.screens.activities.ViewEditorActivity;

import java.util.Date;

public class AdsOpenManage {

    /**
     * Created on the first call to shared() and reused afterwards.
     */
    private static AdsOpenManage adsOpenManage;


    /**
     * Cached primary ad; while non-null it blocks new loads in loadAd, and it is cleared after it
     * is dismissed or fails to show.
     */
    private AppOpenAd appOpenAd = null;
    /**
     * Cached secondary ad, filled by loadAdPAG and shown by showAdsOpenPAG when no primary is
     * cached.
     */
    private AppOpenAd pagAppOpenAd = null;

    /**
     * True from the start of a primary request until the primary loads or the secondary fallback
     * ends.
     */
    private boolean isLoadingAd = false;
    /**
     * True while an ad started by showAdsOpen or showAdsOpenPAG is on screen.
     */
    private boolean isShowingAd = false;
    /**
     * Time in milliseconds when the primary ad loaded; 0 until the first successful load.
     */
    private long loadTime = 0;

    /**
     * Start time of the latest showAdsTask request, used to measure how long its load took.
     */
    private long timeTask = 0;
    /**
     * True while an ad shown by showAdsTask is on screen.
     */
    private Boolean isShowingTask = false;


    /**
     * Lazily creates the single instance on first call; later calls return the same object.
     */
    public static AdsOpenManage shared() {
        if (adsOpenManage == null) {
            adsOpenManage = new AdsOpenManage();
        }
        return adsOpenManage;

    }

    /**
     * Starts a primary ad request unless the user is premium, a request is already running, or a
     * primary ad is cached; on failure it chains to loadAdPAG.
     */
    public void loadAd(Activity context) {
        Log.e("bvh", "AdsOpenManage loadAd");


        if (CheckAPP.isPremium(context)) {
            return;
        }

        // Do not load ad if there is an unused ad or one is already loading.
        if (isLoadingAd || isAdAvailable()) {
            return;
        }
        // Any cached primary, even one older than the four-hour window, ends the call here; only
        // its dismissal or show failure clears it.
        if (appOpenAd != null) {
            return;
        }


        // A null id ends the call before isLoadingAd is set, so no loading state is left behind.
        String IDAds = AdsTask.getIDAdsByKey("DocxReader_Return_OpenApp", 0);
        if (IDAds == null) return;

        // Set before the request so repeated calls return early. On failure it stays set through
        // the fallback, and loadAdPAG clears it.
        isLoadingAd = true;

        AdRequest.Builder builder = new AdRequest.Builder();
        AppOpenAd.load(
                context, IDAds, builder.build(),
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull AppOpenAd ad) {
                        // Called when an app open ad has loaded.
                        Log.e("bvh", "onAdLoaded");
                        // The stored load time feeds the four-hour freshness check in
                        // isAdAvailable.
                        appOpenAd = ad;
                        isLoadingAd = false;
                        loadTime = (new Date()).getTime();

                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Called when an app open ad has failed to load; fall back to the secondary ad.
                        super.onAdFailedToLoad(loadAdError);
                        Log.e("bvh", "onAdFailedToLoad" + loadAdError.getMessage());
                        appOpenAd = null;
                        // isLoadingAd stays true here, so loadAd calls made during the fallback
                        // return early until loadAdPAG resets it.
                        loadAdPAG(context);
                    }
                });
    }

    /**
     * Loads the secondary ad only if none is cached. Both of its callbacks, and each early return,
     * end the loading state started by loadAd.
     */
    private void loadAdPAG(Activity context) {

        // A secondary ad that is already cached is kept rather than replaced, so the loading state
        // simply ends.
        if (pagAppOpenAd != null) {
            isLoadingAd = false;
            return;
        }

        // Index 1 selects the secondary id for the same key; a null id ends the fallback with
        // nothing new cached.
        String IDAds = AdsTask.getIDAdsByKey("DocxReader_Return_OpenApp", 1);
        if (IDAds == null) {
            isLoadingAd = false;
            return;
        }


        AdRequest request = new AdRequest.Builder().build();
        AppOpenAd.AppOpenAdLoadCallback loadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull AppOpenAd ad) {
                        // Called when an app open ad has loaded.

                        Log.e("bvh", " loadAdPAG onAdLoaded");

                        pagAppOpenAd = ad;
                        isLoadingAd = false;

                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Called when an app open ad has failed to load.
                        super.onAdFailedToLoad(loadAdError);
                        Log.e("bvh", "loadAdPAG onAdFailedToLoad" + loadAdError.getMessage());
                        pagAppOpenAd = null;
                        isLoadingAd = false;
                    }
                };
        AppOpenAd.load(
                context, IDAds, request,
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
    }

    /**
     * Checks run in the order premium, interstitial on screen, own ad on screen, task ad on
     * screen; any match shows nothing.
     */
    public void showAdsOpen(Activity context) {
        Log.e("bvh", "AdsOpenManage showAdsOpen");

        if (CheckAPP.isPremium(context)) {
            return;

        }

        if (CheckAPP.isInterstitialShow(context)) {
            return;

        }

        if (isShowingAd) {
            return;
        }

        if (isShowingTask) {
            return;
        }

        Log.e("bvh", "showAdsOpen IS_SHOW_OPEN_ADS");

        // With no primary cached the secondary is tried instead; the four-hour age check from
        // isAdAvailable is not applied here, so a cached primary of any age is shown.
        if (appOpenAd == null ) {
            showAdsOpenPAG(context);
            return;
        }

        appOpenAd.setFullScreenContentCallback(
                new FullScreenContentCallback() {
                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                        super.onAdDismissedFullScreenContent();
                        appOpenAd = null;
                        isShowingAd = false;
                        // Clearing the ad first lets loadAd pass its cached-ad checks and request
                        // a fresh primary for the next show.
                        loadAd(context);


                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                        // Called when fullscreen content failed to show.
                        super.onAdFailedToShowFullScreenContent(adError);
                        Log.e("bvh", "onAdFailedToShowFullScreenContent" + adError.getMessage());
                        appOpenAd = null;
                        isShowingAd = false;

                        loadAd(context);

                    }

                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        super.onAdShowedFullScreenContent();
                        // Called when fullscreen content is shown.


                    }
                });
        // Set before show() so that calls arriving while the ad is up return early; the dismiss
        // and failure callbacks reset it.
        isShowingAd = true;
        Log.e("bvh", "showAdsOpen showing");
        appOpenAd.show(context);

    }


    private void showAdsOpenPAG(Activity context) {

        Log.e("bvh", "showAdsOpenPAG");

        if (CheckAPP.isPremium(context)) {
            return;

        }

        if (CheckAPP.isInterstitialShow(context)) {
            return;

        }

        if (isShowingAd) {
            return;
        }

        if (isShowingTask) {
            return;
        }


        // With neither ad cached nothing is shown this time; loadAd tries the primary and, failing
        // that, the secondary, so a later call has something to show.
        if (pagAppOpenAd == null) {

            Log.e("bvh", "showAdsOpenPAG null");

            loadAd(context);

            return;
        }

        pagAppOpenAd.setFullScreenContentCallback(
                new FullScreenContentCallback() {
                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                        super.onAdDismissedFullScreenContent();
                        pagAppOpenAd = null;
                        isShowingAd = false;

                        // The secondary is shown only when no primary was cached, so loadAd here
                        // requests a new primary unless a request is already running, and reaches
                        // the secondary again only if that request fails.
                        loadAd(context);

                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                        // Called when fullscreen content failed to show.
                        super.onAdFailedToShowFullScreenContent(adError);
                        Log.e("bvh", "showAdsOpenPAG onAdFailedToShowFullScreenContent adError." + adError.getMessage());
                        pagAppOpenAd = null;
                        isShowingAd = false;

                        loadAd(context);


                    }

                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                        // Called when an impression is recorded for an ad.
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        super.onAdShowedFullScreenContent();
                        // Called when fullscreen content is shown.
                    }
                });
        isShowingAd = true;
        Log.e("bvh", "showAdsOpenPAG showing");
        pagAppOpenAd.show(context);
    }



    /**
     * Example: an ad loaded 3 hours ago gives a difference near 10,800,000 ms, below 4 × 3,600,000
     * = 14,400,000, so it counts as available; after 5 hours it does not.
     */
    private boolean isAdAvailable() {
        return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4);
    }

    /**
     * With loadTime still 0 the difference is the whole current epoch time, far beyond any window,
     * but isAdAvailable also requires a non-null ad.
     */
    private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
        long dateDifference = (new Date()).getTime() - this.loadTime;
        long numMilliSecondsPerHour = 3600000;
        return (dateDifference < (numMilliSecondsPerHour * numHours));
    }

    /**
     * On each call this requests a new ad from the secondary id, independent of the cached ads and
     * of isLoadingAd, and shows it directly from the load callback.
     */
    public void showAdsTask(Activity context) {
        Log.e("bvh", "showAdsTask: " +  isShowingTask +", "  +  CheckAPP.isInterstitialShow(context));

        if (CheckAPP.isPremium(context)) {
            return;
        }

        if (CheckAPP.isInterstitialShow(context)) {
            return;
        }

        if (isShowingTask) {
            return;
        }

        if (isShowingAd) {
            return;
        }



        String IDAds = AdsTask.getIDAdsByKey("DocxReader_Return_OpenApp", 1);
        if (IDAds == null) return;
        // Recorded just before the request so the callback can measure the load time; a second
        // call made before the first load returns overwrites it.
        timeTask = System.currentTimeMillis();
        AppOpenAd.load(
                context, IDAds, new AdRequest.Builder().build(),
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull AppOpenAd ad) {
                        // Called when an app open ad has loaded.
                        Log.e("bvh", "showAdsTask onAdLoaded IsDestroyViewEditorActivity: " + ViewEditorActivity.IsDestroyViewEditorActivity);

                        // When the static ViewEditorActivity flag is set, the loaded ad is dropped
                        // and not shown.
                        if (ViewEditorActivity.IsDestroyViewEditorActivity) {
                            return;
                        }
                        long now = System.currentTimeMillis();
                        long time = (now - timeTask);
                        Log.e("bvh", "showAdsTask onAdLoaded time: " + time);
                        // Skip the ad if it took longer than three seconds to load.
                        if (time > 3000L) {
                            return;
                        }


                        ad.setFullScreenContentCallback(
                                new FullScreenContentCallback() {
                                    @Override
                                    public void onAdClicked() {
                                        super.onAdClicked();
                                    }

                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        // Called when fullscreen content is dismissed.
                                        super.onAdDismissedFullScreenContent();
                                        isShowingTask = false;

                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                        // Called when fullscreen content failed to show.
                                        super.onAdFailedToShowFullScreenContent(adError);
                                        Log.e("bvh", "showAdsOpenPAG onAdFailedToShowFullScreenContent adError." + adError.getMessage());
                                        isShowingTask = false;

                                    }

                                    @Override
                                    public void onAdImpression() {
                                        super.onAdImpression();
                                        // Called when an impression is recorded for an ad.
                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                        super.onAdShowedFullScreenContent();
                                        // Called when fullscreen content is shown.
                                    }
                                });
                        // Set before show() so that showAdsOpen and further showAdsTask calls stay
                        // out while this ad is up; only this ad's dismiss and failure callbacks
                        // clear it.
                        isShowingTask = true;
                        ad.show(context);
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Called when an app open ad has failed to load.
                        super.onAdFailedToLoad(loadAdError);
                        // A failed load is only logged; no fallback or retry follows and
                        // isShowingTask stays unchanged.
                        Log.e("bvh", "onAdFailedToLoad" + loadAdError.getMessage());

                    }
                });


    }


}

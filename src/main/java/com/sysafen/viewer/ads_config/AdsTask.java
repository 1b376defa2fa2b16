package com.sysafen.viewer.ads_config;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.zaldaza.tsdocument.ads.CheckAPP;

/**
 * The viewer's ads: the file-list banner and the interstitial shown when a file is tapped, with
 * the unit ids that the app's AdsTask keeps (DocxReader_List_Banner and
 * DocxReader_List_ClickFile_Inter, index 0). Premium users get none.
 */
public class AdsTask {
    private static AdsTask adsTask;
    private Context context;
    private InterstitialAd interstitialAd;
    private AdView adView;

    private AdsTask(Context context) {
        this.context = context.getApplicationContext();
    }

    public static AdsTask getInstance(Context context) {
        if (adsTask == null) {
            adsTask = new AdsTask(context);
        }
        return adsTask;
    }

    /** Shows the loaded interstitial, if any, and starts loading the next one. */
    public void showInterstitialAds(Activity activity) {
        if (CheckAPP.isPremium(activity)) {
            return;
        }
        if (interstitialAd != null) {
            interstitialAd.show(activity);
            interstitialAd = null;
        }
        String idAd = com.zaldaza.tsdocument.ads.AdsTask.getIDAdsByKey(
                com.zaldaza.tsdocument.ads.AdsTask.DocxReader_List_ClickFile_Inter, 0);
        if (idAd == null) {
            return;
        }
        InterstitialAd.load(context, idAd, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                interstitialAd = ad;
            }
        });
    }

    /** Puts the list banner into the container, replacing what it held. */
    public void loadBannerAdsFacebook(ViewGroup container) {
        if (CheckAPP.isPremium(context)) {
            return;
        }
        String idAd = com.zaldaza.tsdocument.ads.AdsTask.getIDAdsByKey(
                com.zaldaza.tsdocument.ads.AdsTask.DocxReader_List_Banner, 0);
        if (idAd == null) {
            return;
        }
        adView = new AdView(container.getContext());
        adView.setAdUnitId(idAd);
        adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context,
                (int) (container.getResources().getDisplayMetrics().widthPixels
                        / container.getResources().getDisplayMetrics().density)));
        container.removeAllViews();
        container.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    public void destroyBannerAds() {
        if (adView != null && adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        adView = null;
    }
}

package com.zaldaza.tsdocument.ads;

import android.app.Activity;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.velvatra.entities.storage.PreferencesHelper;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.zaldaza.tsdocument.R;
import com.sysafen.viewer.billing.PremiumActivity;

/**
 * Singleton that loads and shows interstitial and banner ads. Each placement has a primary
 * (GOOGLE) and a fallback (PAG) ad unit. Premium users get no ads.
 */
public class AdsTask {
    /**
     * Keys into PreferencesHelper. Each stored value is a comma-separated list: index 0 is the
     * GOOGLE unit id and index 1 the PAG unit id.
     */
    public static final String DocxReader_CreateFile_Back_Inter = "DocxReader_CreateFile_Back_Inter";
    public static final String DocxReader_CreateFile_Banner = "DocxReader_CreateFile_Banner";
    public static final String DocxReader_List_Banner = "DocxReader_List_Banner";
    public static final String DocxReader_List_ClickFile_Inter = "DocxReader_List_ClickFile_Inter";
    public static final String DocxReader_Main_Banner = "DocxReader_Main_Banner";
    public static final String DocxReader_Main_ClickButton_Inter = "DocxReader_Main_ClickButton_Inter";
    public static final String DocxReader_Read_Back_Inter = "DocxReader_Read_Back_Inter";
    public static final String DocxReader_Read_Banner = "DocxReader_Read_Banner";
    public static final String DocxReader_Return_OpenApp = "DocxReader_Return_OpenApp";
    public static final String DocxReader_Splash_OpenApp = "DocxReader_Splash_OpenApp";

    private static AdsTask adsTask;
    /**
     * Static flags shared across screens. needInterstitialAd reads them to skip an interstitial
     * that would follow right after another one.
     */
    public static Boolean IS_SHOW_Splash_OpenApp = false;
    public static Boolean IS_SHOW_Main_Click = false;
    public static Boolean IS_SHOW_List_ClickFile = false;
    public static Boolean IS_SHOW_SIGN_EDIT = false;

    private AdsTask() {
    }

    /**
     * One cached ad per AdsInterstitialState. A null slot means nothing has loaded yet or the ad
     * was already used.
     */
    private InterstitialAd interstitialAdGoogle1, interstitialAdGoogle2, interstitialAdGoogle3, interstitialAdGoogle4, interstitialAdGoogle5;
    private InterstitialAd interstitialAdPAG1, interstitialAdPAG2, interstitialAdPAG3, interstitialAdPAG4, interstitialAdPAG5;


    /**
     * Created lazily on first call and not synchronized.
     */
    public static AdsTask getInstance() {
        if (adsTask == null) {
            adsTask = new AdsTask();
        }
        return adsTask;
    }

    /**
     * Maps each placement to its slot. Returns null for a state that has no slot.
     */
    private InterstitialAd getInterstitialAdGoogle(AdsInterstitialState state) {
        switch (state) {
            case Main_ClickButton:
                return interstitialAdGoogle1;
            case List_ClickFile:
                return interstitialAdGoogle2;
            case Read_Back:
                return interstitialAdGoogle3;
            case CreateFile_Back:
                return interstitialAdGoogle4;
            case ToolOption:
                return interstitialAdGoogle5;
        }
        return null;
    }

    private InterstitialAd getInterstitialAdPAG(AdsInterstitialState state) {
        switch (state) {
            case Main_ClickButton:
                return interstitialAdPAG1;
            case List_ClickFile:
                return interstitialAdPAG2;
            case Read_Back:
                return interstitialAdPAG3;
            case CreateFile_Back:
                return interstitialAdPAG4;
            case ToolOption:
                return interstitialAdPAG5;
        }
        return null;
    }

    private void setInterstitialAdGoogle(AdsInterstitialState state, InterstitialAd interstitialAdGoogle) {
        switch (state) {
            case Main_ClickButton:
                this.interstitialAdGoogle1 = interstitialAdGoogle;
                break;
            case List_ClickFile:
                this.interstitialAdGoogle2 = interstitialAdGoogle;
                break;
            case Read_Back:
                this.interstitialAdGoogle3 = interstitialAdGoogle;
                break;
            case CreateFile_Back:
                this.interstitialAdGoogle4 = interstitialAdGoogle;
                break;
            case ToolOption:
                this.interstitialAdGoogle5 = interstitialAdGoogle;
                break;
        }
    }

    private void setInterstitialAdPAG(AdsInterstitialState state, InterstitialAd interstitialAdPAG) {
        switch (state) {
            case Main_ClickButton:
                this.interstitialAdPAG1 = interstitialAdPAG;
                break;
            case List_ClickFile:
                this.interstitialAdPAG2 = interstitialAdPAG;
                break;
            case Read_Back:
                this.interstitialAdPAG3 = interstitialAdPAG;
                break;
            case CreateFile_Back:
                this.interstitialAdPAG4 = interstitialAdPAG;
                break;
            case ToolOption:
                this.interstitialAdPAG5 = interstitialAdPAG;
                break;
        }
    }

    /**
     * GOOGLE reads index 0 of the key's list; any other AdsState reads index 1. ToolOption has no
     * key of its own: it uses Main_ClickButton's primary id and CreateFile_Back's fallback id.
     */
    private String getIdInterstitialGoogle(AdsInterstitialState state, AdsState adsState) {
        switch (state) {
            case Main_ClickButton:
                if (adsState == AdsState.GOOGLE) {
                    return getIDAdsByKey(DocxReader_Main_ClickButton_Inter, 0);
                } else {
                    return getIDAdsByKey(DocxReader_Main_ClickButton_Inter, 1);
                }
            case List_ClickFile:
                if (adsState == AdsState.GOOGLE) {
                    return getIDAdsByKey(DocxReader_List_ClickFile_Inter, 0);
                } else {
                    return getIDAdsByKey(DocxReader_List_ClickFile_Inter, 1);
                }
            case Read_Back:
                if (adsState == AdsState.GOOGLE) {
                    return getIDAdsByKey(DocxReader_Read_Back_Inter, 0);
                } else {
                    return getIDAdsByKey(DocxReader_Read_Back_Inter, 1);
                }
            case CreateFile_Back:
                if (adsState == AdsState.GOOGLE) {
                    return getIDAdsByKey(DocxReader_CreateFile_Back_Inter, 0);
                } else {
                    return getIDAdsByKey(DocxReader_CreateFile_Back_Inter, 1);
                }
            case ToolOption:
                if (adsState == AdsState.GOOGLE) {
                    return getIDAdsByKey(DocxReader_Main_ClickButton_Inter, 0);
                } else {
                    return getIDAdsByKey(DocxReader_CreateFile_Back_Inter, 1);
                }
        }
        return null;
    }

    /**
     * Returns one entry of the comma-separated value stored under key. For example, "a,b" with
     * index 1 gives "b", and "a, b" gives " b" because entries are not trimmed. Returns null when
     * the key is absent or the list is too short.
     */
    public static String getIDAdsByKey(String key, int index) {
        String adsStr = PreferencesHelper.getString(key, null);
        if (adsStr == null) {
            return null;
        }
        try {
            String[] adsArr = adsStr.split(",");
            Log.e("SANGADS", "getIDAdsByKey: " + key + index + ", id: " + adsArr[index]);
            return adsArr[index];
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * Starts an asynchronous load of the primary interstitial, storing it in its slot in
     * onAdLoaded. Does nothing for premium users, when an ad is already cached, or when no id is
     * configured. A failed load moves on to the PAG unit.
     */
    public void loadAdsInterstitialGoogle(Activity activity, AdsInterstitialState state) {
        if (activity == null) {
            return;
        }
        if (CheckAPP.isPremium(activity)) {
            return;
        }
        InterstitialAd interstitialAdGoogle = getInterstitialAdGoogle(state);
        // An ad that is already loaded is kept, not replaced.
        if (interstitialAdGoogle != null) {
            return;
        }
        AdRequest adRequest = new AdRequest.Builder().build();
        String idAd = getIdInterstitialGoogle(state, AdsState.GOOGLE);
        if (idAd == null) {
            return;
        }
        InterstitialAd.load(activity, idAd, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        setInterstitialAdGoogle(state, interstitialAd);
                        Log.e("InterstitialAd", "onAdLoaded" + " state: " + state);
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.e("InterstitialAd", "onAdFailedToLoad interstitialAdGoogle: " + loadAdError.toString());
                        // Clears the slot so showInterstitialAd falls through to the fallback
                        // slot.
                        setInterstitialAdGoogle(state, null);
                        loadAdsInterstitialPAG(activity, state);
                    }
                });
    }

    /**
     * Loads the index-1 id into the fallback slot. There is no premium check here. On failure
     * nothing more is loaded until the next showInterstitialAd finds both slots empty.
     */
    private void loadAdsInterstitialPAG(Activity activity, AdsInterstitialState state) {
        InterstitialAd interstitialAdPAG = getInterstitialAdPAG(state);
        if (interstitialAdPAG != null) {
            return;
        }
        AdRequest adRequest = new AdRequest.Builder().build();
        String idAd = getIdInterstitialGoogle(state, AdsState.PAG);
        if (idAd == null) {
            return;
        }
        InterstitialAd.load(activity, idAd, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        setInterstitialAdPAG(state, interstitialAd);
                        Log.e("InterstitialAd", "onAdLoaded" + " state: " + state);
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.e("InterstitialAd", "onAdFailedToLoad interstitialAdGoogle: " + loadAdError.toString());
                        setInterstitialAdPAG(state, null);
                    }
                });
    }

    /**
     * Set by callers. A List_ClickFile interstitial only shows when this is a multiple of 3 (0, 3,
     * 6 and so on).
     */
    public static int CountHomeFile = 0;

    /**
     * Decides whether a placement may show an ad now. Main_ClickButton is skipped after the splash
     * ad. List_ClickFile is skipped after a Main_ClickButton ad, or when CountHomeFile % 3 != 0
     * (for example, 4 % 3 = 1 skips). Read_Back is skipped after a List_ClickFile ad. Every other
     * state always may show.
     */
    private boolean needInterstitialAd(Activity activity, AdsInterstitialState state) {
        if (CheckAPP.isPremium(activity)) return false;
        Log.e("AdsTask", "needInterstitialAd: state:" + state);
        Log.e("AdsTask", "needInterstitialAd IS_SHOW_Main_Click: " + IS_SHOW_Main_Click);
        Log.e("AdsTask", "needInterstitialAd CountHomeFile: " + CountHomeFile);
        Log.e("AdsTask", "needInterstitialAd IS_SHOW_Splash_OpenApp: " + IS_SHOW_Splash_OpenApp);
        Log.e("AdsTask", "needInterstitialAd IS_SHOW_List_ClickFile: " + IS_SHOW_List_ClickFile);
        switch (state) {
            case Main_ClickButton:
                return !IS_SHOW_Splash_OpenApp;
            case List_ClickFile:
                if (IS_SHOW_Main_Click) return false;
                return CountHomeFile % 3 == 0;
            case Read_Back:
                return !IS_SHOW_List_ClickFile;
        }
        return true;
    }

    /**
     * Shows the cached primary ad, or else the cached fallback. handerCallBack gets 0 right away
     * when the ad is skipped or nothing is cached. Otherwise it gets 0 later, when the ad is
     * dismissed or fails to show.
     */
    public void showInterstitialAd(Activity activity, AdsInterstitialState state, HanderCallBack handerCallBack) {
        Log.e("InterstitialAd", "showInterstitialAd" + state);
        if (activity == null) {
            return;
        }
        if (!needInterstitialAd(activity, state)) {
            if (handerCallBack != null) {
                handerCallBack.result(0);
            }
            return;
        }
        InterstitialAd interstitialAdGoogle = getInterstitialAdGoogle(state);
        if (interstitialAdGoogle != null) {
            showInterstitialGoogle(activity, state, interstitialAdGoogle, handerCallBack);
            return;
        }
        InterstitialAd interstitialAdPAG = getInterstitialAdPAG(state);
        if (interstitialAdPAG != null) {
            showInterstitialAdPAG(activity, state, interstitialAdPAG, handerCallBack);
            return;
        }
        // Nothing was shown, so this placement's "just shown" flag is reset and the next placement
        // is not suppressed. The caller is then answered, and a load starts for next time.
        if (state == AdsInterstitialState.List_ClickFile) {
            IS_SHOW_List_ClickFile = false;
        } else if (state == AdsInterstitialState.Main_ClickButton) {
            IS_SHOW_Main_Click = false;
        }
        if (handerCallBack != null) {
            handerCallBack.result(0);
        }
        loadAdsInterstitialGoogle(activity, state);

    }

    /**
     * Marks the interstitial as showing in preferences before show(), and clears the mark on
     * dismiss or failure; CheckAPP.isInterstitialShow reads it.
     */
    private void showInterstitialGoogle(Activity activity, AdsInterstitialState state, InterstitialAd interstitialAdGoogle, HanderCallBack handerCallBack) {
        Log.e("InterstitialAd", "showInterstitialAd1 interstitialAdGoogle" + interstitialAdGoogle);
        CheckAPP.setInterstitialShow(activity, true);
        interstitialAdGoogle.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent();
                if (handerCallBack != null) {
                    handerCallBack.result(0);
                }
                CheckAPP.setInterstitialShow(activity, false);
                // A shown InterstitialAd cannot be shown again, so the slot is emptied and a fresh
                // primary load begins.
                setInterstitialAdGoogle(state, null);
                loadAdsInterstitialGoogle(activity, state);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                super.onAdFailedToShowFullScreenContent(adError);
                Log.e("InterstitialAd", "onAdFailedToShowFullScreenContent adError: " + adError.getMessage());
                if (handerCallBack != null) {
                    handerCallBack.result(0);
                }
                // An ad that failed to show is not tried again: the slot is emptied and a fresh
                // primary load begins.
                CheckAPP.setInterstitialShow(activity, false);
                setInterstitialAdGoogle(state, null);
                loadAdsInterstitialGoogle(activity, state);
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
        interstitialAdGoogle.show(activity);
        // Set as soon as show() returns, before dismissal. needInterstitialAd reads these flags to
        // suppress the following placement.
        if (state == AdsInterstitialState.List_ClickFile) {
            IS_SHOW_List_ClickFile = true;
        } else if (state == AdsInterstitialState.Main_ClickButton) {
            IS_SHOW_Main_Click = true;
        }
    }

    /**
     * Same flow as showInterstitialGoogle, but for the fallback slot.
     */
    private void showInterstitialAdPAG(Activity activity, AdsInterstitialState state, InterstitialAd interstitialAdPAG, HanderCallBack handerCallBack) {
        CheckAPP.setInterstitialShow(activity, true);
        interstitialAdPAG.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent();
                if (handerCallBack != null) {
                    handerCallBack.result(0);
                }
                // Once the fallback ad has been used, the next load starts from the primary id
                // again.
                setInterstitialAdPAG(state, null);
                loadAdsInterstitialGoogle(activity, state);
                CheckAPP.setInterstitialShow(activity, false);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                super.onAdFailedToShowFullScreenContent(adError);
                Log.e("InterstitialAd", "onAdFailedToShowFullScreenContent adError: " + adError.getMessage());
                if (handerCallBack != null) {
                    handerCallBack.result(0);
                }
                CheckAPP.setInterstitialShow(activity, false);
                setInterstitialAdPAG(state, null);
                loadAdsInterstitialGoogle(activity, state);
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
        interstitialAdPAG.show(activity);
        if (state == AdsInterstitialState.List_ClickFile) {
            IS_SHOW_List_ClickFile = true;
        } else if (state == AdsInterstitialState.Main_ClickButton) {
            IS_SHOW_Main_Click = true;
        }
    }

    /**
     * Banner counterpart of getIdInterstitialGoogle. Gives null when the id list is missing or too
     * short, and the callers then skip loading.
     */
    private String getIdBannerGoogle(AdsBannerState state, AdsState adsState) {
        String key = "";
        switch (state) {
            case Main_Banner:
                if (adsState == AdsState.GOOGLE) {
                    key = getIDAdsByKey(DocxReader_Main_Banner, 0);
                } else {
                    key = getIDAdsByKey(DocxReader_Main_Banner, 1);
                }
                break;
            case List_Banner:
                if (adsState == AdsState.GOOGLE) {
                    key = getIDAdsByKey(DocxReader_List_Banner, 0);
                } else {
                    key = getIDAdsByKey(DocxReader_List_Banner, 1);
                }
                break;
            case Read_Banner:
                if (adsState == AdsState.GOOGLE) {
                    key = getIDAdsByKey(DocxReader_Read_Banner, 0);
                } else {
                    key = getIDAdsByKey(DocxReader_Read_Banner, 1);
                }
                break;
            case CreateFile_Banner:
                if (adsState == AdsState.GOOGLE) {
                    key = getIDAdsByKey(DocxReader_CreateFile_Banner, 0);
                } else {
                    key = getIDAdsByKey(DocxReader_CreateFile_Banner, 1);
                }
                break;
        }
        return key;
    }

    /**
     * Loads the primary banner into adContentView and falls back to the PAG unit if it fails.
     * handerCallBack gets 1 only when the fallback also fails. Nothing is reported on success or
     * when no id is configured.
     */
    public void loadBannerAds(Activity activity, FrameLayout adContentView, AdsBannerState state, HanderCallBack handerCallBack) {
        if (CheckAPP.isPremium(activity)) {
            return;
        }
        loadBannerAdsGoogle(activity, adContentView, state, handerCallBack);
    }

    private void loadBannerAdsGoogle(Activity activity, FrameLayout adContentView, AdsBannerState state, HanderCallBack handerCallBack) {
        String idAd = getIdBannerGoogle(state, AdsState.GOOGLE);
        Log.e("ADS_BANNER", "loadBannerAdsGoogle idAd: " + idAd);
        if (idAd == null) {
            return;
        }
        AdView mAdView = new AdView(activity);
        mAdView.setAdUnitId(idAd);
        mAdView.setAdSize(getAdSize(activity, adContentView));
        AdRequest adRequest = new AdRequest.Builder().build();
        // Replaces any earlier banner or placeholder in the container.
        adContentView.removeAllViews();
        adContentView.addView(mAdView);
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.e("ADS_BANNER", "ads banner gg onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                Log.e("ADS_BANNER", "loadBannerAdsGoogle loadAdError: " + loadAdError.getMessage());
                loadBannerAdsPAG(activity, adContentView, state, handerCallBack);
            }
        });
    }

    private void loadBannerAdsPAG(Activity activity, FrameLayout adContentView, AdsBannerState state, HanderCallBack handerCallBack) {
        String idAd = getIdBannerGoogle(state, AdsState.PAG);
        if (idAd == null) {
            return;
        }
        AdView mAdView = new AdView(activity);
        mAdView.setAdUnitId(idAd);
        mAdView.setAdSize(getAdSize(activity, adContentView));
        AdRequest adRequest = new AdRequest.Builder().build();
        // Removes the failed primary AdView before adding the fallback one.
        adContentView.removeAllViews();
        adContentView.addView(mAdView);
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.e("ADS_BANNER", "ads banner gg onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                Log.e("ADS_BANNER", "loadBannerAdsGoogle loadAdError: " + loadAdError.getMessage());
                if (handerCallBack != null) {
                    handerCallBack.result(1);
                }
            }
        });
    }

    /**
     * Ad width in dp for an anchored adaptive banner. Example: a 1080 px container at density 2.75
     * gives (int) 392.7 = 392 dp.
     */
    private AdSize getAdSize(Activity activity, ViewGroup parentView) {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        // This is zero before the container has been measured, for example when called during
        // onCreate.
        float adWidthPixels = parentView.getWidth();

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }

    public enum AdsInterstitialState {
        Main_ClickButton,
        List_ClickFile,
        Read_Back,
        CreateFile_Back,
        ToolOption
    }

    public enum AdsBannerState {
        Main_Banner,
        List_Banner,
        Read_Banner,
        CreateFile_Banner
    }

    public enum AdsState {
        GOOGLE,
        PAG
    }

    /**
     * Upgrade banner whose button opens PremiumActivity. It is inflated with no parent, so the
     * root's layout_ attributes are not applied; the caller supplies params when adding it.
     */
    public LinearLayout getIPAView(Activity activity) {
        LayoutInflater inflater = activity.getLayoutInflater();
        LinearLayout adLayout = (LinearLayout) inflater.inflate(R.layout.ipa_banner, null);
        adLayout.findViewById(R.id.btn_upgrade_now).setOnClickListener(view -> {
            activity.startActivity(new Intent(activity, PremiumActivity.class));
        });
        return adLayout;
    }


}

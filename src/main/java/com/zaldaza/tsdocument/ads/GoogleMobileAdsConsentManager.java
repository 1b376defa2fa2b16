/*
 * A single, lazily created instance wraps the UMP ConsentInformation. gatherConsent first
 * refreshes the consent status. If the refresh succeeds, it loads and shows the form only if the
 * status requires it. The listener is called once in either case: with the form's error or null
 * after the form step, or with the refresh's error if the refresh fails. canRequestAds reads
 * whatever status the latest update left.
 */
package com.zaldaza.tsdocument.ads;

import android.app.Activity;
import android.content.Context;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

/**
 * Gathers the user's consent to ads through the User Messaging Platform before ads are requested.
 */
public class GoogleMobileAdsConsentManager {
    /**
     * The first call's context builds the instance, and contexts passed to later calls are
     * ignored.
     */
    private static GoogleMobileAdsConsentManager instance;
    private final ConsentInformation consentInformation;

    private GoogleMobileAdsConsentManager(Context context) {
        consentInformation = UserMessagingPlatform.getConsentInformation(context);
    }

    public static GoogleMobileAdsConsentManager getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleMobileAdsConsentManager(context);
        }
        return instance;
    }

    public boolean canRequestAds() {
        return consentInformation.canRequestAds();
    }

    /** Updates the consent state, shows the form when one is required, then reports any error. */
    public void gatherConsent(Activity activity, OnConsentGatheringCompleteListener listener) {
        // The parameters are built with no options set.
        ConsentRequestParameters params = new ConsentRequestParameters.Builder().build();
        consentInformation.requestConsentInfoUpdate(activity, params,
                () -> UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity,
                        listener::consentGatheringComplete),
                listener::consentGatheringComplete);
    }

    public interface OnConsentGatheringCompleteListener {
        void consentGatheringComplete(FormError error);
    }
}

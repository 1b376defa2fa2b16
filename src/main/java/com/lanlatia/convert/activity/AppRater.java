package com.lanlatia.convert.activity;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.zaldaza.tsdocument.ads.CheckAPP;
import com.zaldaza.tsdocument.ui.RateAppView;

/**
 * Asks for a rating with RateAppView each time it is shown, until the user has rated.
 */
public class AppRater {
    private Activity activity;

    public AppRater(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        if (CheckAPP.checkIsRateClick(activity)) {
            return;
        }
        new RateAppView().show(((FragmentActivity) activity).getSupportFragmentManager(), "RateAppView");
    }
}

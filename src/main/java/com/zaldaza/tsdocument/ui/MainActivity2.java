/*
 * Sets up the main screen: a ViewPager holding HomeFragment and Fragment_Recent, tied to the tab
 * strip, plus a banner container that AdsTask fills. onCreate wires the pages and starts loading
 * both the banner and the open ad. onResume runs on every return to the screen: it clears the
 * banner for premium users and asks AdsOpenManage to show the open ad. flBanner is set in
 * onCreate, then read in onResume and in the banner callback.
 */
package com.zaldaza.tsdocument.ui;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.sysafen.viewer.screen.Fragment_Recent;
import com.zaldaza.tsdocument.R;
import com.zaldaza.tsdocument.ads.AdsOpenManage;
import com.zaldaza.tsdocument.ads.AdsTask;
import com.zaldaza.tsdocument.ads.CheckAPP;
import com.zaldaza.tsdocument.ui.home.HomeFragment;

/**
 * The main screen: the Home and Recent pages with their tabs, a banner under them, and a place
 * over the pages where addFragmentMain shows a screen until Back takes it off.
 */
public class MainActivity2 extends AppCompatActivity {
    public static boolean IS_APP_RUN = false;
    private FrameLayout flBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        ViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(),
                new Fragment[]{new HomeFragment(), new Fragment_Recent()}));
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);

        flBanner = findViewById(R.id.fl_banner);
        // When the callback reports code 1, flBanner is emptied and the view from getIPAView goes
        // in instead; any other code changes nothing here.
        AdsTask.getInstance().loadBannerAds(this, flBanner, AdsTask.AdsBannerState.Main_Banner, code -> {
            if (code == 1) {
                flBanner.removeAllViews();
                flBanner.addView(AdsTask.getInstance().getIPAView(this));
            }
        });
        AdsOpenManage.shared().loadAd(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A purchase made meanwhile takes the banner away.
        if (CheckAPP.isPremium(this)) {
            flBanner.removeAllViews();
        }
        AdsOpenManage.shared().showAdsOpen(this);
    }

    public void addFragmentMain(Fragment fragment) {
        // Each call pushes one unnamed back-stack entry, so n calls need n presses of Back to
        // return to the tabbed pages.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_main_container, fragment)
                .addToBackStack(null)
                .commit();
    }
}

/*
 * Checks two AdsTask behaviours through its public static fields and PreferencesHelper: picking
 * one ad id by index from a comma-separated list stored under a key, and when the file-click
 * interstitial is tried. Since that state is static and outlives each call, every check sets all
 * the fields it relies on before calling.
 */
package com.zaldaza.tsdocument.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.velvatra.entities.storage.PreferencesHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsTaskTest {
    @Test
    public void getIDAdsByKeyPicksTheIndexAndGivesNullPastTheList() {
        PreferencesHelper.putString(AdsTask.DocxReader_List_Banner, "google-id,pag-id");

        assertEquals("google-id", AdsTask.getIDAdsByKey(AdsTask.DocxReader_List_Banner, 0));
        assertEquals("pag-id", AdsTask.getIDAdsByKey(AdsTask.DocxReader_List_Banner, 1));
        // Index 2 of a two-id list gives null rather than throwing.
        assertNull(AdsTask.getIDAdsByKey(AdsTask.DocxReader_List_Banner, 2));
        // A key that was never stored also gives null.
        assertNull(AdsTask.getIDAdsByKey(AdsTask.DocxReader_Read_Banner, 0));
    }

    /** True when the file-click interstitial was tried: trying resets the "just shown" flag. */
    private static boolean tried(Activity activity, int countHomeFile, boolean afterMainClick) {
        // All three statics are set on every call because earlier calls and tests leave them
        // changed.
        AdsTask.CountHomeFile = countHomeFile;
        AdsTask.IS_SHOW_Main_Click = afterMainClick;
        AdsTask.IS_SHOW_List_ClickFile = true;
        List<Integer> answers = new ArrayList<>();
        AdsTask.getInstance().showInterstitialAd(activity, AdsTask.AdsInterstitialState.List_ClickFile, answers::add);
        // The callback answers 0 exactly once, whether or not the ad was tried, so callers go on
        // either way.
        assertEquals(List.of(0), answers);
        return !AdsTask.IS_SHOW_List_ClickFile;
    }

    @Test
    public void failedLoadsTryTheFallbackOnceAndStop() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PreferencesHelper.putString(AdsTask.DocxReader_CreateFile_Back_Inter, "google-id,pag-id");
        AdsTask.getInstance().showInterstitialAd(activity, AdsTask.AdsInterstitialState.CreateFile_Back, null);

        // Each load is answered after a round trip; after the two answers nothing more comes.
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Ten sleeps and idle passes give the fail and fallback answers time to arrive; the last
        // pause then checks that nothing further was queued.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(100);
            looper.idle();
        }
        Thread.sleep(300);
        assertTrue(looper.isIdle());
    }

    @Test
    public void theFileClickAdComesEveryThirdFileAndNotRightAfterAMainClickAd() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // Counts 0 and 3 try the ad and 1 and 2 do not, matching every third file.
        assertTrue(tried(activity, 0, false));
        assertFalse(tried(activity, 1, false));
        assertFalse(tried(activity, 2, false));
        assertTrue(tried(activity, 3, false));
        // With a main-click ad just shown, even count 3 is not tried.
        assertFalse(tried(activity, 3, true));
    }
}

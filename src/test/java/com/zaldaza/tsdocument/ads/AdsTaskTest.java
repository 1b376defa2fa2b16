package com.zaldaza.tsdocument.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.velvatra.entities.storage.PreferencesHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsTaskTest {
    @Test
    public void getIDAdsByKeyPicksTheIndexAndGivesNullPastTheList() {
        PreferencesHelper.putString(AdsTask.DocxReader_List_Banner, "google-id,pag-id");

        assertEquals("google-id", AdsTask.getIDAdsByKey(AdsTask.DocxReader_List_Banner, 0));
        assertEquals("pag-id", AdsTask.getIDAdsByKey(AdsTask.DocxReader_List_Banner, 1));
        assertNull(AdsTask.getIDAdsByKey(AdsTask.DocxReader_List_Banner, 2));
        assertNull(AdsTask.getIDAdsByKey(AdsTask.DocxReader_Read_Banner, 0));
    }

    /** True when the file-click interstitial was tried: trying resets the "just shown" flag. */
    private static boolean tried(Activity activity, int countHomeFile, boolean afterMainClick) {
        AdsTask.CountHomeFile = countHomeFile;
        AdsTask.IS_SHOW_Main_Click = afterMainClick;
        AdsTask.IS_SHOW_List_ClickFile = true;
        List<Integer> answers = new ArrayList<>();
        AdsTask.getInstance().showInterstitialAd(activity, AdsTask.AdsInterstitialState.List_ClickFile, answers::add);
        assertEquals(List.of(0), answers);
        return !AdsTask.IS_SHOW_List_ClickFile;
    }

    @Test
    public void theFileClickAdComesEveryThirdFileAndNotRightAfterAMainClickAd() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        assertTrue(tried(activity, 0, false));
        assertFalse(tried(activity, 1, false));
        assertFalse(tried(activity, 2, false));
        assertTrue(tried(activity, 3, false));
        assertFalse(tried(activity, 3, true));
    }
}

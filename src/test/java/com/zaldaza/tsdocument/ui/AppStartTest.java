/*
 * Starts SplashActivity2 in Robolectric and checks where it leads: the permission screen without
 * all-files access, the main screen with it, a viewer for a "fileName" extra, and storing ad ids
 * from remote config. Each test sets storage access through MediaProvider.setUpStorageAccess
 * before running the splash. Remote config is read from the file named by the "remoteconfig.file"
 * property, and tearDown clears it so later tests see none.
 */
package com.zaldaza.tsdocument.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.artifex.mupdflib.MuPDFActivity;
import com.google.android.material.tabs.TabLayout;
import com.velvatra.entities.storage.PreferencesHelper;
import com.zaldaza.tsdocument.MediaProvider;
import com.zaldaza.tsdocument.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void tearDown() {
        // Clearing the property keeps one test's config file from being read by the next.
        System.clearProperty("remoteconfig.file");
    }

    /** Runs the splash with the extras and gives the screen it opens. */
    static Intent splash(Intent extras) {
        Activity splash = Robolectric.buildActivity(SplashActivity2.class, extras).setup().get();
        // Runs what the splash posted to the main looper, so its next screen has been started by
        // the time the intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Null when the splash started nothing, which makes className throw.
        return shadowOf(splash).getNextStartedActivity();
    }

    private static String className(Intent intent) {
        // getComponent is null for an implicit intent, so only explicit screen starts can be
        // named.
        return intent.getComponent().getClassName();
    }

    @Test
    public void withoutStorageAccessThePermissionScreenAsksAndOpensTheMainScreenOnceGranted() {
        MediaProvider.setUpStorageAccess(false);
        Intent per = splash(new Intent());
        assertEquals(PerActivity.class.getName(), className(per));
        PerActivity activity = Robolectric.buildActivity(PerActivity.class, per).setup().get();

        activity.findViewById(R.id.btn_allow).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Refusing the settings screen shows the refused text.
        shadowOf(activity).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txt_refused).getVisibility());
        // Taking the settings start off the plain started list first lets the next check show that
        // a refusal opened no other screen.
        assertEquals(settings, shadowOf(activity).getNextStartedActivity());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Access is granted before the second try, so a RESULT_OK answer can lead to the main
        // screen.
        MediaProvider.setUpStorageAccess(true);
        activity.findViewById(R.id.btn_allow).performClick();
        settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(settings, Activity.RESULT_OK, null);
        assertEquals(MainActivity2.class.getName(), className(shadowOf(activity).getNextStartedActivity()));
    }

    @Test
    public void withStorageAccessTheSplashOpensHomeAndRecent() {
        MediaProvider.setUpStorageAccess(true);
        Intent main = splash(new Intent());
        assertEquals(MainActivity2.class.getName(), className(main));

        MainActivity2 activity = Robolectric.buildActivity(MainActivity2.class, main).setup().get();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        assertEquals(0, pager.getCurrentItem());
        // The pager starts on its first page, whose all-documents button is visible; the second
        // tab is labelled "Recent".
        assertTrue(activity.findViewById(R.id.btn_all_document).isShown());
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals("Recent", tabs.getTabAt(1).getText().toString());
    }

    @Test
    public void aFileNameOpensThatFileAnEmptyOneGoesOnAndAMissingOneFallsBack() throws Exception {
        MediaProvider.setUpStorageAccess(true);
        // An empty file is enough, since only its path goes into the extra.
        File pdf = tmp.newFile("shortcut.pdf");

        Intent opened = splash(new Intent().putExtra("fileName", pdf.getAbsolutePath()));
        assertEquals(MuPDFActivity.class.getName(), className(opened));
        // The data carries the plain absolute path, not a file: URI.
        assertEquals(pdf.getAbsolutePath(), opened.getData().toString());

        // An empty name and a path to a file that does not exist both fall back to the main
        // screen.
        assertEquals(MainActivity2.class.getName(), className(splash(new Intent().putExtra("fileName", ""))));
        assertEquals(MainActivity2.class.getName(),
                className(splash(new Intent().putExtra("fileName", pdf.getParent() + "/missing.pdf"))));
    }

    private void remoteConfig(String adsIdApp) throws Exception {
        File file = tmp.newFile();
        // Writes one "ADS_ID_APP=" line whose value is the JSON; every call writes a new temporary
        // file and points the property at it.
        Files.write(file.toPath(), ("ADS_ID_APP=" + adsIdApp + "\n").getBytes());
        System.setProperty("remoteconfig.file", file.getAbsolutePath());
    }

    private static String listId(String bannerIds) {
        // Two actions, so the list is long enough to be stored; only the main banner ids vary
        // between calls.
        return "{\"listId\":[{\"action\":\"DocxReader_Main_Banner\",\"idAds\":\"" + bannerIds + "\"},"
                + "{\"action\":\"DocxReader_List_Banner\",\"idAds\":\"list-banner-google,list-banner-pag\"}]}";
    }

    @Test
    public void remoteAdIdsAreStoredOnlyFromALongEnoughListAndAtMostOnceInFiveHours() throws Exception {
        MediaProvider.setUpStorageAccess(true);
        // A list with a single entry stores nothing and leaves the time stamp at 0.
        remoteConfig("{\"listId\":[{\"action\":\"DocxReader_Main_Banner\",\"idAds\":\"short\"}]}");
        splash(new Intent());
        assertNull(PreferencesHelper.getString("DocxReader_Main_Banner", null));
        assertEquals(0, PreferencesHelper.getLong("TIME_CONFIG_ID_ADS", 0));

        // With two entries both actions' ids are stored and the fetch time is stamped.
        remoteConfig(listId("main-banner-google,main-banner-pag"));
        splash(new Intent());
        assertEquals("main-banner-google,main-banner-pag", PreferencesHelper.getString("DocxReader_Main_Banner", null));
        assertEquals("list-banner-google,list-banner-pag", PreferencesHelper.getString("DocxReader_List_Banner", null));
        assertTrue(PreferencesHelper.getLong("TIME_CONFIG_ID_ADS", 0) > 0);

        // A run straight after finds the stamp still recent and keeps the first ids.
        remoteConfig(listId("newer-google,newer-pag"));
        splash(new Intent());
        assertEquals("main-banner-google,main-banner-pag", PreferencesHelper.getString("DocxReader_Main_Banner", null));
    }
}

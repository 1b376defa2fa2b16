/*
 * Exercises MainActivity2's home screen: the all-documents list, the screen each button opens, the
 * storage browser, and the upgrade banner with a purchase. setUp registers a fresh MediaProvider,
 * grants all-files access and resets the AdsTask statics that the file-click ad reads, since
 * static values carry across tests. Each test writes its files under Robolectric's external
 * storage first, then start() launches the activity and drains the main looper so posted work has
 * run.
 */
package com.zaldaza.tsdocument.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.artifex.mupdflib.MuPDFActivity;
import com.cloud.filecloudmanager.activity.AuthAccountActivity;
import com.lanlatia.convert.activity.MainActivityConvert;
import com.lanlatia.convert.activity.PdfToolsTest;
import com.sysafen.viewer.billing.PremiumActivity;
import com.sysafen.viewer.screen.ListFile;
import com.velvatra.entities.storage.PreferencesHelper;
import com.zaldaza.myvideo.ListVideoActivity;
import com.zaldaza.tsdocument.MediaProvider;
import com.zaldaza.tsdocument.R;
import com.zaldaza.tsdocument.ads.AdsTask;
import com.zaldaza.tsdocument.ads.CheckAPP;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import androidx.recyclerview.widget.RecyclerView;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Kept so a test can pause and resume the same activity after a purchase.
     */
    private ActivityController<MainActivity2> controller;
    private MainActivity2 main;

    @Before
    public void setUp() {
        // Registered before start() so the activity's MediaStore queries reach a fresh, empty
        // table.
        MediaProvider.register();
        MediaProvider.setUpStorageAccess(true);
        // Without these resets an earlier test's count or main-click flag would change whether the
        // file-click ad is tried.
        AdsTask.IS_SHOW_Main_Click = false;
        AdsTask.CountHomeFile = 0;
    }

    private void start() {
        controller = Robolectric.buildActivity(MainActivity2.class).setup();
        main = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static File file(String relative, long modified) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), relative);
        // Parent folders such as "Download" or "Work" are created first so the write does not
        // fail.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), "content".getBytes());
        // The modified times set the expected order, newest first.
        file.setLastModified(modified);
        return file;
    }

    private Intent click(int id) {
        main.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Null when the click opened something inside this activity rather than starting another
        // one.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void allDocumentsListsEveryDocumentNewestFirstAndOpensOneWhileTheFileAdRetriesQuietly() throws Exception {
        PreferencesHelper.putString(AdsTask.DocxReader_List_ClickFile_Inter, "click-google,click-pag");
        file("old.docx", 1_000_000L);
        File pdf = file("Download/new.pdf", 3_000_000L);
        // Four files with a newest-first order of jpg, pdf, txt, docx.
        file("notes.txt", 2_000_000L);
        file("photo.jpg", 4_000_000L);
        start();

        // The all-documents list opens inside the main screen, so no activity is started.
        assertEquals(null, click(R.id.btn_all_document));
        ListView list = main.findViewById(R.id.lv_documents);
        PdfToolsTest.waitFor(() -> list.getAdapter() != null);
        // Three items: the jpg is left out, and the pdf, being newest, is at index 0.
        assertEquals(3, list.getAdapter().getCount());

        shadowOf(list).performItemClick(0);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(MuPDFActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(pdf.getAbsolutePath(), opened.getData().toString());
        // The ad loads fail and fall back to the other unit, each after a round trip, not in the same pass of the looper.
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Runs at most 100 single tasks, stopping once the looper is idle, so retries that never
        // ended would fail the assertion instead of hanging the test.
        for (int i = 0; i < 100 && !looper.isIdle(); i++) looper.runOneTask();
        assertTrue(looper.isIdle());
    }

    @Test
    public void eachButtonOpensItsScreen() {
        start();
        // Each row pairs a title with the first extension; the second extension adds "x", so
        // ".doc" goes with ".docx".
        String[][] typed = {{"PDF", ".pdf"}, {"WORD", ".doc"}, {"EXCEL", ".xls"}, {"POWERPOINT", ".ppt"}, {"TEXT", ".txt"}};
        int[] ids = {R.id.btn_pdf, R.id.btn_docx, R.id.btn_xls, R.id.btn_ppt, R.id.btn_text};
        for (int i = 0; i < ids.length; i++) {
            Intent list = click(ids[i]);
            assertEquals(ListFile.class.getName(), list.getComponent().getClassName());
            assertEquals(typed[i][0], list.getSerializableExtra("title"));
            assertEquals(typed[i][1], list.getSerializableExtra("endWith1"));
            assertEquals(typed[i][1] + "x", list.getSerializableExtra("endWith2"));
        }
        assertEquals(MainActivityConvert.class.getName(), click(R.id.btn_tool_pdf).getComponent().getClassName());
        assertEquals(com.wellelor.xsmuic.ui.MainActivity.class.getName(), click(R.id.btn_music).getComponent().getClassName());
        assertEquals(ListVideoActivity.class.getName(), click(R.id.btn_video).getComponent().getClassName());
        // All three cloud buttons lead to the same account screen.
        for (int id : new int[]{R.id.btn_google_drive, R.id.btn_dropbox, R.id.btn_one_drive}) {
            assertEquals(AuthAccountActivity.class.getName(), click(id).getComponent().getClassName());
        }
    }

    @Test
    public void storageBrowsesIntoAFolderOpensAFileAndBackGoesUp() throws Exception {
        File report = file("Work/report.pdf", 1_000L);
        start();
        click(R.id.btn_storage);
        ListView files = main.findViewById(R.id.lv_files);
        TextView path = main.findViewById(R.id.txt_path);
        File root = Environment.getExternalStorageDirectory();
        // The folder's position is found by sorting the root's directories case-insensitively, the
        // order the list is expected to show them in.
        int work = Arrays.stream(root.listFiles(File::isDirectory)).map(File::getName)
                .sorted(String::compareToIgnoreCase).toList().indexOf("Work");

        shadowOf(files).performItemClick(work);
        assertEquals(report.getParent(), path.getText().toString());
        // report.pdf is the only entry in Work, so it is at index 0.
        shadowOf(files).performItemClick(0);
        assertEquals(MuPDFActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // The first back goes up to the storage root; the second leaves the browser for the home
        // view.
        main.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(root.getAbsolutePath(), path.getText().toString());
        main.getOnBackPressedDispatcher().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.findViewById(R.id.btn_all_document).isShown());
    }

    @Test
    public void theUpgradeBannerShowsWhenBothBannersFailAndGoesOnceAPurchaseSucceeds() throws Exception {
        // Ids are stored so both banner units are tried, and both loads fail, which brings up the
        // upgrade button.
        PreferencesHelper.putString(AdsTask.DocxReader_Main_Banner, "main-google,main-pag");
        start();
        PdfToolsTest.waitFor(() -> main.findViewById(R.id.btn_upgrade_now) != null);
        assertEquals(PremiumActivity.class.getName(), click(R.id.btn_upgrade_now).getComponent().getClassName());

        PremiumActivity premium = Robolectric.buildActivity(PremiumActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView plans = premium.findViewById(R.id.rcv_premium);
        // Two plans, which come from the billing products file.
        assertEquals(2, plans.getAdapter().getItemCount());
        // onPurchasesUpdated is called directly because the billing client's launchBillingFlow
        // always ends cancelled.
        premium.onPurchasesUpdated(new BillingResult(BillingClient.BillingResponseCode.OK), List.of(new Purchase(
                "{\"productId\":\"forever\",\"purchaseState\":1,\"purchaseToken\":\"token\"}", "signature")));
        assertTrue(CheckAPP.isPremium(main));

        // Pausing and resuming makes the existing activity recheck premium and leave the banner
        // empty.
        controller.pause().resume();
        assertEquals(0, ((android.view.ViewGroup) main.findViewById(R.id.fl_banner)).getChildCount());
        // A newly started activity also shows no banner.
        start();
        assertEquals(0, ((android.view.ViewGroup) main.findViewById(R.id.fl_banner)).getChildCount());
    }
}

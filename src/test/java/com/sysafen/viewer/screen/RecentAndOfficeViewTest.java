/*
 * Hosts Fragment_Recent in a plain FragmentActivity and checks that rows inserted into
 * DatabaseManager come back newest first. It also checks that tapping a row opens the matching
 * viewer and moves that row to the top, and that a row whose file is gone is dropped with a toast.
 * The last test starts MSOfiiceView directly with a file URI, as another app would. Each test
 * inserts its rows before showRecent(), and files come from ListFileTest.file, so they share the
 * same external storage.
 */
package com.sysafen.viewer.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.artifex.mupdflib.MuPDFActivity;
import com.sysafen.viewer.R;
import com.sysafen.viewer.model.Office;
import com.sysafen.viewer.util.DatabaseManager;
import com.wxiwei.office.officereader.AppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class RecentAndOfficeViewTest {
    /**
     * Both fields are set by showRecent() and are null until it runs.
     */
    private FragmentActivity host;
    private ListView list;

    /**
     * commitNow() attaches the fragment synchronously, so its list view exists when findViewById
     * runs.
     */
    private void showRecent() {
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new Fragment_Recent()).commitNow();
        list = host.findViewById(R.id.listFile);
    }

    @Test
    public void recentRowsShowNewestFirstAndOpen() throws Exception {
        // Both files share one modification time, so the order checked below comes from insertion
        // into the database, not from the files.
        File pdf = ListFileTest.file("a.pdf", 1L, "%PDF");
        File doc = ListFileTest.file("b.docx", 1L, "docx");
        DatabaseManager db = new DatabaseManager(RuntimeEnvironment.getApplication());
        db.insertData("a.pdf", pdf.getAbsolutePath());
        db.insertData("b.docx", doc.getAbsolutePath());
        showRecent();

        // b.docx was inserted last, so it is row 0.
        assertEquals("b.docx", ((Office) list.getAdapter().getItem(0)).getName());
        assertEquals("a.pdf", ((Office) list.getAdapter().getItem(1)).getName());

        shadowOf(list).performItemClick(1);
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(MuPDFActivity.class.getName(), opened.getComponent().getClassName());
        // Tapping a.pdf moves it to the top of the recent list.
        assertEquals("a.pdf", db.getRecent().get(0).getName());

        shadowOf(list).performItemClick(0);
        Intent office = shadowOf(host).getNextStartedActivity();
        // A .docx from the recent list goes through MSOfiiceView, which in turn starts the office
        // renderer with the path in filePath.
        assertEquals(MSOfiiceView.class.getName(), office.getComponent().getClassName());
        MSOfiiceView view = Robolectric.buildActivity(MSOfiiceView.class, office).setup().get();
        assertEquals(doc.getAbsolutePath(), shadowOf(view).getNextStartedActivity().getStringExtra("filePath"));
    }

    @Test
    public void aRowWhoseFileWasDeletedIsRemovedWithAToast() throws Exception {
        DatabaseManager db = new DatabaseManager(RuntimeEnvironment.getApplication());
        // The path does not exist on disk, which is what sends the tap down the deleted-file
        // branch.
        db.insertData("gone.pdf", "/nowhere/gone.pdf");
        showRecent();

        shadowOf(list).performItemClick(0);
        // Idling runs any work the click posted before the checks read the database and the toast.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(db.checkRecent("/nowhere/gone.pdf"));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("The path of the changed file or file has been deleted"));
    }

    @Test
    public void anotherAppsFileUriOpensInTheOfficeRenderer() throws Exception {
        File doc = ListFileTest.file("shared/report.xlsx", 1L, "xlsx");
        // An ACTION_VIEW intent with a file URI, the way another app hands over a document.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.fromFile(doc));

        MSOfiiceView view = Robolectric.buildActivity(MSOfiiceView.class, intent).setup().get();

        Intent opened = shadowOf(view).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(doc.getAbsolutePath(), opened.getStringExtra("filePath"));
        // MSOfiiceView finishes itself once it has passed the file on to the office renderer.
        assertTrue(view.isFinishing());
    }
}

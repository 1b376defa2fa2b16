/*
 * Drives the ListFile screen under Robolectric. Each test writes files with chosen modification
 * times into external storage and starts the activity with the extension to look for. It then
 * waits for the background scan to fill the list, taps a row, and checks three things: which
 * viewer the started intent names, what path it carries, and what DatabaseManager recorded. The
 * helpers must run in order (file(), start(), waitForScan(), then names() or tap()) because the
 * list's adapter is null until the scan hands its result over.
 */
package com.sysafen.viewer.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;

import com.artifex.mupdflib.MuPDFActivity;
import com.folioreader.FolioActivity;
import com.sysafen.viewer.R;
import com.sysafen.viewer.model.Office;
import com.sysafen.viewer.util.DatabaseManager;
import com.wxiwei.office.officereader.AppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ListFileTest {
    /**
     * Creates the file under external storage, making its parent folders, and stamps its
     * modification time so a test controls the newest-first order; it is package-visible because
     * RecentAndOfficeViewTest reuses it.
     */
    static File file(String relative, long modified, String text) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), relative);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes());
        file.setLastModified(modified);
        return file;
    }

    /**
     * Puts the extension in endWith1 and the same extension plus "x" in endWith2, so one call
     * covers pairs such as .doc and .docx, which the Word test relies on; setup() creates, starts
     * and resumes the activity before returning.
     */
    private ListFile start(String endWith1) {
        Intent intent = new Intent()
                .putExtra("title", "T").putExtra("endWith1", endWith1).putExtra("endWith2", endWith1 + "x");
        return Robolectric.buildActivity(ListFile.class, intent).setup().get();
    }

    /** Runs the main looper until the background scan has handed its result over. */
    static void waitForScan(ListFile activity) throws InterruptedException {
        ListView list = activity.findViewById(R.id.listFile);
        // Gives up after 200 rounds of 10 ms, about two seconds, and also stops at a toast, since
        // a scan with no match ends with a toast instead, as noMatchingFileShowsTheToast expects.
        for (int i = 0; i < 200 && list.getAdapter() == null && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(10);
            // Sleeping first gives the scan thread time to post; idling the main looper then runs
            // what it posted.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Reads each row's Office name in adapter order; called before the scan has set an adapter,
     * getAdapter() is null and this throws NullPointerException.
     */
    private static List<String> names(ListFile activity) {
        ListView list = activity.findViewById(R.id.listFile);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((Office) list.getAdapter().getItem(i)).getName());
        }
        return names;
    }

    /**
     * Clicks the row, idles the main looper so work posted by the click runs, and returns the
     * intent the activity started, or null if it started none.
     */
    private static Intent tap(ListFile activity, int position) {
        ListView list = activity.findViewById(R.id.listFile);
        shadowOf(list).performItemClick(position);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void listsThePdfsNewestFirstAndATapOpensTheRendererAndRecordsIt() throws Exception {
        // notes.txt is the newest file of all but lacks .pdf, so it must not be listed; new.pdf
        // sits two folders deep, so the scan has to descend into subfolders.
        file("old.pdf", 1_700_000_000_000L, "%PDF");
        File newest = file("Download/deep/new.pdf", 1_700_000_300_000L, "%PDF");
        file("Documents/middle.pdf", 1_700_000_200_000L, "%PDF");
        file("Documents/notes.txt", 1_700_000_400_000L, "text");
        ListFile activity = start(".pdf");
        waitForScan(activity);

        // Order follows modification time alone, not folder or name: new at base plus 300000 ms,
        // middle at plus 200000, old at plus 0.
        assertEquals(List.of("new.pdf", "middle.pdf", "old.pdf"), names(activity));

        Intent opened = tap(activity, 0);
        assertEquals(MuPDFActivity.class.getName(), opened.getComponent().getClassName());
        // The PDF renderer gets the absolute path as the intent's data string, not as an extra.
        assertEquals(newest.getAbsolutePath(), opened.getData().toString());
        // getRecent() lists newest first, so entry 0 is the row just tapped.
        assertEquals(newest.getAbsolutePath(), new DatabaseManager(activity).getRecent().get(0).getPath());
    }

    @Test
    public void wordListsDocAndDocxAndATapOpensTheOfficeRenderer() throws Exception {
        file("a.doc", 1_700_000_000_000L, "doc");
        File docx = file("b.docx", 1_700_000_100_000L, "docx");
        ListFile activity = start(".doc");
        waitForScan(activity);

        // b.docx comes first because it is 100000 ms newer than a.doc.
        assertEquals(List.of("b.docx", "a.doc"), names(activity));
        Intent opened = tap(activity, 0);
        assertEquals(AppActivity.class.getName(), opened.getComponent().getClassName());
        // The office renderer reads the path from the filePath extra.
        assertEquals(docx.getAbsolutePath(), opened.getStringExtra("filePath"));
        // checkExtension being true shows that opening a .docx also stores its extension in the
        // database.
        assertTrue(new DatabaseManager(activity).checkExtension(docx.getAbsolutePath()));
    }

    @Test
    public void anEpubOpensInTheReaderNamingTheBookAndIsRecorded() throws Exception {
        File book = file("Books/novel.epub", 1_700_000_000_000L, "epub");
        ListFile list = start(".epub");
        waitForScan(list);

        Intent opened = tap(list, 0);
        assertEquals(FolioActivity.class.getName(), opened.getComponent().getClassName());
        // Building the reader from the started intent checks that the intent carries enough to
        // name the book; the reader's first content child is a text view.
        FolioActivity reader = Robolectric.buildActivity(FolioActivity.class, opened).setup().get();
        ViewGroup content = reader.findViewById(android.R.id.content);
        assertEquals("EPUB: novel.epub", ((android.widget.TextView) content.getChildAt(0)).getText().toString());
        assertEquals(book.getAbsolutePath(), new DatabaseManager(list).getRecent().get(0).getPath());
    }

    @Test
    public void aTextFileOpensInTheTextScreenShowingItsText() throws Exception {
        file("readme.txt", 1_700_000_000_000L, "hello from a text file");
        ListFile list = start(".txt");
        waitForScan(list);

        Intent opened = tap(list, 0);
        // TextView here is this package's text screen activity, not the widget, which is written
        // out in full; it is built from the intent the tap started.
        TextView screen = Robolectric.buildActivity(TextView.class, opened).setup().get();
        assertEquals("hello from a text file",
                ((android.widget.TextView) screen.findViewById(R.id.tv_content)).getText().toString());
        // The screen's title is the file name only, not its path.
        assertEquals("readme.txt", screen.getTitle().toString());
    }

    @Test
    public void anHtmlFileShowsItsTextWithoutTags() throws Exception {
        File html = file("page.html", 1L, "<html><body><p>Hello <b>bold</b> words</p></body></html>");
        // The text screen is started directly with path and name extras, skipping the list, so the
        // modification time passed above plays no part.
        Intent intent = new Intent().putExtra("path", html.getAbsolutePath()).putExtra("name", "page.html");

        TextView screen = Robolectric.buildActivity(TextView.class, intent).setup().get();

        // trim() drops whitespace that may be left where the tags were stripped.
        assertEquals("Hello bold words",
                ((android.widget.TextView) screen.findViewById(R.id.tv_content)).getText().toString().trim());
    }

    @Test
    public void noMatchingFileShowsTheToast() throws Exception {
        file("only.txt", 1_700_000_000_000L, "text");
        // Only a .txt exists, so a scan for .xls and .xlsx finds nothing.
        ListFile activity = start(".xls");
        waitForScan(activity);

        assertEquals("Can't find any document in your phone", ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Robolectric tests of the PDF tools reached from MainActivityConvert: open, compress, split,
 * merge, rotate, adding and removing a password, the menu, view intents from other apps, and
 * sharing. Static helpers build real PDFs with OpenPDF, list them in MediaStore with a chosen
 * modified time, and wait on background work by idling the main looper; ConversionTest reuses pdf,
 * listed, waitFor and text. Each test opens a tool with openTool, taps rows through tapRow and
 * drives the dialogs. It then reads the written files back to check pages, text, rotation and
 * encryption. In these tests the rows list files newest first, so the modified times decide which
 * row each file takes.
 */
package com.lanlatia.convert.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.SeekBar;
import android.widget.TextView;

import com.artifex.mupdflib.MuPDFActivity;
import com.lanlatia.convert.utility.Constants;
import com.lanlatia.convert.utility.PDFUtils;
import com.lowagie.text.Document;
import com.lowagie.text.Image;
import com.lowagie.text.Paragraph;
import com.lowagie.text.exceptions.BadPasswordException;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import com.lowagie.text.pdf.PdfWriter;
import com.sysafen.viewer.R;
import com.zaldaza.tsdocument.MediaProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Random;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class PdfToolsTest {
    private MainActivityConvert main;

    @Before
    public void setUp() {
        // Registered before the activity is built, so the tool lists can find files added by
        // listed.
        MediaProvider.register();
        main = Robolectric.buildActivity(MainActivityConvert.class).setup().get();
    }

    /** A PDF of the given pages, each page's text its name, listed in MediaStore. */
    static File pdf(String name, long modified, String... pages) throws Exception {
        // The name may include folders, as in Documents/report.pdf, which mkdirs creates under the
        // storage root.
        File file = new File(Environment.getExternalStorageDirectory(), name);
        file.getParentFile().mkdirs();
        Document document = new Document();
        PdfWriter.getInstance(document, new FileOutputStream(file));
        document.open();
        for (String page : pages) {
            // Calling newPage before each paragraph gives one page per string; OpenPDF ignores
            // newPage on an empty page, so three strings give exactly three pages with no blank
            // first page.
            document.newPage();
            document.add(new Paragraph(page));
        }
        document.close();
        return listed(file, modified);
    }

    static File listed(File file, long modified) {
        // The modified time sets a file's place in the lists, newest at row 0, so tests choose it
        // to control row order.
        file.setLastModified(modified);
        MediaProvider.add(MediaStore.Files.getContentUri("external"), file, null);
        return file;
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        boolean met = condition.getAsBoolean();
        // Polls up to 2000 times with a 10 ms sleep, about 20 seconds plus idling time. The main
        // looper is idled each round so posted callbacks run while background threads finish.
        for (int i = 0; i < 2000 && !met; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            met = condition.getAsBoolean();
        }
        // One last idle runs anything the met condition set off; if the limit was reached, the
        // assert fails with "timed out".
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", met);
    }

    /** The latest alert that reports a result, not the progress shown meanwhile; or null. */
    static AlertDialog result() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // ProgressDialog is an AlertDialog subclass, so without this check a running task's
        // progress would count as its result.
        return dialog instanceof ProgressDialog ? null : dialog;
    }

    static String text(PdfReader reader, int page) throws Exception {
        // Trimmed so a page's text can be compared directly with the string the page was built
        // from.
        return new PdfTextExtractor(reader).getTextFromPage(page).trim();
    }

    /** Taps the tool's button and starts the screen it opens. */
    private <T extends Activity> T openTool(int buttonId, Class<T> screen) {
        main.findViewById(buttonId).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Fails early if the button opened a different screen than expected.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static Intent tapRow(ListPdfActivity list, int position) {
        shadowOf((ListView) list.findViewById(R.id.listView)).performItemClick(position);
        // Idling first lets dialogs or intents posted by the click exist before the started
        // activity is read; the result is null when the row starts nothing.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(list).getNextStartedActivity();
    }

    /** Sets the password on a new PDF through the password tool (EncryptionTask); lists the copy. */
    private static File encrypted(String name, String password, long modified) throws Exception {
        File plain = pdf(name, modified, "secret page");
        // Builds the list in addPassword mode directly rather than through a tool button.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ListPdfActivity.class)
                .putExtra("action", "addPassword");
        ListPdfActivity list = Robolectric.buildActivity(ListPdfActivity.class, intent).setup().get();
        tapRow(list, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.password_text)).setText(password);
        // Clearing the alerts here means result() sees only the dialog raised by this encryption.
        ShadowAlertDialog.reset();
        dialog.findViewById(R.id.dialogButtonOK).performClick();
        waitFor(() -> result() != null);
        // The copy's name swaps a .pdf ending, in any case, for _encrypted.pdf, so LOCK.PDF gives
        // LOCK_encrypted.pdf; the result dialog shows this path.
        File locked = new File(plain.getParent(), plain.getName().replaceFirst("(?i)\\.pdf$", "_encrypted.pdf"));
        assertEquals(locked.getAbsolutePath(), shadowOf(result()).getMessage().toString());
        ShadowAlertDialog.reset();
        // The copy is listed 1,000,000 ms newer than the plain file, so it sorts above it.
        return listed(locked, modified + 1_000_000L);
    }

    @Test
    public void openShowsThePdfInTheRendererAndAsksToUnlockAnEncryptedOne() throws Exception {
        // Rows end up newest first: the encrypted copy at 1,002,000 is row 0, locked.pdf at 2,000
        // is row 1, and report.pdf at 1,000 is row 2.
        encrypted("locked.pdf", "pw", 2_000L);
        File pdf = pdf("Documents/report.pdf", 1_000L, "one");
        ListPdfActivity list = openTool(R.id.openPdf, ListPdfActivity.class);

        Intent renderer = tapRow(list, 2);
        assertEquals(MuPDFActivity.class.getName(), renderer.getComponent().getClassName());
        assertEquals(pdf.getAbsolutePath(), renderer.getData().toString());

        // Tapping the encrypted copy starts nothing and shows an unlock prompt instead.
        assertEquals(null, tapRow(list, 0));
        assertEquals("Please unlock PDF first",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void compressWritesASmallerCopyWithTheSamePagesAtTheDialogsRate() throws Exception {
        File pdf = new File(Environment.getExternalStorageDirectory(), "photo.pdf");
        BufferedImage noise = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        Random random = new Random(1);
        // Seeded random noise compresses poorly as JPEG, which gives a large image that
        // re-encoding at a lower rate can shrink; seed 1 keeps every run the same.
        for (int x = 0; x < 300; x++) for (int y = 0; y < 300; y++) noise.setRGB(x, y, random.nextInt());
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(noise, "jpg", jpeg);
        Document document = new Document();
        PdfWriter.getInstance(document, new FileOutputStream(pdf));
        document.open();
        document.add(Image.getInstance(jpeg.toByteArray()));
        // A text-only second page checks that compression keeps pages holding no image.
        document.newPage();
        document.add(new Paragraph("second page"));
        document.close();
        listed(pdf, 1_000L);
        ListPdfActivity list = openTool(R.id.compressPdf, ListPdfActivity.class);

        tapRow(list, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((SeekBar) dialog.findViewById(R.id.seekBar)).setProgress(70);
        assertEquals("70%", ((TextView) dialog.findViewById(R.id.txtCompressRate)).getText().toString());
        dialog.findViewById(R.id.txtCompress).performClick();

        File[] copies = new File[1];
        // Waits for both the output file and the result dialog, so the copy is finished before its
        // length is read; the copy is matched by its photo_compressed_ prefix.
        waitFor(() -> (copies[0] = compressedCopy(pdf.getParentFile())) != null
                && result() != null);
        assertTrue(copies[0].length() < pdf.length());
        assertEquals(2, new PdfReader(copies[0].getAbsolutePath()).getNumberOfPages());
        assertEquals(70, list.compressRate);

        // Opened again, the dialog shows 40% and compresses at 40, not at the rate chosen before.
        tapRow(list, 0);
        assertEquals(40, list.compressRate);
    }

    private static File compressedCopy(File folder) {
        // listFiles returns null when the folder cannot be read; that case and an empty match both
        // give null, which keeps waitFor polling.
        File[] found = folder.listFiles((dir, name) -> name.startsWith("photo_compressed_"));
        return found == null || found.length == 0 ? null : found[0];
    }

    @Test
    public void splitWritesOneFileForEachPageBesideTheOriginal() throws Exception {
        // Placed in Documents so the test can check that the parts are written beside the original
        // there.
        File pdf = pdf("Documents/three.pdf", 1_000L, "page one", "page two", "page three");
        ListPdfActivity list = openTool(R.id.splitPdf, ListPdfActivity.class);

        tapRow(list, 0);
        // Confirms the split prompt; the parts are read right after a single idle.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        String[] texts = {"page one", "page two", "page three"};
        for (int i = 1; i <= 3; i++) {
            // Parts are named with the base name plus a 1-based page number, so three2.pdf holds
            // page two.
            PdfReader part = new PdfReader(new File(pdf.getParentFile(), "three" + i + ".pdf").getAbsolutePath());
            assertEquals(1, part.getNumberOfPages());
            assertEquals(texts[i - 1], text(part, 1));
        }
    }

    @Test
    public void mergeJoinsThePickedPdfsInOrderUnderTheMergeFolder() throws Exception {
        // a.pdf is newer, so it is row 0 and b.pdf is row 1.
        pdf("a.pdf", 2_000_000L, "a1", "a2");
        pdf("b.pdf", 1_000L, "b1");
        ListPdfActivityMultiChoice choice = openTool(R.id.mergePdf, ListPdfActivityMultiChoice.class);
        ListView listView = choice.findViewById(R.id.listView);
        TextView merge = choice.findViewById(R.id.txtMerge);
        shadowOf(listView).populateItems();

        // Row 1, b.pdf, is checked first; the merge list follows the order of checking, not the
        // row order, and the button stays off until a second file is checked.
        listView.getChildAt(1).findViewById(R.id.check).performClick();
        assertFalse(merge.isEnabled());
        listView.getChildAt(0).findViewById(R.id.check).performClick();
        assertTrue(merge.isEnabled());
        assertEquals("1. b.pdf\n2. a.pdf\n", ((TextView) choice.findViewById(R.id.txtFilesToMerge)).getText().toString());

        merge.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.inputName)).setText("joined");
        dialog.findViewById(R.id.dialogButtonOK).performClick();
        Intent merging = shadowOf(choice).getNextStartedActivity();
        // MergingActivity does the merge; setup starts it from the intent, and waitFor below lets
        // it finish.
        Robolectric.buildActivity(MergingActivity.class, merging).setup();

        // The path is a string join, so Constants.MERGE_FOLDER must carry its own separators.
        File out = new File(Environment.getExternalStorageDirectory() + Constants.MERGE_FOLDER + "joined.pdf");
        waitFor(() -> result() != null);
        PdfReader merged = new PdfReader(out.getAbsolutePath());
        assertEquals(3, merged.getNumberOfPages());
        assertEquals("b1", text(merged, 1));
        // Page 1 coming from b and page 3 from a shows that b's single page comes before a's two
        // pages.
        assertEquals("a2", text(merged, 3));
    }

    @Test
    public void rotateAddsTheChosenAngleToEachPage() throws Exception {
        File pdf = pdf("turn.pdf", 1_000L, "one", "two");
        ListPdfActivity list = openTool(R.id.rotatePdf, ListPdfActivity.class);
        Intent intent = tapRow(list, 0);
        RotateActivity rotate = Robolectric.buildActivity(RotateActivity.class, intent).setup().get();

        // rotate180 picks the angle and txtRotate starts the work.
        rotate.findViewById(R.id.rotate180).performClick();
        rotate.findViewById(R.id.txtRotate).performClick();

        waitFor(() -> result() != null);
        PdfReader rotated = new PdfReader(pdf.getAbsolutePath().replace(".pdf", "-rotated.pdf"));
        // Both pages started at rotation 0, so each reads 180 afterwards.
        assertEquals(180, rotated.getPageRotation(1));
        assertEquals(180, rotated.getPageRotation(2));
    }

    @Test
    public void unlockWithTheRightPasswordWritesADecryptedCopyAndAWrongOneFails() throws Exception {
        File locked = encrypted("private.pdf", "right", 1_000L);
        assertTrue(PDFUtils.isPDFEncrypted(locked.getAbsolutePath(), main));
        // No password but the user's opens the file, the app's name included.
        assertThrows(BadPasswordException.class,
                () -> new PdfReader(locked.getAbsolutePath(), main.getString(R.string.app_name).getBytes()));
        ListPdfActivity list = openTool(R.id.openPdf, ListPdfActivity.class);

        AlertDialog[] shown = new AlertDialog[1];
        // The wrong password runs first, so after the loop shown[0] holds the result for the right
        // one.
        for (String password : new String[]{"wrong", "right"}) {
            tapRow(list, 0);
            // Confirms the unlock prompt raised by the encrypted row, which leads to the password
            // dialog.
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.password_text)).setText(password);
            // Reset before each OK, so result() cannot return the previous round's dialog.
            ShadowAlertDialog.reset();
            dialog.findViewById(R.id.dialogButtonOK).performClick();
            waitFor(() -> (shown[0] = result()) != null);
            if (password.equals("wrong")) {
                assertEquals("An error occurred", shadowOf(shown[0]).getMessage().toString());
            }
        }
        // The decrypted copy swaps .pdf for _decrypted.pdf, so private_encrypted.pdf gives
        // private_encrypted_decrypted.pdf.
        File decrypted = new File(locked.getAbsolutePath().replace(".pdf", "_decrypted.pdf"));
        assertEquals(decrypted.getAbsolutePath(), shadowOf(shown[0]).getMessage().toString());
        assertFalse(PDFUtils.isPDFEncrypted(decrypted.getAbsolutePath(), main));
        assertEquals("secret page", text(new PdfReader(decrypted.getAbsolutePath()), 1));
    }

    @Test
    public void menuOpensAboutSharesAndExitsAfterAsking() {
        main.findViewById(R.id.layoutAbout).performClick();
        assertEquals(AboutActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        main.findViewById(R.id.layoutShare).performClick();
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("PDF"));

        main.findViewById(R.id.layoutExit).performClick();
        // The exit prompt is an AppCompat dialog, so it is read through ShadowDialog rather than
        // ShadowAlertDialog.
        androidx.appcompat.app.AlertDialog exit = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The activity keeps running until the prompt is confirmed.
        assertFalse(main.isFinishing());
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void aPdfSentByAnotherAppOpensInTheRenderer() throws Exception {
        // "100%.pdf" is no percent-encoding: its name is opened as it is.
        for (String name : new String[]{"Download/sent.pdf", "Download/100%.pdf"}) {
            File pdf = pdf(name, 1_000L, "sent");
            Intent view = new Intent(Intent.ACTION_VIEW, Uri.fromFile(pdf));

            MainActivityConvert activity = Robolectric.buildActivity(MainActivityConvert.class, view).setup().get();

            Intent renderer = shadowOf(activity).getNextStartedActivity();
            assertEquals(MuPDFActivity.class.getName(), renderer.getComponent().getClassName());
            assertEquals(pdf.getAbsolutePath(), renderer.getData().toString());
        }
    }

    @Test
    public void passwordRotateAndSplitWriteBesideAnUpperCaseNamedPdfAndKeepIt() throws Exception {
        File locked = encrypted("LOCK.PDF", "pw", 1_000L);
        // Only the extension is swapped for _encrypted.pdf; the base name keeps its case.
        assertEquals("LOCK_encrypted.pdf", locked.getName());
        // The original LOCK.PDF still opens without a password.
        assertEquals("secret page", text(new PdfReader(new File(locked.getParent(), "LOCK.PDF").getAbsolutePath()), 1));

        // Its modified time is newer than both earlier files, so it takes row 0 in the rotate
        // list.
        File turn = pdf("TURN.PDF", 3_000_000L, "one");
        ListPdfActivity list = openTool(R.id.rotatePdf, ListPdfActivity.class);
        RotateActivity rotate = Robolectric.buildActivity(RotateActivity.class, tapRow(list, 0)).setup().get();
        rotate.findViewById(R.id.rotate90).performClick();
        rotate.findViewById(R.id.txtRotate).performClick();
        waitFor(() -> result() != null);
        // The rotated copy ends in lower-case .pdf as TURN-rotated.pdf, while the original keeps
        // rotation 0.
        assertEquals(90, new PdfReader(new File(turn.getParent(), "TURN-rotated.pdf").getAbsolutePath()).getPageRotation(1));
        assertEquals(0, new PdfReader(turn.getAbsolutePath()).getPageRotation(1));

        // 4,000,000 puts it at row 0 of the split list.
        File pages = pdf("PAGES.PDF", 4_000_000L, "page one", "page two");
        list = openTool(R.id.splitPdf, ListPdfActivity.class);
        tapRow(list, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Split parts also end in lower-case .pdf, with PAGES2.pdf holding page two, and the
        // original keeps its two pages.
        assertEquals("page two", text(new PdfReader(new File(pages.getParent(), "PAGES2.pdf").getAbsolutePath()), 1));
        assertEquals(2, new PdfReader(pages.getAbsolutePath()).getNumberOfPages());
    }

    @Test
    public void sharingAListedWordFileAnnouncesItAsWord() throws Exception {
        File docx = new File(Environment.getExternalStorageDirectory(), "letter.docx");
        // Two bytes are enough because the test checks only the share type, not the content.
        Files.write(docx.toPath(), new byte[]{'P', 'K'});
        listed(docx, 1_000L);
        ListPdfActivity list = openTool(R.id.wordToPDF, ListPdfActivity.class);
        ListView rows = list.findViewById(R.id.listView);
        // populateItems lays out the rows, so getChildAt(0) returns a real row view.
        shadowOf(rows).populateItems();

        rows.getChildAt(0).findViewById(R.id.iv_more_option_file).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the popup's listener directly with the share item, as a tap on that item would.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.item_share_file));

        // The share intent arrives wrapped in the EXTRA_INTENT extra of the started intent.
        Intent share = shadowOf(list).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/vnd.openxmlformats-officedocument.wordprocessingml.document", share.getType());
    }
}

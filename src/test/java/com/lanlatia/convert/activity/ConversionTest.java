/*
 * Robolectric end-to-end tests of the file-conversion tools. Each test lists an input in
 * MediaStore, taps a tool on MainActivityConvert, and picks the single row in ListPdfActivity; it
 * then builds Convert2Activity from the intent each screen starts. Conversions go to a local
 * service created in setUp and stopped in tearDown. download waits until Convert2Activity starts
 * DownloadActivity and that screen shows its open-file link. Results are read back from the app
 * folder with POI, OpenPDF or ImageIO, and the failure paths check the dialog text and the return
 * to the tools screen.
 */
package com.lanlatia.convert.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.artifex.mupdflib.MuPDFActivity;
import com.conversion.ConversionServiceStandIn;
import com.lanlatia.convert.utility.Constants;
import com.lowagie.text.pdf.PdfReader;
import com.sysafen.viewer.R;
import com.sysafen.viewer.screen.MSOfiiceView;
import com.zaldaza.tsdocument.MediaProvider;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.apache.poi.xwpf.extractor.XWPFWordExtractor;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class ConversionTest {
    private ConversionServiceStandIn service;
    private MainActivityConvert main;

    @Before
    public void setUp() throws Exception {
        // The service is built fresh before each test and stopped in tearDown; the refused-request
        // test stops it early so requests fail.
        service = new ConversionServiceStandIn(443, System.getProperty("conversion.keystore"), "changeit".toCharArray());
        // Points remote config at a stub file for the test only; tearDown clears the property
        // again.
        System.setProperty("remoteconfig.file", "stubs/remote-config.properties");
        Constants.urlConvert = "";
        // Registered before the activity is built, so files added through PdfToolsTest.listed can
        // be found by the list screens.
        MediaProvider.register();
        main = Robolectric.buildActivity(MainActivityConvert.class).setup().get();
    }

    @After
    public void tearDown() {
        service.stop();
        System.clearProperty("remoteconfig.file");
    }

    /** From the tools screen, converts the one listed file with the tool's button. */
    private Convert2Activity startConversion(int tool, File input) {
        // The input gets a fixed modified time and a MediaStore entry; row 0 of the list is taken
        // to be this file.
        PdfToolsTest.listed(input, 1_000L);
        main.findViewById(tool).performClick();
        ListPdfActivity list = Robolectric.buildActivity(ListPdfActivity.class, shadowOf(main).getNextStartedActivity())
                .setup().get();
        shadowOf((ListView) list.findViewById(R.id.listView)).performItemClick(0);
        return Robolectric.buildActivity(Convert2Activity.class, shadowOf(list).getNextStartedActivity()).setup().get();
    }

    /** Waits for the conversion to hand over, then for the download to be saved. */
    private DownloadActivity download(Convert2Activity convert) throws Exception {
        Intent[] next = new Intent[1];
        // The lambda both tests and stores: it keeps polling getNextStartedActivity and keeps the
        // first non-null intent in next[0], which is an array so the lambda can assign to it.
        PdfToolsTest.waitFor(() -> (next[0] = shadowOf(convert).getNextStartedActivity()) != null);
        assertEquals(DownloadActivity.class.getName(), next[0].getComponent().getClassName());
        DownloadActivity download = Robolectric.buildActivity(DownloadActivity.class, next[0]).setup().get();
        // A visible open-file link is taken as the sign that the download is saved, so callers
        // read the output only after this returns.
        PdfToolsTest.waitFor(() -> download.findViewById(R.id.txtOpenFile).getVisibility() == View.VISIBLE);
        return download;
    }

    private static File saved(String name) {
        // The paths are joined as strings, so Constants.APP_FOLDER must begin and end with a
        // separator for the name to land inside the folder.
        return new File(Environment.getExternalStorageDirectory() + Constants.APP_FOLDER + name);
    }

    @Test
    public void pdfToWordSavesTheDocxUnderTheAppFolderAndOffersToOpenIt() throws Exception {
        File pdf = PdfToolsTest.pdf("report.pdf", 1_000L, "First page text", "Second page text");
        DownloadActivity download = download(startConversion(R.id.pdfToWord, pdf));

        try (XWPFWordExtractor docx = new XWPFWordExtractor(new XWPFDocument(new FileInputStream(saved("report.docx"))))) {
            // The two pages come back joined by one newline; trim drops any whitespace the
            // extractor adds at the ends.
            assertEquals("First page text\nSecond page text", docx.getText().trim());
        }
        download.findViewById(R.id.txtOpenFile).performClick();
        // A .docx result opens in MSOfiiceView.
        assertEquals(MSOfiiceView.class.getName(), shadowOf(download).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aProcessingReplyIsFollowedByAPollUntilReady() throws Exception {
        download(startConversion(R.id.pdfToExcel, PdfToolsTest.pdf("sheet.pdf", 1_000L, "one")));

        // Exactly one poll for job "1" shows that the service first replied that the job was still
        // processing and that the app asked once more before downloading.
        assertEquals(1, service.jobs.get("1").polls.get());
        try (XSSFWorkbook xlsx = new XSSFWorkbook(saved("sheet.xlsx"))) {
            assertEquals("one", xlsx.getSheetAt(0).getRow(0).getCell(0).getStringCellValue());
        }
    }

    @Test
    public void wordToPdfSavesThePdfAndOpeningItReachesTheRenderer() throws Exception {
        File docx = new File(Environment.getExternalStorageDirectory(), "letter.docx");
        // Writes a one-paragraph .docx in the storage root as the input; startConversion then
        // lists it.
        try (XWPFDocument document = new XWPFDocument(); OutputStream out = new FileOutputStream(docx)) {
            document.createParagraph().createRun().setText("Dear reader");
            document.write(out);
        }
        DownloadActivity download = download(startConversion(R.id.wordToPDF, docx));

        assertTrue(PdfToolsTest.text(new PdfReader(saved("letter.pdf").getAbsolutePath()), 1).contains("Dear reader"));
        download.findViewById(R.id.txtOpenFile).performClick();
        Intent renderer = shadowOf(download).getNextStartedActivity();
        assertEquals(MuPDFActivity.class.getName(), renderer.getComponent().getClassName());
        assertEquals(saved("letter.pdf").getAbsolutePath(), renderer.getData().toString());
    }

    @Test
    public void excelToPdfSavesAPdfOfTheSheetUnderTheSheetsName() throws Exception {
        File xlsx = new File(Environment.getExternalStorageDirectory(), "budget.xlsx");
        try (XSSFWorkbook workbook = new XSSFWorkbook(); OutputStream out = new FileOutputStream(xlsx)) {
            workbook.createSheet().createRow(0).createCell(0).setCellValue("Rent");
            workbook.write(out);
        }
        // The output is named after the input file, so budget.xlsx gives budget.pdf.
        download(startConversion(R.id.excelToPDF, xlsx));

        assertTrue(PdfToolsTest.text(new PdfReader(saved("budget.pdf").getAbsolutePath()), 1).contains("Rent"));
    }

    @Test
    public void pdfToJpgSavesTheFirstPageAsAnImage() throws Exception {
        download(startConversion(R.id.pdfToJPG, PdfToolsTest.pdf("photo.pdf", 1_000L, "one")));

        // ImageIO.read returns null for bytes it cannot decode, so a non-null result shows that a
        // readable image was saved.
        assertNotNull(ImageIO.read(saved("photo.jpg")));
    }

    @Test
    public void aRefusedRequestShowsAnErrorThatLeadsBackToTheTools() throws Exception {
        service.stop();
        Convert2Activity convert = startConversion(R.id.pdfToWord, PdfToolsTest.pdf("refused.pdf", 1_000L, "one"));

        // The error dialog appears from background work, so the test waits for it instead of
        // reading it at once.
        PdfToolsTest.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("An error occurred", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivityConvert.class.getName(), shadowOf(convert).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withNoNetworkTheNoInternetDialogLeadsBackToTheTools() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline; the dialog is already showing when
        // startConversion returns, so no wait is used.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Convert2Activity convert = startConversion(R.id.pdfToWord, PdfToolsTest.pdf("offline.pdf", 1_000L, "one"));

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No internet connection", shadowOf(dialog).getMessage().toString());
        // Confirming the dialog must send the user back to MainActivityConvert.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivityConvert.class.getName(), shadowOf(convert).getNextStartedActivity().getComponent().getClassName());
    }
}

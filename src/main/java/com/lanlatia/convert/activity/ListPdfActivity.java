/*
 * Lets the user pick a document from the device's MediaStore listing and then runs the tool named
 * by the "action" intent extra on it. onCreate reads the action, setTitle labels the screen and
 * chooses which file family to list, and setupListView queries MediaStore for matching files,
 * newest first, and dispatches each tap through a switch on the same action. Most PDF actions
 * first check encryption and send an encrypted file to the unlock-password dialog, while the two
 * password tools invert that test. Work is handed to other activities, to background tasks for
 * compress, encrypt and unlock, or, for split, done inline by splitPDF.
 */
package com.lanlatia.convert.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.artifex.mupdflib.AsyncTask;
import com.artifex.mupdflib.MuPDFActivity;
import com.lanlatia.convert.adapter.PDFFileAdapter;
import com.lanlatia.convert.task.CompressTask;
import com.lanlatia.convert.task.EncryptionTask;
import com.lanlatia.convert.task.UnlockTask;
import com.lanlatia.convert.utility.FileUtils;
import com.lanlatia.convert.utility.MimeUtils;
import com.lanlatia.convert.utility.PDFUtils;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.pdf.PdfCopy;
import com.itextpdf.text.pdf.PdfReader;
import com.sysafen.viewer.R;
import com.sysafen.viewer.ads_config.AdsTask;
import com.sysafen.viewer.screen.PdfView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

public class ListPdfActivity extends AppCompatActivity {

    /**
     * Compression level handed to CompressTask. The compress dialog's seek bar writes it and the
     * confirm tap reads it, so it is state shared between that dialog's listeners.
     */
    int compressRate = 40;
    /**
     * Which file family to list. It stays "pdf" unless setTitle switches it to "pptx", "xlsx" or
     * "docx" for the office-to-PDF actions, and it must be final before setupListView runs,
     * because query and the adapter read it there.
     */
    String fileExtension = "pdf";
    TextView txtChoose;
    ListView listView;
    ImageView ic_back;
    private AdsTask adsTask;
    private static final String TAG = "jLog";

    /**
     * The order of calls matters: initWidget must run first because setTitle writes to txtChoose,
     * and setTitle must run before setupListView because it may change fileExtension. The "action"
     * extra must be present, since a switch on a null String throws NullPointerException.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_pdf);
        initWidget();
        adsTask = AdsTask.getInstance(this);
        String action = getIntent().getStringExtra("action");
        setTitle(action);
        setupListView(action);
        setEvent();
    }

    private void setEvent() {
        // The back icon behaves like the system back button.
        ic_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Builds the list from one MediaStore cursor and keeps that same cursor for the click handler,
     * so a tapped list position maps straight to a cursor row. An action string that matches no
     * case leaves taps doing nothing.
     */
    private void setupListView(final String action) {

        final Cursor cursor = query(fileExtension);
        final PDFFileAdapter adapter = new PDFFileAdapter(this, cursor, fileExtension);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Moves the shared cursor to the tapped row and reads its DATA column, which query
                // includes in its projection, to get the file's path.
                cursor.moveToPosition(position);
                String filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA));

                File file = new File(filePath);

                // A path that is not an existing regular file, such as a directory or a row whose
                // file is gone, only gets a toast.
                if (file.isFile()) {
                    // Encryption is checked once per tap for every action, though the
                    // office-to-PDF cases below do not read the result.
                    boolean isPdfEncrypted = PDFUtils.isPDFEncrypted(filePath, getApplicationContext());
                    switch (action) {
                        // Most PDF cases follow one rule: an unencrypted file goes ahead, an
                        // encrypted one gets the prompt that leads to the unlock password dialog.
                        case "open": {
                            if (!isPdfEncrypted) {
                                PdfView.show(ListPdfActivity.this, filePath, file.getName());
                            } else {
                                showDialogUnlockFileFirst(ListPdfActivity.this, filePath);
                            }
                            break;
                        }
                        case "edit": {
                            if (!isPdfEncrypted) {
                                goToEdit(filePath, true);
                            } else {
                                showDialogUnlockFileFirst(ListPdfActivity.this, filePath);
                            }
                            break;
                        }
                        case "compress": {
                            if (!isPdfEncrypted) {
                                showDialogCompress(filePath);
                            } else {
                                showDialogUnlockFileFirst(ListPdfActivity.this, filePath);
                            }
                            break;
                        }
                        case "split": {
                            if (!isPdfEncrypted) {
                                // Split asks for confirmation first, then runs splitPDF directly
                                // inside the dialog's click callback, which executes on the main
                                // thread.
                                new AlertDialog.Builder(ListPdfActivity.this).setMessage("Do you want to split this PDF?")
                                        .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                splitPDF(filePath);
                                            }
                                        })
                                        .setNegativeButton(getResources().getString(R.string.cancel), null)
                                        .show();
                            } else {
                                showDialogUnlockFileFirst(ListPdfActivity.this, filePath);
                            }
                            break;
                        }
                        // The password cases invert the test: removing a password needs an
                        // encrypted file, adding one needs an unencrypted file, and the other
                        // state only shows a message.
                        case "removePassword": {
                            if (isPdfEncrypted) {
                                showGetPasswordDialog(filePath, "removePassword");
                            } else {
                                new AlertDialog.Builder(ListPdfActivity.this).setMessage("This PDF has no password")
                                        .setPositiveButton(getResources().getString(R.string.ok), null)
                                        .show();
                            }
                            break;
                        }
                        case "addPassword": {
                            if (isPdfEncrypted) {
                                showDialogEncrypted();
                            } else {
                                showGetPasswordDialog(filePath, "addPassword");
                            }
                            break;
                        }
                        case "rotate": {
                            if (!isPdfEncrypted) {
                                // Rotation and every conversion pass the path under the
                                // "fileInputPath" extra; Convert2Activity also receives a
                                // "type-to-type" code naming the conversion to run.
                                Intent intent = new Intent(ListPdfActivity.this, RotateActivity.class);
                                intent.putExtra("fileInputPath", filePath);
                                startActivity(intent);
                            } else {
                                showDialogUnlockFileFirst(ListPdfActivity.this, filePath);
                            }
                            break;
                        }
                        case "pdfToExcel": {
                            if (!isPdfEncrypted) {
                                Intent intent = new Intent(ListPdfActivity.this, Convert2Activity.class);
                                intent.putExtra("fileInputPath", filePath);
                                intent.putExtra("type-to-type", "pdf-to-xls");
                                startActivity(intent);
                            } else {
                                showDialogUnlockFileFirst(ListPdfActivity.this, filePath);
                            }
                            break;
                        }
                        case "pdfToPPT": {
                            if (!isPdfEncrypted) {
                                Intent intent = new Intent(ListPdfActivity.this, Convert2Activity.class);
                                intent.putExtra("fileInputPath", filePath);
                                intent.putExtra("type-to-type", "pdf-to-ppt");
                                startActivity(intent);
                            } else {
                                showDialogUnlockFileFirst(ListPdfActivity.this, filePath);
                            }
                            break;
                        }
                        case "pdfToWord": {
                            if (!isPdfEncrypted) {
                                Intent intent = new Intent(ListPdfActivity.this, Convert2Activity.class);
                                intent.putExtra("fileInputPath", filePath);
                                intent.putExtra("type-to-type", "pdf-to-word");
                                startActivity(intent);
                            } else {
                                showDialogUnlockFileFirst(ListPdfActivity.this, filePath);
                            }
                            break;
                        }
                        case "pdfToJPG": {
                            if (!isPdfEncrypted) {
                                Intent intent = new Intent(ListPdfActivity.this, Convert2Activity.class);
                                intent.putExtra("fileInputPath", filePath);
                                intent.putExtra("type-to-type", "pdf-to-image");
                                startActivity(intent);
                            } else {
                                showDialogUnlockFileFirst(ListPdfActivity.this, filePath);
                            }
                            break;
                        }
                        // The office-to-PDF cases list docx, pptx or xlsx files (chosen in
                        // setTitle), so they go straight to conversion with no encryption test.
                        case "pptToPDF": {
                            Intent intent = new Intent(ListPdfActivity.this, Convert2Activity.class);
                            intent.putExtra("fileInputPath", filePath);
                            intent.putExtra("type-to-type", "ppt-to-pdf");
                            startActivity(intent);
                            break;
                        }
                        case "wordToPDF": {
                            Intent intent = new Intent(ListPdfActivity.this, Convert2Activity.class);
                            intent.putExtra("fileInputPath", filePath);
                            intent.putExtra("type-to-type", "word-to-pdf");
                            startActivity(intent);
                            break;
                        }
                        case "excelToPDF": {
                            Intent intent = new Intent(ListPdfActivity.this, Convert2Activity.class);
                            intent.putExtra("fileInputPath", filePath);
                            intent.putExtra("type-to-type", "excel-to-pdf");
                            startActivity(intent);
                            break;
                        }
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "It is not a file", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Binds the three views by id; this must happen before setTitle or the click listeners touch
     * them.
     */
    private void initWidget() {
        txtChoose = findViewById(R.id.txtChoose);
        listView = findViewById(R.id.listView);
        ic_back = findViewById(R.id.ic_back);
    }

    /**
     * Sets the prompt text and, for the three office-to-PDF actions only, replaces fileExtension;
     * every PDF action keeps the default "pdf". An unknown action leaves both the prompt and the
     * extension unchanged.
     */
    private void setTitle(String action) {
        switch (action) {
            /*PDF Tools*/
            case "open":
                txtChoose.setText("Choose PDF to Open");
                break;
            case "edit":
                txtChoose.setText("Choose PDF to Edit");
                break;
            case "compress":
                txtChoose.setText("Choose PDF to Compress");
                break;
            case "split":
                txtChoose.setText("Choose PDF to Split");
                break;
            case "removePassword":
                txtChoose.setText("Choose PDF to Unlock");
                break;
            case "addPassword":
                txtChoose.setText("Choose PDF to Set password");
                break;
            case "rotate":
                txtChoose.setText("Choose PDF to Rotate");
                break;

            /*PDF Converter*/
            case "pdfToExcel":
                txtChoose.setText("Choose PDF to convert to Excel");
                break;
            case "pdfToPPT":
                txtChoose.setText("Choose PDF to convert to PPT");
                break;
            case "pdfToWord":
                txtChoose.setText("Choose PDF to convert to Word");
                break;
            case "pdfToJPG":
                txtChoose.setText("Choose PDF to convert to JPG");
                break;
            case "pptToPDF":
                txtChoose.setText("Choose PPT to convert to PDF");
                fileExtension = "pptx";
                break;
            case "excelToPDF":
                txtChoose.setText("Choose Excel to convert to PDF");
                fileExtension = "xlsx";
                break;
            case "wordToPDF":
                txtChoose.setText("Choose Word to convert to PDF");
                fileExtension = "docx";
                break;
        }
    }

    /**
     * Shown when the user tries to add a password to a PDF that already has one; it only informs
     * and starts nothing.
     */
    private void showDialogEncrypted() {
        new AlertDialog.Builder(this).setMessage("This PDF was encrypted")
                .setPositiveButton(getResources().getString(R.string.ok), null)
                .show();
    }

    /**
     * Shows the compression dialog. The seek bar feeds compressRate, and tapping txtCompress
     * closes the dialog and starts CompressTask on AsyncTask's thread pool with the path as its
     * only argument.
     */
    private void showDialogCompress(final String filePath) {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_compress);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(true);
        dialog.show();
        final TextView txtCompressRate = dialog.findViewById(R.id.txtCompressRate);
        TextView txtCompress = dialog.findViewById(R.id.txtCompress);
        txtCompress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Encryption is tested again at confirm time instead of reusing the tap's result;
                // an encrypted file is sent to the unlock prompt rather than compressed.
                if (!PDFUtils.isPDFEncrypted(filePath, getApplicationContext())) {
                    new CompressTask(compressRate, ListPdfActivity.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, filePath);
                } else {
                    showDialogUnlockFileFirst(ListPdfActivity.this, filePath);
                }
            }
        });

        SeekBar seekBar = dialog.findViewById(R.id.seekBar);
        // This is called before the listener is attached, so it fires no onProgressChanged. It
        // updates neither compressRate nor the percentage label, so compressRate is read back here.
        seekBar.setProgress(40);
        compressRate = seekBar.getProgress();

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                txtCompressRate.setText(progress + "%");
                // Each slider move after the listener is attached overwrites the shared field, so
                // the value read on confirm is the last position shown; moving to 70 and
                // confirming passes 70 to CompressTask.
                compressRate = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * Offers to unlock the file. Accepting opens the password dialog in "removePassword" mode,
     * which starts UnlockTask; Cancel only closes the prompt.
     */
    private void showDialogUnlockFileFirst(Context context, final String filePath) {
        new AlertDialog.Builder(context).setMessage("Please unlock PDF first")
                .setPositiveButton(getResources().getString(R.string.unlockPdf), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showGetPasswordDialog(filePath, "removePassword");
                    }
                })
                .setNegativeButton(getResources().getString(R.string.cancel), null)
                .show();
    }

    /**
     * Collects a password and starts EncryptionTask for "addPassword" or UnlockTask for
     * "removePassword"; any other function string just closes the dialog. The dialog is not
     * cancelable, so back presses and outside taps leave it open and only OK or Cancel close it.
     */
    public void showGetPasswordDialog(final String filePath, final String function) {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_password);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(false);
        final EditText passText = dialog.findViewById(R.id.password_text);
        ((CheckBox) dialog.findViewById(R.id.show_password)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows the text in plain form; unchecked restores the masked password
                // input type.
                if (isChecked) {
                    passText.setInputType(InputType.TYPE_CLASS_TEXT);
                } else {
                    passText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });
        Button okButton = dialog.findViewById(R.id.dialogButtonOK);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (function.equals("addPassword")) {
                    // The text is read at the moment OK is tapped; the task then runs on the
                    // thread pool while the dialog closes at once, without waiting for the result.
                    new EncryptionTask(filePath, passText.getText().toString(), ListPdfActivity.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
                if (function.equals("removePassword")) {
                    new UnlockTask(filePath, passText.getText().toString(), ListPdfActivity.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
                dialog.dismiss();
            }
        });
        Button cancelButton = dialog.findViewById(R.id.dialogButtonCancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Writes one single-page PDF per page, synchronously on the calling thread. The output name
     * comes from replacing the final ".pdf", in any case, with the page number plus ".pdf". For
     * example, "/docs/report.pdf" with 3 pages gives "/docs/report1.pdf", "/docs/report2.pdf" and
     * "/docs/report3.pdf". Returns the paths written.
     */
    public ArrayList<String> splitPDF(String fileUsed) {
        ArrayList<String> returnArray = new ArrayList<>();
        // On an IOException or DocumentException, the stack trace is printed, an error is shown and
        // the pages written so far are returned. The "Done" dialog and the media notification are
        // skipped.
        try {
            PdfReader reader = new PdfReader(fileUsed);
            int n = reader.getNumberOfPages();
            // iText numbers pages from 1, so the loop runs from 1 to n inclusive and writes n
            // files.
            for (int i = 1; i <= n; i++) {
                // Each page gets its own Document and PdfCopy; closing the document finishes that
                // output file before the next page is started.
                Document document = new Document();
                // Only a trailing ".pdf" matches, in any letter case: "/x/Scan.PDF" for page 2
                // becomes "/x/Scan2.pdf".
                String filePath = fileUsed.replaceAll("(?i)\\.pdf$", i + ".pdf");
                Log.v("splitting", filePath);
                PdfCopy copy = new PdfCopy(document, new FileOutputStream(filePath));
                document.open();
                copy.addPage(copy.getImportedPage(reader, i));
                document.close();
                returnArray.add(filePath);
            }
            // The reader is closed only after every page has been copied, since each
            // getImportedPage call reads from it.
            reader.close();
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setTitle("Done");
            alert.setPositiveButton("OK", null);
            alert.show();
            // The split files sit in the same folder as the source, because only the file name's
            // ending was replaced, so the source's parent directory is what gets reported to
            // FileUtils.notifyFileSystemChanged.
            File file = new File(fileUsed);
            String fileDir = file.getParent();
            FileUtils.notifyFileSystemChanged(fileDir, this);
        } catch (IOException | DocumentException e) {
            e.printStackTrace();
            new AlertDialog.Builder(this).setMessage(getResources().getString(R.string.error_occurred))
                    .setPositiveButton("OK", null).show();
        }
        return returnArray;
    }

    /**
     * Opens the file in MuPDFActivity with ACTION_VIEW. Before launching it stores "en" under
     * "prefKeyLanguage" in the default shared preferences. The "edit" extra is set to false only
     * when newFileIntent is false; the call in setupListView passes true, so the extra is left out
     * there.
     */
    private void goToEdit(String file, boolean newFileIntent) {
        // The raw path is parsed as it is, which gives a Uri that has no scheme.
        Uri uri = Uri.parse(file);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("prefKeyLanguage", "en").apply();
        Intent intent = new Intent(this, MuPDFActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        if (!newFileIntent) {
            intent.putExtra("edit", false);
        }
        intent.setData(uri);
        intent.putExtra("password", "encrypted PDF password");
        intent.putExtra("linkhighlight", true);
        intent.putExtra("idleenabled", false);
        intent.putExtra("horizontalscrolling", true);
        intent.putExtra("docname", "PDF document name");
        startActivity(intent);
    }

    /**
     * Queries the external MediaStore Files table for rows whose path matches the extension group,
     * ordered by modification time, newest first. The projection includes the DATA column that the
     * click handler reads.
     */
    private Cursor query(String fileExtension) {
        Uri queryUri = MediaStore.Files.getContentUri("external");
        String[] projection = new String[]{MediaStore.Files.FileColumns._ID,
                MediaStore.Files.FileColumns.DISPLAY_NAME,
                MediaStore.Files.FileColumns.DATE_MODIFIED,
                MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.SIZE};
        // A null selection, returned for an unknown extension, applies no filter, so every
        // external file row would be listed.
        String selection = buildSelectionByExtension(fileExtension);

        String sortOrder = MediaStore.Files.FileColumns.DATE_MODIFIED + " desc";
        return getContentResolver().query(queryUri, projection, selection, null, sortOrder);
    }

    /**
     * Maps an extension group to its MimeUtils set and turns that set into a LIKE clause; any
     * other group returns null.
     */
    private String buildSelectionByExtension(String fileExtension) {
        switch (fileExtension) {
            case "docx":
                return buildDocSelection(MimeUtils.wordMineTypesSet.iterator());
            case "xlsx":
                return buildDocSelection(MimeUtils.excelMimeTypesSet.iterator());
            case "pdf":
                return buildDocSelection(MimeUtils.pdfMineTypesSet.iterator());
            case "pptx":
                return buildDocSelection(MimeUtils.powerPointMineTypesSet.iterator());
            case "jpg":
                return buildDocSelection(MimeUtils.imageMineTypesSet.iterator());
            default:
                return null;
        }
    }

    /**
     * Joins one LIKE test per entry with OR, each matching paths that end in a dot followed by
     * that entry. For entries "a" and "b" the result is "(_data LIKE '%.a') OR (_data LIKE
     * '%.b')", used as the raw selection with no selection arguments.
     */
    private String buildDocSelection(Iterator<String> mimeTypes) {
        StringBuilder selection = new StringBuilder();
        for (; mimeTypes.hasNext(); ) {
            String type = mimeTypes.next();
            // Every term ends with " OR ", so the final one is cut off below by keeping text only
            // up to the last closing parenthesis.
            selection.append("(" + MediaStore.Files.FileColumns.DATA + " LIKE '%." + type + "') OR ");
        }
        // Drop the trailing " OR "
        return selection.substring(0, selection.lastIndexOf(")") + 1);
    }

}

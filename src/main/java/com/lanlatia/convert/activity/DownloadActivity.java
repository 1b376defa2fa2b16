/*
 * Downloads a converted file from the URL in the intent to a local path on a background AsyncTask,
 * showing a percentage progress dialog, and then reveals the saved path and an open action.
 * onCreate reads urlStr, filePath and cookie, builds the UI with its result views hidden, and
 * starts MyDownload. onPostExecute stores the saved path in the activity's outputPath, which the
 * open action uses to choose a PDF or Office viewer.
 */
package com.lanlatia.convert.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.artifex.mupdflib.MuPDFActivity;
import com.lanlatia.convert.utility.FileUtils;
import com.sysafen.viewer.R;
import com.sysafen.viewer.screen.MSOfiiceView;
import com.sysafen.viewer.screen.PdfView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class DownloadActivity extends AppCompatActivity {

    /**
     * Null until a download succeeds; the open action that reads it stays hidden until then.
     */
    String outputPath;
    private final static String TAG = "jLog";
    /**
     * Assigned and read only on the background thread inside doInBackground.
     */
    InputStream inputStream;
    TextView txtOutputName, txtOpenFile;
    ImageView imgDone, ic_back;
    /**
     * Sent only on the second connection opened in doInBackground.
     */
    String cookie;

    MyDownload myDownload;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);

        createUI();

        Intent intent = getIntent();
        String urlStr = intent.getStringExtra("urlStr");
        String filePath = intent.getStringExtra("filePath");
        cookie = intent.getStringExtra("cookie");

        myDownload = new MyDownload(DownloadActivity.this, urlStr, filePath);
        myDownload.execute();
    }


    private void createUI() {
        imgDone = findViewById(R.id.imgDone);
        txtOutputName = findViewById(R.id.txtOutputName);
        txtOpenFile = findViewById(R.id.txtOpenFile);

        txtOpenFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The file can disappear after the download finishes, so its existence is checked
                // again on each click.
                File file = new File(outputPath);
                if (file.exists()) {
                    // Only a ".pdf" suffix goes to the PDF viewer; docx, pptx, xlsx and jpg
                    // results all go to the Office viewer.
                    if (outputPath.endsWith(".pdf")) {
                        PdfView.show(DownloadActivity.this, outputPath, file.getName());
                    } else {
                        MSOfiiceView.show(DownloadActivity.this, outputPath, file.getName());
                    }

                } else {
                    Toast.makeText(DownloadActivity.this, "file not exist", Toast.LENGTH_SHORT).show();
                }

            }
        });
        ic_back = findViewById(R.id.ic_back);

        ic_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DownloadActivity.this.finish();
            }
        });

        // These stay hidden until onPostExecute reports a saved file.
        imgDone.setVisibility(View.GONE);
        txtOpenFile.setVisibility(View.GONE);
        txtOutputName.setVisibility(View.GONE);

    }

    private void setupAd() {
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    /**
     * Opens the given path in MuPDFActivity as a VIEW intent after storing "en" as the language
     * preference. When isFile is false, editing is switched off through the "edit" extra.
     */
    private void goToEdit(String outputPath, boolean isFile) {

        // The following can be used to open a PDF file

        Uri uri = Uri.parse(outputPath);

        SharedPreferences sPrefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

        sPrefs.edit().putString("prefKeyLanguage", "en").apply();


        Intent intent = new Intent(this, MuPDFActivity.class);
        intent.setAction(Intent.ACTION_VIEW);

        if (!isFile) {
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
     * Returns the saved path from doInBackground, or null when any exception occurs, and
     * onPostExecute branches on that result.
     */
    public class MyDownload extends AsyncTask<Void, Integer, String> {
        String urlDocument;
        String outputPath;
        ProgressDialog progress;
        Context context;

        MyDownload(String urlDocument, String outputPath) {
            this.urlDocument = urlDocument;
            this.outputPath = outputPath;
        }

        MyDownload(Context context, String urlDocument, String outputPath) {
            this.context = context;
            this.urlDocument = urlDocument;
            this.outputPath = outputPath;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Built on the activity rather than the context field, so it works with either
            // constructor.
            progress = new ProgressDialog((DownloadActivity.this));
            progress.setMessage("Saving...");
            progress.setCancelable(false);
            progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progress.setIndeterminate(false);
            // A maximum of 100 lets publishProgress pass a plain percentage.
            progress.setMax(100);
            progress.setProgress(0);
            progress.show();
        }

        @Override
        protected String doInBackground(Void... voids) {
            try {

                URL url = new URL(urlDocument);

                // The URL is opened twice. conn has no cookie and supplies the body and its length
                // for most URLs. conn2 carries the cookie and supplies them for URLs from the
                // PDF-to-Office service.
                URLConnection conn = url.openConnection();
                conn.connect();


                HttpURLConnection conn2 = (HttpURLConnection) url.openConnection();

                // This is a static setting, so it affects every HttpURLConnection the process
                // creates afterwards, not only conn2.
                HttpURLConnection.setFollowRedirects(true);
                // No body is sent; doOutput would turn the GET into a POST.
                conn2.setDoOutput(false);
                conn2.setDoInput(true);
                conn2.setRequestMethod("GET");
                conn2.setRequestProperty("cookie", cookie);
                conn2.connect();


                // this will be useful so that you can show a tipical 0-100% progress bar

                int lenghtOfFile = conn.getContentLength();


                // download the file
                if (urlDocument.contains("simplypdf")) {
                    inputStream = conn2.getInputStream();
                    lenghtOfFile = conn2.getContentLength();
                } else {
                    inputStream = conn.getInputStream();
                }


                // Creates missing parent folders first, because FileOutputStream fails when the
                // directory does not exist.
                String dirPath = FileUtils.getFileDirectoryPath(outputPath);

                File file = new File(dirPath);
                if (!file.exists()) {
                    file.mkdirs();
                }

                OutputStream outputStream = new FileOutputStream(outputPath);
                byte data[] = new byte[1024];
                long total = 0;
                int count, i = 0;
                while ((count = inputStream.read(data)) != -1) {
                    total += count;
                    // Progress is published on every third read. For a 30720-byte file read in
                    // full 1024-byte chunks, the third read gives 3072 * 100 / 30720 = 10. total
                    // is a long, so total * 100 cannot overflow.
                    i++;
                    // publishing the progress....
                    // After this onProgressUpdate will be called
                    // An unknown length (-1) publishes nothing.
                    if (i % 3 == 0 && lenghtOfFile > 0)
                        publishProgress((int) ((total) * 100 / lenghtOfFile));

                    // writing data to file
                    outputStream.write(data, 0, count);
                }

                // flushing output
                outputStream.flush();

                // closing streams
                outputStream.close();
                inputStream.close();

                return outputPath;

            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // Runs on the UI thread, so the dialog can be updated directly.
            progress.setProgress(values[0]);
        }

        @Override
        protected void onPostExecute(String outputPath) {
            super.onPostExecute(outputPath);
            // A failed download shows only an error
            if (outputPath == null) {
                progress.dismiss();
                Toast.makeText(DownloadActivity.this, getResources().getString(R.string.error_occurred), Toast.LENGTH_SHORT).show();
                return;
            }
            txtOutputName.setText("File path:\n" + outputPath);
            // Passes the saved file to FileUtils.addToGalleryAndNotify.
            FileUtils.addToGalleryAndNotify(DownloadActivity.this, new File(outputPath));
            // Assigns the outer activity's field, which the open action reads, not this task's
            // field of the same name.
            DownloadActivity.this.outputPath = outputPath;
            imgDone.setVisibility(View.VISIBLE);
            txtOpenFile.setVisibility(View.VISIBLE);
            txtOutputName.setVisibility(View.VISIBLE);
            progress.setProgress(100);
            progress.dismiss();



        }
    }
}

/*
 * Merges several PDF files into one: onCreate reads the output path and source paths from the
 * intent extras and starts MergeTask on the thread pool. doInBackground copies every page of each
 * readable source, in list order, into a new document at the output path; onPostExecute then hides
 * the progress views and shows a dialog reporting success or failure, whose OK button returns to
 * MainActivityConvert.
 */
package com.lanlatia.convert.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lanlatia.convert.utility.FileUtils;
import com.itextpdf.forms.PdfPageFormCopier;
import com.itextpdf.kernel.pdf.PdfDocument;
import com.itextpdf.kernel.pdf.PdfReader;
import com.itextpdf.kernel.pdf.PdfWriter;
import com.sysafen.viewer.R;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MergingActivity extends AppCompatActivity {
    AVLoadingIndicatorView progressBar;
    TextView txtConverting;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_input_name_to_merge);
        txtConverting = findViewById(R.id.txtConverting);
        progressBar = findViewById(R.id.progressBar);
        Intent intent = getIntent();
        String fileOutput = intent.getStringExtra("fileOutput");
        ArrayList<String> sourcePathList = intent.getStringArrayListExtra("sourcePathList");
        new MergeTask(MergingActivity.this, fileOutput, sourcePathList).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Back does nothing, so the user cannot leave while the merge runs and the result dialog's OK
     * is the way out.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Holds the activity as mContext, which onPostExecute needs to build the AlertDialog and read
     * string resources.
     */
    class MergeTask extends AsyncTask<Void, Void, Boolean> {
        private String fileOutput;
        private List<String> sourcePathList;
        private Context mContext;


        MergeTask(Context mContext, String fileOutput, List<String> sourcePathList) {
            this.mContext = mContext;
            this.fileOutput = fileOutput;
            this.sourcePathList = sourcePathList;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            // Creates the output's parent folders first, since PdfWriter throws
            // FileNotFoundException for a file in a missing directory.
            File folder = new File(fileOutput).getParentFile();
            folder.mkdirs();

            List<PdfReader> readers = new ArrayList<PdfReader>();
            // A source that cannot be opened is logged and skipped, so the merge continues with
            // the remaining files and can still report success.
            for (String path : sourcePathList) {
                try {
                    PdfReader reader = new PdfReader(path);
                    readers.add(reader);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            PdfReader[] pdfNeedMerge = new PdfReader[readers.size()];
            readers.toArray(pdfNeedMerge);

            PdfDocument pdfDocument = null;

            try {
                pdfDocument = new PdfDocument(new PdfWriter(fileOutput));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            // The output file could not be opened for writing
            if (pdfDocument == null) {
                return false;
            }
            // Enables outlines on the target so copyPagesTo also carries each source's bookmarks
            // into the merged file.
            pdfDocument.initializeOutlines();

            for (PdfReader reader : pdfNeedMerge) {
                PdfDocument src = new PdfDocument((reader));
                //copy pages
                src.copyPagesTo(1, src.getNumberOfPages(), pdfDocument, new PdfPageFormCopier());
                src.close();
            }
            // Closing writes out the finished file; only afterwards is the path passed to
            // FileUtils.notifyFileSystemChanged, so it sees the complete file.
            pdfDocument.close();

            FileUtils.notifyFileSystemChanged(fileOutput, mContext);
            return true;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            txtConverting.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            String finishStr;
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setCancelable(false);

            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    startActivity(new Intent(MergingActivity.this, MainActivityConvert.class));
                }
            });
            if (aBoolean) {
                finishStr = mContext.getResources().getString(com.yo.mupdf.R.string.finish);
                builder.setTitle(finishStr);
                String folderSaved = mContext.getResources().getString(R.string.file_name);
                builder.setMessage(folderSaved + " " + fileOutput);
            } else {
                finishStr = mContext.getResources().getString(R.string.error);
                builder.setTitle(finishStr);
            }
            builder.show();

        }
    }
}

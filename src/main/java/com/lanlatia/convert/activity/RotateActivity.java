/*
 * Rotates every page of the PDF named by the "fileInputPath" intent extra by the angle picked in a
 * radio group, and writes the result beside it as a "-rotated" copy. The radio listener updates
 * rotateDegree. Tapping the rotate text stores the input and output paths in fields, then starts
 * RotateTask on the thread pool. The task shows a blocking progress dialog, edits each page's
 * /Rotate entry in the background, saves through PdfStamper and reports "Finish!" or "Error." in
 * an alert.
 */
package com.lanlatia.convert.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lanlatia.convert.utility.FileUtils;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.pdf.PdfDictionary;
import com.itextpdf.text.pdf.PdfName;
import com.itextpdf.text.pdf.PdfNumber;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfStamper;
import com.sysafen.viewer.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class RotateActivity extends AppCompatActivity {
    RadioGroup radioGroup;
    /**
     * Starts at 90 so a rotation runs even if the radio selection is never changed; only 90, 180
     * and 270 are ever assigned.
     */
    int rotateDegree = 90;
    /**
     * These three fields are set on each tap and read by RotateTask on its background thread.
     */
    String fileInputPath;
    File fileInput;
    String fileOutputStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rotate);

        radioGroup = findViewById(R.id.radioGroup);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rotate90:
                        rotateDegree = 90;
                        break;
                    case R.id.rotate180:
                        rotateDegree = 180;
                        break;
                    case R.id.rotate270:
                        rotateDegree = 270;
                        break;
                    // Any other checked id keeps the previous angle.
                    default:
                        break;
                }
            }
        });

        TextView txtRotate = findViewById(R.id.txtRotate);
        txtRotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extra is re-read on every tap; when it is absent the tap does nothing.
                fileInputPath = getIntent().getStringExtra("fileInputPath");
                if (fileInputPath != null) {
                    fileInput = new File(fileInputPath);
                    // The final ".pdf", in any case, is replaced, e.g. "/docs/a.PDF" becomes
                    // "/docs/a-rotated.pdf"; a path without ".pdf" yields the input path itself.
                    fileOutputStr = fileInputPath.replaceAll("(?i)\\.pdf$", "-rotated.pdf");
                    RotateActivity.RotateTask task = new RotateActivity.RotateTask(RotateActivity.this);
                    // THREAD_POOL_EXECUTOR lets tasks run in parallel instead of one at a time on
                    // AsyncTask's default serial executor.
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        });

        ImageView ic_back = findViewById(R.id.ic_back);
        ic_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Uses the activity as the context for both dialogs, and needs fileInput, fileOutputStr and
     * rotateDegree to be set before it runs.
     */
    private class RotateTask extends AsyncTask<Void, Void, Boolean> {

        private Context mContext;
        ProgressDialog progressDialog;

        private RotateTask(Context mContext) {
            this.mContext = mContext;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(mContext);
            progressDialog.setMessage("Rotating...");
            // Not cancelable, so the user can't dismiss it while the file is being written.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            try {
                PdfReader xReader = new PdfReader(fileInput.getAbsolutePath());
                int n = xReader.getNumberOfPages();
                PdfDictionary pageDict;
                // PdfReader numbers pages from 1, so the loop covers 1 to n inclusive.
                for (int i = 1; i <= n; i++) {
                    pageDict = xReader.getPageN(i);
                    PdfNumber rotation = pageDict.getAsNumber(PdfName.ROTATE);
                    // A page with no /Rotate entry gets the chosen angle as is. Otherwise the
                    // angle is added and wrapped, e.g. 270 + 180 = 450, and 450 % 360 = 90.
                    if (rotation == null) {
                        pageDict.put(PdfName.ROTATE, new PdfNumber(rotateDegree));
                    } else {
                        pageDict.put(PdfName.ROTATE, new PdfNumber((rotation.intValue() + rotateDegree) % 360));
                    }
                }
                // The stamper writes the reader's modified page dictionaries to the output stream
                // when it is closed, so it is closed before the reader it draws from.
                PdfStamper stp = new PdfStamper(xReader, new FileOutputStream(fileOutputStr));
                stp.close();
                xReader.close();
                // Hands the finished output path to FileUtils.notifyFileSystemChanged once the
                // file is fully written.
                FileUtils.notifyFileSystemChanged(fileOutputStr, mContext);
            } catch (DocumentException e) {
                e.printStackTrace();
                return false;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            // Runs on the UI thread and dismisses the progress dialog before the outcome alert is
            // shown; the alert's OK button only closes it.
            progressDialog.dismiss();
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
            alertDialogBuilder.setPositiveButton("OK", null);
            if (success) {
                alertDialogBuilder.setMessage("Finish!");
            } else {
                alertDialogBuilder.setMessage("Error.");
            }
            alertDialogBuilder.show();
        }

    }
}

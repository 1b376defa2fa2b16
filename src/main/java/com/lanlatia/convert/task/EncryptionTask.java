/*
 * Password-protects a PDF as a background task. The constructor stores the source path and the
 * password. doInBackground writes an AES-encrypted copy next to the source and returns its path,
 * or null on failure. onPreExecute shows a progress dialog that cannot be cancelled. onPostExecute
 * dismisses that dialog, shows either the new path or an error message, and asks FileUtils to
 * announce the result.
 */
package com.lanlatia.convert.task;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;

import com.artifex.mupdflib.AsyncTask;
import com.lanlatia.convert.utility.FileUtils;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfStamper;

import java.io.FileOutputStream;
import java.io.IOException;

public class EncryptionTask extends AsyncTask<Void, Void, String> {

    private String source;
    private String password;
    private Context mContext;
    private ProgressDialog progressDialog;

    public EncryptionTask(String source, String password, Context mContext) {
        this.source = source;
        this.password = password;
        this.mContext = mContext;
    }

    @Override
    protected String doInBackground(Void... params) {
        // Only the final ".pdf", in any case, is swapped: "a.pdf" and "a.PDF" become
        // "a_encrypted.pdf".
        String toSave = source.replaceAll("(?i)\\.pdf$", "_encrypted.pdf");

        try {
            // Reading, encrypting and writing all sit in this try. An IOException or
            // DocumentException at any step makes the task return null.
            PdfReader reader = new PdfReader(source);
            // The user's password is the owner password too. UnlockTask opens files with the same
            // bytes, so the two must stay in step.
            PdfStamper stamper = new PdfStamper(reader, new FileOutputStream(toSave));
            // 2068: allow printing and copying; 2: AES 128-bit encryption
            stamper.setEncryption(password.getBytes(), password.getBytes(), 2068, 2);
            // The encrypted file is only fully written once the stamper is closed.
            stamper.close();
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } catch (DocumentException e) {
            e.printStackTrace();
            return null;
        }

        // A non-null return always means the stamper closed without error.
        return toSave;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(mContext.getResources().getString(com.sysafen.viewer.R.string.setting_password));
        progressDialog.show();
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        progressDialog.dismiss();
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setPositiveButton("OK", null);
        // Null is the only failure signal from doInBackground, so the error message is shown
        // without a title.
        if (null == result) {
            builder.setMessage(mContext.getResources().getString(com.sysafen.viewer.R.string.error_occurred));
        } else {
            builder.setTitle("File path:");
            builder.setMessage(result);
        }
        builder.show();

        FileUtils.notifyFileSystemChanged(result, mContext);
    }
}

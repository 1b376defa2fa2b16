/*
 * Removes password protection from a PDF as a background task. doInBackground opens the source
 * with one of two passwords and checks the typed password against the document's user password. If
 * they match, it writes a copy through a stamper with no encryption set and returns that copy's
 * path. A mismatch or any I/O or document error returns null instead. onPreExecute and
 * onPostExecute show a progress dialog and then an alert with either the path or an error message.
 */
package com.lanlatia.convert.task;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;

import com.artifex.mupdflib.AsyncTask;
import com.lanlatia.convert.utility.FileUtils;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.exceptions.BadPasswordException;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfStamper;
import com.wang.avi.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.regex.Pattern;

public class UnlockTask extends AsyncTask<Void, Void, String> {

    private String source;
    private String inputPassword;
    private Context mContext;
    private ProgressDialog progressDialog;

    public UnlockTask(String source, String inputPassword, Context mContext) {
        this.source = source;
        this.inputPassword = inputPassword;
        this.mContext = mContext;
    }

    @Override
    protected String doInBackground(Void... params) {
        try {

            PdfReader reader = null;
            // Files that EncryptionTask locked with the app name as owner password open with it;
            // files it locks now open with the typed password, which is also their owner password.
            // For any other file or password the reader throws and the task returns null.
            try {
                reader = new PdfReader(source, mContext.getString(R.string.app_name).getBytes());
            } catch (BadPasswordException e) {
                // If this second attempt also fails, its BadPasswordException is an IOException
                // and is caught below, so the task returns null.
                reader = new PdfReader(source, inputPassword.getBytes());
            }
            // Only the final extension, in any case, is swapped.
            String path = source.replaceAll("(?i)" + Pattern.quote(mContext.getResources().getString(com.sysafen.viewer.R.string.pdf_ext)) + "$", mContext.getString(com.sysafen.viewer.R.string.decrypted_file));
            File output = new File(path);
            byte[] userPassword = reader.computeUserPassword();
            // Comparing byte for byte means that opening the file with an owner password is not
            // enough; the typed text must equal the user password. Arrays.equals is false against
            // a null array, so a null from computeUserPassword also gives null.
            if (Arrays.equals(inputPassword.getBytes(), userPassword)) {
                PdfStamper stamper = new PdfStamper(reader, new FileOutputStream(path));
                stamper.close();
                reader.close();
            } else {
                // The reader is closed before the early return so the source file is not left
                // open.
                reader.close();
                return null;
            }

            FileUtils.notifyFileSystemChanged(path, mContext);

            return path;
        } catch (IOException | DocumentException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(mContext.getResources().getString(com.sysafen.viewer.R.string.unlocking_file));
        progressDialog.show();
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        progressDialog.dismiss();
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setPositiveButton("OK", null);
        // A null result covers a wrong password as well as read or write errors, so both show the
        // same error message.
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

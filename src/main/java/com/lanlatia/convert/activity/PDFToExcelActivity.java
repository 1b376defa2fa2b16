/*
 * Converts a PDF, passed as the "fileInputPath" intent extra, into an Excel file through a remote
 * web service whose URLs come from Firebase Remote Config. loadActivity checks connectivity and
 * whether the stored config can be used, fetching it first when needed, and then calls startTask.
 * The upload reply goes to sendPostHandler, which keeps the job id and starts status requests
 * through SendGetRequest. Those replies go to getStatusHandler, which keeps polling until the job
 * is converted and then opens DownloadActivity with the download URL and a local .xlsx target
 * path. Every failure ends in one dialog that leads back to MainActivityConvert.
 */
package com.lanlatia.convert.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lanlatia.convert.other.MyApplication;
import com.lanlatia.convert.utility.Constants;
import com.lanlatia.convert.utility.Utility;
import com.lanlatia.convert.webapi.SendGetRequest;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.sysafen.viewer.R;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.File;
import java.util.HashMap;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class PDFToExcelActivity extends AppCompatActivity {
    AVLoadingIndicatorView progressBar;
    TextView txtConverting;
    String filePath;
    /**
     * Holds the raw body of the latest reply handed to sendPostHandler.
     */
    String responseStr;
    Handler sendPostHandler;
    /**
     * jobID is set from the upload reply and reused in every status URL; downloadURL is set only
     * once a status reply says "converted".
     */
    String jobID, downloadURL;
    Handler getStatusHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdfto_excel);

        loadActivity();
    }

    /**
     * A missing or empty "fileInputPath" extra leaves the screen on its progress views, with no
     * request and no dialog. When the network is up, the stored URLs are used directly if
     * Constants.checkFirebaseSuccessful reports true; otherwise they are fetched first.
     */
    private void loadActivity() {
        //get elements from layout:
        progressBar = findViewById(R.id.progressBar);
        txtConverting = findViewById(R.id.txtConverting);

        filePath = getIntent().getStringExtra("fileInputPath");
        if (filePath != null && !filePath.equals("")) {
            boolean connected = Utility.isNetworkConnected(getApplicationContext());
            if (connected) {
                boolean isFirebaseSuccessful = Constants.checkFirebaseSuccessful();
                if (isFirebaseSuccessful) {
                    startTask();
                } else {
                    fetchCallback();
                }
            } else {
                showAlertDialog(getResources().getString(R.string.no_internet));
            }
        }
    }

    private void fetchCallback() {// Fetch values from Firebase remote config:
        // fetch(3600) sets the minimum fetch interval in seconds, so a cached result up to an hour
        // old can be reused. Passing the activity ties the listener to its lifecycle.
        MyApplication.mFirebaseRemoteConfig.fetch(3600).addOnCompleteListener(this, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                if (task.isSuccessful()) {
                    // The five config strings are copied into static Constants fields before
                    // startTask, because startTask and both handlers build their URLs from them. A
                    // failed fetch shows the no-internet message instead.
                    Constants.urlBaseDownload = MyApplication.mFirebaseRemoteConfig.getString("urlBaseDownload");
                    Constants.urlConvert = MyApplication.mFirebaseRemoteConfig.getString("urlConvert");
                    Constants.urlUpload = MyApplication.mFirebaseRemoteConfig.getString("urlUpload");
                    Constants.baseUrlPDFtoExcel = MyApplication.mFirebaseRemoteConfig.getString("baseUrlPDFtoExcel"); //get string api
                    Constants.uploadURLpdfToExcel = MyApplication.mFirebaseRemoteConfig.getString("uploadURLpdfToExcel"); //get api
                    Log.i("Convert", Constants.baseUrlPDFtoExcel);
                    startTask();
                } else {
                    showAlertDialog(getResources().getString(R.string.no_internet));
                }
            }
        });
    }

    /**
     * Prepares sendPostHandler and the upload parameters: the upload URL, joined from
     * baseUrlPDFtoExcel and uploadURLpdfToExcel, and the local PDF path.
     */
    private void startTask() {
        initPostHandler();

        //init params to sending post request
        HashMap<String, String> hashMap = new HashMap<>();
        final String[] params = {Constants.baseUrlPDFtoExcel + Constants.uploadURLpdfToExcel, filePath};
    }

    /**
     * Replies delivered here are expected as JSON in msg.obj, with "status" and, on success,
     * "jobId". Handler(Callback) without a Looper binds to the calling thread's looper. Returning
     * true marks the message as handled.
     */
    private void initPostHandler() {
        sendPostHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                responseStr = msg.obj.toString();
                try {
                    JSONObject obj = new JSONObject(responseStr);
                    String status = obj.getString("status");
                    // Only status "1", compared ignoring case, counts as accepted. Any other
                    // value, or a JSON parse error, ends in the error dialog.
                    if (status.equalsIgnoreCase("1")) {
                        jobID = obj.getString("jobId");

                        // The status handler must exist before SendGetRequest is built, since the
                        // request receives it as its reply target.
                        initGetStatusHandler();

                        //launch get Request from this jobID
                        Random r = new Random();
                        // nextInt(9) yields 0 to 8, so the status URL ends in, e.g., "&rand=4".
                        int randomNum = r.nextInt(10 - 1);
                        String urlStr = Constants.baseUrlPDFtoExcel + Constants.getStatusURL + jobID + "&rand=" + randomNum;
                        SendGetRequest sendGetRequest = new SendGetRequest(PDFToExcelActivity.this, getStatusHandler);
                        sendGetRequest.execute(urlStr);
                    } else {
                        showAlertDialog(getResources().getString(R.string.error_occurred));
                    }
                } catch (JSONException e) {
                    showAlertDialog(getResources().getString(R.string.error_occurred));
                }
                return true;
            }
        });
    }

    /**
     * Each reply is parsed for "status". "converted" hands the download to DownloadActivity,
     * "converting" sends another status request, and any other value or bad JSON shows the error
     * dialog.
     */
    private void initGetStatusHandler() {
        getStatusHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                try {
                    String getResponse = msg.obj.toString();
                    JSONObject obj = new JSONObject(getResponse);
                    String status = obj.getString("status").trim();
                    if (status.equalsIgnoreCase("converted")) {
                        downloadURL = obj.getString("download_url").trim();
                        // Removes every "/" from the returned path, e.g. "out/a.xlsx" becomes
                        // "outa.xlsx", before it is appended to baseUrlPDFtoExcel.
                        downloadURL = downloadURL.replace("/", "");
                        String fileInputPath = filePath;
                        File input = new File(fileInputPath);
                        String fileName = Utility.getFileName(input);
                        String urlStr = Constants.baseUrlPDFtoExcel + downloadURL;
                        // This local filePath shadows the field, which still holds the input PDF
                        // path. The target is the external storage root, plus APP_FOLDER, plus the
                        // name from Utility.getFileName, plus ".xlsx".
                        String filePath = Environment.getExternalStorageDirectory().toString() + Constants.APP_FOLDER + fileName + ".xlsx";
                        Intent intent = new Intent(PDFToExcelActivity.this, DownloadActivity.class);
                        intent.putExtra("fromTitle", "PDF To Excel");
                        intent.putExtra("urlStr", urlStr);
                        intent.putExtra("filePath", filePath);
                        startActivity(intent);
                    } else if (status.equalsIgnoreCase("converting")) {
                        // A new handler and a new SendGetRequest are created for each round, so
                        // polling repeats for as long as the server answers "converting".
                        initGetStatusHandler();

                        //launch get Request from this jobID
                        Random r = new Random();
                        int randomNum = r.nextInt(10 - 1);
                        String urlStr = Constants.baseUrlPDFtoExcel + Constants.getStatusURL + jobID + "&rand=" + randomNum;
                        SendGetRequest sendGetRequest = new SendGetRequest(PDFToExcelActivity.this, getStatusHandler);
                        sendGetRequest.execute(urlStr);
                    } else {
                        showAlertDialog(getResources().getString(R.string.error_occurred));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showAlertDialog(getResources().getString(R.string.error_occurred));
                }
                return true;
            }
        });
    }

    /**
     * The dialog can't be cancelled with Back or by touching outside it. Its OK button starts
     * MainActivityConvert, which is how each error in this screen leaves it.
     */
    private void showAlertDialog(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(PDFToExcelActivity.this);
        builder.setMessage(msg);
        builder.setCancelable(false);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Intent intent = new Intent(PDFToExcelActivity.this, MainActivityConvert.class);
                startActivity(intent);
            }
        });
        builder.show();
    }

    /**
     * Left empty so the Back key does nothing while the upload or polling is underway.
     */
    @Override
    public void onBackPressed() {
        //no action performed here.
    }
}

/*
 * Converts one local file between PDF and Office or image formats by sending it to a remote
 * conversion service, then passes the result URL to DownloadActivity. onCreate reads the
 * conversion kind and input path from the intent. It starts work only when the network is up and
 * remote configuration is loaded, fetching that configuration first if needed. startTask posts the
 * first request on the thread pool with postToGetIDHandler as its callback. That handler parses
 * each JSON reply and either sends the next request (convert by token, or poll by id) or opens the
 * download screen and finishes.
 */
package com.lanlatia.convert.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.lanlatia.convert.other.MyApplication;
import com.lanlatia.convert.utility.Constants;
import com.lanlatia.convert.utility.Utility;
import com.lanlatia.convert.webapi.SendPostRequest;
import com.lanlatia.convert.webapi.SendPostRequestToPdf;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.sysafen.viewer.R;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class Convert2Activity extends AppCompatActivity {

    /**
     * Cookie sent with every request to the to-PDF service and handed on to the download screen
     * for that flow.
     */
    String cookieToPdf = "YOUR_COOKIE_TO_PDF";

    /**
     * Cookie sent with every request to the PDF-to service and handed on to the download screen
     * for that flow.
     */
    String cookiePdfTo = "YOUR_COOKIE_PDF_TO";

    String typeToType;
    String filePath;
    String outputExtension;
    String inputExtension;
    String outPut;
    /**
     * Chooses which request flow startTask and the handler follow; it stays false for any type
     * whose case does not set it.
     */
    boolean isConvertToPdf;
    String urlConvert;

    Handler postToGetIDHandler;
    AVLoadingIndicatorView progressBar;
    TextView txtConverting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_convert2);
        // The extra must be present, because switching on a null String throws
        // NullPointerException.
        typeToType = getIntent().getStringExtra("type-to-type");
        // To-PDF types set urlConvert and use a two-step upload then convert flow. The others
        // set outPut, the target format name sent with the upload to the PDF-to service.
        switch (typeToType) {
            case "pdf-to-word":
                outputExtension = "docx";
                isConvertToPdf = false;
                outPut = "Word";
                break;
            case "pdf-to-ppt":
                outputExtension = "pptx";
                isConvertToPdf = false;
                outPut = "PowerPoint";
                break;
            case "pdf-to-xls":
                outputExtension = "xlsx";
                isConvertToPdf = false;
                outPut = "Excel";
                break;
            case "pdf-to-image":
                outputExtension = "jpg";
                isConvertToPdf = false;
                outPut = "JPG";
                break;

            case "word-to-pdf":
                isConvertToPdf = true;
                urlConvert = "https://altoconvertwordtopdf.com/";
                outputExtension = "pdf";
                break;
            case "ppt-to-pdf":
                isConvertToPdf = true;
                urlConvert = "https://altoconvertppttopdf.com/";
                outputExtension = "pdf";
                break;
            case "excel-to-pdf":
                outputExtension = "pdf";
                outPut = "PDF";
                break;
            case "image-to-pdf":
                isConvertToPdf = true;
                outputExtension = "pdf";
                break;
        }
        progressBar = findViewById(R.id.progressBar);
        txtConverting = findViewById(R.id.txtConverting);

        filePath = getIntent().getStringExtra("fileInputPath");

        // With a null or empty path no request starts and the screen stays on its progress layout.
        if (filePath != null && !filePath.equals("")) {
            if (Utility.isNetworkConnected(getApplicationContext())) {
                // Remote configuration must be loaded before the first request; otherwise
                // fetchCallback loads it and calls startTask itself once the fetch succeeds.
                if (Constants.checkFirebaseSuccessful()) {
                    startTask();
                } else {
                    fetchCallback(this);
                }
            } else {
                // The dialog's OK button returns to the main screen, so the user cannot stay here
                // without a network.
                showAlertDialog(getResources().getString(R.string.no_internet));
            }
        }
    }

    /**
     * Fetches Firebase Remote Config with a 3600-second cache window and copies the six URL keys
     * into the static Constants fields before starting the conversion. A failed fetch shows the
     * no-internet dialog. The listener is bound to the activity, so it is dropped if the activity
     * stops first.
     */
    public void fetchCallback(Activity activity) {
        MyApplication.mFirebaseRemoteConfig.fetch(3600)
                .addOnCompleteListener(activity, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (task.isSuccessful()) {
                            Constants.urlBaseDownload = MyApplication.mFirebaseRemoteConfig.getString("urlBaseDownload");
                            Constants.urlConvert = MyApplication.mFirebaseRemoteConfig.getString("urlConvert");
                            Constants.urlUpload = MyApplication.mFirebaseRemoteConfig.getString("urlUpload");
                            Constants.baseUrlPDFtoExcel = MyApplication.mFirebaseRemoteConfig.getString("baseUrlPDFtoExcel");
                            Constants.uploadURLpdfToExcel = MyApplication.mFirebaseRemoteConfig.getString("uploadURLpdfToExcel");
                            Constants.getStatusURL = MyApplication.mFirebaseRemoteConfig.getString("getStatusURL");
                            Log.i("Convert", Constants.urlBaseDownload);
                            startTask();
                        } else showAlertDialog(getResources().getString(R.string.no_internet));
                    }
                });
    }

    private void startTask() {
        inputExtension = Utility.getExtensionFromFilePath(filePath);
        // Drops the first character, the leading dot, so that ".docx" becomes "docx". An empty
        // extension would make substring(1) throw StringIndexOutOfBoundsException.
        inputExtension = inputExtension.substring(1);
        if (isConvertToPdf) {
            // The handler must exist before the request is built, because the request keeps a
            // reference to it for delivering the reply.
            initPostHandler();
            // The false flag marks the upload step. convertToPdf sends the same request class
            // again with the returned token and true.
            SendPostRequestToPdf postRequestToPdf = new SendPostRequestToPdf(cookieToPdf, postToGetIDHandler, "file", inputExtension, false);
            // The first parameter is the endpoint and the second the local file to send.
            postRequestToPdf.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, urlConvert + "upload", filePath);
        } else {
            initPostHandler();
            // outPut names the target format for the PDF-to service, for example "Word" for
            // pdf-to-word.
            SendPostRequest postRequest = new SendPostRequest(cookiePdfTo, postToGetIDHandler, outPut, inputExtension, false);
            postRequest.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://simplypdf.com/api/convert", filePath);
        }
    }

    private void initPostHandler() {
        // Created on the main thread, from onCreate or the Firebase listener, so every reply is
        // handled on the UI thread and may start activities and dialogs.
        postToGetIDHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // msg.obj carries the raw response body; a null obj would throw here.
                String response = msg.obj.toString();
                // Built from the storage root, the app folder, the name from getFileName and the
                // new extension. For example, if getFileName yields "report" for pdf-to-word, the
                // result ends in "report.docx".
                String outputFilePath = Environment.getExternalStorageDirectory().toString() + Constants.APP_FOLDER
                        + Utility.getFileName(new File(filePath)) + "." + outputExtension;
                if (isConvertToPdf) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String token = jsonObject.getJSONObject("payload").getString("token");
                        // A payload without "name" means only the upload has finished, so its
                        // token is sent for conversion. A payload with "name" means the file is
                        // converted and "localUrl" can be downloaded.
                        if (!jsonObject.getJSONObject("payload").has("name")) {
                            convertToPdf(token);
                        } else {
                            Intent intent = new Intent(Convert2Activity.this, DownloadActivity.class);
                            intent.putExtra("urlStr", jsonObject.getJSONObject("payload").getString("localUrl"));
                            intent.putExtra("filePath", outputFilePath);
                            intent.putExtra("cookie", cookieToPdf);
                            startActivity(intent);
                            Convert2Activity.this.finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showAlertDialog(getResources().getString(R.string.error_occurred));
                    }
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int idFromResponse = jsonObject.getInt("id");
                        String statusFromResponse = jsonObject.getString("status");
                        // A "ready" status means the result can be fetched by id. Any other status
                        // re-posts with the id and true, and that reply comes back here, so
                        // polling repeats until the status is ready.
                        if (statusFromResponse.equals("ready")) {
                            Intent intent = new Intent(Convert2Activity.this, DownloadActivity.class);
                            intent.putExtra("urlStr", "https://simplypdf.com/api/download/" + idFromResponse);
                            intent.putExtra("filePath", outputFilePath);
                            intent.putExtra("cookie", cookiePdfTo);
                            startActivity(intent);
                            Convert2Activity.this.finish();
                        } else {
                            SendPostRequest postRequest = new SendPostRequest(cookiePdfTo, postToGetIDHandler, idFromResponse, true);
                            postRequest.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://simplypdf.com/api/convert", filePath);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showAlertDialog(getResources().getString(R.string.error_occurred));
                    }
                }

                // Returning false also passes the message to the Handler's own handleMessage,
                // which does nothing for a plain Handler.
                return false;
            }
        });
    }

    /**
     * Second step of the to-PDF flow: it asks the service to convert the file it already received
     * under this token. The reply returns to the same handler.
     */
    private void convertToPdf(String token) {
        SendPostRequestToPdf postRequestToPdf = new SendPostRequestToPdf(cookieToPdf, postToGetIDHandler, "file", token, true);
        postRequestToPdf.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, urlConvert + "convert", filePath);

    }


    @Override
    public void onBackPressed() {
        // Back navigation is disabled while converting.
    }

    /**
     * The dialog cannot be dismissed by back or by tapping outside. OK opens the main screen with
     * the PDF tools fragment selected and leaves this activity in place.
     */
    private void showAlertDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Convert2Activity.this, MainActivityConvert.class);
                intent.putExtra("loadPdfToolFragment", true);
                startActivity(intent);
            }
        });

        builder.show();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}

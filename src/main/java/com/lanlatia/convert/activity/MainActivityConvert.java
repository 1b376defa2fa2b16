/*
 * Serves as the home screen: onCreate lays out a grid of PDF tool tiles and a side menu, loads a
 * banner ad, restores an ad-block timestamp from preferences, and, when launched with ACTION_VIEW,
 * resolves the incoming document to a file path and hands it to the MuPDF viewer through goToEdit.
 * Every tile and menu tap goes through the single onClick, which mostly starts ListPdfActivity
 * with an "action" extra naming the operation. Remote config values fetched in the background
 * overwrite static URL fields in Constants. The ad-block window lives in static fields shared by
 * every instance, read through isBlockAd and persisted through saveLastBlockAd.
 */
package com.lanlatia.convert.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.artifex.mupdflib.MuPDFActivity;
import com.lanlatia.convert.other.MyApplication;
import com.lanlatia.convert.utility.Constants;
import com.lanlatia.convert.utility.PathUtil;
import com.lanlatia.convert.utility.Utility;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.sysafen.viewer.R;
import com.sysafen.viewer.ads_config.AdsTask;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLDecoder;

public class MainActivityConvert extends AppCompatActivity implements View.OnClickListener {
    private LinearLayout openPdf, compressPdf, splitPdf, mergePdf, rotatePdf, wordToPDF, excelToPDF, pdfToWord, pdfToExcel, pdfToPPT, pdfToJPG, pptToPDF;
    private RelativeLayout mAdView;
    private static final String TAG = "jLog";
    private long lastTime;
    private long currentTimeMillis;
    private LinearLayout layout_menu;
    private LinearLayout layout_main;
    private LinearLayout layoutAbout, layoutRate, layoutMore, layoutShare, layoutExit;
    private final String SHARED_PREFERENCES_NAME = "PDFConverter";
    private final String TIME_MILI_LAST_BLOCK_AD = "time";
    private RewardedAd rewardedVideoAd;
    private boolean isShowingVideo = false;
    private boolean isOnWatching = false;
    private ProgressDialog progressDialog;
    private AdsTask adsTask;
    /**
     * Length of the ad-block window in milliseconds, compared directly against differences of
     * System.currentTimeMillis in isBlockAd; parsed from a string resource in onCreate.
     */
    public static int timeBlockAd;
    /**
     * Start of the current ad-block window in epoch milliseconds. Long.MAX_VALUE means no window:
     * now minus it is negative, so isBlockAd returns false.
     */
    public static long lastTimeBlockAd = Long.MAX_VALUE;
    private final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_convert);
        // The order matters: adsTask must exist before settingAds uses it, and createUI must fill
        // the view fields before setOnClickListener dereferences them.
        adsTask = AdsTask.getInstance(this);
        // Integer.parseInt throws NumberFormatException if the resource is not a plain integer, so
        // the string must hold digits only.
        timeBlockAd = Integer.parseInt(getString(R.string.time_block_ad));
        readLastTimeBlockAd();
        createUI();
        settingAds();
        setOnClickListener();
        getIntentToReadFromOtherApp();
        fetchCallback(this);
        AppRater appRater = new AppRater(this);
        appRater.show();
    }

    /**
     * Returns true only while the time since lastTimeBlockAd lies between 0 and timeBlockAd
     * inclusive. Example: with timeBlockAd 60000 and a block started 20000 ms ago the difference
     * is 20000, inside, so true; 70000 ms ago gives false, and a timestamp in the future gives a
     * negative difference and false. The clock is read twice, so the two bounds see slightly
     * different times.
     */
    public static boolean isBlockAd() {
        if (System.currentTimeMillis() - lastTimeBlockAd <= timeBlockAd && System.currentTimeMillis() - lastTimeBlockAd >= 0) {
            return true;
        }
        return false;
    }

    /**
     * Fetches remote config with a one-hour cache expiration, given in seconds. The listener is
     * registered against the activity, so the Tasks API drops it when the activity stops and a
     * late result is ignored. On failure the Constants fields keep their previous values.
     */
    public void fetchCallback(Activity activity) {
        long cacheExpiration = 3600; // 1 hour in seconds.
        MyApplication.mFirebaseRemoteConfig.fetch(cacheExpiration)
                .addOnCompleteListener(activity, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        if (task.isSuccessful()) {
                            // Each value is copied into a static field of Constants, so code that
                            // reads those fields before this callback runs sees the older values.
                            Constants.urlBaseDownload = MyApplication.mFirebaseRemoteConfig.getString("urlBaseDownload");
                            Constants.urlConvert = MyApplication.mFirebaseRemoteConfig.getString("urlConvert");
                            Constants.urlUpload = MyApplication.mFirebaseRemoteConfig.getString("urlUpload");

                            Constants.baseUrlPDFtoExcel = MyApplication.mFirebaseRemoteConfig.getString("baseUrlPDFtoExcel");
                            Constants.uploadURLpdfToExcel = MyApplication.mFirebaseRemoteConfig.getString("uploadURLpdfToExcel");
                            Constants.getStatusURL = MyApplication.mFirebaseRemoteConfig.getString("getStatusURL");
                            Log.i("Convert", Constants.urlBaseDownload);

                        }
                    }
                });
    }

    /**
     * Writes with apply, which commits to disk asynchronously; isBlockAd reads the in-memory
     * static, so the stored copy only matters for the next launch via readLastTimeBlockAd.
     */
    private void saveLastBlockAd() {
        SharedPreferences sharedPreferences = getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(TIME_MILI_LAST_BLOCK_AD, lastTimeBlockAd);
        editor.apply();
    }

    private void readLastTimeBlockAd() {
        SharedPreferences sharedPreferences = getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
        lastTimeBlockAd = sharedPreferences.getLong(TIME_MILI_LAST_BLOCK_AD, Long.MAX_VALUE);
    }

    /**
     * Acts only when the activity was started with ACTION_VIEW; a normal launcher start passes
     * straight through. PathUtil's static resolver is tried first, and if it yields no path an
     * instance resolver is used instead. Every path found is opened read-only through goToEdit.
     */
    private void getIntentToReadFromOtherApp() {

        Intent intent = getIntent();
        if (intent.getAction() != null && intent.getAction().equals(Intent.ACTION_VIEW)) {
            Uri uri = intent.getData();
            String path = "";
            // A malformed URI is logged and leaves path empty, which sends control to the fallback
            // branch below.
            try {
                path = PathUtil.getPath(this, uri);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(path)) {
                // The resolved path may still be percent-encoded, e.g. "/sdcard/My%20File.pdf"
                // decodes to "/sdcard/My File.pdf". The decoded form is used if that file exists,
                // then the raw path. If neither exists, nothing opens. A path that does not decode,
                // such as "/sdcard/100%.pdf", is opened raw.
                String url = path;
                try {
                    url = URLDecoder.decode(path, "UTF-8");
                    File file = new File(url);
                    if (!file.exists()) {
                        file = new File(path);
                        if (!file.exists()) {
                            return;
                        } else {
                            url = path;
                        }

                    }

                } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                    e.printStackTrace();
                }
                goToEdit(url, true);
            } else {
                PathUtil pathUtil = new PathUtil(this);
                String pathFromUri = pathUtil.getPath(uri, null);
                if (!TextUtils.isEmpty(pathFromUri)) {
                    // The extension is compared with ".pdf" exactly, so an empty extension or any
                    // other, including ".PDF", triggers a second resolution with ".pdf" as the
                    // extension argument, and that result is opened instead.
                    String exFile = Utility.getExtensionFromFilePath(pathFromUri);
                    if (TextUtils.isEmpty(exFile) || !exFile.equals(".pdf")) {
                        goToEdit(pathUtil.getPath(uri, ".pdf"), true);
                    } else {
                        goToEdit(pathFromUri, true);
                    }
                }
            }
        }
    }

    private void createUI() {
        openPdf = findViewById(R.id.openPdf);
        compressPdf = findViewById(R.id.compressPdf);
        splitPdf = findViewById(R.id.splitPdf);
        mergePdf = findViewById(R.id.mergePdf);
        rotatePdf = findViewById(R.id.rotatePdf);
        pdfToExcel = findViewById(R.id.pdfToExcel);
        pdfToPPT = findViewById(R.id.pdfToPPT);
        pdfToWord = findViewById(R.id.pdfToWord);
        pdfToJPG = findViewById(R.id.pdfToJPG);
        wordToPDF = findViewById(R.id.wordToPDF);
        excelToPDF = findViewById(R.id.excelToPDF);
        pptToPDF = findViewById(R.id.pptToPDF);
        layout_menu = findViewById(R.id.layout_menu);
        layout_main = findViewById(R.id.layout_main);

        layoutAbout = findViewById(R.id.layoutAbout);
        layoutRate = findViewById(R.id.layoutRate);
        layoutMore = findViewById(R.id.layoutMore);
        layoutShare = findViewById(R.id.layoutShare);
        layoutExit = findViewById(R.id.layoutExit);
    }

    /**
     * Keeps the banner container in mAdView so onStart can empty it for premium users.
     */
    private void settingAds() {

        final Bundle extras = new Bundle();
        extras.putString("max_ad_content_rating", "PG");

        mAdView = findViewById(R.id.adView);

        adsTask.loadBannerAdsFacebook(mAdView);
    }




    private void setOnClickListener() {
        openPdf.setOnClickListener(this);
        compressPdf.setOnClickListener(this);
        splitPdf.setOnClickListener(this);
        mergePdf.setOnClickListener(this);
        rotatePdf.setOnClickListener(this);
        pdfToExcel.setOnClickListener(this);
        pdfToPPT.setOnClickListener(this);
        pdfToWord.setOnClickListener(this);
        pdfToJPG.setOnClickListener(this);
        wordToPDF.setOnClickListener(this);
        excelToPDF.setOnClickListener(this);
        pptToPDF.setOnClickListener(this);
        layout_menu.setOnClickListener(this);
        layout_main.setOnClickListener(this);

        layoutAbout.setOnClickListener(this);
        layoutRate.setOnClickListener(this);
        layoutMore.setOnClickListener(this);
        layoutShare.setOnClickListener(this);
        layoutExit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One ListPdfActivity intent is built up front and shared by every file-tool case; only
        // the "action" extra differs, and ListPdfActivity decides what to do from it. Cases that
        // go elsewhere ignore it.
        Intent intent = new Intent(this, ListPdfActivity.class);
        switch (v.getId()) {
            case R.id.openPdf:
                intent.putExtra("action", "open");
                startActivity(intent);
                break;
            case R.id.compressPdf:
                intent.putExtra("action", "compress");
                startActivity(intent);
                break;
            case R.id.splitPdf:
                intent.putExtra("action", "split");
                startActivity(intent);
                break;
            case R.id.mergePdf:
                startActivity(new Intent(this, ListPdfActivityMultiChoice.class));
                break;
            case R.id.rotatePdf:
                intent.putExtra("action", "rotate");
                startActivity(intent);
                break;
            case R.id.pdfToExcel:
                intent.putExtra("action", "pdfToExcel");
                startActivity(intent);
                break;
            case R.id.pdfToPPT:
                intent.putExtra("action", "pdfToPPT");
                startActivity(intent);
                break;

            case R.id.pdfToWord:
                intent.putExtra("action", "pdfToWord");
                startActivity(intent);
                break;
            case R.id.pdfToJPG:
                intent.putExtra("action", "pdfToJPG");
                startActivity(intent);
                break;
            case R.id.wordToPDF:
                intent.putExtra("action", "wordToPDF");
                startActivity(intent);
                break;
            case R.id.excelToPDF:
                intent.putExtra("action", "excelToPDF");
                startActivity(intent);
                break;
            case R.id.pptToPDF:
                intent.putExtra("action", "pptToPDF");
                startActivity(intent);
                break;
            // Tapping the main area closes the side menu. layout_menu also has this listener but
            // no case, so a tap on the menu itself falls to default and leaves it open.
            case R.id.layout_main:
                layout_menu.setVisibility(View.GONE);
                break;
            case R.id.layoutAbout:
                startActivity(new Intent(this, AboutActivity.class));
                break;
            case R.id.layoutRate:
                // If no app handles the market: scheme, startActivity throws and the exception is
                // swallowed, so the tap does nothing.
                try {
                    Intent serviceIntent = new Intent(Intent.ACTION_VIEW);
                    serviceIntent.setData(Uri.parse("market://details?id=" + getPackageName()));
                    startActivity(serviceIntent);
                } catch (Exception e) {

                }
                break;
            case R.id.layoutMore:
                try {
                    Intent serviceIntent = new Intent(Intent.ACTION_VIEW);
                    serviceIntent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=Example+Studio"));
                    startActivity(serviceIntent);
                } catch (Exception e) {

                }
                break;
            case R.id.layoutShare:
                Intent sendIntent = new Intent();
                String msg = "*uPDF - PDF Reader, PDF Convertor, PDF Editor* can read any pdf and Convert Image, Doc, Excel, Ppt file to PDF. It can also compress and rotate the pdf.\n\n" +
                        "*Download Now*\n\n" +
                        " https://play.google.com/store/apps/details?id=com.pdfreader2019.pdfeditor.pdfconvertor";
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, msg);
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
                break;
            case R.id.layoutExit:
                // The menu is hidden before the confirmation so it is not left open if the user
                // cancels; confirming calls finishAffinity, which finishes this activity and those
                // below it in the task sharing its affinity.
                layout_menu.setVisibility(View.GONE);
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getResources().getString(R.string.confirm_exit_message));
                builder.setPositiveButton(getResources().getString(R.string.exit), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finishAffinity();
                    }
                });
                builder.setNegativeButton(getResources().getString(R.string.cancel), null);
                builder.show();
                break;
            default:
                break;
        }
    }

    /**
     * Shows a non-cancelable prompt; OK checks connectivity first, showing a toast when offline
     * and otherwise calling watchVideo, while Cancel only closes the dialog.
     */
    private void openDialogBlockAd() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_block_ad);
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(false);
        Button btnOk = dialog.findViewById(R.id.btn_ok_block_ad);
        Button btnCancel = dialog.findViewById(R.id.btn_cancel_block_ad);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (!Utility.isNetworkConnected(MainActivityConvert.this)) {
                    Toast.makeText(MainActivityConvert.this, "No internet available!", Toast.LENGTH_LONG).show();
                } else {
                    watchVideo();
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onPause() {
        // Dismisses the loading dialog so it does not outlive the activity's window;
        // progressDialog stays null until watchVideo first runs, hence the check.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onPause();
    }

    /**
     * Flags isOnWatching and shows a loading dialog; onPause is where that dialog gets dismissed.
     */
    private void watchVideo() {
        isOnWatching = true;
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading, please wait .....");
        progressDialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // For request code 1, a granted first result repeats the incoming-file handling, while a
        // denial or an empty result, as from a cancelled request, closes the activity. Other codes
        // are ignored.
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getIntentToReadFromOtherApp();
                } else {
                    finish();
                }
                return;
            }

        }
    }

    /**
     * Uri.parse on a plain path such as "/sdcard/a.pdf" gives a Uri with no scheme whose path is
     * that string. The viewer's language preference is forced to "en" before launch. When
     * isReadOnly is false the intent carries edit=false; when true no edit extra is added. Every
     * caller here passes true.
     */
    private void goToEdit(final String url, boolean isReadOnly) {
        Uri uri = Uri.parse(url);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        preferences.edit().putString("prefKeyLanguage", "en").apply();

        Intent intent = new Intent(this, MuPDFActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        if (!isReadOnly) {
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

    @Override
    protected void onStart() {
        super.onStart();

        // Checked on every start, after onCreate has loaded the banner: for a premium user the
        // container is emptied, discarding whatever AdsTask put into it. The flag comes from a
        // preferences file named by an app_name string resource.
        SharedPreferences sharedPreferences = getSharedPreferences(getString(com.wang.avi.R.string.app_name), Context.MODE_PRIVATE);
        boolean isPremium = sharedPreferences.getBoolean("premium", false);
        if (isPremium) {
            mAdView.removeAllViews();
        }
    }

    private void showAds() {


    }
}

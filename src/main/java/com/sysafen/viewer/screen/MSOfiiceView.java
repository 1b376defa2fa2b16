/*
 * Receives a document either from inside the app or from another app's intent, resolves it to a
 * file path and forwards it to AppActivity, finishing itself after forwarding. show starts it with
 * action a plus path and name extras. For that action, init records the file in the recent list,
 * sets the title and forwards. Any other action resolves the intent's data Uri to a path through
 * PathUtil. The options menu opens, edits or shares the file using whichever of filePathShare or
 * uriFile the launch set.
 */
package com.sysafen.viewer.screen;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.sysafen.viewer.R;
import com.sysafen.viewer.office.Md5Tool;
import com.sysafen.viewer.util.Config;
import com.sysafen.viewer.util.DatabaseManager;
import com.sysafen.viewer.util.PathUtil;
import com.sysafen.viewer.util.Utils;
import com.wxiwei.office.officereader.AppActivity;

import java.io.File;

public class MSOfiiceView extends AppCompatActivity {
    private String filePath;
    private String TAG = "FileDisplayActivity";
    /**
     * Static, so it is shared by all instances. The last init call decides its value.
     */
    public static boolean isFromApp = true;
    private PathUtil pathUtil;
    private DatabaseManager db;
    /**
     * Set only on launches from outside the app. The menu actions fall back to it when
     * filePathShare is null.
     */
    private Uri uriFile = null;
    /**
     * Copied from the path extra on in-app launches. When it is non-null, the menu actions use the
     * path instead of uriFile.
     */
    private String filePathShare = null;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_file_viewer, menu);
        return true;
    }

    public static void show(Context context, String filePath, String title) {
        Intent intent = new Intent(context, MSOfiiceView.class);
        Bundle bundle = new Bundle();
        // Action "a" marks launches from inside the app. init reads path and name only for this
        // action.
        intent.setAction("a");
        bundle.putSerializable("path", filePath);
        bundle.putSerializable("name", title);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_office_view);

        // Created before init because init writes the recent entry through it.
        db = new DatabaseManager(this);
        init();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void init() {
        Intent intent = getIntent();

        if ("a".equals(intent.getAction())) {
            isFromApp = true;
            filePathShare = (String) intent.getSerializableExtra("path");

            String path = (String) intent.getSerializableExtra("path");
            String name = (String) intent.getSerializableExtra("name");
            // An empty or missing path skips everything, so the activity stays open with only its
            // own layout.
            if (!TextUtils.isEmpty(path)) {
                setFilePath(path);
                if (db.checkRecent(path)) {
                    db.updateRecent(path);
                } else {
                    db.insertData(name, path);
                }
                setTitle(name);
                showFileWithPath(path);
            }

        } else {
            isFromApp = false;
            pathUtil = new PathUtil(this);
            uriFile = intent.getData();
            try {
                // Tries the static resolver first and the instance one only when that yields an
                // empty path. If both are empty, nothing is forwarded and the activity stays open.
                String path = PathUtil.getPath(this, uriFile);
                if (!TextUtils.isEmpty(path)) {
                    showFileWithPath(path);

                } else {
                    if (!TextUtils.isEmpty(pathUtil.getPath(uriFile))) {
                        showFileWithPath(pathUtil.getPath(uriFile));
                    }
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void getFilePathAndShowFile() {

        // Forwards only when http appears nowhere in the path, so /sdcard/httpdocs/a.doc is also
        // held back.
        if (!getFilePath().contains("http")) {
            Intent intent = new Intent(this, AppActivity.class);
            intent.putExtra("filePath", getFilePath());
            startActivity(intent);
            finish();
        }


    }

    private void showFileWithPath(String filePath) {
        Intent intent = new Intent(this, AppActivity.class);
        intent.putExtra("filePath", filePath);
        startActivity(intent);
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * Returns the same folder under external storage whatever path is given.
     */
    private File getCacheDir(String path) {
        return new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/007/");
    }

    private File getCacheFile(String path) {
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/007/" + getFileName(path));
        Log.d(TAG, "Cache files = " + file.toString());
        return file;
    }

    private String getFileName(String path) {
        // Joins Md5Tool.hashKey of the path to its extension, so a path ending in report.pdf gives
        // the hash followed by .pdf. When getFileType finds none, the result ends in a bare dot.
        return Md5Tool.hashKey(path) + "." + getFileType(path);
    }

    private String getFileType(String path) {
        if (TextUtils.isEmpty(path)) {
            Log.d(TAG, "path---->null");
            return "";
        }
        Log.d(TAG, "path:" + path);
        // Takes the text after the last dot anywhere in the path, so /docs/report.pdf gives pdf,
        // and a path with no dot gives an empty string.
        int i = path.lastIndexOf('.');
        if (i <= -1) {
            Log.d(TAG, "i <= -1");
            return "";
        }
        path = path.substring(i + 1);
        Log.d(TAG, "path.substring(i + 1)------>" + path);
        return path;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                onBackPressed();
                return true;
            case R.id.menu_edit:
                // When the editor package is missing, the user is pointed to it and nothing opens.
                // Otherwise control continues to the open call below.
                if (!Utils.isPackageInstalled("com.document.manager.documentmanager", getPackageManager())) {
                    Utils.recommendApp(MSOfiiceView.this);
                    return true;
                }
            // Edits by path for in-app launches and by Uri for external ones. With neither set,
            // the item does nothing but is still reported as handled.
            if (filePathShare != null) {
                Utils.openWithPackageName(MSOfiiceView.this, getFilePath(), "com.document.manager.documentmanager");
            } else {
                if (uriFile != null) {
                    Utils.openWithPackageName(MSOfiiceView.this, uriFile, "com.document.manager.documentmanager");
                }
            }
            return true;
            case R.id.menu_open_other:
                if (filePathShare != null) {
                    Utils.openOtherApplication(MSOfiiceView.this, filePathShare);
                } else {
                    if (uriFile != null) {
                        Utils.openOtherApplication(MSOfiiceView.this, uriFile);
                    }
                }
                return true;

            case R.id.menu_share_file:
                if (filePathShare != null) {
                    Utils.share(MSOfiiceView.this, filePathShare);
                } else {
                    if (uriFile != null) {
                        Utils.share(MSOfiiceView.this, uriFile);
                    }
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * For an existing file, stores the path, then records the recent entry when db.checkExtension
     * accepts the path. Otherwise, with a network connection, it records both the entry and the
     * extension. Without one, it hands the extension to Config.connectInternet and records
     * nothing. A missing file or any exception leaves everything unchanged.
     */
    private void showFile1(String path) {
        try {
            File file = new File(path);
            if (!file.exists()) {

            } else {
                // Keeps the leading dot, so report.xlsx gives .xlsx. A path without a dot throws
                // here and lands in the catch.
                String extension = path.substring(path.lastIndexOf("."));

                setFilePath(path);
                if (db.checkExtension(path)) {

                    if (db.checkRecent(path)) {
                        db.updateRecent(path);
                    } else {
                        db.insertData(file.getName(), path);
                    }

                } else {
                    if (Config.isNetworkConnected(this)) {
                        if (db.checkRecent(path)) {
                            db.updateRecent(path);
                        } else {
                            db.insertData(file.getName(), path);
                        }
                        db.insertExtension(extension);
                    } else {
                        Config.connectInternet(extension, this);
                    }

                }

            }
        } catch (Exception e) {

        }
    }

}

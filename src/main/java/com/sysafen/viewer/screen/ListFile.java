/*
 * Searches external storage for documents whose names end in one of two suffixes passed by the
 * launching intent, lists them newest first, and opens a tapped file in the viewer that fits its
 * suffix. onCreate runs init, which reads the extras and starts the background scan. Then
 * onClickItem attaches the tap handler and the banner ad loads. The scan fills lstOffice off the
 * main thread, and disPlay shows it once the task finishes. The panel methods keep panelCount in
 * step with fragment transactions on MainLayout, and removePanel closes the activity when the
 * count runs out.
 */
package com.sysafen.viewer.screen;

import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.folioreader.Config;
import com.folioreader.FolioReader;
import com.folioreader.util.AppUtil;
import com.sysafen.viewer.R;
import com.sysafen.viewer.adpater.AdapterFile;
import com.sysafen.viewer.ads_config.AdsTask;
import com.sysafen.viewer.eub_lib.EpubNavigator;
import com.sysafen.viewer.eub_lib.SplitPanel;
import com.sysafen.viewer.model.Office;
import com.sysafen.viewer.util.DatabaseManager;
import com.wxiwei.office.officereader.AppActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ListFile extends AppCompatActivity {

    private ListView listFile;
    private ArrayList<Office> lstOffice;
    private ProgressDialog pd;
    /**
     * endWith1 and endWith2 come from the intent extras. title only feeds the action bar text.
     */
    private String title, endWith1, endWith2;
    private AdapterFile adapter;
    private DatabaseManager db;

    private AdsTask adsTask;
    private FrameLayout flAds;

    //epub
    public EpubNavigator navigator;
    /**
     * Incremented by addPanel and attachPanel, decremented by detachPanel,
     * removePanelWithoutClosing and removePanel. Only removePanel acts on its value.
     */
    protected int panelCount = 0;
    protected int bookSelector = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_file);
        adsTask=AdsTask.getInstance(this);

        getIntent().getAction();
        getIntent().getStringExtra("path");

        init();
        onClickItem();
        adsTask.loadBannerAdsFacebook(flAds);

    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (endWith1 != null) {
            if (endWith1.equals(".epub")) {

            }
        }

        adsTask.destroyBannerAds();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Walks the tree depth first. Each directory is recursed into, and each regular file whose
     * absolute path ends with either suffix is added to lstOffice with its lastModified time as
     * text. A failure on one entry skips just that entry, and a failure on the directory itself
     * leaves the list as it was.
     */
    private void loadFile(File file, String endWith1, String endWith2) {
        try {
            // listFiles returns null for unreadable directories or non-directories, which ends
            // this level with nothing added.
            File listFile[] = file.listFiles();
            if (listFile != null) {
                for (File temp : listFile) {
                    try {
                        if (temp.isDirectory()){
                            loadFile(temp, endWith1, endWith2);
                        }

                        if (temp.isFile() && (temp.getAbsolutePath().endsWith(endWith1) || temp.getAbsolutePath().endsWith(endWith2))) {
                            lstOffice.add(new Office(temp.getAbsolutePath(), temp.getName(), "" + temp.lastModified()));

                        }

                    } catch (Exception e) {
                        continue;
                    }
                }

                // Runs after every directory level, so the list is re-sorted many times and the
                // final sort at the root sets the order. Times are compared as strings in reverse.
                // This matches newest first when both have the same digit count: 1700000000000
                // sorts above 1600000000000, while 999 sorts above 1000.
                Collections.sort(lstOffice, new Comparator<Office>() {
                    @Override
                    public int compare(Office o1, Office o2) {
                        return o2.getTime().compareTo(o1.getTime());
                    }
                });
            }
        } catch (Exception e) {
        }
    }

    private void disPlay() {
        // An empty result only shows a toast and leaves the list view without an adapter.
        if (lstOffice.isEmpty()) {
            Toast.makeText(this, "Can't find any document in your phone", Toast.LENGTH_LONG).show();

        } else {

            adapter = new AdapterFile(this, lstOffice,false);
            listFile.setAdapter(adapter);
        }
    }

    /**
     * Shows a progress dialog and scans the external storage root on a worker thread. Back on the
     * main thread it dismisses the dialog and calls disPlay. The dialog is cancelable, but
     * cancelling only hides it: the scan keeps running and disPlay still runs.
     */
    private class loadOffice extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            pd = new ProgressDialog(ListFile.this);
            pd.setMessage("Please wait");
            pd.setCancelable(true);
            if (!pd.isShowing()) {
                pd.show();
            }
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            loadFile(new File(Environment.getExternalStorageDirectory().toString()), endWith1, endWith2);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            try {
                if (pd != null) {
                    if (pd.isShowing()) {
                        pd.dismiss();
                    }
                }
            } catch (Exception e) {

            } finally {
                // Cleared in finally so a failed dismiss still drops the reference before the list
                // is shown.
                pd = null;
            }

            disPlay();
            super.onPostExecute(aVoid);
        }
    }

    private void onClickItem() {
        listFile.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                final String name = lstOffice.get(position).getName();
                String path = lstOffice.get(position).getPath();
                // The interstitial is requested before the file opens, for every file type.
                adsTask.showInterstitialAds(ListFile.this);

                if (path.endsWith(".pdf")) {
                    PdfView.show(ListFile.this, path, name);
                    if (db.checkRecent(path)) {
                        db.updateRecent(path);
                    } else {
                        db.insertData(name, path);
                    }

                }  else if (path.endsWith(".epub")) {

                    // show epub file
                    FolioReader folioReader = FolioReader.get();
                    Config config = AppUtil.getSavedConfig(getApplicationContext());
                    if (config == null)
                        config = new Config();
                    config.setAllowedDirection(Config.AllowedDirection.VERTICAL_AND_HORIZONTAL);
                    folioReader.setConfig(config, true).openBook(path);

                    if (db.checkRecent(path)) {
                        db.updateRecent(path);
                    } else {
                        db.insertData(name, path);
                    }

                } else if (path.endsWith(".html") || path.endsWith(".txt")) {

                    TextView.show(ListFile.this, path, name);

                    if (db.checkRecent(path)) {
                        db.updateRecent(path);
                    } else {
                        db.insertData(name, path);
                    }

                } else {



                    // Both branches open the file the same way. The else branch first records the
                    // extension taken from the last dot of the name, so report.docx stores .docx.
                    // This branch writes no recent entry.
                    if (db.checkExtension(path)) {

                        showFileWithPath(path);

                    } else {
                        db.insertExtension(name.substring(name.lastIndexOf(".")));


                        showFileWithPath(path);

                    }

                }

            }
        });
    }

    /**
     * Hands the path to AppActivity under the filePath extra. Unlike the MSOfiiceView version,
     * this activity stays open underneath.
     */
    private void showFileWithPath(String filePath) {
        Intent intent  = new Intent(this,AppActivity.class);
        intent.putExtra("filePath",filePath);
        startActivity(intent);
    }

    private void init() {

        flAds = findViewById(R.id.fl_ads);
        navigator = new EpubNavigator(2, this);

        panelCount = 0;
        db = new DatabaseManager(this);
        listFile = findViewById(R.id.listFile);
        lstOffice = new ArrayList<>();
        Intent intent = getIntent();
        endWith1 = (String) intent.getSerializableExtra("endWith1");
        endWith2 = (String) intent.getSerializableExtra("endWith2");
        title = (String) intent.getSerializableExtra("title");
        // The scan starts before the action bar is set up. Its results reach the list only in
        // onPostExecute on the main thread, after init has returned.
        new loadOffice().execute();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Produces text such as View EXCEL from the title extra.
        setTitle("View " + title);


    }
    /**
     * Adds the panel to MainLayout under its own tag. commit only schedules the change, so
     * panelCount moves before the fragment is actually attached.
     */
    public void addPanel(SplitPanel panel) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();

        transaction.add(R.id.MainLayout, panel, panel.getTag());
        transaction.commit();

        panelCount++;
    }
    public void attachPanel(SplitPanel panel) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();

        transaction.attach(panel);
        transaction.commit();

        panelCount++;
    }

    public void detachPanel(SplitPanel panel) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();

        transaction.detach(panel);
        transaction.commit();

        panelCount--;
    }

    public void removePanelWithoutClosing(SplitPanel panel) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();

        transaction.remove(panel);
        transaction.commit();

        panelCount--;
    }

    // Removes the panel and finishes the activity when no panels are left
    public void removePanel(SplitPanel panel) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();

        transaction.remove(panel);
        transaction.commit();

        panelCount--;

        // Uses <= so a count below zero also closes the activity.
        if (panelCount <= 0) {
            finish();
        }
    }


}

/*
 * Lists recently opened documents from DatabaseManager and reopens one when tapped. The list is
 * reloaded into lstOffice on every resume, and the click handler reads the current list through
 * that field. A tap on an existing file requests an interstitial ad, picks a viewer by filename
 * suffix and refreshes or inserts its recent entry. A tap on a missing file removes its row
 * instead.
 */
package com.sysafen.viewer.screen;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.folioreader.Config;
import com.folioreader.FolioReader;
import com.folioreader.util.AppUtil;
import com.sysafen.viewer.R;
import com.sysafen.viewer.adpater.AdapterFile;
import com.sysafen.viewer.ads_config.AdsTask;
import com.sysafen.viewer.model.Office;
import com.sysafen.viewer.util.DatabaseManager;
import com.sysafen.viewer.util.EpubView;

import java.io.File;
import java.util.ArrayList;

public class Fragment_Recent extends Fragment {
    private ListView listRecent;
    private DatabaseManager db;
    /**
     * Starts empty and is replaced by each showRecent call. Positions from the list view index
     * into it, so it must hold the same data as the adapter.
     */
    private ArrayList<Office> lstOffice;
    private AdapterFile adapter;
    private AdsTask adsTask;
    private EpubView Epub;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_list_file, container, false);
        listRecent = view.findViewById(R.id.listFile);
        db = new DatabaseManager(getActivity());
        adsTask = AdsTask.getInstance(getActivity());
        lstOffice = new ArrayList<>();
        listRecent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                final String name = lstOffice.get(position).getName();
                String path = lstOffice.get(position).getPath();
                File file = new File(path);
                if (file.exists()) {
                    adsTask.showInterstitialAds(getActivity());

                    if (path.endsWith(".pdf")) {
                        PdfView.show(getActivity(), path, name);
                        // Updates the stored recent row when the path is already there, otherwise
                        // inserts one, so this code does not insert a reopened file a second time.
                        if(db.checkRecent(path)){
                            db.updateRecent(path);
                        }else {
                            db.insertData(name, path);
                        }

                    } else if (path.endsWith(".epub")) {

                        // show epub file
                        FolioReader folioReader = FolioReader.get();
                        // Uses the reader settings saved earlier when present, falling back to a
                        // new Config. Either way both scroll directions are allowed before the
                        // book opens.
                        Config config = AppUtil.getSavedConfig(getContext());
                        if (config == null)
                            config = new Config();
                        config.setAllowedDirection(Config.AllowedDirection.VERTICAL_AND_HORIZONTAL);
                        folioReader.setConfig(config, true).openBook(path);

                        if(db.checkRecent(path)){
                            db.updateRecent(path);
                        }else {
                            db.insertData(name, path);
                        }

                    }
                    else if (path.endsWith(".html") || path.endsWith(".txt")) {

                        TextView.show(getActivity(), path, name);

                        if (db.checkRecent(path)) {
                            db.updateRecent(path);
                        } else {
                            db.insertData(name, path);
                        }

                    } else {
                        // Other suffixes go to MSOfiiceView without touching the database here.
                        // Its init records the recent entry itself, because show launches it with
                        // the in-app action.
                        MSOfiiceView.show(getActivity(), path, name);
                    }

                } else {

                    // Drops the stale row, but the visible list keeps the item until showRecent
                    // runs again on the next resume.
                    db.deleteData(path);

                    Toast.makeText(getActivity(), "The path of the changed file or file has been deleted.Please check the file", Toast.LENGTH_SHORT).show();
                }
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        showRecent();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void showRecent() {
        try {

            // A failure while loading leaves the previous list and adapter in place, since the
            // exception is swallowed.
            lstOffice = db.getRecent();

            adapter = new AdapterFile(getActivity(), lstOffice, true);
            listRecent.setAdapter(adapter);
        } catch (Exception e) {
        }
    }
}

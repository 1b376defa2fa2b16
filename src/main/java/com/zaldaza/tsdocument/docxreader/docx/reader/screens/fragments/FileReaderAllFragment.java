/*
 * onViewCreated starts a background thread that walks the entire storage tree and collects files
 * whose extension is in EXTENSIONS. It sorts them by modification time and posts the result to the
 * list view. show then runs on the main thread and binds AdapterFile and the tap handler. A tap
 * goes through AdsTask's interstitial, whose callback opens the file.
 */
package com.zaldaza.tsdocument.docxreader.docx.reader.screens.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.sysafen.viewer.adpater.AdapterFile;
import com.sysafen.viewer.model.Office;
import com.zaldaza.tsdocument.R;
import com.zaldaza.tsdocument.ads.AdsTask;
import com.zaldaza.tsdocument.docxreader.docx.reader.helpers.utils.FileUtility;
import com.zaldaza.tsdocument.docxreader.docx.reader.helpers.utils.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Every document on storage, newest first. A tap shows the file-list interstitial, then opens the
 * file.
 */
public class FileReaderAllFragment extends Fragment {
    private static final List<String> EXTENSIONS = Arrays.asList(
            ".pdf", ".doc", ".docx", ".xls", ".xlsx", ".ppt", ".pptx", ".txt");
    private ListView lvDocuments;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_file_reader_all, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lvDocuments = view.findViewById(R.id.lv_documents);
        View txtEmpty = view.findViewById(R.id.txt_empty);
        File root = new StorageUtils(requireContext()).getRootDirectory();
        new Thread(() -> {
            ArrayList<Office> documents = new ArrayList<>();
            collect(root, documents);
            // Each time is a decimal string of lastModified milliseconds and is parsed back here.
            // Comparing b to a gives descending order, so newest comes first.
            documents.sort((a, b) -> Long.compare(Long.parseLong(b.getTime()), Long.parseLong(a.getTime())));
            // post moves the result to the main thread, the only thread that may touch the views.
            lvDocuments.post(() -> show(documents, txtEmpty));
        }).start();
    }

    private void show(ArrayList<Office> documents, View txtEmpty) {
        // The walk can outlast the fragment. If it is no longer added, the result is dropped, so
        // requireContext is never called on a detached fragment.
        if (!isAdded()) return;
        txtEmpty.setVisibility(documents.isEmpty() ? View.VISIBLE : View.GONE);
        lvDocuments.setAdapter(new AdapterFile(requireContext(), documents, false));
        lvDocuments.setOnItemClickListener((parent, row, position, id) -> {
            File file = new File(documents.get(position).getPath());
            // The file opens only inside the ad callback, whatever code it receives. CountHomeFile
            // goes up on every tap, whether or not an ad is shown.
            AdsTask.getInstance().showInterstitialAd(requireActivity(), AdsTask.AdsInterstitialState.List_ClickFile,
                    code -> FileUtility.openFile(requireActivity(), file, 0));
            AdsTask.CountHomeFile++;
        });
    }

    private static void collect(File folder, List<Office> documents) {
        File[] children = folder.listFiles();
        // A folder that cannot be read returns null children and is skipped.
        if (children == null) return;
        for (File child : children) {
            if (child.isDirectory()) {
                collect(child, documents);
            } else if (child.getName().contains(".")
                    && EXTENSIONS.contains(child.getName().substring(child.getName().lastIndexOf('.')))) {
                documents.add(new Office(child.getAbsolutePath(), child.getName(), String.valueOf(child.lastModified())));
            }
        }
    }
}

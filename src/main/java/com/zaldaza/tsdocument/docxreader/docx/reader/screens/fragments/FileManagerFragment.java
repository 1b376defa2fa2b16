/*
 * current and root hold the navigation state. showFolder is the one place that changes current,
 * refills entries, rebuilds the list adapter and decides whether Back is intercepted. At root the
 * Back callback is disabled, so Back falls through to the activity's own handling. Taps look up
 * entries by position, which matches the sorted order used to build the names.
 */
package com.zaldaza.tsdocument.docxreader.docx.reader.screens.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.zaldaza.tsdocument.R;
import com.zaldaza.tsdocument.docxreader.docx.reader.helpers.utils.FileUtility;
import com.zaldaza.tsdocument.docxreader.docx.reader.helpers.utils.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Browses the storage folders: a folder opens, a file opens in its viewer, and Back goes up one
 * folder until the top, where it closes this screen.
 */
public class FileManagerFragment extends Fragment {
    private File root;
    private File current;
    private TextView txtPath;
    private ListView lvFiles;
    private final List<File> entries = new ArrayList<>();
    /**
     * Starts disabled and is enabled by showFolder only below root, so taking the parent of
     * current happens only when current is not root.
     */
    private final OnBackPressedCallback upOneFolder = new OnBackPressedCallback(false) {
        @Override
        public void handleOnBackPressed() {
            showFolder(current.getParentFile());
        }
    };

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_file_manager, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        txtPath = view.findViewById(R.id.txt_path);
        lvFiles = view.findViewById(R.id.lv_files);
        // Registered against the view lifecycle, so the callback is removed when the view is
        // destroyed and added again when it is recreated.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), upOneFolder);
        lvFiles.setOnItemClickListener((parent, row, position, id) -> {
            File entry = entries.get(position);
            if (entry.isDirectory()) {
                showFolder(entry);
            } else {
                // Files open at page 0. openFile throws IllegalArgumentException for an entry that
                // is no longer a file.
                FileUtility.openFile(requireActivity(), entry, 0);
            }
        });
        root = new StorageUtils(requireContext()).getRootDirectory();
        showFolder(root);
    }

    /** Lists the folder's folders, then its files, each by name. */
    private void showFolder(File folder) {
        current = folder;
        // File equality compares paths, so Back is intercepted in root/Download but not at root
        // itself.
        upOneFolder.setEnabled(!folder.equals(root));
        txtPath.setText(folder.getAbsolutePath());
        File[] children = folder.listFiles();
        entries.clear();
        // listFiles returns null for a folder that cannot be read, which is then shown as empty.
        if (children != null) entries.addAll(Arrays.asList(children));
        // Folders come before files, then names are compared ignoring case: {b.txt, A, a.pdf} with
        // A a folder becomes A, a.pdf, b.txt.
        entries.sort((a, b) -> a.isDirectory() != b.isDirectory() ? (a.isDirectory() ? -1 : 1)
                : a.getName().compareToIgnoreCase(b.getName()));
        List<String> names = new ArrayList<>();
        // A trailing slash marks folders in the displayed names.
        for (File entry : entries) names.add(entry.getName() + (entry.isDirectory() ? "/" : ""));
        lvFiles.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, names));
    }
}

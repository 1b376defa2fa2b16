/*
 * Builds the home screen as a menu of tiles, where each click first sends an analytics event named
 * for the tile and then opens a destination. The destination is one of these: an in-app fragment
 * added through the hosting MainActivity2, the ListFile viewer filtered by file extension, the
 * cloud login screen for one of three services, or the PDF tool, music or video activity.
 * onCreateView only inflates fragment_home, and onViewCreated then looks up the tiles in that view
 * and wires their listeners.
 */
package com.zaldaza.tsdocument.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.cloud.filecloudmanager.activity.AuthAccountActivity;
import com.lanlatia.convert.activity.MainActivityConvert;
import com.sysafen.viewer.screen.ListFile;
import com.wellelor.xsmuic.ui.MainActivity;
import com.zaldaza.myvideo.ListVideoActivity;
import com.zaldaza.tsdocument.R;
import com.zaldaza.tsdocument.ads.AnalyticsUtils;
import com.zaldaza.tsdocument.docxreader.docx.reader.screens.fragments.FileManagerFragment;
import com.zaldaza.tsdocument.docxreader.docx.reader.screens.fragments.FileReaderAllFragment;
import com.zaldaza.tsdocument.ui.MainActivity2;

public class HomeFragment extends Fragment {

    /**
     * Used as the log tag when openFragment catches an exception.
     */
    private String  TAG = "HomeFragment";
    /**
     * The tile fields are only assigned in onViewCreated, so they are null until the view exists.
     */
    private LinearLayout btnAllDocument;
    private LinearLayout btnPdf;
    private LinearLayout btnDocx;
    private LinearLayout btnXls;
    private LinearLayout btnPPT;
    private LinearLayout btnText;
    private ConstraintLayout btn_storage;
    private LinearLayout btnGGDrive;
    private LinearLayout btnDropBox;
    private LinearLayout btnOneDrive;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        HomeViewModel homeViewModel =
                new ViewModelProvider(this).get(HomeViewModel.class);
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View root = inflater.inflate(R.layout.fragment_home, container, false);

        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // findViewById returns null for an id missing from fragment_home, and the
        // setOnClickListener call below would then throw a NullPointerException.
        btnAllDocument = view.findViewById(R.id.btn_all_document);
        btnPdf = view.findViewById(R.id.btn_pdf);
        btnDocx = view.findViewById(R.id.btn_docx);
        btnXls = view.findViewById(R.id.btn_xls);
        btnPPT = view.findViewById(R.id.btn_ppt);
        btnText = view.findViewById(R.id.btn_text);

        btnAllDocument.setOnClickListener(v -> {
            AnalyticsUtils.sendTracking("Home_AllDoc_Clicked");
            openFragment(new FileReaderAllFragment());
        });

        btnPdf.setOnClickListener(v -> {
            AnalyticsUtils.sendTracking("Home_PDF_Clicked");
            openListFile("PDF", ".pdf");
        });

        btnDocx.setOnClickListener(v -> {
            AnalyticsUtils.sendTracking("Home_Docx_Clicked");
            // Passes ".doc", so openListFile also sends ".docx" as the second suffix and both Word
            // formats are listed.
            openListFile("WORD", ".doc");
        });

        btnXls.setOnClickListener(v -> {
            AnalyticsUtils.sendTracking("Home_XLS_Clicked");
            openListFile("EXCEL", ".xls");
        });

        btnPPT.setOnClickListener(v -> {
            AnalyticsUtils.sendTracking("Home_PPT_Clicked");
            openListFile("POWERPOINT", ".ppt");
        });

        btnText.setOnClickListener(v -> {
            AnalyticsUtils.sendTracking("Home_Text_Clicked");
            openListFile("TEXT", ".txt");
        });

        btn_storage = view.findViewById(R.id.btn_storage);
        btn_storage.setOnClickListener(v -> {
            AnalyticsUtils.sendTracking("Home_Choose_Clicked");
            openFragment(new FileManagerFragment());
        });

        btnGGDrive = view.findViewById(R.id.btn_google_drive);
        btnDropBox = view.findViewById(R.id.btn_dropbox);
        btnOneDrive = view.findViewById(R.id.btn_one_drive);
        btnGGDrive.setOnClickListener(v -> {
            AnalyticsUtils.sendTracking("Home_Drive_Clicked");
            // The three cloud tiles differ only in the event name and in this string, which tells
            // AuthAccountActivity which service to open.
            AuthAccountActivity.openCloud(requireContext(), "google drive");
        });
        btnDropBox.setOnClickListener(v -> {
            AnalyticsUtils.sendTracking("Home_DROPBOX_Clicked");
            AuthAccountActivity.openCloud(requireContext(), "dropbox");
        });
        btnOneDrive.setOnClickListener(v -> {
            AnalyticsUtils.sendTracking("Home_ONE_DRIVE_Clicked");
            AuthAccountActivity.openCloud(requireContext(), "one drive");
        });

        LinearLayout btnToolPdf = view.findViewById(R.id.btn_tool_pdf);
        btnToolPdf.setOnClickListener(v -> {
            AnalyticsUtils.sendTracking("Home_PDFtool_Clicked");
            // Starts the converter activity with no extras.
            startActivity(new Intent(requireContext(), MainActivityConvert.class));
        });

        LinearLayout btnMusic = view.findViewById(R.id.btn_music);
        btnMusic.setOnClickListener(v -> {
            AnalyticsUtils.sendTracking("Home_Music_Clicked");
            // This MainActivity is the one imported from com.wellelor.xsmuic.ui, not this app's
            // MainActivity2.
            startActivity(new Intent(requireContext(), MainActivity.class));
        });

        LinearLayout btnVideo = view.findViewById(R.id.btn_video);
        btnVideo.setOnClickListener(v -> {
            AnalyticsUtils.sendTracking("Home_Video_Clicked");
            startActivity(new Intent(requireContext(), ListVideoActivity.class));
        });

    }

    /**
     * Only calls the superclass, so the tile fields keep the old views until onViewCreated runs
     * again and replaces them.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    /**
     * Opens the viewer's list of the documents whose names end with endWith, or with endWith plus
     * "x", with the extras that Fragment_Home gives it.
     */
    private void openListFile(String title, String endWith) {
        // The extras go in under the keys title, endWith1 and endWith2.
        Intent intent = new Intent(requireContext(), ListFile.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("title", title);
        bundle.putSerializable("endWith1", endWith);
        // The second suffix is the first plus "x": for example, ".xls" gives ".xlsx" and ".ppt"
        // gives ".pptx".
        bundle.putSerializable("endWith2", endWith + "x");
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Hands the fragment to the hosting activity's addFragmentMain. If the host is not a
     * MainActivity2, the cast throws a ClassCastException. If the fragment is detached,
     * getActivity returns null and the call throws a NullPointerException. Both of these, and any
     * exception from addFragmentMain, are caught and logged, so the click then has no visible
     * effect.
     */
    private void openFragment(Fragment fragment) {
        try {
            ((MainActivity2) getActivity()).addFragmentMain(fragment);
        } catch (Exception e) {
            Log.e(TAG, "openFragment Exception" + e);
        }
    }
}

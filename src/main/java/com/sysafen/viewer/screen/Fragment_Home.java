/*
 * Shows a grid of document categories and opens the matching screen when one is tapped. The grid
 * position indexes both name and endWith. TOOLS and MUSIC each launch their own activity. Every
 * other entry opens ListFile with its label and two filename suffixes to search for. The adapter
 * is rebuilt from name on each resume.
 */
package com.sysafen.viewer.screen;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.lanlatia.convert.activity.MainActivityConvert;
import com.sysafen.viewer.R;
import com.sysafen.viewer.adpater.AdapterGrid;
import com.sysafen.viewer.model.Office;
import com.wellelor.xsmuic.ui.MainActivity;

import java.util.ArrayList;

public class Fragment_Home extends Fragment {
    private GridView gridFile;
    private AdapterGrid adapter;
    private ArrayList<Office> lstOffice;
    /**
     * Grid labels. The click handler compares them by exact text, so renaming TOOLS or MUSIC
     * changes which branch runs.
     */
    private String name[] = {"PDF","EXCEL","WORD", "POWERPOINT", "EPUB","TEXT","HTML","MUSIC","TOOLS"};
    /**
     * Suffixes matched to name by index, so both arrays must keep the same length and order. The
     * last two entries are never sent, because TOOLS and MUSIC are handled before the ListFile
     * branch.
     */
    private String endWith[] = {".pdf",".xls",".doc",".ppt",".epub",".txt",".html","music","tool"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_grid, container, false);
        gridFile = view.findViewById(R.id.gridView);
        gridFile.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

                if(name[position].equals("TOOLS")){
                    Intent intent = new Intent(getContext(), MainActivityConvert.class);
                    startActivity(intent);

                }else if (name[position].equals("MUSIC")){
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    startActivity(intent);
                }
                else {
                    Intent intent = new Intent(getActivity(), com.sysafen.viewer.screen.ListFile.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("title", name[position]);
                    bundle.putSerializable("endWith1", endWith[position]);
                    // The second suffix appends x, so EXCEL at position 1 sends .xls and .xlsx,
                    // and WORD sends .doc and .docx.
                    bundle.putSerializable("endWith2", endWith[position] + "x");
                    intent.putExtras(bundle);
                    startActivity(intent);
                }

            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Creates a fresh adapter each time the fragment resumes. gridFile is already set, because
        // onCreateView runs before any resume.
        adapter = new AdapterGrid(name, getActivity());
        gridFile.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    private boolean isPackageInstalled(String packagename, PackageManager packageManager) {
        try {
            packageManager.getPackageInfo(packagename, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}

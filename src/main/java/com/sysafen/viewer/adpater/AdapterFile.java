/*
 * Backs a ListView with a list of Office rows. It inflates item_file only when no recycled row is
 * given and refills the row on every bind. The isRecent flag, set once at construction, decides
 * for all rows whether the path line shows.
 */
package com.sysafen.viewer.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sysafen.viewer.R;
import com.sysafen.viewer.model.Office;

import java.util.ArrayList;

/**
 * ListView rows of documents: the name, and for recent rows also the path the file was opened
 * from.
 */
public class AdapterFile extends BaseAdapter {
    private Context context;
    private ArrayList<Office> lstOffice;
    private boolean isRecent;

    /**
     * The list is held by reference, so the caller's later changes show after
     * notifyDataSetChanged.
     */
    public AdapterFile(Context context, ArrayList<Office> lstOffice, boolean isRecent) {
        this.context = context;
        this.lstOffice = lstOffice;
        this.isRecent = isRecent;
    }

    @Override
    public int getCount() {
        return lstOffice.size();
    }

    @Override
    public Object getItem(int position) {
        return lstOffice.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change when rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_file, parent, false);
        }
        Office office = lstOffice.get(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(office.getName());
        TextView tvPath = convertView.findViewById(R.id.tv_path);
        // Visibility and text are set on every bind because a recycled row may still hold another
        // row's state.
        tvPath.setVisibility(isRecent ? View.VISIBLE : View.GONE);
        tvPath.setText(office.getPath());
        return convertView;
    }
}

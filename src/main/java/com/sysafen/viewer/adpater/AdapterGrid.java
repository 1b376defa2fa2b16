/*
 * Backs a GridView with a name array, one tile per entry. It reuses recycled tiles and sets only
 * the label text on each bind.
 */
package com.sysafen.viewer.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sysafen.viewer.R;

/**
 * GridView tiles, one per name, each a placeholder icon over the name.
 */
public class AdapterGrid extends BaseAdapter {
    private String[] name;
    private Context context;

    public AdapterGrid(String[] name, Context context) {
        this.name = name;
        this.context = context;
    }

    @Override
    public int getCount() {
        // An empty array gives an empty grid, and a null array makes this throw.
        return name.length;
    }

    @Override
    public Object getItem(int position) {
        return name[position];
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, which is stable only while the array stays unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_grid, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(name[position]);
        return convertView;
    }
}

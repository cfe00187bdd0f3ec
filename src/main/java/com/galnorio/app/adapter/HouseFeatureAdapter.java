/*
 * Shows the name of each HouseFeatures entry in a pop_listview_center_item row, reusing inflated
 * rows through a ViewHolder. getItem always returns null and getItemId always returns 0, so
 * callers must look up entries in the list themselves.
 */
package com.galnorio.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galnorio.app.R;
import com.galnorio.app.bean.HouseFeatures;

import java.util.ArrayList;

public class HouseFeatureAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<HouseFeatures> houseFeaturesList;
    private int checkPosition;
    private ViewHolder holder;

    public HouseFeatureAdapter(Context context, ArrayList<HouseFeatures> houseFeaturesList) {
        this.context = context;
        this.houseFeaturesList = houseFeaturesList;
        checkPosition = 0;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the list shows no rows instead of throwing.
        return houseFeaturesList==null?0:houseFeaturesList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates and tags a row only when there is no recycled view; otherwise reuses the cached
        // TextView.
        if (convertView == null){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.pop_listview_center_item, null);
            holder.nameTV = (TextView)convertView.findViewById(R.id.pop_center_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        HouseFeatures houseFeatures = houseFeaturesList.get(position);
        // The name is set on every call so a recycled row never shows a previous entry's text.
        holder.nameTV.setText(houseFeatures.getFea_name());

        return convertView;
    }

    private class ViewHolder {
        TextView nameTV;
    }
}

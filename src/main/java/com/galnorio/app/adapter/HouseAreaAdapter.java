/*
 * Adapts a list of HouseArea ranges into text rows for an area-filter list. getView labels the
 * first row as no limit, the last row as the range "and above", and all other rows as a plain area
 * in square metres.
 */
package com.galnorio.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galnorio.app.R;
import com.galnorio.app.bean.HouseArea;

import java.util.ArrayList;

public class HouseAreaAdapter extends BaseAdapter {

	private Context context;
	public ArrayList<HouseArea> houseAreaList;
	private int checkPosition;
	private ViewHolder holder;

	public HouseAreaAdapter(Context context,
			ArrayList<HouseArea> houseAreaList) {
		this.context = context;
		this.houseAreaList = houseAreaList;
		checkPosition = 0;
	}

	@Override
	public int getCount() {
		// A null list yields zero rows instead of an exception.
		return houseAreaList == null ? 0 : houseAreaList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position, so callers must read houseAreaList directly.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.pop_listview_center_item, null);
			holder.nameTV = (TextView) convertView
					.findViewById(R.id.pop_center_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HouseArea houseArea = houseAreaList.get(position);
		// The last-row check comes first, so a one-item list shows "…平米以上" rather than "不限".
		// Example: a range "50" on a middle row shows "50平米".
		if (position == houseAreaList.size()-1) {
			holder.nameTV.setText(houseArea.getAreaRange() +"平米以上");
		} else if (position == 0) {
			holder.nameTV.setText("不限");
		} else {
			holder.nameTV.setText(houseArea.getAreaRange() + "平米");
		}
		return convertView;
	}

	private class ViewHolder {
		TextView nameTV;
	}

}

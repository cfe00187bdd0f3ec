/*
 * Supplies the rows of a house-type pick list, each a single text view from
 * pop_listview_center_item. The label depends on the global Constant.house_way: "1" turns names
 * into room counts, with "以上" on the last one, and "3" shows four fixed bedroom labels by
 * position. Any other value sets no text.
 */
package com.galnorio.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galnorio.app.Constant;
import com.galnorio.app.R;
import com.galnorio.app.bean.HouseType;

import java.util.ArrayList;

/**
 * 类的用途描述：户型对应的adapter
 */
public class HouseTypeAdapter extends BaseAdapter {

	public ArrayList<HouseType> houseTypeList;
	private Context context;
	private int checkPosition;
	private ViewHolder holder;

	public HouseTypeAdapter(Context context, ArrayList<HouseType> houseTypeList) {
		this.context = context;
		this.houseTypeList = houseTypeList;
		checkPosition = 0;
	}

	@Override
	public int getCount() {
		// A null list yields zero rows rather than throwing.
		return houseTypeList == null ? 0 : houseTypeList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.pop_listview_center_item, null);
			holder.nameTV = (TextView) convertView.findViewById(R.id.pop_center_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HouseType houseType = houseTypeList.get(position);

		if ("1".equals(Constant.house_way)) {
			// For example, names 1, 2 and 3 give "1室", "2室" and "3室以上".
			if (position == houseTypeList.size() - 1) {
				holder.nameTV.setText(houseType.getH_type_name() + "室以上");
			} else {
				holder.nameTV.setText(houseType.getH_type_name() + "室");
			}
		} else if ("3".equals(Constant.house_way)) {
			// Item names are ignored here. Positions above 3 set no text, so a recycled row keeps
			// its old label.
			if (position == 0) {
				holder.nameTV.setText("不限");
			} else if (position == 1) {
				holder.nameTV.setText("主卧");
			} else if (position == 2) {
				holder.nameTV.setText("次卧");
			} else if (position == 3) {
				holder.nameTV.setText("隔间");
			}
		}

		return convertView;
	}

	private class ViewHolder {
		TextView nameTV;
	}

}

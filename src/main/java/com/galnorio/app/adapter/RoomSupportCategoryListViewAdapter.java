/*
 * Keeps the highlighted index in select, starting from the constructor's position. Each row's
 * background is painted from it every time the row is bound, which also resets recycled rows.
 */
package com.galnorio.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galnorio.app.R;

import java.util.List;

/** The categories of RoomSupportActivity (家具类, 家电类, 费用类, 其他); the selected one is highlighted. */
public class RoomSupportCategoryListViewAdapter extends BaseAdapter {

	private Context context;
	private List<String> list;
	private int select;

	public RoomSupportCategoryListViewAdapter(Context context, List<String> list, int position) {
		this.context = context;
		this.list = list;
		this.select = position;
	}

	/**
	 * Only records the index; rows already on screen keep their old background until the list is
	 * redrawn, for example by notifyDataSetChanged.
	 */
	public void setSelect(int position) {
		select = position;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.room_support_category_item, parent, false);
		}
		TextView category = (TextView) view.findViewById(R.id.tv_category);
		category.setText(list.get(position));
		// Both colours are set explicitly, so a recycled row never keeps the highlight of the row
		// it showed before.
		view.setBackgroundResource(position == select ? R.color.room_support_category_selected
				: R.color.room_support_category_normal);
		return view;
	}
}

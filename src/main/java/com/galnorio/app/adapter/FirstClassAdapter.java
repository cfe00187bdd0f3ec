package com.galnorio.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galnorio.app.R;
import com.galnorio.app.bean.Quyu;

import java.util.List;

/**
 * The left column of the area filter popup: one row per district name (附近, 不限 and 地铁 come first); the
 * selected row is highlighted. Row 0 is selected until setSelectedPosition says otherwise.
 */
public class FirstClassAdapter extends BaseAdapter {

	private Context context;
	private List<Quyu> list;
	private int selectedPosition;

	public FirstClassAdapter(Context context, List<Quyu> list) {
		this.context = context;
		this.list = list;
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
		notifyDataSetChanged();
	}

	public int getSelectedPosition() {
		return selectedPosition;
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
			view = LayoutInflater.from(context).inflate(R.layout.filter_name_item, parent, false);
		}
		TextView name = (TextView) view.findViewById(R.id.tv_filter_name);
		name.setText(list.get(position).getName());
		// Both branches set the colours, because a recycled row would keep the previous row's.
		boolean selected = position == selectedPosition;
		view.setBackgroundResource(selected ? R.color.white : R.color.filter_column_bg);
		name.setTextColor(context.getResources().getColor(selected ? R.color.red : R.color.black));
		return view;
	}
}

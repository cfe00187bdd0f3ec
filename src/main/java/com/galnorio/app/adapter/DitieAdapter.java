package com.galnorio.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galnorio.app.R;
import com.galnorio.app.bean.Ditie;

import java.util.List;

/**
 * The subway lines of the area filter popup: one row per line name; the checked line is highlighted. No
 * line is checked until setCheckPosition.
 */
public class DitieAdapter extends BaseAdapter {

	private Context context;
	private List<Ditie> list;
	private int checkPosition = -1;

	public DitieAdapter(Context context, List<Ditie> list) {
		this.context = context;
		this.list = list;
	}

	public void resetData(List<Ditie> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	public void setCheckPosition(int position) {
		checkPosition = position;
		notifyDataSetChanged();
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
		name.setText(list.get(position).getLine_name());
		// Both branches set the colour, because a recycled row would keep the previous row's.
		name.setTextColor(context.getResources().getColor(position == checkPosition ? R.color.red : R.color.black));
		return view;
	}
}

package com.galnorio.app.test;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galnorio.app.R;

import java.util.List;

/** The right column of the "more" filter popup: one row per option name (the sort orders or the features). */
public class MoreSecondAdapter extends BaseAdapter {

	private Context context;
	private List<MoreSecondFilter> list;

	public MoreSecondAdapter(Context context, List<MoreSecondFilter> list) {
		this.context = context;
		this.list = list;
	}

	public void resetData(List<MoreSecondFilter> list) {
		this.list = list;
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
		name.setText(list.get(position).getName());
		return view;
	}
}

package com.galnorio.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galnorio.app.R;
import com.galnorio.app.bean.Shangquan;

import java.util.List;

/** The right column of the area filter popup: one row per business area name (or the single 附近 / 不限 row). */
public class ShangquanAdapter extends BaseAdapter {

	private Context context;
	private List<Shangquan> list;

	public ShangquanAdapter(Context context, List<Shangquan> list) {
		this.context = context;
		this.list = list;
	}

	public void resetData(List<Shangquan> list) {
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

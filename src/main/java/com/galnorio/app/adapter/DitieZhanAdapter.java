package com.galnorio.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galnorio.app.R;
import com.galnorio.app.bean.DiTieZhanBean;

import java.util.List;

/** The stations of the chosen subway line in the area filter popup: one row per station name. */
public class DitieZhanAdapter extends BaseAdapter {

	private Context context;
	private List<DiTieZhanBean> list;

	public DitieZhanAdapter(Context context, List<DiTieZhanBean> list) {
		this.context = context;
		this.list = list;
	}

	public void resetData(List<DiTieZhanBean> list) {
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
		name.setText(list.get(position).getCityarea_name());
		return view;
	}
}

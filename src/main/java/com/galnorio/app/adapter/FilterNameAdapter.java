package com.galnorio.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galnorio.app.R;

import java.util.List;

/** A column of a filter popup: one filter_name_item row per item, showing its name. */
public abstract class FilterNameAdapter<T> extends BaseAdapter {

	protected final Context context;
	private List<T> list;

	protected FilterNameAdapter(Context context, List<T> list) {
		this.context = context;
		this.list = list;
	}

	public void resetData(List<T> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	/** The name the item's row shows. */
	protected abstract String name(T item);

	/** Colours the row at this position (no colours of its own here). */
	protected void style(View row, TextView name, int position) {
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
		name.setText(name(list.get(position)));
		style(view, name, position);
		return view;
	}
}

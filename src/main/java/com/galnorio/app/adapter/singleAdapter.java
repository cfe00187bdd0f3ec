/*
 * Inflates single_city_item only when no recycled row is given and writes the city name on every
 * bind. Items are served straight from the caller's list.
 */
package com.galnorio.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galnorio.app.R;
import com.galnorio.app.bean.City;

import java.util.List;

/** ChooseCityActivity's rows: one city name each. */
public class singleAdapter extends BaseAdapter {

	private Context context;
	private List<City> list;

	public singleAdapter(Context context, List<City> list) {
		this.context = context;
		this.list = list;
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
		// The id is just the position, so it changes if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.single_city_item, parent, false);
		}
		((TextView) view.findViewById(R.id.tv_city_name)).setText(list.get(position).getName());
		return view;
	}
}

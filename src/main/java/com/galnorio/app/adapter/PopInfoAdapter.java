/*
 * Inflates pop_info_item rows, reuses any recycled row and overwrites its text. Each PopInfo's own
 * id is reported as the row id.
 */
package com.galnorio.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galnorio.app.R;
import com.galnorio.app.bean.PopInfo;

import java.util.ArrayList;

/** The text of a question popup (pop_info): one row per PopInfo, showing its pop_des. */
public class PopInfoAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<PopInfo> list;

	public PopInfoAdapter(Context context, ArrayList<PopInfo> list) {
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
		// Returns the item's id rather than its position, so a click listener's id argument
		// identifies the PopInfo itself.
		return list.get(position).getId();
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.pop_info_item, parent, false);
		}
		((TextView) view.findViewById(R.id.tv_pop_des)).setText(list.get(position).getPop_des());
		return view;
	}
}

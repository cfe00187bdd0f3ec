/*
 * Shows the first four TopItemBean labels as check boxes, drawing a bar drawable under the label
 * of each checked entry and none under the others.
 */
package com.galnorio.app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.galnorio.app.R;
import com.galnorio.app.bean.TopItemBean;

import java.util.List;

public class TopAdapter extends BaseAdapter {

	private Context context;
	private List<TopItemBean> list;
	private LayoutInflater inflater;

	public TopAdapter(Context context, List<TopItemBean> list) {
		this.context = context;
		this.list = list;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// Fixed at four, so the list must hold at least four entries; any entries beyond the
		// fourth are never shown.
		return 4;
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
		if (null == view) {
			view = inflater.inflate(R.layout.topitem, null);
		}

		CheckBox tv_item = (CheckBox) view.findViewById(R.id.tv_item);
		tv_item.setText(list.get(position).getString());
		Drawable d = context.getResources().getDrawable(R.drawable.huadong);
		// setCompoundDrawables draws with these bounds as given. With a minimum width of 40, the
		// bar spans 50 pixels; it starts 2 pixels down, so it is 2 pixels shorter than its minimum
		// height.
		d.setBounds(0, 2, d.getMinimumWidth() * 5 / 4, d.getMinimumHeight());
		if (list.get(position).isChecked()) {
			tv_item.setCompoundDrawables(null, null, null, d);
		} else {
			// Clearing is needed because a recycled row may still carry the bar from a checked
			// entry.
			tv_item.setCompoundDrawables(null, null, null, null);
		}

		return view;

	}
}

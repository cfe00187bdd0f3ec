/*
 * Shows tag names in rows recycled through a view holder, colouring each name white when its Tags
 * entry is checked and black otherwise.
 */
package com.galnorio.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galnorio.app.R;
import com.galnorio.app.bean.Tags;

import java.util.List;

public class TagAdapter extends BaseAdapter {

	private Context context;
	private List<Tags> list;
	private LayoutInflater inflater;

	public TagAdapter(Context context, List<Tags> list) {
		this.context = context;
		this.list = list;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position boxed as an Integer, not the Tags entry, so callers must index the
		// list themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		ViewHolder vh;
		if (view == null) {
			view = inflater.inflate(R.layout.tagitem, null);
			vh = new ViewHolder();
			vh.tv_tag_name = (TextView) view.findViewById(R.id.tv_tag_name);
			view.setTag(vh);
		} else {
			vh = (ViewHolder) view.getTag();
		}
		vh.tv_tag_name.setText(list.get(position).getName());
		// Both branches set a colour because a recycled row still carries the colour of the entry
		// it showed before.
		if (list.get(position).isChecked()) {
			vh.tv_tag_name.setTextColor(context.getResources().getColor(
					R.color.white));
		} else {
			vh.tv_tag_name.setTextColor(context.getResources().getColor(
					R.color.black));
		}

		return view;
	}

	class ViewHolder {
		TextView tv_tag_name;
	}
}

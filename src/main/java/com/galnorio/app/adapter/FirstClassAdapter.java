package com.galnorio.app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.galnorio.app.R;
import com.galnorio.app.bean.Quyu;

import java.util.List;

/**
 * The left column of the area filter popup: one row per district name (附近, 不限 and 地铁 come first); the
 * selected row is highlighted. Row 0 is selected until setSelectedPosition says otherwise.
 */
public class FirstClassAdapter extends FilterNameAdapter<Quyu> {

	private int selectedPosition;

	public FirstClassAdapter(Context context, List<Quyu> list) {
		super(context, list);
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
		notifyDataSetChanged();
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	@Override
	protected String name(Quyu item) {
		return item.getName();
	}

	@Override
	protected void style(View row, TextView name, int position) {
		// Both branches set the colours, because a recycled row would keep the previous row's.
		boolean selected = position == selectedPosition;
		row.setBackgroundResource(selected ? R.color.white : R.color.filter_column_bg);
		name.setTextColor(context.getResources().getColor(selected ? R.color.red : R.color.black));
	}
}

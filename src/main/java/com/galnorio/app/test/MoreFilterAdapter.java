package com.galnorio.app.test;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.galnorio.app.R;
import com.galnorio.app.adapter.FilterNameAdapter;

import java.util.List;

/**
 * The left column of the "more" filter popup: one row per MoreFilter name (排序, 特色); the selected row is
 * highlighted. Row 0 is selected until setSelectedPosition says otherwise.
 */
public class MoreFilterAdapter extends FilterNameAdapter<MoreFilter> {

	private int selectedPosition;

	public MoreFilterAdapter(Context context, List<MoreFilter> list) {
		super(context, list);
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
		notifyDataSetChanged();
	}

	@Override
	protected String name(MoreFilter item) {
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

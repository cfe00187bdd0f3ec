package com.galnorio.app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.galnorio.app.R;
import com.galnorio.app.bean.Ditie;

import java.util.List;

/**
 * The subway lines of the area filter popup: one row per line name; the checked line is highlighted. No
 * line is checked until setCheckPosition.
 */
public class DitieAdapter extends FilterNameAdapter<Ditie> {

	private int checkPosition = -1;

	public DitieAdapter(Context context, List<Ditie> list) {
		super(context, list);
	}

	public void setCheckPosition(int position) {
		checkPosition = position;
		notifyDataSetChanged();
	}

	@Override
	protected String name(Ditie item) {
		return item.getLine_name();
	}

	@Override
	protected void style(View row, TextView name, int position) {
		// Both branches set the colour, because a recycled row would keep the previous row's.
		name.setTextColor(context.getResources().getColor(position == checkPosition ? R.color.red : R.color.black));
	}
}

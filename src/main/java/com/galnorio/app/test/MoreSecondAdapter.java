package com.galnorio.app.test;

import android.content.Context;

import com.galnorio.app.adapter.FilterNameAdapter;

import java.util.List;

/** The right column of the "more" filter popup: one row per option name (the sort orders or the features). */
public class MoreSecondAdapter extends FilterNameAdapter<MoreSecondFilter> {

	public MoreSecondAdapter(Context context, List<MoreSecondFilter> list) {
		super(context, list);
	}

	@Override
	protected String name(MoreSecondFilter item) {
		return item.getName();
	}
}

package com.galnorio.app.adapter;

import android.content.Context;

import com.galnorio.app.bean.DiTieZhanBean;

import java.util.List;

/** The stations of the chosen subway line in the area filter popup: one row per station name. */
public class DitieZhanAdapter extends FilterNameAdapter<DiTieZhanBean> {

	public DitieZhanAdapter(Context context, List<DiTieZhanBean> list) {
		super(context, list);
	}

	@Override
	protected String name(DiTieZhanBean item) {
		return item.getCityarea_name();
	}
}

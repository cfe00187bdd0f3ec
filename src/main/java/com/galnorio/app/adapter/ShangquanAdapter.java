package com.galnorio.app.adapter;

import android.content.Context;

import com.galnorio.app.bean.Shangquan;

import java.util.List;

/** The right column of the area filter popup: one row per business area name (or the single 附近 / 不限 row). */
public class ShangquanAdapter extends FilterNameAdapter<Shangquan> {

	public ShangquanAdapter(Context context, List<Shangquan> list) {
		super(context, list);
	}

	@Override
	protected String name(Shangquan item) {
		return item.getName();
	}
}

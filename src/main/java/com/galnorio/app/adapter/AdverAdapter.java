package com.galnorio.app.adapter;

import android.content.Context;
import android.view.View;

import com.galnorio.app.bean.AdverBean;

import java.util.List;

/**
 * The ad banner of the house detail screen (HouseDetailRentActivity): the same pages as the home banner
 * (BannerAdapter), one per prepared view; tapping page i opens the link of ad i in the browser.
 */
public class AdverAdapter extends BannerAdapter {

	public AdverAdapter(List<AdverBean> beans, List<View> views, Context context, int currentItem) {
		super(beans, views, context, currentItem);
	}
}

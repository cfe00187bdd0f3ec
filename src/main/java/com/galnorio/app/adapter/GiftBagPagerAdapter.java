package com.galnorio.app.adapter;

import android.content.Context;
import android.view.View;

import com.galnorio.app.bean.GiftBagBean;

import java.util.List;

/**
 * The gift bag banner: one page per prepared view; tapping page i opens the link of gift bag i, as the list
 * below the banner does.
 */
public class GiftBagPagerAdapter extends BannerAdapter {

	public GiftBagPagerAdapter(List<GiftBagBean> beans, List<View> views, Context context, int currentItem) {
		super(beans, views, context, currentItem);
	}
}

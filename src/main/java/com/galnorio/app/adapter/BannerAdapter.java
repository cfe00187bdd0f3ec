package com.galnorio.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.galnorio.app.bean.AdverBean;

import java.util.List;

/**
 * The home page banner (HomeFragment): one page per prepared view, the downloaded ads followed by the fixed local
 * pages; tapping page i opens the link of ad i in the browser. setitem records the page the pager shows.
 */
public class BannerAdapter extends PagerAdapter {

	private List<? extends AdverBean> beans;
	private List<View> views;
	private Context context;
	private int currentItem;

	public BannerAdapter(List<? extends AdverBean> beans, List<View> views, Context context, int currentItem) {
		this.beans = beans;
		this.views = views;
		this.context = context;
		this.currentItem = currentItem;
	}

	public void setitem(int currentItem) {
		this.currentItem = currentItem;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		View view = views.get(position);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String link = position < beans.size() ? beans.get(position).getLink_url() : null;
				if (!TextUtils.isEmpty(link)) {
					context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
				}
			}
		});
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}

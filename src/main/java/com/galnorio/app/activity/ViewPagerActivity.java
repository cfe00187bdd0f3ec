/*
 * Pages full screen through photos whose addresses come from imageUrls, which is read once in
 * onCreate; a subclass changes only that list. Each page is a new ImageView filled by the shared
 * image loader and removed again when the pager drops it. A tap on any page finishes the activity.
 */
package com.galnorio.app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnorio.app.Constant;
import com.galnorio.app.MyApplication;
import com.galnorio.app.R;
import com.galnorio.app.bean.ImagBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The house's photos full screen, one a page, with the page number; a tap closes it. The house detail puts
 * them in Constant.imgList first.
 */
public class ViewPagerActivity extends Activity {

	/** The photos' addresses: Constant.imgList's paths on the house detail's image host. */
	protected List<String> imageUrls() {
		List<String> urls = new ArrayList<String>();
		// Read once when the screen opens, so later changes to Constant.imgList do not reach a
		// pager that is already open.
		for (ImagBean bean : Constant.imgList) {
			urls.add("http://img.rentals.example/" + bean.getPic_url());
		}
		return urls;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view_pager);
		final List<String> urls = imageUrls();
		final TextView tv_page = (TextView) findViewById(R.id.tv_page);
		ViewPager pager = (ViewPager) findViewById(R.id.vp_images);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return urls.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView image = new ImageView(ViewPagerActivity.this);
				MyApplication.getInstance().getImageLoader().displayImage(urls.get(position), image);
				image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				container.addView(image);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Positions count from 0, so the second of three photos shows 2/3.
				tv_page.setText((position + 1) + "/" + urls.size());
			}
		});
		// onPageSelected does not run for the first page, so the counter is set here: 1/n, or 0/0
		// when there are no photos.
		tv_page.setText((urls.isEmpty() ? 0 : 1) + "/" + urls.size());
	}
}

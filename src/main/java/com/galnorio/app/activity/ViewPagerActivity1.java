package com.galnorio.app.activity;

import com.galnorio.app.Constant;

import java.util.ArrayList;
import java.util.List;

/** ViewPagerActivity over Constant.imgList1, the photo paths of a published house (HouseAuditActivity). */
public class ViewPagerActivity1 extends ViewPagerActivity {

	@Override
	protected List<String> imageUrls() {
		List<String> urls = new ArrayList<String>();
		for (String path : Constant.imgList1) {
			urls.add("http://img.house-share.example/" + path);
		}
		return urls;
	}
}

package com.galnorio.app.bean;

import org.litepal.crud.DataSupport;

/**
 * An advertising picture kept with LitePal: AdsPagerAdapter looks a row up by pic_url to find the
 * pic_id that a tap opens in LongPicActivity.
 */
public class Loading extends DataSupport {

	private int pic_id;
	private String pic_url;

	public int getPic_id() {
		return pic_id;
	}

	public void setPic_id(int pic_id) {
		this.pic_id = pic_id;
	}

	public String getPic_url() {
		return pic_url;
	}

	public void setPic_url(String pic_url) {
		this.pic_url = pic_url;
	}
}

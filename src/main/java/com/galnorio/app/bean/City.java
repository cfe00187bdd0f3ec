package com.galnorio.app.bean;

import org.litepal.crud.DataSupport;

/**
 * A city from the getCityList reply. Parsed by fastjson, saved with LitePal on the splash screen and
 * read back with DataSupport.findAll in ChooseCityActivity. lat and lng are text; callers parse them
 * with Double.parseDouble. url is the city's host name, e.g. "bj.rental.example".
 */
public class City extends DataSupport {

	private String name;
	private String lat;
	private String lng;
	private String url;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}

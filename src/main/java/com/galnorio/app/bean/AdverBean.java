package com.galnorio.app.bean;

/**
 * One banner or advert image from the AdverPic reply (data.index_scroll_image on the home page,
 * data.index_scroll_ad on the rent detail page). The screens copy each JSON key into the setter of the
 * same name; pic_url is a path relative to the image host.
 */
public class AdverBean {

	private String id;
	private String link_url;
	private String pic_url;
	private String resolution;
	private String sort;
	private String update_time;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLink_url() {
		return link_url;
	}

	public void setLink_url(String link_url) {
		this.link_url = link_url;
	}

	public String getPic_url() {
		return pic_url;
	}

	public void setPic_url(String pic_url) {
		this.pic_url = pic_url;
	}

	public String getResolution() {
		return resolution;
	}

	public void setResolution(String resolution) {
		this.resolution = resolution;
	}

	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public String getUpdate_time() {
		return update_time;
	}

	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}
}

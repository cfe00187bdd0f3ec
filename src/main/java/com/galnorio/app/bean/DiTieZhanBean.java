package com.galnorio.app.bean;

/**
 * One subway station of a line, parsed from the line's station JSON array. cityarea_name is the
 * station name shown in the list; id and ditie are sent with the filter request.
 */
public class DiTieZhanBean {

	private String id;
	private String cityarea_name;
	private String ditie;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCityarea_name() {
		return cityarea_name;
	}

	public void setCityarea_name(String cityarea_name) {
		this.cityarea_name = cityarea_name;
	}

	public String getDitie() {
		return ditie;
	}

	public void setDitie(String ditie) {
		this.ditie = ditie;
	}
}

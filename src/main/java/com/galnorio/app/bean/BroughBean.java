package com.galnorio.app.bean;

/**
 * One borough (小区) suggestion from the ajaxborough reply, parsed by fastjson. The id goes back to
 * the caller as a String extra ("id").
 */
public class BroughBean {

	private String id;
	private String borough_name;
	private String borough_address;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getBorough_name() {
		return borough_name;
	}

	public void setBorough_name(String borough_name) {
		this.borough_name = borough_name;
	}

	public String getBorough_address() {
		return borough_address;
	}

	public void setBorough_address(String borough_address) {
		this.borough_address = borough_address;
	}
}

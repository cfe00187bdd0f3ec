package com.galnorio.app.bean;

/**
 * A house looked up by its house number (getHouseInfoByNum, tag "houseinfo"). The whole reply is
 * parsed by fastjson; the payment screens show the borough name and address and keep house_id.
 */
public class HouseOrderBean {

	private String house_id;
	private String borough_name;
	private String borough_address;

	public String getHouse_id() {
		return house_id;
	}

	public void setHouse_id(String house_id) {
		this.house_id = house_id;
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

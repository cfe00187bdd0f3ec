package com.galnorio.app.bean;

/**
 * A tenant's saved search ("定制"), sent with HttpFactory.addDingzhi. house_type is "rent" or
 * "hezu"; the id values are "0" when no choice was made.
 */
public class CustomizeBean {

	private String house_type;
	private String cityarea_id;
	private String cityarea2_id;
	private String house_price;
	private String house_room;

	public String getHouse_type() {
		return house_type;
	}

	public void setHouse_type(String house_type) {
		this.house_type = house_type;
	}

	public String getCityarea_id() {
		return cityarea_id;
	}

	public void setCityarea_id(String cityarea_id) {
		this.cityarea_id = cityarea_id;
	}

	public String getCityarea2_id() {
		return cityarea2_id;
	}

	public void setCityarea2_id(String cityarea2_id) {
		this.cityarea2_id = cityarea2_id;
	}

	public String getHouse_price() {
		return house_price;
	}

	public void setHouse_price(String house_price) {
		this.house_price = house_price;
	}

	public String getHouse_room() {
		return house_room;
	}

	public void setHouse_room(String house_room) {
		this.house_room = house_room;
	}
}

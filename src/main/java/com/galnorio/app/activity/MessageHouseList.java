/*
 * Holds one house listing's summary as plain strings: estate, district and business-area ids and
 * names, feature text, price, area, thumbnail address, coordinates, rental address and update
 * times. It is Serializable so it can travel in an Intent or Bundle. Every field has a matching
 * getter and setter, with no validation or conversion.
 */
package com.galnorio.app.activity;

import java.io.Serializable;

public class MessageHouseList implements Serializable{
	private String borough_id; // 小区ID
	private String borough_name;// 小区名称
	private String cityarea2_id;// 商圈ID
	private String cityarea_id; // 区县ID
	private String cityarea_name;// 区县名称
	private String cityarea_name2;// 商圈名称
	private String house_feature; // 房源特色
	/**
	 * Price and area are kept as text exactly as set. Any arithmetic or sorting needs the caller
	 * to parse them, and a null means the value was never set.
	 */
	private String house_price; // 房源价格
	private String house_thumb; // 房源图片地址
	private String house_totalarea; // 房源面积
	private String house_way;
	/**
	 * The coordinates are strings too, so map code must convert them to numbers before use.
	 */
	private String lat; // 纬度
	private String lng; // 经度
	private String rental_area; // 房源地址
	private String updated; // 更新时间
	private String house_room;
	private String house_hall;
	private String updated_time;
	private String click_num;// 点击次数

	/**
	 * Each accessor uses its field name verbatim after get or set. Bean-based tools therefore see
	 * properties named like click_num and house_price, and renaming a field or its accessor
	 * changes the property name they map.
	 */
	public String getClick_num() {
		return click_num;
	}

	public void setClick_num(String click_num) {
		this.click_num = click_num;
	}

	public String getHouse_room() {
		return house_room;
	}

	public void setHouse_room(String house_room) {
		this.house_room = house_room;
	}

	public String getHouse_hall() {
		return house_hall;
	}

	public void setHouse_hall(String house_hall) {
		this.house_hall = house_hall;
	}

	public String getBorough_id() {
		return borough_id;
	}

	public void setBorough_id(String borough_id) {
		this.borough_id = borough_id;
	}

	public String getBorough_name() {
		return borough_name;
	}

	public void setBorough_name(String borough_name) {
		this.borough_name = borough_name;
	}

	public String getCityarea2_id() {
		return cityarea2_id;
	}

	public void setCityarea2_id(String cityarea2_id) {
		this.cityarea2_id = cityarea2_id;
	}

	public String getCityarea_id() {
		return cityarea_id;
	}

	public void setCityarea_id(String cityarea_id) {
		this.cityarea_id = cityarea_id;
	}

	public String getCityarea_name() {
		return cityarea_name;
	}

	public void setCityarea_name(String cityarea_name) {
		this.cityarea_name = cityarea_name;
	}

	public String getCityarea_name2() {
		return cityarea_name2;
	}

	public void setCityarea_name2(String cityarea_name2) {
		this.cityarea_name2 = cityarea_name2;
	}

	public String getHouse_feature() {
		return house_feature;
	}

	public void setHouse_feature(String house_feature) {
		this.house_feature = house_feature;
	}

	public String getHouse_price() {
		return house_price;
	}

	public void setHouse_price(String house_price) {
		this.house_price = house_price;
	}

	public String getHouse_thumb() {
		return house_thumb;
	}

	public void setHouse_thumb(String house_thumb) {
		this.house_thumb = house_thumb;
	}

	public String getHouse_totalarea() {
		return house_totalarea;
	}

	public void setHouse_totalarea(String house_totalarea) {
		this.house_totalarea = house_totalarea;
	}

	public String getHouse_way() {
		return house_way;
	}

	public void setHouse_way(String house_way) {
		this.house_way = house_way;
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

	public String getRental_area() {
		return rental_area;
	}

	public void setRental_area(String rental_area) {
		this.rental_area = rental_area;
	}

	public String getUpdated() {
		return updated;
	}

	public void setUpdated(String updated) {
		this.updated = updated;
	}

	public String getUpdated_time() {
		return updated_time;
	}

	public void setUpdated_time(String updated_time) {
		this.updated_time = updated_time;
	}

}

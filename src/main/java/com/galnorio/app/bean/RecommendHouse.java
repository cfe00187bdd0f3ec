/*
 * A LitePal record of one recommended house: thirty-four private fields, each with a plain get/set
 * pair and no logic, so whatever is set is stored and handed back unchanged. Only id is an int and
 * only isGood a boolean; every other field is a String. Saving and loading go through the methods
 * the class inherits from DataSupport.
 */
package com.galnorio.app.bean;

import org.litepal.crud.DataSupport;

/**
 * Offline copy of a recommended house (the home screen's get_recommend list), saved with LitePal once
 * per house_id and shown by RecommentHouseAdapter when there is no network. The fields are the
 * subset of HouseList's that HomeFragment copies and the adapter reads, with the same types.
 */
public class RecommendHouse extends DataSupport {

	/**
	 * The int key LitePal keeps for each saved row; it is separate from the server's identifier,
	 * which lives in house_id as text.
	 */
	private int id;
	/**
	 * The server's identifier, kept as text and independent of the local numeric id above.
	 */
	private String house_id;
	private String house_no;
	private String house_title;
	private String house_way;
	private String type;
	/**
	 * Stored as text, so any database ordering on this column compares characters: "900" sorts
	 * after "1200". Parse it before arithmetic or numeric sorting.
	 */
	private String house_price;
	private String piancha;
	/**
	 * Text like the price; an area such as "89.5" has to be parsed before it can be used as a
	 * number.
	 */
	private String house_totalarea;
	private String bedroom_type;
	private String house_room;
	private String house_hall;
	private String house_thumb;
	private String house_topfloor;
	private String house_floor;
	private String house_toward;
	private String house_fitment;
	private String house_feature;
	private String borough_id;
	private String borough_name;
	private String borough_address;
	private String cityarea_id;
	private String cityarea2_id;
	private String cityarea2_name;
	/**
	 * Also text, so two counts compare as strings unless they are converted first.
	 */
	private String click_num;
	private String updated;
	private String updated_time;
	private String vedio_id;
	private String owner_phone;
	/**
	 * A String rather than a boolean, so a test on it is a string comparison against whatever
	 * value was copied in.
	 */
	private String is_collect;
	private String tag_id;
	/**
	 * Starts false on a new object. Under JavaBean naming, isGood() and setGood() expose a
	 * property called good, not isGood, which matters to any tool that maps values by property
	 * name.
	 */
	private boolean isGood;
	/**
	 * Coordinates as text; they must be parsed to numbers before any distance calculation, and a
	 * null stays null.
	 */
	private String lat;
	private String lng;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getHouse_id() {
		return house_id;
	}

	public void setHouse_id(String house_id) {
		this.house_id = house_id;
	}

	public String getHouse_no() {
		return house_no;
	}

	public void setHouse_no(String house_no) {
		this.house_no = house_no;
	}

	public String getHouse_title() {
		return house_title;
	}

	public void setHouse_title(String house_title) {
		this.house_title = house_title;
	}

	public String getHouse_way() {
		return house_way;
	}

	public void setHouse_way(String house_way) {
		this.house_way = house_way;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getHouse_price() {
		return house_price;
	}

	public void setHouse_price(String house_price) {
		this.house_price = house_price;
	}

	public String getPiancha() {
		return piancha;
	}

	public void setPiancha(String piancha) {
		this.piancha = piancha;
	}

	public String getHouse_totalarea() {
		return house_totalarea;
	}

	public void setHouse_totalarea(String house_totalarea) {
		this.house_totalarea = house_totalarea;
	}

	public String getBedroom_type() {
		return bedroom_type;
	}

	public void setBedroom_type(String bedroom_type) {
		this.bedroom_type = bedroom_type;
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

	public String getHouse_thumb() {
		return house_thumb;
	}

	public void setHouse_thumb(String house_thumb) {
		this.house_thumb = house_thumb;
	}

	public String getHouse_topfloor() {
		return house_topfloor;
	}

	public void setHouse_topfloor(String house_topfloor) {
		this.house_topfloor = house_topfloor;
	}

	public String getHouse_floor() {
		return house_floor;
	}

	public void setHouse_floor(String house_floor) {
		this.house_floor = house_floor;
	}

	public String getHouse_toward() {
		return house_toward;
	}

	public void setHouse_toward(String house_toward) {
		this.house_toward = house_toward;
	}

	public String getHouse_fitment() {
		return house_fitment;
	}

	public void setHouse_fitment(String house_fitment) {
		this.house_fitment = house_fitment;
	}

	public String getHouse_feature() {
		return house_feature;
	}

	public void setHouse_feature(String house_feature) {
		this.house_feature = house_feature;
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

	public String getBorough_address() {
		return borough_address;
	}

	public void setBorough_address(String borough_address) {
		this.borough_address = borough_address;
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

	public String getCityarea2_name() {
		return cityarea2_name;
	}

	public void setCityarea2_name(String cityarea2_name) {
		this.cityarea2_name = cityarea2_name;
	}

	public String getClick_num() {
		return click_num;
	}

	public void setClick_num(String click_num) {
		this.click_num = click_num;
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

	public String getVedio_id() {
		return vedio_id;
	}

	public void setVedio_id(String vedio_id) {
		this.vedio_id = vedio_id;
	}

	public String getOwner_phone() {
		return owner_phone;
	}

	public void setOwner_phone(String owner_phone) {
		this.owner_phone = owner_phone;
	}

	public String getIs_collect() {
		return is_collect;
	}

	public void setIs_collect(String is_collect) {
		this.is_collect = is_collect;
	}

	public String getTag_id() {
		return tag_id;
	}

	public void setTag_id(String tag_id) {
		this.tag_id = tag_id;
	}

	public boolean isGood() {
		return isGood;
	}

	/**
	 * The parameter carries the field's name; nothing but this setter changes the flag.
	 */
	public void setGood(boolean isGood) {
		this.isGood = isGood;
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
}

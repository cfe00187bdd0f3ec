/*
 * Serializable carrier of twenty-three string fields for a house lease record. A twenty-argument
 * constructor fills every field except payment_way, housecert_img and contract_img, which stay
 * null until their setters run. The empty constructor leaves all fields null. toString prints the
 * same twenty fields that the large constructor sets.
 */
package com.galnorio.app.bean;

import java.io.Serializable;

public class ParserHouseInfoBean implements Serializable{
	/**
	 * These three accessors come before the field declarations; Java resolves fields regardless of
	 * their order in the class, so the placement has no effect.
	 */
	public String getPayment_way() {
		return payment_way;
	}

	public void setPayment_way(String payment_way) {
		this.payment_way = payment_way;
	}

	public String getHousecert_img() {
		return housecert_img;
	}

	public void setHousecert_img(String housecert_img) {
		this.housecert_img = housecert_img;
	}

	public String getContract_img() {
		return contract_img;
	}

	public void setContract_img(String contract_img) {
		this.contract_img = contract_img;
	}

	/**
	 * The fields from add_time through update_time match the large constructor's parameters one
	 * for one and in the same order.
	 */
	private  String add_time ;
	private  String house_address ;
	private  String house_appliances ;
	private  String house_area ;
	private  String house_foregift ;
	private  String house_furniture ;
	private  String house_landlord ;
	private  String house_lease ;
	private  String house_live ;
	private  String house_other ;
	private  String house_rental ;
	private  String house_room ;
	private  String house_staging ;
	private  String house_supcosts ;
	private  String house_supother ;
	/**
	 * id is a String here, so comparing two ids must use equals rather than ==.
	 */
	private  String id ;
	private  String lease_end ;
	private  String lease_start ;
	private  String month_rental ;
	/**
	 * Add a new field both to the large constructor and to toString to keep those two lists in
	 * step.
	 */
	private  String update_time ;
	/**
	 * payment_way, housecert_img and contract_img are outside the constructor and toString, so
	 * they can only be set through setters and never appear in the printed output.
	 */
	private  String payment_way ;
	private  String housecert_img ;
	private  String contract_img ;

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getHouse_address() {
		return house_address;
	}

	public void setHouse_address(String house_address) {
		this.house_address = house_address;
	}

	public String getHouse_appliances() {
		return house_appliances;
	}

	public void setHouse_appliances(String house_appliances) {
		this.house_appliances = house_appliances;
	}

	public String getHouse_area() {
		return house_area;
	}

	public void setHouse_area(String house_area) {
		this.house_area = house_area;
	}

	public String getHouse_foregift() {
		return house_foregift;
	}

	public void setHouse_foregift(String house_foregift) {
		this.house_foregift = house_foregift;
	}

	public String getHouse_furniture() {
		return house_furniture;
	}

	public void setHouse_furniture(String house_furniture) {
		this.house_furniture = house_furniture;
	}

	public String getHouse_landlord() {
		return house_landlord;
	}

	public void setHouse_landlord(String house_landlord) {
		this.house_landlord = house_landlord;
	}

	public String getHouse_lease() {
		return house_lease;
	}

	public void setHouse_lease(String house_lease) {
		this.house_lease = house_lease;
	}

	public String getHouse_live() {
		return house_live;
	}

	public void setHouse_live(String house_live) {
		this.house_live = house_live;
	}

	public String getHouse_other() {
		return house_other;
	}

	public void setHouse_other(String house_other) {
		this.house_other = house_other;
	}

	public String getHouse_rental() {
		return house_rental;
	}

	public void setHouse_rental(String house_rental) {
		this.house_rental = house_rental;
	}

	public String getHouse_room() {
		return house_room;
	}

	public void setHouse_room(String house_room) {
		this.house_room = house_room;
	}

	public String getHouse_staging() {
		return house_staging;
	}

	public void setHouse_staging(String house_staging) {
		this.house_staging = house_staging;
	}

	public String getHouse_supcosts() {
		return house_supcosts;
	}

	public void setHouse_supcosts(String house_supcosts) {
		this.house_supcosts = house_supcosts;
	}

	public String getHouse_supother() {
		return house_supother;
	}

	public void setHouse_supother(String house_supother) {
		this.house_supother = house_supother;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLease_end() {
		return lease_end;
	}

	public void setLease_end(String lease_end) {
		this.lease_end = lease_end;
	}

	public String getLease_start() {
		return lease_start;
	}

	public void setLease_start(String lease_start) {
		this.lease_start = lease_start;
	}

	public String getMonth_rental() {
		return month_rental;
	}

	public void setMonth_rental(String month_rental) {
		this.month_rental = month_rental;
	}

	public String getUpdate_time() {
		return update_time;
	}

	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}

	/**
	 * Output has the form "ParserHouseInfoBean [add_time=..., ..., update_time=...]". A null field
	 * prints as the word null, because string concatenation converts null that way.
	 */
	@Override
	public String toString() {
		return "ParserHouseInfoBean [add_time=" + add_time
				+ ", house_address=" + house_address + ", house_appliances="
				+ house_appliances + ", house_area=" + house_area
				+ ", house_foregift=" + house_foregift + ", house_furniture="
				+ house_furniture + ", house_landlord=" + house_landlord
				+ ", house_lease=" + house_lease + ", house_live=" + house_live
				+ ", house_other=" + house_other + ", house_rental="
				+ house_rental + ", house_room=" + house_room
				+ ", house_staging=" + house_staging + ", house_supcosts="
				+ house_supcosts + ", house_supother=" + house_supother
				+ ", id=" + id + ", lease_end=" + lease_end + ", lease_start="
				+ lease_start + ", month_rental=" + month_rental
				+ ", update_time=" + update_time + "]";
	}

	/**
	 * Parameters are positional and all of type String, so swapping two arguments, such as
	 * lease_start and lease_end, compiles without error and stores them in the wrong fields.
	 */
	public ParserHouseInfoBean(String add_time, String house_address,
			String house_appliances, String house_area, String house_foregift,
			String house_furniture, String house_landlord, String house_lease,
			String house_live, String house_other, String house_rental,
			String house_room, String house_staging, String house_supcosts,
			String house_supother, String id, String lease_end,
			String lease_start, String month_rental, String update_time) {
		// Calls Object's constructor; the assignments after it copy each argument straight into
		// the field of the same name.
		super();
		this.add_time = add_time;
		this.house_address = house_address;
		this.house_appliances = house_appliances;
		this.house_area = house_area;
		this.house_foregift = house_foregift;
		this.house_furniture = house_furniture;
		this.house_landlord = house_landlord;
		this.house_lease = house_lease;
		this.house_live = house_live;
		this.house_other = house_other;
		this.house_rental = house_rental;
		this.house_room = house_room;
		this.house_staging = house_staging;
		this.house_supcosts = house_supcosts;
		this.house_supother = house_supother;
		this.id = id;
		this.lease_end = lease_end;
		this.lease_start = lease_start;
		this.month_rental = month_rental;
		this.update_time = update_time;
	}

	/**
	 * Leaves every field null; use this form when the fields are filled one by one through
	 * setters.
	 */
	public ParserHouseInfoBean() {
	}



}

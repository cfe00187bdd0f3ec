/*
 * Holds the reply as plain text properties with a getter and setter each and no logic. fastjson
 * fills a field only when the reply has a matching key, so an absent key leaves the field null,
 * and callers that parse a value must expect that.
 */
package com.galnorio.app.bean;

/**
 * The order data returned by getOrderInfo ("trade_info") when a rent order is paid again. Parsed
 * by fastjson from the reply's "data" object, so the field names are the JSON keys. Every value is
 * kept as text: the fees are parsed by the caller (PayOrderAdapter) and fail there if not integers.
 */
public class AgainPayInfoBean {

	/**
	 * These fields place the house: house_id and house_no, the borough and its address, the area,
	 * and the building, unit and room numbers, all kept exactly as the server sent them.
	 */
	private String house_id;
	private String house_no;
	private String borough_name;
	private String borough_address;
	private String total_area;
	private String building_no;
	private String house_unit;
	private String room_no;
	/**
	 * The money fields and pay_month_num are text too, so "2000" and "2000.00" both reach the
	 * caller unchanged; no arithmetic happens in this class.
	 */
	private String rent_fee;
	private String foregift;
	private String other_fee;
	private String pay_month_num;
	/**
	 * rent_starttime is stored as received; nothing here fixes its format, so the code that shows
	 * it decides how to read it.
	 */
	private String rent_starttime;
	/**
	 * owner_type and the bank_ fields describe the payee. bank_id is text here, unlike in
	 * BankInfoBean, where the id is an int.
	 */
	private String owner_type;
	private String bank_membername;
	private String bank_card_no;
	private String bank_id;
	private String bank_address;
	private String owner_phone;
	/**
	 * The guest_ fields are kept as text, so identity card and phone numbers keep any leading
	 * zeros or letters.
	 */
	private String guest_idcard;
	private String guest_name;
	private String guest_phone;
	/**
	 * total_amount arrives separately from the fees; this class neither computes it nor checks it
	 * against them.
	 */
	private String total_amount;

	/**
	 * Each getter returns the stored value unchanged, null included.
	 */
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

	public String getTotal_area() {
		return total_area;
	}

	public void setTotal_area(String total_area) {
		this.total_area = total_area;
	}

	public String getBuilding_no() {
		return building_no;
	}

	public void setBuilding_no(String building_no) {
		this.building_no = building_no;
	}

	public String getHouse_unit() {
		return house_unit;
	}

	public void setHouse_unit(String house_unit) {
		this.house_unit = house_unit;
	}

	public String getRoom_no() {
		return room_no;
	}

	public void setRoom_no(String room_no) {
		this.room_no = room_no;
	}

	public String getRent_fee() {
		return rent_fee;
	}

	public void setRent_fee(String rent_fee) {
		this.rent_fee = rent_fee;
	}

	public String getForegift() {
		return foregift;
	}

	public void setForegift(String foregift) {
		this.foregift = foregift;
	}

	public String getOther_fee() {
		return other_fee;
	}

	public void setOther_fee(String other_fee) {
		this.other_fee = other_fee;
	}

	public String getPay_month_num() {
		return pay_month_num;
	}

	public void setPay_month_num(String pay_month_num) {
		this.pay_month_num = pay_month_num;
	}

	public String getRent_starttime() {
		return rent_starttime;
	}

	public void setRent_starttime(String rent_starttime) {
		this.rent_starttime = rent_starttime;
	}

	public String getOwner_type() {
		return owner_type;
	}

	public void setOwner_type(String owner_type) {
		this.owner_type = owner_type;
	}

	public String getBank_membername() {
		return bank_membername;
	}

	public void setBank_membername(String bank_membername) {
		this.bank_membername = bank_membername;
	}

	public String getBank_card_no() {
		return bank_card_no;
	}

	public void setBank_card_no(String bank_card_no) {
		this.bank_card_no = bank_card_no;
	}

	public String getBank_id() {
		return bank_id;
	}

	public void setBank_id(String bank_id) {
		this.bank_id = bank_id;
	}

	public String getBank_address() {
		return bank_address;
	}

	public void setBank_address(String bank_address) {
		this.bank_address = bank_address;
	}

	public String getOwner_phone() {
		return owner_phone;
	}

	public void setOwner_phone(String owner_phone) {
		this.owner_phone = owner_phone;
	}

	public String getGuest_idcard() {
		return guest_idcard;
	}

	public void setGuest_idcard(String guest_idcard) {
		this.guest_idcard = guest_idcard;
	}

	public String getGuest_name() {
		return guest_name;
	}

	public void setGuest_name(String guest_name) {
		this.guest_name = guest_name;
	}

	public String getGuest_phone() {
		return guest_phone;
	}

	public void setGuest_phone(String guest_phone) {
		this.guest_phone = guest_phone;
	}

	public String getTotal_amount() {
		return total_amount;
	}

	public void setTotal_amount(String total_amount) {
		this.total_amount = total_amount;
	}
}

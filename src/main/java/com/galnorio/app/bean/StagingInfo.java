/*
 * Holds the same house, renter, score and status record as ScoreStatusBean, plus month_rental and
 * payment_way, all as strings with plain accessors. It has only the implicit no-argument
 * constructor, so every field starts null and is filled one setter at a time.
 */
package com.galnorio.app.bean;

import java.io.Serializable;

public class StagingInfo  implements Serializable{

	/**
	 * Dates such as add_time and update_time are stored as the text received, with no format or
	 * time zone applied.
	 */
	private String  add_time;
	private String  houseid;
	private String  id;
	private String  renterid;
	private String  score;
	private String  status;
	private String  update_time;
	
	/**
	 * month_rental is held apart from house_rental, and nothing here relates the two values.
	 */
	private String month_rental;
	
	
	public String getMonth_rental() {
		return month_rental;
	}

	public void setMonth_rental(String month_rental) {
		this.month_rental = month_rental;
	}

	public String getPayment_way() {
		return payment_way;
	}

	public void setPayment_way(String payment_way) {
		this.payment_way = payment_way;
	}

	/**
	 * payment_way is free text, and no set of allowed values is enforced here.
	 */
	private String payment_way;
	
	
	/**
	 * These five fields mirror those in ScoreStatusBean, so code copying between the two types can
	 * map them one to one by name.
	 */
	private String  renter_name;
	private String  house_lease;
	
	private String  house_address;
	private String  bank_no;
	private String  bank_name;
	
	/**
	 * signed is a String like the rest, so any yes or no reading is left to the caller's
	 * comparison.
	 */
	private String  signed;
	
	
	public String getSigned() {
		return signed;
	}

	public void setSigned(String signed) {
		this.signed = signed;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getHouseid() {
		return houseid;
	}

	public void setHouseid(String houseid) {
		this.houseid = houseid;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getRenterid() {
		return renterid;
	}

	public void setRenterid(String renterid) {
		this.renterid = renterid;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getUpdate_time() {
		return update_time;
	}

	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}

	public String getRenter_name() {
		return renter_name;
	}

	public void setRenter_name(String renter_name) {
		this.renter_name = renter_name;
	}

	public String getHouse_lease() {
		return house_lease;
	}

	public void setHouse_lease(String house_lease) {
		this.house_lease = house_lease;
	}

	public String getHouse_address() {
		return house_address;
	}

	public void setHouse_address(String house_address) {
		this.house_address = house_address;
	}

	public String getBank_no() {
		return bank_no;
	}

	public void setBank_no(String bank_no) {
		this.bank_no = bank_no;
	}

	public String getBank_name() {
		return bank_name;
	}

	public void setBank_name(String bank_name) {
		this.bank_name = bank_name;
	}
	
	
	
	private String house_rental;

	public String getHouse_rental() {
		return house_rental;
	}

	public void setHouse_rental(String house_rental) {
		this.house_rental = house_rental;
	}

	/**
	 * Lists every field except month_rental and payment_way, so those two never show in output
	 * built from this method.
	 */
	@Override
	public String toString() {
		return "StagingInfo [add_time=" + add_time + ", houseid=" + houseid + ", id=" + id + ", renterid=" + renterid
				+ ", score=" + score + ", status=" + status + ", update_time=" + update_time + ", renter_name="
				+ renter_name + ", house_lease=" + house_lease + ", house_address=" + house_address + ", bank_no="
				+ bank_no + ", bank_name=" + bank_name + ", house_rental=" + house_rental + ", signed=" + signed + "]";
	}
	
}

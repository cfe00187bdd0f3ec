/*
 * Holds one record of a house, renter, score and status, with bank, lease, address, rental and
 * signed details, all as strings behind getters and setters. It can be built empty or from its
 * seven core fields, and it is Serializable with a fixed version id.
 */
package com.galnorio.app.bean;

import java.io.Serializable;

public class ScoreStatusBean implements Serializable{
	
	/**
	 * A fixed id keeps the class version of the serialized form stable when members are added or
	 * removed, so stored instances of a compatible shape still read back, with new fields left
	 * null.
	 */
	private static final long serialVersionUID = 4006664927419842201L;
	private String  add_time;
	private String  houseid;
	private String  id;
	private String  renterid;
	private String  score;
	private String  status;
	private String  update_time;
	
	/**
	 * The fields from here on are not set by the seven-argument constructor and stay null until
	 * their setters run.
	 */
	private String  renter_name;
	private String  house_lease;
	
	
	private String  house_address;
	private String  bank_no;
	private String  bank_name;
	
	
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
	
	
	private String  house_rental;
	public String getHouse_rental() {
		return house_rental;
	}
	public void setHouse_rental(String house_rental) {
		this.house_rental = house_rental;
	}
	
	
	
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
	/**
	 * Prints only the seven core fields, so renter, bank, address, rental and signed values never
	 * appear.
	 */
	@Override
	public String toString() {
		return "ScoreStatusBean [add_time=" + add_time + ", houseid=" + houseid
				+ ", id=" + id + ", renterid=" + renterid + ", score=" + score
				+ ", status=" + status + ", update_time=" + update_time + "]";
	}
	/**
	 * All seven parameters are Strings, so swapping two at a call site still compiles; keep the
	 * order add_time, houseid, id, renterid, score, status, update_time.
	 */
	public ScoreStatusBean(String add_time, String houseid, String id,
			String renterid, String score, String status, String update_time) {
		this.add_time = add_time;
		this.houseid = houseid;
		this.id = id;
		this.renterid = renterid;
		this.score = score;
		this.status = status;
		this.update_time = update_time;
	}
	
	 public ScoreStatusBean() {
		
	}

}

/*
 * Holds one renter's lease and house details as a Serializable bag of strings, with a getter and
 * setter pair per field and no other logic. Every value, including amounts, areas and dates, stays
 * as text, so nothing is parsed, checked or defaulted here, and each field is null until its
 * setter runs.
 */
package com.galnorio.app.bean;

import java.io.Serializable;

public class RenterHouseInfoBean implements Serializable{
	
	
	private String   deposit;
	private String   house_address;
	private String   house_area;
	private String   house_foregift;
	private String   house_lease; // 租期 月 
	private String   house_live; // 入住日期
	
	
	/**
	 * The start and end dates are stored apart from house_lease and house_live, so setting one
	 * never updates the others; the caller must keep them consistent.
	 */
	private String   lease_start;  // 开始日期
	private String   lease_end; // 结束日期
	
	
	private String   lease_use;
	private String   idcard;
	/**
	 * The monthly rental is text, so a caller doing arithmetic must parse it and handle null or
	 * non-numeric values itself.
	 */
	private String   month_rental;
	private String   name;
	private String   payment_way;
	private String   phone;
	
	
	public String getDeposit() {
		return deposit;
	}
	public void setDeposit(String deposit) {
		this.deposit = deposit;
	}
	public String getHouse_address() {
		return house_address;
	}
	public void setHouse_address(String house_address) {
		this.house_address = house_address;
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
	public String getLease_use() {
		return lease_use;
	}
	public void setLease_use(String lease_use) {
		this.lease_use = lease_use;
	}
	public String getIdcard() {
		return idcard;
	}
	public void setIdcard(String idcard) {
		this.idcard = idcard;
	}
	public String getMonth_rental() {
		return month_rental;
	}
	public void setMonth_rental(String month_rental) {
		this.month_rental = month_rental;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPayment_way() {
		return payment_way;
	}
	public void setPayment_way(String payment_way) {
		this.payment_way = payment_way;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	/**
	 * The lease date accessors sit after the others but read and write the same fields declared
	 * near the top.
	 */
	public String getLease_start() {
		return lease_start;
	}
	public void setLease_start(String lease_start) {
		this.lease_start = lease_start;
	}
	public String getLease_end() {
		return lease_end;
	}
	public void setLease_end(String lease_end) {
		this.lease_end = lease_end;
	}

}

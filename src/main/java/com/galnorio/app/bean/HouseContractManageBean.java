package com.galnorio.app.bean;

/**
 * One row of the contract list, parsed by fastjson. status is "1".."4"; id is the contract id
 * (conid); lease_start is Unix seconds as text; house_thumb is a path relative to the image host.
 */
public class HouseContractManageBean {

	private String id;
	private String number;
	private String address;
	private String month_rental;
	private String lease_start;
	private String lease_end;
	private String house_thumb;
	private String status;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getMonth_rental() {
		return month_rental;
	}

	public void setMonth_rental(String month_rental) {
		this.month_rental = month_rental;
	}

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

	public String getHouse_thumb() {
		return house_thumb;
	}

	public void setHouse_thumb(String house_thumb) {
		this.house_thumb = house_thumb;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}

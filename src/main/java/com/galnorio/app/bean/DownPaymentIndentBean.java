package com.galnorio.app.bean;

/**
 * One row of the deposit order list, parsed by fastjson. status is "1".."4"; did is the order id
 * passed on as the "id" extra; mumber is the order number (the JSON key is spelled that way);
 * house_thumb is a path relative to the image host.
 */
public class DownPaymentIndentBean {

	private String did;
	private String mumber;
	private String address;
	private String house_thumb;
	private String status;
	private String deposit;
	private String house_id;
	private String lphone;

	public String getDid() {
		return did;
	}

	public void setDid(String did) {
		this.did = did;
	}

	public String getMumber() {
		return mumber;
	}

	public void setMumber(String mumber) {
		this.mumber = mumber;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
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

	public String getDeposit() {
		return deposit;
	}

	public void setDeposit(String deposit) {
		this.deposit = deposit;
	}

	public String getHouse_id() {
		return house_id;
	}

	public void setHouse_id(String house_id) {
		this.house_id = house_id;
	}

	public String getLphone() {
		return lphone;
	}

	public void setLphone(String lphone) {
		this.lphone = lphone;
	}
}

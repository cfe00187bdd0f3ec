/*
 * Serves both directions of the deposit order with the same text properties. The form code calls
 * the setters before the upload, and fastjson calls them when reading a reply, so which fields are
 * set depends on which path built the object.
 */
package com.galnorio.app.bean;

/**
 * A deposit (定金) order: filled from the deposit form and sent with HttpFactory.downPaymentIndent,
 * or parsed by fastjson from the queryDownIndentInfo reply. qy_time is the signing date (typed text
 * when sent, Unix seconds when received); payment_way is "1".."3".
 */
public class DownPaymentBean {

	/**
	 * No field has a default, so any property that neither the form nor the reply sets stays null.
	 */
	private String id;
	private String rname;
	private String phone;
	private String address;
	private String area;
	private String lname;
	private String lphone;
	/**
	 * rental and deposit stay text; no amount is checked or converted here.
	 */
	private String rental;
	private String deposit;
	/**
	 * qy_time holds typed text on one path and Unix seconds on the other, so code reading it must
	 * know where the object came from before parsing it as a number.
	 */
	private String qy_time;
	private String payment_way;
	private String house_id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getRname() {
		return rname;
	}

	public void setRname(String rname) {
		this.rname = rname;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getLname() {
		return lname;
	}

	public void setLname(String lname) {
		this.lname = lname;
	}

	public String getLphone() {
		return lphone;
	}

	public void setLphone(String lphone) {
		this.lphone = lphone;
	}

	public String getRental() {
		return rental;
	}

	public void setRental(String rental) {
		this.rental = rental;
	}

	public String getDeposit() {
		return deposit;
	}

	public void setDeposit(String deposit) {
		this.deposit = deposit;
	}

	public String getQy_time() {
		return qy_time;
	}

	public void setQy_time(String qy_time) {
		this.qy_time = qy_time;
	}

	public String getPayment_way() {
		return payment_way;
	}

	public void setPayment_way(String payment_way) {
		this.payment_way = payment_way;
	}

	public String getHouse_id() {
		return house_id;
	}

	public void setHouse_id(String house_id) {
		this.house_id = house_id;
	}
}

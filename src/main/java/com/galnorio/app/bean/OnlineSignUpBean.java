/*
 * Serializable carrier of nineteen string fields for an online sign-up, covering the owner's
 * contact, the house, the lease dates and the money and payment terms. Each field starts null and
 * changes only through its setter, which stores the text with no check or conversion. Amounts and
 * dates therefore stay in whatever form the caller supplied.
 */
package com.galnorio.app.bean;

import java.io.Serializable;

/**
 * Every field is a String, which is serializable, so writing an instance out cannot fail because
 * of a field's type.
 */
public class OnlineSignUpBean implements Serializable{
	/**
	 * jid is held apart from owner_phone and house_id; nothing here ties these identifiers
	 * together.
	 */
	private String jid;
	private String owner_phone;
	private String house_address;
	private String house_id;
	private String house_area;
	private String house_room;
	private String house_lease;
	private String house_live;
	private String lease_use;
	/**
	 * month_rental and house_rental are independent strings; no code here derives one from the
	 * other.
	 */
	private String month_rental;
	private String house_foregift;
	private String house_rental;
	/**
	 * pay_way and method_pay are separate fields; setting one leaves the other unchanged.
	 */
	private String pay_way;
	/**
	 * Lease dates are plain strings, so nothing here checks that lease_start comes before
	 * lease_end or that either is a valid date.
	 */
	private String lease_start;
	private String lease_end;
	private String method_pay;
	/**
	 * Furniture, appliances and supplementary costs are each a single string here, unlike the
	 * lists in OnlineRoomSupportBean.
	 */
	private String house_furniture;
	private String house_appliances;
	private String house_supcosts;
	
	
	public String getJid() {
		return jid;
	}
	public void setJid(String jid) {
		this.jid = jid;
	}
	public String getOwner_phone() {
		return owner_phone;
	}
	public void setOwner_phone(String owner_phone) {
		this.owner_phone = owner_phone;
	}
	public String getHouse_address() {
		return house_address;
	}
	public void setHouse_address(String house_address) {
		this.house_address = house_address;
	}
	public String getHouse_id() {
		return house_id;
	}
	public void setHouse_id(String house_id) {
		this.house_id = house_id;
	}
	public String getHouse_area() {
		return house_area;
	}
	public void setHouse_area(String house_area) {
		this.house_area = house_area;
	}
	public String getHouse_room() {
		return house_room;
	}
	public void setHouse_room(String house_room) {
		this.house_room = house_room;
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
	public String getMonth_rental() {
		return month_rental;
	}
	public void setMonth_rental(String month_rental) {
		this.month_rental = month_rental;
	}
	public String getHouse_foregift() {
		return house_foregift;
	}
	public void setHouse_foregift(String house_foregift) {
		this.house_foregift = house_foregift;
	}
	public String getHouse_rental() {
		return house_rental;
	}
	public void setHouse_rental(String house_rental) {
		this.house_rental = house_rental;
	}
	public String getPay_way() {
		return pay_way;
	}
	public void setPay_way(String pay_way) {
		this.pay_way = pay_way;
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
	public String getMethod_pay() {
		return method_pay;
	}
	public void setMethod_pay(String method_pay) {
		this.method_pay = method_pay;
	}
	public String getHouse_furniture() {
		return house_furniture;
	}
	public void setHouse_furniture(String house_furniture) {
		this.house_furniture = house_furniture;
	}
	public String getHouse_appliances() {
		return house_appliances;
	}
	public void setHouse_appliances(String house_appliances) {
		this.house_appliances = house_appliances;
	}
	public String getHouse_supcosts() {
		return house_supcosts;
	}
	public void setHouse_supcosts(String house_supcosts) {
		this.house_supcosts = house_supcosts;
	}
	
}

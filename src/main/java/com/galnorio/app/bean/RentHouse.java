/*
 * Serializable carrier of twenty-eight string fields describing a rented house and its lease,
 * including rental amounts, lease dates, payment and staging terms, image references and several
 * identifiers. It has only the implicit no-argument constructor, so every field starts null and is
 * filled through setters. Each setter stores the value exactly as given.
 */
package com.galnorio.app.bean;

import java.io.Serializable;

/**
 * Its fields include all twenty-three of ParserHouseInfoBean's plus house_id, lease_use, rh_id,
 * staging_way and userid_r; neither class converts to the other, so copying between them has to go
 * field by field.
 */
public class RentHouse implements Serializable {

	private String add_time;
	/**
	 * contract_img and housecert_img hold image references as strings; this class does no loading
	 * or checking of them.
	 */
	private String contract_img;
	private String house_address;
	private String house_appliances;
	private String house_area;
	private String house_foregift;
	private String house_furniture;
	/**
	 * Several identifiers sit side by side here (house_id, id, rh_id, userid_r); nothing in the
	 * class ties them together, so callers must pick the one they need.
	 */
	private String house_id;
	private String house_landlord;
	private String house_lease;
	private String house_live;
	private String house_other;
	/**
	 * house_rental, month_rental and house_foregift are separate strings; none is computed from
	 * another here.
	 */
	private String house_rental;
	private String house_room;
	/**
	 * house_staging and staging_way are separate fields; setting one does not change the other.
	 */
	private String house_staging;
	private String house_supcosts;
	private String house_supother;
	private String housecert_img;
	private String id;
	/**
	 * lease_start and lease_end are plain text, so no code here checks their order or format.
	 */
	private String lease_end;
	private String lease_start;
	private String lease_use;
	private String month_rental;

	private String payment_way;
	private String rh_id;
	private String staging_way;
	private String update_time;
	/**
	 * No serialVersionUID is declared, so Java computes one from the class's shape. Adding or
	 * removing a field changes that value, and serialized copies made before the change then fail
	 * to deserialize.
	 */
	private String userid_r;

	/**
	 * Each accessor below reads or writes one field directly, with no conversion, trimming or null
	 * handling.
	 */
	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getContract_img() {
		return contract_img;
	}

	public void setContract_img(String contract_img) {
		this.contract_img = contract_img;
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

	public String getHouse_id() {
		return house_id;
	}

	public void setHouse_id(String house_id) {
		this.house_id = house_id;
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

	public String getHousecert_img() {
		return housecert_img;
	}

	public void setHousecert_img(String housecert_img) {
		this.housecert_img = housecert_img;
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

	public String getPayment_way() {
		return payment_way;
	}

	public void setPayment_way(String payment_way) {
		this.payment_way = payment_way;
	}

	public String getRh_id() {
		return rh_id;
	}

	public void setRh_id(String rh_id) {
		this.rh_id = rh_id;
	}

	public String getStaging_way() {
		return staging_way;
	}

	public void setStaging_way(String staging_way) {
		this.staging_way = staging_way;
	}

	public String getUpdate_time() {
		return update_time;
	}

	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}

	public String getUserid_r() {
		return userid_r;
	}

	public void setUserid_r(String userid_r) {
		this.userid_r = userid_r;
	}

}

/*
 * Holds a house listing's id, address, price, area, thumbnail and two phone strings, plus a nested
 * RentHouse object, all behind plain accessors.
 */
package com.galnorio.app.bean;

import java.io.Serializable;

public class StayPaymentBean implements Serializable {
	
	
	private String address;
	private String house_id;
	/**
	 * Price and area are text, so arithmetic on them needs parsing by the caller.
	 */
	private String house_price;
	private String house_thumb;
	private String house_totalarea;
	private String id;
	private String lphone;
	private String phone;
	/**
	 * Because this class is Serializable, serializing an instance also writes this nested object,
	 * which succeeds only if the field is null or its runtime class is Serializable too.
	 */
	private RentHouse renter_house;
	

	/**
	 * Returns the nested object itself, so edits made through it change this bean's state.
	 */
	public RentHouse getRenter_house() {
		return renter_house;
	}

	public void setRenter_house(RentHouse renter_house) {
		this.renter_house = renter_house;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getHouse_id() {
		return house_id;
	}

	public void setHouse_id(String house_id) {
		this.house_id = house_id;
	}

	public String getHouse_price() {
		return house_price;
	}

	public void setHouse_price(String house_price) {
		this.house_price = house_price;
	}

	public String getHouse_thumb() {
		return house_thumb;
	}

	public void setHouse_thumb(String house_thumb) {
		this.house_thumb = house_thumb;
	}

	public String getHouse_totalarea() {
		return house_totalarea;
	}

	public void setHouse_totalarea(String house_totalarea) {
		this.house_totalarea = house_totalarea;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLphone() {
		return lphone;
	}

	public void setLphone(String lphone) {
		this.lphone = lphone;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

}

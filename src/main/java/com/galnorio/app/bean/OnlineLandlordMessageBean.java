package com.galnorio.app.bean;

/**
 * An online-signing invitation for the member (the "data" object of the get_message reply), parsed by
 * fastjson; PhoneLoginActivity copies each value into the preferences (house_id, tid, ident, in_name,
 * invtid, in_phone, mid).
 */
public class OnlineLandlordMessageBean {

	private String id;
	private String house_id;
	private String ident;
	private String in_name;
	private String invtid;
	private String in_phone;
	private String mid;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getHouse_id() {
		return house_id;
	}

	public void setHouse_id(String house_id) {
		this.house_id = house_id;
	}

	public String getIdent() {
		return ident;
	}

	public void setIdent(String ident) {
		this.ident = ident;
	}

	public String getIn_name() {
		return in_name;
	}

	public void setIn_name(String in_name) {
		this.in_name = in_name;
	}

	public String getInvtid() {
		return invtid;
	}

	public void setInvtid(String invtid) {
		this.invtid = invtid;
	}

	public String getIn_phone() {
		return in_phone;
	}

	public void setIn_phone(String in_phone) {
		this.in_phone = in_phone;
	}

	public String getMid() {
		return mid;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}
}

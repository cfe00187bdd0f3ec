/*
 * A plain fastjson target for the renter's details: seven String fields with get/set pairs and no
 * logic, so a key missing from the reply leaves its field null.
 */
package com.galnorio.app.bean;

/**
 * The renter's stored details (queryRenterInfo reply "data", parsed by fastjson): identity, ID-card
 * picture paths (comma-separated in idcard_img) and the degree and work-certificate pictures.
 */
public class RenterInfoBean {

	private String id;
	private String name;
	private String phone;
	private String idcard;
	/**
	 * One joined String here, while HttpFactory.uploadingPerson sends idcard_img as a String[]
	 * (idcard_img[]=a&idcard_img[]=b), so a value read from here has to be split on commas before
	 * it can be sent back that way.
	 */
	private String idcard_img;
	private String degree_img;
	private String workcert_img;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getIdcard() {
		return idcard;
	}

	public void setIdcard(String idcard) {
		this.idcard = idcard;
	}

	public String getIdcard_img() {
		return idcard_img;
	}

	public void setIdcard_img(String idcard_img) {
		this.idcard_img = idcard_img;
	}

	public String getDegree_img() {
		return degree_img;
	}

	public void setDegree_img(String degree_img) {
		this.degree_img = degree_img;
	}

	public String getWorkcert_img() {
		return workcert_img;
	}

	public void setWorkcert_img(String workcert_img) {
		this.workcert_img = workcert_img;
	}
}

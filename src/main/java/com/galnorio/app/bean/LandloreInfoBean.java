package com.galnorio.app.bean;

import java.io.Serializable;

/**
 * The landlord's stored details (queryLandInfo reply "data", parsed by fastjson): identity, the two
 * house-certificate picture paths (comma-separated in housecert_img) and the bank account that
 * receives the rent. Passed to CollectionInfoActivity as a Serializable extra and sent with
 * HttpFactory.TRNSFORLANDLORD.
 */
public class LandloreInfoBean implements Serializable {

	private String id;
	private String name;
	private String phone;
	private String idcard;
	private String housecert_img;
	private String bank_name;
	private String bank_city;
	private String bank_subbranch;
	private String bank_no;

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

	public String getHousecert_img() {
		return housecert_img;
	}

	public void setHousecert_img(String housecert_img) {
		this.housecert_img = housecert_img;
	}

	public String getBank_name() {
		return bank_name;
	}

	public void setBank_name(String bank_name) {
		this.bank_name = bank_name;
	}

	public String getBank_city() {
		return bank_city;
	}

	public void setBank_city(String bank_city) {
		this.bank_city = bank_city;
	}

	public String getBank_subbranch() {
		return bank_subbranch;
	}

	public void setBank_subbranch(String bank_subbranch) {
		this.bank_subbranch = bank_subbranch;
	}

	public String getBank_no() {
		return bank_no;
	}

	public void setBank_no(String bank_no) {
		this.bank_no = bank_no;
	}
}

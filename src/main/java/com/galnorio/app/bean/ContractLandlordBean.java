package com.galnorio.app.bean;

/**
 * The landlord and bank data entered on the contract landlord screen and sent with
 * HttpFactory.uploadingContractLandlord. id is the landlord record returned by queryLandInfo, or null
 * for a new one.
 */
public class ContractLandlordBean {

	private String id;
	private String name;
	private String phone;
	private String bank_city;
	private String bank_name;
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

	public String getBank_city() {
		return bank_city;
	}

	public void setBank_city(String bank_city) {
		this.bank_city = bank_city;
	}

	public String getBank_name() {
		return bank_name;
	}

	public void setBank_name(String bank_name) {
		this.bank_name = bank_name;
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

/*
 * Holds eleven strings about a payee's bank account and rent terms, plus an owner phone, owner
 * type, creation time and status. It does not implement Serializable. Its fields have package
 * access, so code in com.galnorio.app.bean can read or write them without the accessors.
 */
package com.galnorio.app.bean;

public class PayeeInfoBean {
	String bank_address;
	String bank_id;
	/**
	 * pay_month_num and rent_fee are text; any arithmetic on them needs parsing first, and parsing
	 * throws on empty or non-numeric values.
	 */
	String pay_month_num;
	String bank_membername;
	String rent_fee;
	String rent_starttime;
	String owner_type;
	/**
	 * bank_card_no is held as a String, which keeps leading zeros that a numeric type would drop.
	 */
	String bank_card_no;
	String created_on;
	String status;
	String owner_phone;
	public String getOwner_phone() {
		return owner_phone;
	}
	public void setOwner_phone(String owner_phone) {
		this.owner_phone = owner_phone;
	}
	public String getBank_address() {
		return bank_address;
	}
	public void setBank_address(String bank_address) {
		this.bank_address = bank_address;
	}
	public String getBank_id() {
		return bank_id;
	}
	public void setBank_id(String bank_id) {
		this.bank_id = bank_id;
	}
	public String getPay_month_num() {
		return pay_month_num;
	}
	public void setPay_month_num(String pay_month_num) {
		this.pay_month_num = pay_month_num;
	}
	public String getBank_membername() {
		return bank_membername;
	}
	public void setBank_membername(String bank_membername) {
		this.bank_membername = bank_membername;
	}
	public String getRent_fee() {
		return rent_fee;
	}
	public void setRent_fee(String rent_fee) {
		this.rent_fee = rent_fee;
	}
	public String getRent_starttime() {
		return rent_starttime;
	}
	public void setRent_starttime(String rent_starttime) {
		this.rent_starttime = rent_starttime;
	}
	public String getOwner_type() {
		return owner_type;
	}
	public void setOwner_type(String owner_type) {
		this.owner_type = owner_type;
	}
	public String getBank_card_no() {
		return bank_card_no;
	}
	public void setBank_card_no(String bank_card_no) {
		this.bank_card_no = bank_card_no;
	}
	public String getCreated_on() {
		return created_on;
	}
	public void setCreated_on(String created_on) {
		this.created_on = created_on;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
}

/*
 * Holds one rent payment order as text fields taken straight from the reply. Amounts, the month
 * count and the start time must be parsed before use.
 */
package com.galnorio.app.bean;

/**
 * A rent payment order in PayManageActivity's list, parsed by fastjson. paid and total_amount are in
 * cents as text; rent_starttime is Unix seconds as text; pid identifies the order for trade_info.
 */
public class PayOrderBean {

	private String id;
	private String pid;
	private String borough_name;
	/**
	 * In cents: "250000" is 2500.00 after dividing by 100. Do the division in decimal, because
	 * integer division would turn 250050 into 2500 and drop the 50 cents.
	 */
	private String paid;
	private String total_amount;
	/**
	 * A number of months as text, such as "3", which must be parsed before it is used in
	 * arithmetic.
	 */
	private String pay_month_num;
	/**
	 * Unix seconds: multiply by 1000 for a Java millisecond time, so "1500000000" becomes
	 * 1500000000000.
	 */
	private String rent_starttime;
	private String bank_membername;
	private String bank_name;
	private String bank_card_no;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getBorough_name() {
		return borough_name;
	}

	public void setBorough_name(String borough_name) {
		this.borough_name = borough_name;
	}

	public String getPaid() {
		return paid;
	}

	public void setPaid(String paid) {
		this.paid = paid;
	}

	public String getTotal_amount() {
		return total_amount;
	}

	public void setTotal_amount(String total_amount) {
		this.total_amount = total_amount;
	}

	public String getPay_month_num() {
		return pay_month_num;
	}

	public void setPay_month_num(String pay_month_num) {
		this.pay_month_num = pay_month_num;
	}

	public String getRent_starttime() {
		return rent_starttime;
	}

	public void setRent_starttime(String rent_starttime) {
		this.rent_starttime = rent_starttime;
	}

	public String getBank_membername() {
		return bank_membername;
	}

	public void setBank_membername(String bank_membername) {
		this.bank_membername = bank_membername;
	}

	public String getBank_name() {
		return bank_name;
	}

	public void setBank_name(String bank_name) {
		this.bank_name = bank_name;
	}

	public String getBank_card_no() {
		return bank_card_no;
	}

	public void setBank_card_no(String bank_card_no) {
		this.bank_card_no = bank_card_no;
	}
}

package com.galnorio.app.bean;

/**
 * A row of the cash detail list (cashMoneyDetail reply "data", parsed by fastjson). status "1" is a
 * withdrawal (shown as -money), "2" an income (+money).
 */
public class WithDrawMoneyDetailBean {

	private String mingxi;
	private String time;
	private String status;
	private String money;

	public String getMingxi() {
		return mingxi;
	}

	public void setMingxi(String mingxi) {
		this.mingxi = mingxi;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}
}

package com.galnorio.app.bean;

/**
 * A coupon of the member, an element of the SelectCoupons reply's data.xinxi (see Root.Data): its name,
 * amount, the least order amount it applies to, its expiry (seconds since the epoch) and its state ("0"
 * unused, "1" used, "2" expired).
 */
public class Xinxi {
	private String name;
	private String money;
	private String min_amount;
	private String end_time;
	private String status;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getMin_amount() {
		return min_amount;
	}

	public void setMin_amount(String min_amount) {
		this.min_amount = min_amount;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}

/*
 * Serializable holder of four payment strings (an amount, cash money, a cid and a deposit), each
 * stored and returned unchanged.
 */
package com.galnorio.app.bean;

import java.io.Serializable;

public class RentPaymentInfoBean implements Serializable {
	/**
	 * Amounts are text; arithmetic on them needs parsing first, and parsing throws on empty or
	 * non-numeric values.
	 */
	private String amount;
	private String cash_money;
	private String cid;
	private String deposit;

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getCash_money() {
		return cash_money;
	}

	public void setCash_money(String cash_money) {
		this.cash_money = cash_money;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getDeposit() {
		return deposit;
	}

	public void setDeposit(String deposit) {
		this.deposit = deposit;
	}

}

package com.galnorio.app.bean;

/**
 * One price change of a house (bjlist.php list and the detail page's bj_last). created_on is Unix
 * seconds as text; price and floating are shown as received.
 */
public class BianJiaBean {

	private String created_on;
	private String price;
	private String floating;

	public String getCreated_on() {
		return created_on;
	}

	public void setCreated_on(String created_on) {
		this.created_on = created_on;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getFloating() {
		return floating;
	}

	public void setFloating(String floating) {
		this.floating = floating;
	}
}

/*
 * Pairs a numeric id with range text for the filter popups. Unlike HouseArea, the id can be read
 * back through getId.
 */
package com.galnorio.app.bean;

/**
 * A price range offered in the filter popups, e.g. (2, "1000-2000").
 */
public class Price {

	private int id;
	private String price_range;

	public Price(int id, String price_range) {
		this.id = id;
		this.price_range = price_range;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getPrice_range() {
		return price_range;
	}

	public void setPrice_range(String price_range) {
		this.price_range = price_range;
	}
}

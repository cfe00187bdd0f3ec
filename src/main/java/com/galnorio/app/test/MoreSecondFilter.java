package com.galnorio.app.test;

/**
 * One option in the second column of the "more" filter popup (a sort order or a feature), owned
 * by a MoreFilter.
 */
public class MoreSecondFilter {
	private int id;
	private String name;

	public MoreSecondFilter() {
		super();
	}

	public MoreSecondFilter(int id, String name) {
		super();
		this.id = id;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}

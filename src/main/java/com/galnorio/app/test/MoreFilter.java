/*
 * A plain filter entry holding an id, a name and an optional list of second-level filters. Callers
 * fill it either through the constructors or through the setters.
 */
package com.galnorio.app.test;

import java.util.List;

public class MoreFilter {
	private int id;
	private String name;
	/**
	 * This stays null unless it is set by the three-argument constructor or by setMsfList. Both of
	 * them keep the caller's list itself, so later changes to that list show through here.
	 */
	private List<MoreSecondFilter> msfList;
	

	public MoreFilter() {
		super();
	}

	public List<MoreSecondFilter> getMsfList() {
		return msfList;
	}

	public void setMsfList(List<MoreSecondFilter> msfList) {
		this.msfList = msfList;
	}

	public MoreFilter(int id, String name) {
		super();
		this.id = id;
		this.name = name;
	}

	public MoreFilter(int id, String name, List<MoreSecondFilter> msfList) {
		super();
		this.id = id;
		this.name = name;
		this.msfList = msfList;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}

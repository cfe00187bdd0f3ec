package com.galnorio.app.bean;

/**
 * A business area inside a district (an element of Quyu's shangquan array).
 */
public class Shangquan {

	private int id;
	private String name;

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

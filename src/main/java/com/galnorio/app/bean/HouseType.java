/*
 * Pairs an int id with a type name; toString prints both fields in a bracketed form.
 */
package com.galnorio.app.bean;

public class HouseType {
	
	public HouseType() {
		super();
	}

	public HouseType(int id, String h_type_name){
		
		super();
		this.id = id;
		this.h_type_name=h_type_name;
	}
	
	/**
	 * Both fields are public, so code can read and write them without the accessors.
	 */
	public int id;
	
	public String h_type_name;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getH_type_name() {
		return h_type_name;
	}

	public void setH_type_name(String h_type_name) {
		this.h_type_name = h_type_name;
	}
	
	@Override
	public String toString() {
		return "HouseType [id=" + id + ", h_type_name=" + h_type_name + "]";
	}

}

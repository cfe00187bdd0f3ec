/*
 * Pairs an int id with a description string; the two-argument constructor sets both, and the empty
 * one leaves id at 0 and pop_des null.
 */
package com.galnorio.app.bean;

public class PopInfo {

	/** 编号 */
	private int id;

	/** 描述 */
	private String pop_des;

	public PopInfo(int id, String pop_des) {
		super();
		this.id = id;
		this.pop_des = pop_des;
	}

	public PopInfo() {
		super();
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getPop_des() {
		return pop_des;
	}

	public void setPop_des(String pop_des) {
		this.pop_des = pop_des;
	}

}

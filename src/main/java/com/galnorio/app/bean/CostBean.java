package com.galnorio.app.bean;

import java.io.Serializable;

/**
 * One fee item (water, power, ...) in the room-support screens. number says who pays it: 1 the
 * tenant, 2 the landlord. Carried inside OnlineRoomSupportBean and HouseInfoBean, which travel as
 * Serializable extras, so this class is Serializable too.
 */
public class CostBean implements Serializable {

	private String name;
	/**
	 * Second constructor argument, a fixed code the callers pass (0 for every fee item).
	 * Nothing reads it back.
	 */
	private int type;
	private int number;

	public CostBean(String name, int type, int number) {
		this.name = name;
		this.type = type;
		this.number = number;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}
}

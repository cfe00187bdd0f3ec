package com.galnorio.app.bean;

import java.io.Serializable;

/**
 * One furniture item in the room-support screens with its count (0..9). Carried inside
 * OnlineRoomSupportBean and HouseInfoBean, which travel as Serializable extras, so this class is
 * Serializable too.
 */
public class FurnitureBean implements Serializable {

	private String name;
	/**
	 * Second constructor argument, a fixed code the callers pass (1 for every furniture item).
	 * Nothing reads it back.
	 */
	private int type;
	private int number;

	public FurnitureBean(String name, int type, int number) {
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

package com.galnorio.app.bean;

/**
 * One house-area filter choice: a position id and the range text, e.g. "50-70" (the last entry,
 * "200", means 200 and above).
 */
public class HouseArea {

	/**
	 * Position id from the constructor; nothing reads it back.
	 */
	private int id;
	private String areaRange;

	public HouseArea(int id, String areaRange) {
		this.id = id;
		this.areaRange = areaRange;
	}

	public String getAreaRange() {
		return areaRange;
	}

	public void setAreaRange(String areaRange) {
		this.areaRange = areaRange;
	}
}

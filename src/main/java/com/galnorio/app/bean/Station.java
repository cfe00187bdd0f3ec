/*
 * Holds one station entry with its id, line, city, city area, coordinates, sort key and two
 * further text fields, all plain strings with getters and setters.
 */
package com.galnorio.app.bean;

public class Station {
	private String  id;
	private String line_name;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	
	
	private String  cityarea_name;
	public String getCityarea_name() {
		return cityarea_name;
	}
	public void setCityarea_name(String cityarea_name) {
		this.cityarea_name = cityarea_name;
	}
	/**
	 * Coordinates are kept as text, so any map or distance use must parse them and handle null
	 * first.
	 */
	private String lat;
	private String lnt;
	/**
	 * If entries are ordered by this string directly, the order is textual: "10" sorts before "9".
	 */
	private String  sort;
	
	
	public String getLat() {
		return lat;
	}
	public void setLat(String lat) {
		this.lat = lat;
	}
	public String getLnt() {
		return lnt;
	}
	public void setLnt(String lnt) {
		this.lnt = lnt;
	}
	public String getSort() {
		return sort;
	}
	public void setSort(String sort) {
		this.sort = sort;
	}
	
	
	private String ditie;
	public String getDitie() {
		return ditie;
	}
	public void setDitie(String ditie) {
		this.ditie = ditie;
	}
	private String  city_id;
	
	public String getCity_id() {
		return city_id;
	}
	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}
	public String getLine_name() {
		return line_name;
	}
	public void setLine_name(String line_name) {
		this.line_name = line_name;
	}
	public String getLogogram() {
		return logogram;
	}
	public void setLogogram(String logogram) {
		this.logogram = logogram;
	}
	public String getCity_name() {
		return city_name;
	}
	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}
	/**
	 * These two fields are declared after the accessors that use them, which Java allows for
	 * instance fields.
	 */
	private String logogram;
	private String city_name;
	
	
}

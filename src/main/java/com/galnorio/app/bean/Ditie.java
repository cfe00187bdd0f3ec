package com.galnorio.app.bean;

import org.litepal.crud.DataSupport;

/**
 * A subway line from the getAllSubway reply ("line" array). Parsed by fastjson, given its stations
 * (the JSON array text keyed by line_name in "station") and saved with LitePal; the filter screens
 * read the lines back with DataSupport.findAll. ditie is the line id sent with filter requests.
 */
public class Ditie extends DataSupport {

	private String line_name;
	private String station;
	private String ditie;

	public String getLine_name() {
		return line_name;
	}

	public void setLine_name(String line_name) {
		this.line_name = line_name;
	}

	public String getStation() {
		return station;
	}

	public void setStation(String station) {
		this.station = station;
	}

	public String getDitie() {
		return ditie;
	}

	public void setDitie(String ditie) {
		this.ditie = ditie;
	}
}

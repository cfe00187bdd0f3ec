package com.galnorio.app.bean;

import java.io.Serializable;

/**
 * An adviser (顾问) who bid for a service order, shown on the choose-adviser pages. The list is
 * passed through an Intent as a Serializable extra. xinyong (credit, 0..100) and level (0..3) are
 * numeric text that the pager parses.
 */
public class GuWenDetail implements Serializable {

	private String advicer_id;
	private String realname;
	private String avatar;
	private String level;
	private String xinyong;
	private String fw_pl_zonglvt;
	private String fw_servicecount;
	private String fw_accep;

	public String getAdvicer_id() {
		return advicer_id;
	}

	public void setAdvicer_id(String advicer_id) {
		this.advicer_id = advicer_id;
	}

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getXinyong() {
		return xinyong;
	}

	public void setXinyong(String xinyong) {
		this.xinyong = xinyong;
	}

	public String getFw_pl_zonglvt() {
		return fw_pl_zonglvt;
	}

	public void setFw_pl_zonglvt(String fw_pl_zonglvt) {
		this.fw_pl_zonglvt = fw_pl_zonglvt;
	}

	public String getFw_servicecount() {
		return fw_servicecount;
	}

	public void setFw_servicecount(String fw_servicecount) {
		this.fw_servicecount = fw_servicecount;
	}

	public String getFw_accep() {
		return fw_accep;
	}

	public void setFw_accep(String fw_accep) {
		this.fw_accep = fw_accep;
	}
}

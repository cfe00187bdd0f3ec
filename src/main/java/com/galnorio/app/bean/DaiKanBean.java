package com.galnorio.app.bean;

/**
 * One viewing (带看) of a house by an adviser (dklist.php list and the detail page's daikan_last).
 * created_on is Unix seconds as text; the counts are shown as received; adviser_avatar is a path
 * relative to the image host.
 */
public class DaiKanBean {

	private String created_on;
	private String adviser_avatar;
	private String adviser_name;
	private String dk_num;
	private String good_num;
	private String bad_num;
	private String phone;

	public String getCreated_on() {
		return created_on;
	}

	public void setCreated_on(String created_on) {
		this.created_on = created_on;
	}

	public String getAdviser_avatar() {
		return adviser_avatar;
	}

	public void setAdviser_avatar(String adviser_avatar) {
		this.adviser_avatar = adviser_avatar;
	}

	public String getAdviser_name() {
		return adviser_name;
	}

	public void setAdviser_name(String adviser_name) {
		this.adviser_name = adviser_name;
	}

	public String getDk_num() {
		return dk_num;
	}

	public void setDk_num(String dk_num) {
		this.dk_num = dk_num;
	}

	public String getGood_num() {
		return good_num;
	}

	public void setGood_num(String good_num) {
		this.good_num = good_num;
	}

	public String getBad_num() {
		return bad_num;
	}

	public void setBad_num(String bad_num) {
		this.bad_num = bad_num;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}

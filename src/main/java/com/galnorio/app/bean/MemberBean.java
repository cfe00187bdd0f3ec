package com.galnorio.app.bean;

/**
 * The logged-in member (the "member" object of the memberinfo reply), parsed by fastjson. money and
 * house_money are amounts as text; avatar is a path appended to the photo host.
 */
public class MemberBean {

	private String id;
	private String username;
	private String realname;
	private String role_type;
	private String money;
	private String house_money;
	private String scores;
	private String avatar;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public String getRole_type() {
		return role_type;
	}

	public void setRole_type(String role_type) {
		this.role_type = role_type;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getHouse_money() {
		return house_money;
	}

	public void setHouse_money(String house_money) {
		this.house_money = house_money;
	}

	public String getScores() {
		return scores;
	}

	public void setScores(String scores) {
		this.scores = scores;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
}

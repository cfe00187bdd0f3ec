package com.galnorio.app.bean;

/**
 * A message exchanged with a landlord, shown in the message list: the landlord's name, the text and
 * the creation time (Unix seconds as text, formatted with DateUtil.timeStamp2Date).
 */
public class LandlordMessageBean {

	private String owner_name;
	private String content;
	private String created_on;

	public String getOwner_name() {
		return owner_name;
	}

	public void setOwner_name(String owner_name) {
		this.owner_name = owner_name;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreated_on() {
		return created_on;
	}

	public void setCreated_on(String created_on) {
		this.created_on = created_on;
	}
}

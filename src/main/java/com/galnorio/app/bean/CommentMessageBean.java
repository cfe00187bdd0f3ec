package com.galnorio.app.bean;

/**
 * A comment message shown in the message list: the borough it concerns, the text and the creation
 * time (Unix seconds as text, formatted with DateUtil.timeStamp2Date).
 */
public class CommentMessageBean {

	private String borough_name;
	private String content;
	private String created_on;

	public String getBorough_name() {
		return borough_name;
	}

	public void setBorough_name(String borough_name) {
		this.borough_name = borough_name;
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

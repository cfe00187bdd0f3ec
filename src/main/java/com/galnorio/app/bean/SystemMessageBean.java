/*
 * Holds one message with its id, title, content, sender, recipient, reply target, owner, time and
 * flags, all as strings with one getter and setter each.
 */
package com.galnorio.app.bean;

import java.io.Serializable;

public class SystemMessageBean implements Serializable{
	
	/**
	 * add_time is plain text, so sorting messages by it gives time order only if every value uses
	 * the same fixed-width format.
	 */
	private String add_time;
	private String belongs_to;
	/**
	 * from_del and to_del are independent fields; setting one never changes the other, so each
	 * side's state is kept separately.
	 */
	private String from_del;
	private String id;
	/**
	 * is_new is a String, not a boolean, so tests on it compare text and must handle a null value.
	 */
	private String is_new;
	private String msg_content;
	private String msg_from;
	private String msg_title;
	private String msg_to;
	private String replay_to;
	private String to_del;
	
	public String getAdd_time() {
		return add_time;
	}
	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}
	public String getBelongs_to() {
		return belongs_to;
	}
	public void setBelongs_to(String belongs_to) {
		this.belongs_to = belongs_to;
	}
	public String getFrom_del() {
		return from_del;
	}
	public void setFrom_del(String from_del) {
		this.from_del = from_del;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getIs_new() {
		return is_new;
	}
	public void setIs_new(String is_new) {
		this.is_new = is_new;
	}
	public String getMsg_content() {
		return msg_content;
	}
	public void setMsg_content(String msg_content) {
		this.msg_content = msg_content;
	}
	public String getMsg_from() {
		return msg_from;
	}
	public void setMsg_from(String msg_from) {
		this.msg_from = msg_from;
	}
	public String getMsg_title() {
		return msg_title;
	}
	public void setMsg_title(String msg_title) {
		this.msg_title = msg_title;
	}
	public String getMsg_to() {
		return msg_to;
	}
	public void setMsg_to(String msg_to) {
		this.msg_to = msg_to;
	}
	public String getReplay_to() {
		return replay_to;
	}
	public void setReplay_to(String replay_to) {
		this.replay_to = replay_to;
	}
	public String getTo_del() {
		return to_del;
	}
	public void setTo_del(String to_del) {
		this.to_del = to_del;
	}

}

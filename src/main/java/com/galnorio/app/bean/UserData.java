/*
 * Records one user event with name, click count, creation time, member id, a value and a stay
 * time. It extends LitePal's DataSupport so that instances can be stored and loaded as database
 * rows.
 */
package com.galnorio.app.bean;

import org.litepal.crud.DataSupport;

public class UserData extends DataSupport {
	/**
	 * LitePal treats a long field named id as the primary key and fills it on save, so it stays 0
	 * for objects that have only been constructed.
	 */
	private long id;
	private String event_name;
	private String click_num;
	private String created_on;
	private String member_id;
	private String value1;
	private String stay_time;
	
	/**
	 * LitePal needs a no-argument constructor to build instances when reading rows back.
	 */
	public UserData(){};
	
	public UserData(String event_name ,String click_num , String created_on ,
			String member_id , String value1 ,String stay_time){
		this.event_name = event_name;
		this.click_num = click_num;
		this.created_on = created_on;
		this.member_id = member_id;
		this.value1 = value1;
		this.stay_time = stay_time;
	}
	
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public String getEvent_name() {
		return event_name;
	}
	public void setEvent_name(String event_name) {
		this.event_name = event_name;
	}
	public String getClick_num() {
		return click_num;
	}
	public void setClick_num(String click_num) {
		this.click_num = click_num;
	}
	public String getCreated_on() {
		return created_on;
	}
	public void setCreated_on(String created_on) {
		this.created_on = created_on;
	}
	public String getMember_id() {
		return member_id;
	}
	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}
	public String getValue1() {
		return value1;
	}
	public void setValue1(String value1) {
		this.value1 = value1;
	}
	public String getStay_time() {
		return stay_time;
	}
	public void setStay_time(String stay_time) {
		this.stay_time = stay_time;
	}
	
	
}

/*
 * Holds a named, selectable item with an id and a checked flag, built by one of three
 * constructors.
 */
package com.galnorio.app.bean;

import java.io.Serializable;

public class RoomSupportBean implements Serializable{

	private String roomSupportId;
	private String name	;
	/**
	 * Starts false with every constructor, since none of them sets it.
	 */
	private boolean checked	;
	
	public String getRoomSupportId() {
		return roomSupportId;
	}
	public void setRoomSupportId(String roomSupportId) {
		this.roomSupportId = roomSupportId;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	
		
	public boolean isChecked() {
		return checked;
	}
	public void setChecked(boolean checked) {
		this.checked = checked;
	}
	
	public RoomSupportBean(String name) {
		this.name = name;
	}
	
	
	public RoomSupportBean() {
		
	}
	public RoomSupportBean(String name,String roomSupportId) {
		this.name = name;
		this.roomSupportId = roomSupportId;
	}
	/**
	 * Leaves out roomSupportId, so two items with the same name and state print alike.
	 */
	@Override
	public String toString() {
		return "RoomSupportBean [name=" + name + ", checked=" + checked + "]";
	}
	
}

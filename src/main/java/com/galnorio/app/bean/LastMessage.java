/*
 * LitePal model that stores three strings for one message: its id, the room id it belongs to, and
 * its body text. Extending DataSupport lets instances be saved and queried as table rows.
 */
package com.galnorio.app.bean;

import org.litepal.crud.DataSupport;

public class LastMessage extends DataSupport{

	private String last_message_id;
	private String last_message_room_id;
	private String last_message_body;
	
	public String getLast_message_id() {
		return last_message_id;
	}
	public void setLast_message_id(String last_message_id) {
		this.last_message_id = last_message_id;
	}
	public String getLast_message_room_id() {
		return last_message_room_id;
	}
	public void setLast_message_room_id(String last_message_room_id) {
		this.last_message_room_id = last_message_room_id;
	}
	public String getLast_message_body() {
		return last_message_body;
	}
	public void setLast_message_body(String last_message_body) {
		this.last_message_body = last_message_body;
	}
	
}

/*
 * Holds one chat message, either parsed from a reply or assembled before sending. Every field
 * except msg_status is text stored as given.
 */
package com.galnorio.app.bean;

/**
 * A chat message (getMyMsgs / getAllMsgs replies, parsed by fastjson, or built locally when sending).
 * created_on is Unix seconds as text. msg_status is only set locally: HouseChatActivity.MSG_SENDED (1),
 * MSG_SENDING (2) or MSG_SEND_FAILED (-1); 0 for received messages.
 */
public class MsgBean {

	private String sender_id;
	private String receiver_id;
	private String username;
	private String avatar;
	private String content;
	/**
	 * Seconds, not milliseconds: multiply by 1000 before building a java.util.Date, so
	 * "1500000000" becomes 1500000000000.
	 */
	private String created_on;
	private String house_id;
	private String house_type;
	/**
	 * As an int it starts at 0, so a parsed message without this key reads as received. A message
	 * built locally also reads as received until one of the three send codes is set.
	 */
	private int msg_status;

	public String getSender_id() {
		return sender_id;
	}

	public void setSender_id(String sender_id) {
		this.sender_id = sender_id;
	}

	public String getReceiver_id() {
		return receiver_id;
	}

	public void setReceiver_id(String receiver_id) {
		this.receiver_id = receiver_id;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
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

	public String getHouse_id() {
		return house_id;
	}

	public void setHouse_id(String house_id) {
		this.house_id = house_id;
	}

	public String getHouse_type() {
		return house_type;
	}

	public void setHouse_type(String house_type) {
		this.house_type = house_type;
	}

	public int getMsg_status() {
		return msg_status;
	}

	public void setMsg_status(int msg_status) {
		this.msg_status = msg_status;
	}
}

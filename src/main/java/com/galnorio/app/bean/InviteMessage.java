package com.galnorio.app.bean;

/**
 * A stored invitation (new-friend or group) message, one row of the new_friends_msgs table kept
 * through InviteMessgeDao. Fields follow the DAO's columns: id (row id), username (from), groupid,
 * groupname, time, reason, status and isInviteFromMe.
 */
public class InviteMessage {

	private int id;
	private String from;
	private String groupId;
	private String groupName;
	private long time;
	private String reason;
	private int status;
	private boolean isInviteFromMe;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public boolean isInviteFromMe() {
		return isInviteFromMe;
	}

	public void setInviteFromMe(boolean isInviteFromMe) {
		this.isInviteFromMe = isInviteFromMe;
	}
}

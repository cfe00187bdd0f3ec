package com.galnorio.app.bean;

/**
 * A house comment or a reply to one (getAllComment "list" and "reply_list" entries). created_on is
 * Unix seconds as text. comment_id_str holds the comma separated keys of this comment's replies in
 * reply_list, e.g. "100323,100185".
 */
public class CommentBean {

	private String id;
	private String username;
	private String content;
	private String created_on;
	private String comment_id_str;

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

	public String getComment_id_str() {
		return comment_id_str;
	}

	public void setComment_id_str(String comment_id_str) {
		this.comment_id_str = comment_id_str;
	}
}

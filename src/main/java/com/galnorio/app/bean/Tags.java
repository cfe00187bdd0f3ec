package com.galnorio.app.bean;

import org.litepal.crud.DataSupport;

/**
 * A house tag from the tags reply, parsed by fastjson and saved with LitePal. LitePal uses id as the
 * row key, so the server id is first copied into tagId, which the list adapters look tags up by. pic
 * is the tag's picture value from R.array.group_pic; checked is the selection in ChooseNotestActivity.
 */
public class Tags extends DataSupport {

	private int id;
	private String tagId;
	private String name;
	private int pic;
	private boolean checked;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTagId() {
		return tagId;
	}

	public void setTagId(String tagId) {
		this.tagId = tagId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getPic() {
		return pic;
	}

	public void setPic(int pic) {
		this.pic = pic;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}

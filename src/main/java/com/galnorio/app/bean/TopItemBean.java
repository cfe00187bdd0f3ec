package com.galnorio.app.bean;

/**
 * A tab of the top bar (TopAdapter): its label and whether it is the selected one.
 */
public class TopItemBean {

	private String string;
	private boolean checked;

	public String getString() {
		return string;
	}

	public void setString(String string) {
		this.string = string;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}

package com.galnorio.app.bean;

/**
 * Holds the file_url of an uploaded file, taken from the upload reply's data.xinxi.file_url.
 */
public class VoiceFileBean {

	private String file_url;

	public String getFile_url() {
		return file_url;
	}

	public void setFile_url(String file_url) {
		this.file_url = file_url;
	}
}

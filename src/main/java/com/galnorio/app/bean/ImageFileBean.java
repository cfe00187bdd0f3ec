package com.galnorio.app.bean;

/**
 * Reply of a picture upload (UploadFileUtil.post), parsed by fastjson: the stored file's URL and its
 * thumbnail path, both relative to the image host.
 */
public class ImageFileBean {

	private String file_url;
	private String thumb_path;

	public String getFile_url() {
		return file_url;
	}

	public void setFile_url(String file_url) {
		this.file_url = file_url;
	}

	public String getThumb_path() {
		return thumb_path;
	}

	public void setThumb_path(String thumb_path) {
		this.thumb_path = thumb_path;
	}
}

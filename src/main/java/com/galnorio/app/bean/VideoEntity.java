package com.galnorio.app.bean;

/**
 * size is an int, capped at 2,147,483,647, so larger file sizes can't be stored.
 */
public class VideoEntity {


	/**视频ID**/
	public int ID;
	/**视频时间长度**/
	public int duration;
	/**视频文件大小**/
	public int size;
	/**视频文件名称**/
	public String title;
	/**视频文件地址**/
	public String filePath;

	
}

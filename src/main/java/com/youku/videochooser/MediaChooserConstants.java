/*
 * Holds static, mutable media-selection limits, plus a check that returns a file's whole megabytes
 * when it is over the limit, and 0 otherwise.
 */
package com.youku.videochooser;

import java.io.File;

/**
 * 设置参数
 */
public class MediaChooserConstants {

	public static int MAX_MEDIA_LIMIT = 100;// 指定最多选择几个
	public static int SELECTED_VIDEO_SIZE_IN_MB = 1024;// 最大上传1GB
	public static int SELECTED_MEDIA_COUNT = 0;// 记录选择的视频数量

	/* 检查选择的视频限制，未超出时返回 0，否则返回大小（MB） */
	public static long ChekcMediaFileSize(File mediaFile) {

		long fileSizeInBytes = mediaFile.length();
		long fileSizeInKB = fileSizeInBytes / 1024;
		// Division truncates: 1,610,612,736 bytes becomes 1536 MB, which is over 1024, so 1536 is
		// returned.
		long fileSizeInMB = fileSizeInKB / 1024;
		if (fileSizeInMB <= SELECTED_VIDEO_SIZE_IN_MB) {
			fileSizeInMB = 0;
		}
		return fileSizeInMB;
	}

}

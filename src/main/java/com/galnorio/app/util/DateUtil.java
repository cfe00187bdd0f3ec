/*
 * Formats a timestamp given in seconds as a date string.
 */
package com.galnorio.app.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {
	/**
	 * 把时间戳转为时间
	 * 
	 * @param timeStamp
	 *            时间戳（秒）
	 * @param dateFormat
	 *            时间格式
	 */
	public static String timeStamp2Date(String timeStamp, String dateFormat) {
		String result = "";
		// Null, empty and the literal text "null" all give an empty string.
		if (timeStamp != null && !timeStamp.isEmpty()
				&& !timeStamp.equals("null")) {
			if (dateFormat == null || dateFormat.isEmpty()) {
				dateFormat = "yyyy-MM-dd";
			}
			SimpleDateFormat format = new SimpleDateFormat(dateFormat);
			// 秒转毫秒
			result = format.format(new Date(Long.valueOf(timeStamp + "000")));
		}

		return result;

	}
}

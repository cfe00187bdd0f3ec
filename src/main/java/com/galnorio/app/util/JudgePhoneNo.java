/*
 * Checks a mobile number only by whether it is 11 characters long.
 */
package com.galnorio.app.util;

public class JudgePhoneNo {

	/**
	 * 验证手机格式（仅校验长度为11位）
	 */
	public static boolean isMobileNO(String mobiles) {
		if (mobiles.length() == 11) {
			return true;
		}

		return false;
	}
}

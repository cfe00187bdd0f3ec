package com.galnorio.app.tool;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Format checks for form input: the single home of the phone-number and ID-card checks.
 */
public class Testing {

	/**
	 * 判断手机号格式是否正确
	 */
	public static boolean isMobileNO(String mobiles) {
		Pattern p = Pattern
				.compile("^((13[0-9])|(15[^4,\\D])|(18[0,1-9])|(17[0,1-9])|(14[0,1-9]))\\d{8}$");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}

	/**
	 * 判断身份证号码格式是否合法（15位或18位，最后一位可为字母）
	 */
	public static boolean isIdCardNumber(String IDCardNum) {
		Pattern idNumPattern = Pattern
				.compile("(\\d{14}[0-9a-zA-Z])|(\\d{17}[0-9a-zA-Z])");

		Matcher m = idNumPattern.matcher(IDCardNum);
		return m.matches();
	}
}

/*
 * Helpers for a WeChat Pay order: random nonce strings, time-based order numbers, an uppercase MD5
 * signature of the parameters, parsing of the flat reply XML into a map, and a seconds timestamp.
 * createSign hashes with MD5.md5 and relies on the caller's SortedMap, whose key order fixes the
 * order of the signed string.
 */
package com.galnorio.app.util;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.SortedMap;

/**
 * 微信支付工具
 */
public class WXPayUtil {

	/**
	 * 商户API密钥（微信商户平台设置），用于签名。The tree holds no such key, so this is an
	 * empty placeholder to be filled in; signatures made with it are rejected by WeChat.
	 */
	public static final String API_KEY = "";

	/**
	 * 36 characters, so each pick is one of 26 letters or 10 digits.
	 */
	private static final String CHARS = "abcdefghijklmnopqrstuvwxyz0123456789";
	/**
	 * One shared SecureRandom serves both nonces and order numbers.
	 */
	private static final Random RANDOM = new SecureRandom();

	/**
	 * 指定长度的随机字符串（小写字母和数字）
	 */
	public static String getRandomStringByLength(int length) {
		StringBuilder sb = new StringBuilder(length);
		for (int i = 0; i < length; i++) {
			sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
		}
		return sb.toString();
	}

	/**
	 * 订单号：yyyyMMddHHmmss加6位随机数字（共20位）
	 */
	public static String getOrderNumber() {
		// Locale.US keeps the date digits ASCII whatever the device language.
		String time = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
		// %06d zero-pads: 42 becomes "000042", giving 14 date digits plus 6 for 20 in all.
		return time + String.format(Locale.US, "%06d", RANDOM.nextInt(1000000));
	}

	/**
	 * 微信支付签名：按参数名排序的非空参数拼成k1=v1&k2=v2&...，末尾加key=API_KEY，
	 * 取MD5后转为大写。The "sign" parameter itself is left out.
	 */
	public static String createSign(String characterEncoding, SortedMap<Object, Object> parameters)
			throws UnsupportedEncodingException {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<Object, Object> entry : parameters.entrySet()) {
			Object k = entry.getKey();
			Object v = entry.getValue();
			// Null and empty values and the keys "sign" and "key" are skipped: {appid=a, body=,
			// nonce_str=x} yields "appid=a&nonce_str=x&" before the key is appended.
			if (v != null && !"".equals(v) && !"sign".equals(k) && !"key".equals(k)) {
				sb.append(k).append('=').append(v).append('&');
			}
		}
		sb.append("key=").append(API_KEY);
		// The string is encoded with the caller's charset before hashing, and the hex digest is
		// uppercased.
		return MD5.md5(sb.toString().getBytes(characterEncoding)).toUpperCase(Locale.US);
	}

	/**
	 * 解析微信返回的XML：根元素下各子元素的名字与文本
	 */
	public static Map<String, String> readXml(String xml)
			throws XmlPullParserException, IOException {
		Map<String, String> map = new HashMap<String, String>();
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(new StringReader(xml));
		int event = parser.getEventType();
		while (event != XmlPullParser.END_DOCUMENT) {
			// Depth 2 means direct children of the root, so
			// <xml><return_code>SUCCESS</return_code></xml> gives return_code to SUCCESS; a
			// repeated name keeps the last value.
			if (event == XmlPullParser.START_TAG && parser.getDepth() == 2) {
				String name = parser.getName();
				map.put(name, parser.nextText());
			}
			event = parser.next();
		}
		return map;
	}

	/**
	 * 时间戳（秒）
	 */
	public static String getTime() {
		// Whole seconds since the epoch, dropping the milliseconds.
		return String.valueOf(System.currentTimeMillis() / 1000);
	}
}

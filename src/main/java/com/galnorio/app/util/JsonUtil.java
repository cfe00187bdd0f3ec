/*
 * Serialises a string map into a JSON object string with fastjson.
 */
package com.galnorio.app.util;

import com.alibaba.fastjson.JSON;

import java.util.Map;

public class JsonUtil {

	/**
	 * 把Map转为JSON对象字符串
	 */
	public static String parseMapToJson(Map<String, String> map) {
		return JSON.toJSONString(map);
	}
}

/*
 * Logs error messages under one fixed app tag.
 */
package com.galnorio.app.util;

import android.util.Log;

public class LogUtils {

	private static final String TAG = "galnorio";

	public static void e(String msg) {
		Log.e(TAG, msg);
	}
}

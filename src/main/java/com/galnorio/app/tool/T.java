/*
 * Shows a short toast with the given text in one static call.
 */
package com.galnorio.app.tool;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast helper.
 */
public class T {

	/**
	 * 短时间显示Toast
	 */
	public static void showShort(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
}

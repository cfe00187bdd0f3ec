/*
 * Reports the display width and height in pixels from the resources' display metrics.
 */
package com.galnorio.app.util;

import android.content.Context;

public class ScreenUtils {

	/**
	 * 屏幕宽度（像素）
	 */
	public static int getScreenW(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * 屏幕高度（像素）
	 */
	public static int getScreenH(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}
}

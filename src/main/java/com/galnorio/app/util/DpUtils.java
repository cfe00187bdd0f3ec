/*
 * Converts dp to whole pixels with the display density; 3 dp at density 1.5 gives 5.
 */
package com.galnorio.app.util;

import android.content.Context;

public class DpUtils {

	/**
	 * dp转px（四舍五入）
	 */
	public static int dip2px(Context context, int dp) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}
}

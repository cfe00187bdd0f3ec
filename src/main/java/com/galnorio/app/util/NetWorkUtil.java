/*
 * Names the active network type as a lowercase string, or "none" when there is no usable
 * connection.
 */
package com.galnorio.app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.galnorio.app.tool.ConnectTool;

import java.util.Locale;

public class NetWorkUtil {

	/**
	 * 当前网络类型："wifi"、"mobile"、其他类型名（小写），无可用网络时为"none"。
	 * Availability is judged as in ConnectTool.isConnect.
	 */
	public static String getCurrentNetworkType(Context context) {
		// The connection check comes first, so a disconnected network reports "none" even if an
		// active network object exists.
		if (!ConnectTool.isConnect(context)) {
			return "none";
		}
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
		// The active network info can still be null, so that case also reports "none".
		if (networkInfo == null) {
			return "none";
		}
		switch (networkInfo.getType()) {
		case ConnectivityManager.TYPE_WIFI:
			return "wifi";
		case ConnectivityManager.TYPE_MOBILE:
			return "mobile";
		default:
			// Locale.US keeps lowercasing independent of the device language, e.g. ETHERNET
			// becomes "ethernet".
			return networkInfo.getTypeName().toLowerCase(Locale.US);
		}
	}
}

/*
 * Static helpers that ask the system ConnectivityManager about network state. One reports on the
 * active network, and the other two report on the Wi-Fi or the mobile connection.
 */
package com.galnorio.app.tool;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectTool {
	/**
	 * 检查网络连接
	 */
	public static boolean isConnect(Context context) {
		// 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
		boolean isConnected = false;
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		// This is null when there is no active network, so the method then returns false. When
		// there is one, it reports isAvailable rather than whether the network is actually
		// connected.
		NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
		if (null != networkInfo) {
			isConnected = networkInfo.isAvailable();
		}

		return isConnected;
	}

	public static boolean wifiConnect(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// A missing NetworkInfo gives a null state, and CONNECTED.equals(null) is false, so that
		// case returns false rather than throwing.
		NetworkInfo.State mobile = info == null ? null : info.getState();
		if (NetworkInfo.State.CONNECTED.equals(mobile)) {
			return true;
		}

		return false;
	}

	public static boolean gprsConnect(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo.State mobile = info == null ? null : info.getState();
		if (NetworkInfo.State.CONNECTED.equals(mobile)) {
			return true;
		}
		return false;
	}
}

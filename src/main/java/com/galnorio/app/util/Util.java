/*
 * Sends a UTF-8 text body as an XML POST and returns the raw reply bytes, logging each failure and
 * returning null for it.
 */
package com.galnorio.app.util;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Util {
	private static final String TAG = "Util";

	/**
	 * POST请求（请求体为entity的UTF-8文本，如微信统一下单的XML），返回响应体；失败返回null。
	 * Blocks, so it must run off the UI thread.
	 */
	public static byte[] httpPost(String url, String entity) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Accept", "application/xml");
			conn.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			// The body is encoded as UTF-8 to match the charset in the Content-Type header.
			out.write(entity.getBytes("UTF-8"));
			out.flush();
			out.close();

			int code = conn.getResponseCode();
			// Only exactly 200 counts as success; any other status returns null.
			if (code != HttpURLConnection.HTTP_OK) {
				Log.e(TAG, "httpPost failed, HTTP " + code);
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				body.write(buf, 0, n);
			}
			in.close();
			return body.toByteArray();
		} catch (Exception e) {
			Log.e(TAG, "httpPost exception: " + e.getMessage());
			return null;
		} finally {
			// conn is still null when the URL could not be parsed or opened.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}

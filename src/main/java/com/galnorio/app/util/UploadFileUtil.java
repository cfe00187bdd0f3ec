/*
 * Builds a multipart/form-data POST by hand over HttpURLConnection and returns the reply body as
 * UTF-8 text. The constructor keeps a default url, file map and parameter map, and post falls back
 * to each of them when its own argument is null. The body holds every text part first, then every
 * file part, each opened by one random boundary, and ends with the closing boundary. The status is
 * read only after the whole body is sent.
 */
package com.galnorio.app.util;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

/**
 * 上传文件：multipart/form-data POST。Each entry of the file map is sent as a file part named
 * by its key (the callers use "uploadfile"); each entry of the parameter map as a text part.
 * post() blocks, so it must run off the UI thread.
 */
public class UploadFileUtil {
	/**
	 * Multipart headers and boundaries are separated by CRLF.
	 */
	private static final String LINE_END = "\r\n";
	private static final String CHARSET = "UTF-8";

	/**
	 * Defaults used by post for whichever argument is null.
	 */
	private final String url;
	private final Map<String, File> files;
	private final Map<String, String> params;

	public UploadFileUtil(String url, Map<String, File> files, Map<String, String> params) {
		this.url = url;
		this.files = files;
		this.params = params;
	}

	/**
	 * 发送请求并返回响应内容；a null argument falls back to the one given to the constructor.
	 *
	 * @throws IOException on a network failure or a non-2xx reply
	 */
	public String post(String url, Map<String, String> params, Map<String, File> files)
			throws IOException {
		if (url == null) {
			url = this.url;
		}
		if (params == null) {
			params = this.params;
		}
		if (files == null) {
			files = this.files;
		}
		// A random boundary is unlikely to appear inside any part's content.
		String boundary = "----" + UUID.randomUUID().toString().replace("-", "");
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(15000);
			// The read timeout is longer than the connect timeout, leaving time for the server to
			// take in the upload.
			conn.setReadTimeout(60000);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setRequestProperty("Charset", CHARSET);
			// The boundary here must match the one written between parts below.
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			if (params != null) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					// A null parameter value is sent as an empty text part.
					String value = entry.getValue() == null ? "" : entry.getValue();
					out.write(("--" + boundary + LINE_END
							+ "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE_END
							+ "Content-Type: text/plain; charset=" + CHARSET + LINE_END
							+ LINE_END + value + LINE_END).getBytes(CHARSET));
				}
			}
			if (files != null) {
				for (Map.Entry<String, File> entry : files.entrySet()) {
					File file = entry.getValue();
					// Each file part takes its field name from the map key and its filename from
					// the file.
					out.write(("--" + boundary + LINE_END
							+ "Content-Disposition: form-data; name=\"" + entry.getKey()
							+ "\"; filename=\"" + file.getName() + "\"" + LINE_END
							+ "Content-Type: application/octet-stream" + LINE_END
							+ LINE_END).getBytes(CHARSET));
					// A missing file throws here, aborting the request; the outer finally still
					// disconnects.
					InputStream in = new FileInputStream(file);
					try {
						byte[] buf = new byte[8192];
						int n;
						while ((n = in.read(buf)) != -1) {
							out.write(buf, 0, n);
						}
					} finally {
						in.close();
					}
					// The CRLF ends the file bytes before the next boundary line.
					out.write(LINE_END.getBytes(CHARSET));
				}
			}
			// The trailing "--" marks the last boundary and ends the body.
			out.write(("--" + boundary + "--" + LINE_END).getBytes(CHARSET));
			out.flush();
			out.close();

			int code = conn.getResponseCode();
			// Integer division keeps only the status class: 204 passes, 302 or 500 throws.
			if (code / 100 != 2) {
				throw new IOException("HTTP " + code + " from " + url);
			}
			InputStream in = conn.getInputStream();
			try {
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				int n;
				while ((n = in.read(buf)) != -1) {
					body.write(buf, 0, n);
				}
				// The whole reply is buffered and decoded as UTF-8 at once.
				return body.toString(CHARSET);
			} finally {
				in.close();
			}
		} finally {
			// Runs on success and on every exception, releasing the connection.
			conn.disconnect();
		}
	}
}

/*
 * Provides the external storage root, turns a file or content Uri into a local path, and writes a
 * Bitmap as PNG. getRealPath returns file Uris' paths directly. For content Uris it asks the
 * provider for the _data column, and when that gives nothing it falls back to copyToCache, which
 * streams the content into a new file under the cache directory. closeQuietly lets the
 * stream-handling methods close in finally without a close error replacing their result.
 */
package com.galnorio.app.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {

	/**
	 * 手机存储根目录（外部存储），不带结尾的"/"
	 */
	public static String getRootPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	/**
	 * 把file://或content://的Uri转换为文件路径。
	 * A content Uri without a _data column is copied into the cache directory and that copy's
	 * path is returned; null when the Uri cannot be read.
	 */
	public static String getRealPath(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		String scheme = uri.getScheme();
		// A Uri without a scheme is treated as a plain path.
		if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
			return uri.getPath();
		}
		// Any scheme other than file or content, such as http, yields null.
		if (!ContentResolver.SCHEME_CONTENT.equals(scheme)) {
			return null;
		}
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri,
					new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			// An empty cursor or a null _data value falls through to the copy.
			if (cursor != null && cursor.moveToFirst()) {
				int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
				if (index >= 0 && cursor.getString(index) != null) {
					return cursor.getString(index);
				}
			}
		} catch (RuntimeException e) {
			// the provider has no _data column: fall through to the copy
		} finally {
			// Runs even after the early return at the _data value, so the cursor is always closed.
			if (cursor != null) {
				cursor.close();
			}
		}
		return copyToCache(context, uri);
	}

	private static String copyToCache(Context context, Uri uri) {
		File out = new File(context.getCacheDir(), "uri_" + System.currentTimeMillis());
		InputStream in = null;
		OutputStream os = null;
		try {
			in = context.getContentResolver().openInputStream(uri);
			// A null stream means the content cannot be read, so no file path exists.
			if (in == null) {
				return null;
			}
			os = new FileOutputStream(out);
			byte[] buf = new byte[8192];
			int n;
			// Copies in 8 KB chunks until read reports end of stream with -1.
			while ((n = in.read(buf)) != -1) {
				os.write(buf, 0, n);
			}
			return out.getAbsolutePath();
		} catch (IOException | SecurityException e) {
			e.printStackTrace();
			return null;
		} finally {
			closeQuietly(in);
			closeQuietly(os);
		}
	}

	/**
	 * 把图片以PNG格式保存为 dir/name.png，成功返回true
	 */
	public static boolean savePic(Bitmap bitmap, String dir, String name) {
		if (bitmap == null) {
			return false;
		}
		File folder = new File(dir);
		// mkdirs also creates missing parent folders; failure to create the folder returns false
		// before any file is opened.
		if (!folder.exists() && !folder.mkdirs()) {
			return false;
		}
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(new File(folder, name + ".png"));
			// PNG is lossless, so the quality value 100 has no effect; compress's own result is
			// what gets returned.
			boolean ok = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.flush();
			return ok;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			closeQuietly(fos);
		}
	}

	/**
	 * Close errors are swallowed so they cannot replace a result already computed.
	 */
	private static void closeQuietly(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException ignored) {
			}
		}
	}
}

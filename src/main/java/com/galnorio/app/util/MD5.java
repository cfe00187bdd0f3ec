/*
 * Hashes bytes with MD5 and writes the 16-byte digest as 32 lowercase hex characters.
 */
package com.galnorio.app.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

	private static final char[] HEX = "0123456789abcdef".toCharArray();

	/**
	 * MD5摘要，返回32位小写十六进制字符串
	 */
	public static String md5(byte[] input) {
		byte[] digest;
		try {
			digest = MessageDigest.getInstance("MD5").digest(input);
		} catch (NoSuchAlgorithmException e) {
			// every Java platform is required to provide MD5
			throw new IllegalStateException(e);
		}
		char[] out = new char[digest.length * 2];
		for (int i = 0; i < digest.length; i++) {
			// The mask drops the sign bits a shifted byte keeps: byte 0xAB (-85) gives HEX[10]
			// 'a', then HEX[11] 'b'.
			out[i * 2] = HEX[(digest[i] >> 4) & 0x0f];
			out[i * 2 + 1] = HEX[digest[i] & 0x0f];
		}
		return new String(out);
	}
}

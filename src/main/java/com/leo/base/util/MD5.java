/*
 * Hashes a string's UTF-8 bytes with MD5; null input or any digest error gives null.
 */
package com.leo.base.util;

import java.security.MessageDigest;

/**
 * MD5摘要，返回小写十六进制
 */
public class MD5 {

	private MD5() {
	}

	public static String getMD5(String str) {
		if (str == null) {
			return null;
		}
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] bytes = md.digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				// Masking each byte to 0–255 and padding to two digits keeps every byte exactly
				// two characters; for example, 10 becomes 0a.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}

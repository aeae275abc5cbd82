/*
 * Null-tolerant checks on character sequences. isBlank goes beyond isEmpty: text made only of
 * whitespace, as Character.isWhitespace defines it, also counts.
 */
package com.leo.base.util;

/**
 * 字符串工具
 */
public class StringUtils {

	private StringUtils() {
	}

	/**
	 * null、长度为0或只含空白字符时返回true
	 */
	public static boolean isBlank(CharSequence str) {
		if (str == null) {
			return true;
		}
		// Stops at the first non-whitespace character, so an empty sequence falls through to true.
		for (int i = 0; i < str.length(); i++) {
			if (!Character.isWhitespace(str.charAt(i))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * null或长度为0时返回true
	 */
	public static boolean isEmpty(CharSequence str) {
		return str == null || str.length() == 0;
	}
}

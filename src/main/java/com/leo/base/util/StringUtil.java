package com.leo.base.util;

/**
 * 字符串工具（同StringUtils）
 */
public class StringUtil {

	private StringUtil() {
	}

	/**
	 * null或长度为0时返回true
	 */
	public static boolean isEmpty(CharSequence str) {
		return StringUtils.isEmpty(str);
	}
}

/*
 * Precompiled patterns for 11-digit mobile numbers starting with 1, pure digit strings and simple
 * email addresses; null input never matches.
 */
package com.leo.base.util;

import java.util.regex.Pattern;

/**
 * 正则校验
 */
public class RegexUtils {
	/**
	 * A 1, then a digit from 3 to 9, then nine more digits: eleven in total.
	 */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
	/**
	 * An empty string fails, because + needs at least one digit.
	 */
	private static final Pattern DIGIT = Pattern.compile("^\\d+$");
	/**
	 * Needs at least one dot-separated part after the domain label, so user@localhost fails.
	 */
	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

	private RegexUtils() {
	}

	/**
	 * 11位手机号码
	 */
	public static boolean checkMobile(String mobile) {
		return mobile != null && MOBILE.matcher(mobile).matches();
	}

	/**
	 * 是否全为数字
	 */
	public static boolean checkDigitChar(String str) {
		return str != null && DIGIT.matcher(str).matches();
	}

	/**
	 * 邮箱地址
	 */
	public static boolean checkEmail(String email) {
		return email != null && EMAIL.matcher(email).matches();
	}
}

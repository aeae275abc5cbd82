/*
 * Static date helpers that build a fresh SimpleDateFormat on each call, using the default locale
 * and time zone.
 */
package com.ixdera.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 数字、日期的格式与换算
 */
public class NumberUtil {

	private NumberUtil() {
	}

	/**
	 * 从date（yyyy-MM-dd HH:mm:ss）到现在的分钟数
	 */
	public static long minutesSince(String date) throws ParseException {
		// Integer division truncates, so 119 seconds ago yields 1. A date in the future gives a
		// negative count.
		return (System.currentTimeMillis() - new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date).getTime()) / 60000;
	}

	public static String formatNow(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}
}

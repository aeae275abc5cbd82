/*
 * Date helpers that build a new SimpleDateFormat on each call, in the default locale and time
 * zone. Parse failures become null, and a null date counts as zero days apart.
 */
package com.leo.base.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期工具
 */
public class LDate {

	private LDate() {
	}

	/**
	 * 按格式解析，失败返回null
	 */
	public static Date getDateByFormat(String str, String pattern) {
		if (str == null) {
			return null;
		}
		try {
			return new SimpleDateFormat(pattern).parse(str);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 两个日期相隔的天数（绝对值），任一为null时返回0
	 */
	public static int realDateIntervalDay(Date from, Date to) {
		if (from == null || to == null) {
			return 0;
		}
		long diff = Math.abs(to.getTime() - from.getTime());
		// Counts whole days only, truncated; for example, 47 hours apart gives 1.
		return (int) (diff / (24L * 60 * 60 * 1000));
	}

	/**
	 * 将字符串从一种格式转为另一种格式，失败返回null
	 */
	public static String getNewFormatDateString(String src, String fromPattern, String toPattern) {
		Date date = getDateByFormat(src, fromPattern);
		if (date == null) {
			return null;
		}
		return new SimpleDateFormat(toPattern).format(date);
	}
}

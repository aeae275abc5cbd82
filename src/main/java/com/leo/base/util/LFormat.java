/*
 * Shortens counts of ten thousand or more into ten-thousand units with at most one decimal.
 */
package com.leo.base.util;

/**
 * 数字格式化
 */
public class LFormat {

	private LFormat() {
	}

	/**
	 * 一万以下原样显示，一万以上显示为"x.x万"
	 */
	public static String formatNumber(int num) {
		if (num < 10000) {
			return String.valueOf(num);
		}
		// Dividing by 1000 truncates rather than rounds. For example, 12999 gives 12 and shows
		// 1.2, while 20500 gives 20 and drops the decimal.
		int tenth = num / 1000;// 以千为单位
		if (tenth % 10 == 0) {
			return (tenth / 10) + "万";
		}
		return (tenth / 10) + "." + (tenth % 10) + "万";
	}
}

package com.leo.base.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具
 */
public class DateUtil {

	private DateUtil() {
	}

	/**
	 * 把"yyyy-MM-dd HH:mm:ss"格式的时间按pattern输出，时间为空或无法解析时返回defValue
	 */
	public static String format(String time, String pattern, String defValue) {
		Date date = StringUtils.isBlank(time) ? null : LDate.getDateByFormat(time.trim(), "yyyy-MM-dd HH:mm:ss");
		if (date == null) {
			return defValue;
		}
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}
}

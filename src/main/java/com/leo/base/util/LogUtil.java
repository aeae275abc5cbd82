package com.leo.base.util;

import android.util.Log;

/**
 * 日志工具
 */
public class LogUtil {

	private LogUtil() {
	}

	public static void info(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}
}

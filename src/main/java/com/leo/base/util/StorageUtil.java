package com.leo.base.util;

import android.content.Context;
import android.os.Environment;

/**
 * 存储工具
 */
public class StorageUtil {

	private StorageUtil() {
	}

	/**
	 * 应用存储根目录，不以分隔符结尾
	 */
	public static String getRootPath(Context context) {
		return SDCardUtils.getSdPath(context);
	}

	/**
	 * 应用存储根目录（同getRootPath）
	 */
	public static String getStoragePath(Context context) {
		return SDCardUtils.getSdPath(context);
	}

	/**
	 * SD卡是否可用
	 */
	public static boolean hasSdcard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}

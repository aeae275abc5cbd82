/*
 * Resolves the app's own storage directory, preferring external files and falling back to internal
 * ones. It also checks the mount state and the free bytes there.
 */
package com.leo.base.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * 存储路径与空间
 */
public class SDCardUtils {

	private SDCardUtils() {
	}

	/**
	 * 应用的外部存储目录，没有时用内部存储目录；不以分隔符结尾
	 */
	public static String getSdPath(Context context) {
		// External files are null when external storage is unavailable.
		File dir = context.getExternalFilesDir(null);
		if (dir == null) {
			dir = context.getFilesDir();
		}
		return dir.getPath();
	}

	/**
	 * SD卡是否可用
	 */
	public static boolean hasSdcard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 存储剩余空间是否足够size字节
	 */
	public static boolean checkSdSize(Context context, long size) {
		try {
			StatFs stat = new StatFs(getSdPath(context));
			// Any failure, such as a bad path, counts as not enough space.
			return stat.getAvailableBytes() >= size;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}

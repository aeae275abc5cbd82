package com.leo.base.util;

import android.content.Context;

/**
 * 应用包信息
 */
public class PackageUtil {

	private PackageUtil() {
	}

	public static String getVersionName(Context context) {
		return PackageUtils.getAppVersionName(context);
	}

	public static boolean isInstalled(Context context, String packageName) {
		return PackageUtils.checkIsInstall(context, packageName);
	}
}

/*
 * Reads this app's version name and code and the phone's subscriber and device ids. It can also
 * launch the system installer for an APK and check whether another package is installed. The
 * lookup helpers fall back to empty strings or 0 instead of throwing.
 */
package com.leo.base.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.telephony.TelephonyManager;

import java.io.File;

/**
 * 应用包与设备信息
 */
public class PackageUtils {

	private PackageUtils() {
	}

	private static PackageInfo getPackageInfo(Context context) {
		try {
			// Flag 0 requests only basic package info, which is enough for the version fields.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String getAppVersionName(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info != null ? info.versionName : "";
	}

	public static int getAppVersionCode(Context context) {
		PackageInfo info = getPackageInfo(context);
		// Falls back to 0 when this package can't be found.
		return info != null ? info.versionCode : 0;
	}

	/**
	 * 没有权限或取不到时返回""
	 */
	public static String getImsi(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String imsi = tm.getSubscriberId();
			return imsi != null ? imsi : "";
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * 没有权限或取不到时返回""
	 */
	public static String getImei(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = tm.getDeviceId();
			return imei != null ? imei : "";
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * 调用系统安装界面安装apk
	 */
	public static void installNormal(Context context, String apkPath) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
		// NEW_TASK lets the install screen start from a context that is not an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 是否安装了某个应用
	 */
	public static boolean checkIsInstall(Context context, String packageName) {
		try {
			// A successful lookup alone means the package is installed; the returned info is not
			// used.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}

/*
 * Produces a device id string from ANDROID_ID and several build properties; the same inputs always
 * give the same hash.
 */
package com.leo.base.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * 设备标识
 */
public class DeviceFactory {

	private DeviceFactory() {
	}

	/**
	 * ANDROID_ID与设备信息组合后取MD5
	 */
	public static String getCombinedId(Context context) {
		// A null ANDROID_ID becomes the text null in the concatenation, so a hash is still
		// produced.
		String androidId = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		String combined = androidId + Build.BOARD + Build.BRAND + Build.DEVICE + Build.MANUFACTURER
				+ Build.MODEL + Build.PRODUCT;
		return MD5.getMD5(combined);
	}
}

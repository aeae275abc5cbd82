package com.leo.base.util;

import android.content.Context;

/**
 * 网络状态（同NetWorkUtils）
 */
public class NetworkUtil {

	private NetworkUtil() {
	}

	/**
	 * 0无网络，1 wifi，2移动网络
	 */
	public static int getNetworkType(Context context) {
		return NetWorkUtils.getNetWorkType(context);
	}
}

/*
 * Classifies the active connection as none, Wi-Fi or mobile through ConnectivityManager.
 */
package com.leo.base.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetWorkUtils {
	public static final int NETWORK_NONE = 0;// 无网络
	public static final int NETWORK_WIFI = 1;// wifi
	public static final int NETWORK_MOBILE = 2;// 移动网络

	private NetWorkUtils() {
	}

	/**
	 * 大于0表示已连接
	 */
	public static int getNetWorkType(Context context) {
		try {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			// A network that exists but is not connected counts as none.
			if (info == null || !info.isConnected()) {
				return NETWORK_NONE;
			}
			// Any connected type other than Wi-Fi, such as Ethernet, is reported as mobile.
			return info.getType() == ConnectivityManager.TYPE_WIFI ? NETWORK_WIFI : NETWORK_MOBILE;
		} catch (Exception e) {
			e.printStackTrace();
			return NETWORK_NONE;
		}
	}
}

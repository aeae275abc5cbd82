package cn.selmevex.mall.common;

import android.content.Context;

/**
 * 文件大小显示与打开应用（同Utils.b2M、Utils.openApp）
 */
public class FileSizeFormatter {

	private FileSizeFormatter() {
	}

	/**
	 * 字节数显示为兆，如"12.5M"
	 */
	public static String formatSize(long size) {
		return Utils.b2M(size) + "M";
	}

	/**
	 * 已安装则打开应用，否则提示errInfo
	 */
	public static void openApp(Context context, String packageName, String errInfo) {
		Utils.openApp(context, packageName, errInfo);
	}
}

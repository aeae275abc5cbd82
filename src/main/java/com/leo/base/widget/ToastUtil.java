package com.leo.base.widget;

/**
 * Toast工具
 */
public class ToastUtil {

	private ToastUtil() {
	}

	public static void show(String text) {
		T.ss(text);
	}

	public static void show(int resId) {
		T.ss(resId);
	}
}

/*
 * Reads screen metrics and converts units through the given context's resources. Each method looks
 * up getResources().getDisplayMetrics() afresh, so results follow that context's current
 * configuration.
 */
package com.leo.base.util;

import android.content.Context;
import android.util.TypedValue;

/**
 * 屏幕工具
 */
public class ScreenUtils {

	private ScreenUtils() {
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * 状态栏高度，取不到时返回0
	 */
	public static int getStatusHeight(Context context) {
		// Looks up the platform's own dimension by name. getIdentifier returns 0 when there is no
		// such resource, and the next line turns that into 0.
		int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
	}

	public static float dpToPx(Context context, float dp) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				context.getResources().getDisplayMetrics());
	}

	/**
	 * Unlike dpToPx, this rounds to the nearest whole pixel.
	 */
	public static int sp2px(Context context, float sp) {
		return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
				context.getResources().getDisplayMetrics()));
	}
}

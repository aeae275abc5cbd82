package com.leo.base.util;

import android.content.Context;
import android.util.TypedValue;

/**
 * 屏幕工具（同ScreenUtils）
 */
public class ScreenUtil {

	private ScreenUtil() {
	}

	public static int getScreenWidth(Context context) {
		return ScreenUtils.getScreenWidth(context);
	}

	public static int getScreenHeight(Context context) {
		return ScreenUtils.getScreenHeight(context);
	}

	public static int dip2px(Context context, float dip) {
		return Math.round(ScreenUtils.dpToPx(context, dip));
	}

	public static int sp2px(Context context, float sp) {
		return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
				context.getResources().getDisplayMetrics()));
	}
}

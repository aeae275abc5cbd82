package com.leo.base.util;

import android.content.Context;

/**
 * 尺寸换算
 */
public class DensityUtil {

	private DensityUtil() {
	}

	public static int dip2px(Context context, float dip) {
		return Math.round(ScreenUtils.dpToPx(context, dip));
	}
}

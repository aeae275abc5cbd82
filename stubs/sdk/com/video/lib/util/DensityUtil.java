// Stand-in for the com.video.lib player library's size helper: screen size and dp in pixels.
package com.video.lib.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class DensityUtil {

	private DensityUtil() {
	}

	public static float getWidthInPx(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static float getHeightInPx(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static float dip2px(Context context, float dip) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return dip * metrics.density;
	}
}

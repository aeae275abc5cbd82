/*
 * Decodes images into BitmapDrawables with RGB_565 options and falls back to the normal drawable
 * loader for non-bitmap resources. It also converts dp to pixels.
 */
package com.leo.base.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.InputStream;

/**
 * 大图处理，以RGB_565解码以节省内存
 */
public class LBitmap {

	private LBitmap() {
	}

	private static BitmapFactory.Options getOptions() {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888, and it drops transparency.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		return opt;
	}

	/**
	 * 解码资源图片（drawable或raw）；不是位图时（如xml）按普通drawable加载，失败返回null
	 */
	public static Drawable handleBigImg(Context context, int resId) {
		InputStream is = null;
		try {
			is = context.getResources().openRawResource(resId);
			// A null result falls through to getDrawable. Any exception on either path makes the
			// method return null.
			Drawable d = handleBigImgStream(context, is);
			return d != null ? d : context.getResources().getDrawable(resId);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 解码图片流，不关闭流，失败返回null
	 */
	public static Drawable handleBigImgStream(Context context, InputStream is) {
		Bitmap bm = BitmapFactory.decodeStream(is, null, getOptions());
		if (bm == null) {
			return null;
		}
		return new BitmapDrawable(context.getResources(), bm);
	}

	public static int dip2px(Context context, int dip) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel. For example, 3 dp at density
		// 1.5 gives 4.5 + 0.5 = 5.0, so 5 rather than 4.
		return (int) (dip * scale + 0.5f);
	}
}

/*
 * Scales a bitmap to a target size by one of two rules. createScaledBitmap gets two rectangles:
 * calculateSrcRect gives the part of the source to read, and calculateDstRect gives the size of
 * the output. It then draws the one into the other on a new ARGB_8888 bitmap with bitmap
 * filtering. Under CROP the source is trimmed evenly on both sides to the target aspect, and the
 * output has the exact target size. Under FIT the whole source is read, and one side of the output
 * shrinks to keep the source aspect.
 */
package com.leo.base.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * 按比例缩放图片
 */
public class ScalingUtilities {

	/**
	 * FIT：完整放入目标尺寸，保持比例；CROP：填满目标尺寸，裁掉多余部分
	 */
	public static enum ScalingLogic {
		CROP, FIT
	}

	private ScalingUtilities() {
	}

	public static Bitmap createScaledBitmap(Bitmap unscaledBitmap, int dstWidth, int dstHeight,
			ScalingLogic scalingLogic) {
		Rect srcRect = calculateSrcRect(unscaledBitmap.getWidth(), unscaledBitmap.getHeight(),
				dstWidth, dstHeight, scalingLogic);
		Rect dstRect = calculateDstRect(unscaledBitmap.getWidth(), unscaledBitmap.getHeight(),
				dstWidth, dstHeight, scalingLogic);
		// The bitmap takes the size of dstRect, not dstWidth and dstHeight, so under FIT one side
		// can be smaller than requested.
		Bitmap scaledBitmap = Bitmap.createBitmap(dstRect.width(), dstRect.height(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(scaledBitmap);
		canvas.drawBitmap(unscaledBitmap, srcRect, dstRect, new Paint(Paint.FILTER_BITMAP_FLAG));
		return scaledBitmap;
	}

	private static Rect calculateSrcRect(int srcWidth, int srcHeight, int dstWidth, int dstHeight,
			ScalingLogic scalingLogic) {
		if (scalingLogic == ScalingLogic.CROP) {
			final float srcAspect = (float) srcWidth / (float) srcHeight;
			final float dstAspect = (float) dstWidth / (float) dstHeight;
			// Example: a 400x200 source (aspect 2.0) cropped to 100x100 (aspect 1.0) takes this
			// branch. The width is 200*1.0=200 and the left edge is (400-200)/2=100, so the middle
			// 200x200 square is read.
			if (srcAspect > dstAspect) {
				final int srcRectWidth = (int) (srcHeight * dstAspect);
				final int srcRectLeft = (srcWidth - srcRectWidth) / 2;
				return new Rect(srcRectLeft, 0, srcRectLeft + srcRectWidth, srcHeight);
			} else {
				final int srcRectHeight = (int) (srcWidth / dstAspect);
				final int scrRectTop = (srcHeight - srcRectHeight) / 2;
				return new Rect(0, scrRectTop, srcWidth, scrRectTop + srcRectHeight);
			}
		}
		return new Rect(0, 0, srcWidth, srcHeight);
	}

	private static Rect calculateDstRect(int srcWidth, int srcHeight, int dstWidth, int dstHeight,
			ScalingLogic scalingLogic) {
		if (scalingLogic == ScalingLogic.FIT) {
			final float srcAspect = (float) srcWidth / (float) srcHeight;
			final float dstAspect = (float) dstWidth / (float) dstHeight;
			if (srcAspect > dstAspect) {
				// Example: a 400x200 source fit into 100x100 gives 100 x (int)(100/2.0)=50.
				// Math.max stops a very flat source from giving a zero side, which
				// Bitmap.createBitmap rejects.
				return new Rect(0, 0, dstWidth, Math.max(1, (int) (dstWidth / srcAspect)));
			} else {
				return new Rect(0, 0, Math.max(1, (int) (dstHeight * srcAspect)), dstHeight);
			}
		}
		return new Rect(0, 0, dstWidth, dstHeight);
	}
}

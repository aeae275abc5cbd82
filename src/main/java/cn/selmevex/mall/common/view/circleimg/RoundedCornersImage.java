/*
 * Clips the image's drawing to a rounded rectangle that covers the whole view, with a fixed corner
 * radius. The radius is computed once at construction, and the path is rebuilt on every draw from
 * the current size.
 */
package cn.selmevex.mall.common.view.circleimg;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片，圆角半径4dp
 */
public class RoundedCornersImage extends ImageView {
	private Path clipPath = new Path();
	private RectF rect = new RectF();
	private float radius;

	public RoundedCornersImage(Context context) {
		super(context);
		init();
	}

	public RoundedCornersImage(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public RoundedCornersImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// Converts 4dp to pixels; at density 2 this is 8px.
		radius = 4 * getResources().getDisplayMetrics().density;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		clipPath.reset();
		// Rebuilt from the current width and height on each draw, so the clip follows size
		// changes.
		rect.set(0, 0, getWidth(), getHeight());
		clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
		// Save before clipping and restore after, so the clip limits only the image's own drawing.
		canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restore();
	}
}

/*
 * Draws a ring as a full translucent circle, with an opaque arc on top that sweeps clockwise from
 * the top in proportion to progress out of MAX. setProgress clamps the value and posts a redraw,
 * and both progress accessors are synchronized, so the value can be set from a worker thread while
 * onDraw paints it later on the UI thread.
 */
package cn.selmevex.mall.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度条：灰色底环上按进度（0~100）画白色圆弧，从顶部顺时针
 */
public class RoundProgressBar extends View {
	private static final int MAX = 100;

	private Paint paint;
	private RectF oval = new RectF();
	private int roundColor = 0x55FFFFFF;// 底环颜色
	private int roundProgressColor = 0xFFFFFFFF;// 进度颜色
	private float roundWidth;// 圆环宽度
	private int progress;

	public RoundProgressBar(Context context) {
		this(context, null);
	}

	public RoundProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.STROKE);
		// A 4dp stroke converted to pixels, so it keeps the same physical width on every screen
		// density.
		roundWidth = 4 * getResources().getDisplayMetrics().density;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The ring fits the shorter side, and half the stroke is taken off the radius so the
		// stroke stays inside the view; a 100x80 view with an 8px stroke gives radius 36.
		float centre = Math.min(getWidth(), getHeight()) / 2f;
		float radius = centre - roundWidth / 2;
		paint.setStrokeWidth(roundWidth);

		paint.setColor(roundColor);
		canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);

		paint.setColor(roundProgressColor);
		oval.set(getWidth() / 2f - radius, getHeight() / 2f - radius, getWidth() / 2f + radius,
				getHeight() / 2f + radius);
		// A start of -90 degrees is the top; progress 25 sweeps 90 degrees.
		canvas.drawArc(oval, -90, 360f * progress / MAX, false, paint);
	}

	public synchronized int getProgress() {
		return progress;
	}

	/**
	 * 设置进度（0~100），可在非UI线程调用
	 */
	public synchronized void setProgress(int progress) {
		// Out-of-range values are clamped, so -5 draws an empty ring and 150 a full one.
		if (progress < 0) {
			progress = 0;
		}
		if (progress > MAX) {
			progress = MAX;
		}
		this.progress = progress;
		postInvalidate();
	}
}

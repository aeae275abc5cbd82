/*
 * Countdown TextView that shows the remaining time as hours, minutes and seconds. setTimeCounts
 * sets a value and stops counting, and startCountdown counts that value down to 0, once a second,
 * on the view's own handler.
 */
package cn.selmevex.mall.ui.model.home.view;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * 倒计时：以“时:分:秒”显示剩余时间，到0停止
 */
public class ViewCountZero extends TextView {

	private long remainMillis;
	/**
	 * This is an elapsedRealtime deadline, so the remaining time is worked out again each tick and
	 * late ticks do not add up to drift.
	 */
	private long endAt;
	private boolean running;

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			// Clamped at 0, so a late last tick shows 00:00:00 and never a negative time.
			remainMillis = Math.max(0, endAt - SystemClock.elapsedRealtime());
			show();
			// The running flag lets setTimeCounts stop a tick that is already queued from
			// scheduling the next one.
			if (remainMillis > 0 && running) {
				postDelayed(this, 1000);
			} else {
				running = false;
			}
		}
	};

	public ViewCountZero(Context context) {
		super(context);
	}

	public ViewCountZero(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 设置剩余毫秒数并停止计时
	 */
	public void setTimeCounts(long millis) {
		running = false;
		removeCallbacks(tick);
		// Negative input is clamped to 0.
		remainMillis = Math.max(0, millis);
		show();
	}

	public void startCountdown() {
		// Any earlier tick is removed first, so repeated starts never run two loops.
		removeCallbacks(tick);
		running = true;
		// The deadline is counted from now, using the current remaining time as the length.
		endAt = SystemClock.elapsedRealtime() + remainMillis;
		post(tick);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops the pending tick so a detached view schedules no more updates.
		removeCallbacks(tick);
		super.onDetachedFromWindow();
	}

	private void show() {
		long s = remainMillis / 1000;
		// Hours are not wrapped. For example, 3725000 ms gives s = 3725, which shows as 01:02:05,
		// and 100 hours shows as 100:00:00.
		setText(String.format(Locale.CHINA, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60));
	}
}

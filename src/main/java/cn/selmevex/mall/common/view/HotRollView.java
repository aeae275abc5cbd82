/*
 * A ViewAnimator that steps to its next child on a timer, sliding the new child up from below
 * while the old one slides out of the top. A self-posting Runnable drives the loop, a started flag
 * remembers intent, and window attach and detach pause and resume the loop without changing that
 * flag.
 */
package cn.selmevex.mall.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewAnimator;

import java.util.List;

/**
 * 滚动公告：子view自下而上轮流滚动显示，每隔delayed毫秒切换一次
 */
public class HotRollView extends ViewAnimator {
	/**
	 * Slide time in milliseconds; it should stay below delayed, or a new step starts before the
	 * last slide ends.
	 */
	private static final int ANIM_DURATION = 500;
	private int delayed = 3000;
	/**
	 * Remembers that start was called, so reattaching to a window resumes rolling.
	 */
	private boolean started = false;

	/**
	 * Reposts itself after each step, which keeps the loop going until the callbacks are removed.
	 */
	private Runnable rollRunnable = new Runnable() {
		@Override
		public void run() {
			showNext();
			postDelayed(this, delayed);
		}
	};

	public HotRollView(Context context) {
		super(context);
		init();
	}

	public HotRollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		// The new child moves from one own height below (1f) up to its place.
		Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0);
		in.setDuration(ANIM_DURATION);
		// The old child moves from its place to one own height above (-1f).
		Animation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1f);
		out.setDuration(ANIM_DURATION);
		setInAnimation(in);
		setOutAnimation(out);
	}

	/**
	 * 用views替换当前的所有子view
	 */
	public void setAdapter(List<View> views) {
		// Stops first, so after a new list the caller must call start again.
		stop();
		removeAllViews();
		if (views != null) {
			for (View view : views) {
				addView(view);
			}
		}
	}

	/**
	 * 滚动间隔（毫秒）
	 */
	public HotRollView setDelayed(int delayed) {
		this.delayed = delayed;
		return this;
	}

	public void start() {
		started = true;
		// Removing the pending post first keeps a second start from running two loops at once.
		removeCallbacks(rollRunnable);
		postDelayed(rollRunnable, delayed);
	}

	/**
	 * Clears the flag so a later reattach does not restart the loop.
	 */
	public void stop() {
		started = false;
		removeCallbacks(rollRunnable);
	}

	// 离开窗口时暂停，重新加入时继续
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Restarts only if start was called and stop was not.
		if (started) {
			removeCallbacks(rollRunnable);
			postDelayed(rollRunnable, delayed);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Removes the pending step but leaves started set, so the view resumes when reattached.
		removeCallbacks(rollRunnable);
		super.onDetachedFromWindow();
	}
}

/*
 * Adapts ViewPager.OnPageChangeListener to a single selection callback that can be set or replaced
 * at any time.
 */
package com.leo.base.listener;

import android.support.v4.view.ViewPager;

/**
 * ViewPager页面切换监听，只把页面选中事件转给ILOnPageSelected
 */
public class LViewPagerChangeListener implements ViewPager.OnPageChangeListener {
	/**
	 * Null until setILOnPageSelected is called.
	 */
	private ILOnPageSelected mOnPageSelected;

	public interface ILOnPageSelected {
		void onPageSelected(int position);
	}

	public void setILOnPageSelected(ILOnPageSelected onPageSelected) {
		this.mOnPageSelected = onPageSelected;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Selections that happen before a callback is set are dropped, not queued.
		if (mOnPageSelected != null) {
			mOnPageSelected.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}

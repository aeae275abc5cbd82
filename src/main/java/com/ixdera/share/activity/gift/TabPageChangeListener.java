/*
 * When the pager settles on a page, highlights that tab in the gift activity and then moves its
 * cursor to that index.
 */
package com.ixdera.share.activity.gift;

import android.support.v4.view.ViewPager;

/**
 * 奖品页翻页：选中页签，移动光标
 */
class TabPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
	private final GiftDrawActivity activity;

	TabPageChangeListener(GiftDrawActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int index) {
		activity.highlightTab(index);
		activity.moveCursor(index);
	}
}

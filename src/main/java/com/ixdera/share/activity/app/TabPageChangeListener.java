/*
 * On each page change, highlights the matching tab and then moves the cursor under it, both by
 * page index.
 */
package com.ixdera.share.activity.app;

import android.support.v4.view.ViewPager;

/**
 * 应用/游戏页翻页：选中页签，移动光标
 */
class TabPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
	private final AppActivity activity;

	TabPageChangeListener(AppActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int index) {
		activity.highlightTab(index);
		activity.moveCursor(index);
	}
}

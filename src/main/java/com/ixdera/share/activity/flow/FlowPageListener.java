/*
 * When the pager settles on a page, moves the activity's cursor to that index and then selects the
 * matching tab.
 */
package com.ixdera.share.activity.flow;

import android.support.v4.view.ViewPager;

/**
 * 流量加油站翻页：移动光标，选中页卡
 */
class FlowPageListener extends ViewPager.SimpleOnPageChangeListener {
	private final FlowActivity activity;

	FlowPageListener(FlowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int index) {
		activity.moveCursor(index);
		activity.selectTab(index);
	}
}

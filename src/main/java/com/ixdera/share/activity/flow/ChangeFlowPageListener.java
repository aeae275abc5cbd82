/*
 * On each page change, moves the cursor first and then updates the tabs, both with the new page
 * index.
 */
package com.ixdera.share.activity.flow;

import android.support.v4.view.ViewPager;

/**
 * 流量兑换详情翻页：移动光标，选中页卡
 */
class ChangeFlowPageListener extends ViewPager.SimpleOnPageChangeListener {
	private final FlowChangeActivity activity;

	ChangeFlowPageListener(FlowChangeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int index) {
		activity.moveCursor(index);
		activity.updateTabs(index);
	}
}

/*
 * When the pager settles on a page, moves the order activity's cursor to that index, then updates
 * its tabs to match.
 */
package com.ixdera.share.activity.flow;

import android.support.v4.view.ViewPager;

/**
 * 订购流量详情翻页：移动光标，选中页卡
 */
class OrderFlowPageListener extends ViewPager.SimpleOnPageChangeListener {
	private final FlowOrderActivity activity;

	OrderFlowPageListener(FlowOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int index) {
		activity.moveCursor(index);
		activity.updateTabs(index);
	}
}

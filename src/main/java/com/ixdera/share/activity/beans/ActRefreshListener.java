/*
 * Shares pageNo with the activity: it is raised before loadBeans, so that load reads the next
 * page.
 */
package com.ixdera.share.activity.beans;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 激活列表上拉：加载下一页
 */
class ActRefreshListener implements PullToRefreshBase.OnRefreshListener {
	private final ActListActivity activity;

	ActRefreshListener(ActListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		activity.pageNo++;
		activity.loadBeans();
	}
}

/*
 * Raises the activity's shared pageNo before loadFollowList(false), so each pull-up asks for the
 * page after the last one loaded.
 */
package com.ixdera.share.activity.beans;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 公众号列表上拉：加载下一页
 */
class AttentionRefreshListener implements PullToRefreshBase.OnRefreshListener {
	private final AttentionActivity activity;

	AttentionRefreshListener(AttentionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		activity.pageNo++;
		activity.loadFollowList(false);
	}
}

/*
 * On each refresh gesture, advances the activity's page number and then loads favourites with
 * argument 0.
 */
package com.ixdera.share.activity.left;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 收藏列表上拉：加载下一页
 */
class CollectRefreshListener implements PullToRefreshBase.OnRefreshListener {
	private final CollectActivity activity;

	CollectRefreshListener(CollectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		activity.pageNo++;
		activity.loadFavorites(0);
	}
}

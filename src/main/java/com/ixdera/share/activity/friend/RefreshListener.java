/*
 * Pull-down does nothing. Pull-up advances the activity's page counter and reloads the friend
 * list.
 */
package com.ixdera.share.activity.friend;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 好友列表上拉：加载下一页
 */
class RefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
	private final FriendCircleActivity activity;

	RefreshListener(FriendCircleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Incremented before the load, so loadFriendList reads the next page number.
		activity.currentPage++;
		activity.loadFriendList();
	}
}

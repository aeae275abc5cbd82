/*
 * Pull-up handler for the game list. It advances the activity's page number and then loads that
 * page.
 */
package cn.selmevex.mall.ui.model.game;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 游戏列表上拉：加载下一页
 */
class GameListRefreshListener implements PullToRefreshBase.OnRefreshListener {
	private final GameListActivity activity;

	GameListRefreshListener(GameListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		activity.pageNo++;
		// The number is raised before loadGames runs, so the load requests the next page. For
		// example, after page 1 it requests page 2.
		activity.loadGames(false);
	}
}

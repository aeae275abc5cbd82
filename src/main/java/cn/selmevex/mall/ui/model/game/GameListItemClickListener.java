/*
 * Item click handler for the game list. It opens GameActivity with the tapped game's URL, id and
 * name.
 */
package cn.selmevex.mall.ui.model.game;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.selmevex.mall.http.model.GameListResult.Game;

/**
 * 点击游戏：打开游戏页
 */
class GameListItemClickListener implements AdapterView.OnItemClickListener {
	private final GameListActivity activity;

	GameListItemClickListener(GameListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		// getItemAtPosition can return something other than a Game, such as a header row, and such
		// taps are ignored.
		if (item instanceof Game) {
			Game game = (Game) item;
			Intent intent = new Intent(activity, GameActivity.class);
			intent.putExtra("gameUrl", game.gameUrl);
			intent.putExtra("gameId", game.gameId);
			intent.putExtra("gameName", game.gameName);
			activity.startActivity(intent);
		}
	}
}

/*
 * Adapter for the game list. It shows each game's name, description and icon, with a default icon
 * while the image loads, and it reuses convertView when one is given.
 */
package cn.selmevex.mall.ui.model.game.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.http.model.GameListResult.Game;
import cn.selmevex.mall.ui.base.BaseAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.ImageOptionsUtil;

import java.util.List;

/**
 * 游戏列表
 */
public class GameListAdapter extends BaseAdapter<Game> {

	/**
	 * Takes a raw List, so its elements are only cast to Game when getView reads them.
	 */
	public GameListAdapter(Context context, List list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated with parent and false, so the row gets the parent's layout params without
			// being attached to it.
			convertView = getInflater().inflate(R.layout.item_game, parent, false);
		}
		// The item comes from the wrapped adapter's typed getItem, so no cast is needed here.
		Game game = getAdapter().getItem(position);
		((TextView) convertView.findViewById(R.id.game_name_view)).setText(game.gameName);
		((TextView) convertView.findViewById(R.id.game_desc_view)).setText(game.gameDesc);
		ImageLoader.getInstance().displayImage(game.gameIcon, (ImageView) convertView.findViewById(R.id.icon_view),
				ImageOptionsUtil.getOptions(R.drawable.task_default_icon));
		return convertView;
	}
}

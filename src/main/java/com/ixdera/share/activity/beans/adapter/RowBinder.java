/*
 * Fills one recycled or new row with an icon, a name and a description for each adapter that uses
 * the game row layout.
 */
package com.ixdera.share.activity.beans.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.selmevex.llmao.activity.R;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.ImageOptionsUtil;

/**
 * 赚豆、应用列表的一行：图标、名称、说明（布局同游戏列表的一行）
 */
public final class RowBinder {

	private RowBinder() {
	}

	public static View bind(View convertView, ViewGroup parent, String iconPath, String name, String desc) {
		if (convertView == null) {
			// Inflating with the parent but without attaching keeps the parent's layout params; a
			// passed-in convertView is reused as it is.
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_game, parent, false);
		}
		((TextView) convertView.findViewById(R.id.game_name_view)).setText(name);
		((TextView) convertView.findViewById(R.id.game_desc_view)).setText(desc);
		// The image is set on every bind, so a reused row does not keep the previous row's icon;
		// the options are built from icon_default.
		ImageLoader.getInstance().displayImage(iconPath, (ImageView) convertView.findViewById(R.id.icon_view),
				ImageOptionsUtil.getOptions(R.drawable.icon_default));
		return convertView;
	}
}

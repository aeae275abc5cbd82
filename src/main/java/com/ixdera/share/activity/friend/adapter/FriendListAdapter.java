/*
 * Binds each friend row from a recycled LViewHolder: avatar through ImageLoader, then name, mobile
 * and score. The give and ask buttons both go through toggleScore. It starts the score transfer
 * screen by action with the friend's user id, mobile and score, and an optType of 1 for give or 2
 * for ask.
 */
package com.ixdera.share.activity.friend.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.selmevex.llmao.activity.R;

import com.ixdera.net.model.FriendInfo;
import com.leo.base.adapter.LBaseAdapter;
import com.leo.base.adapter.LViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.ImageOptionsUtil;

import java.util.List;

/**
 * 好友列表的行：头像、昵称、手机号和猫粮，赠送/索取打开ScoreToggleActivity（optType 1赠送、2索取）
 */
public class FriendListAdapter extends LBaseAdapter<FriendInfo> {

	public FriendListAdapter(Context ctx, List<FriendInfo> list) {
		super(ctx, list);
	}

	@Override
	public View getView(int position, View view, ViewGroup vg) {
		// ctx and friend are final because the click listeners below capture them.
		final Context ctx = getAdapter().getContext();
		LViewHolder holder = LViewHolder.getViewHolder(ctx, R.layout.friend_list_item, position, view, vg);
		final FriendInfo friend = (FriendInfo) getItem(position);
		ImageLoader.getInstance().displayImage(friend.getIconUrl(), (ImageView) holder.getView(R.id.friend_item_icon),
				ImageOptionsUtil.getOptions(R.drawable.user_default));
		((TextView) holder.getView(R.id.friend_item_name)).setText(friend.getName());
		((TextView) holder.getView(R.id.friend_item_mobile)).setText(friend.getMobile());
		((TextView) holder.getView(R.id.friend_item_score)).setText(String.valueOf(friend.getScore()));
		// Listeners are set again on every bind, so a recycled row never keeps the previous
		// friend's listener.
		holder.getView(R.id.friend_item_give).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleScore(ctx, friend, 1);
			}
		});
		holder.getView(R.id.friend_item_ask).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleScore(ctx, friend, 2);
			}
		});
		return holder.getConvertView();
	}

	/**
	 * Starts the activity by its action string from the adapter's context. The target reads the
	 * extras optType, desUserId, desMobile and score.
	 */
	private static void toggleScore(Context ctx, FriendInfo friend, int optType) {
		Intent intent = new Intent("activity.llmao.scoretoggleactivity");
		intent.putExtra("optType", optType);
		intent.putExtra("desUserId", friend.getUserId());
		intent.putExtra("desMobile", friend.getMobile());
		intent.putExtra("score", friend.getScore());
		ctx.startActivity(intent);
	}
}

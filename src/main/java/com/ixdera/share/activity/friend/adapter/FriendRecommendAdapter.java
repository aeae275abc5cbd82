/*
 * Binds recommended-friend cells from a recycled LViewHolder and forwards each add-button tap,
 * with the cell's position, to the listener given to the constructor.
 */
package com.ixdera.share.activity.friend.adapter;

import android.content.Context;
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
 * 推荐好友的格子：头像、昵称和“加好友”，点击交给OnItemClickListener
 */
public class FriendRecommendAdapter extends LBaseAdapter<FriendInfo> {
	/**
	 * Must be non-null, because each add tap calls it directly.
	 */
	private final OnItemClickListener listener;

	public FriendRecommendAdapter(Context ctx, List<FriendInfo> list, OnItemClickListener listener) {
		super(ctx, list);
		this.listener = listener;
	}

	@Override
	public View getView(final int position, View view, ViewGroup vg) {
		LViewHolder holder = LViewHolder.getViewHolder(getAdapter().getContext(), R.layout.friend_recommend_item, position, view, vg);
		FriendInfo friend = (FriendInfo) getItem(position);
		ImageLoader.getInstance().displayImage(friend.getIconUrl(), (ImageView) holder.getView(R.id.friend_item_icon),
				ImageOptionsUtil.getOptions(R.drawable.user_default));
		((TextView) holder.getView(R.id.friend_item_name)).setText(friend.getName());
		holder.getView(R.id.friend_item_add).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onAddFriend(position);
			}
		});
		return holder.getConvertView();
	}

	/**
	 * Callback for the add button. It receives the adapter position of the tapped cell.
	 */
	public interface OnItemClickListener {
		void onAddFriend(int position);
	}
}

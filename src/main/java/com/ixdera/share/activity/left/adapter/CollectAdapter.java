/*
 * Binds each favourite row from a recycled LViewHolder: title, creation time, and the small icon
 * loaded through ImageLoader with icon_default options.
 */
package com.ixdera.share.activity.left.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.selmevex.llmao.activity.R;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixdera.net.model.FavoriteItem;
import com.leo.base.adapter.LBaseAdapter;
import com.leo.base.adapter.LViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.ImageOptionsUtil;

import java.util.List;

/**
 * 收藏列表的行：图标、名称、收藏时间
 */
public class CollectAdapter extends LBaseAdapter<FavoriteItem> {

	public CollectAdapter(Context ctx, List<FavoriteItem> list, PullToRefreshListView listView) {
		// The item list goes to LBaseAdapter, where getItem reads it by position.
		super(ctx, list);
	}

	@Override
	public View getView(int position, View view, ViewGroup vg) {
		LViewHolder holder = LViewHolder.getViewHolder(getAdapter().getContext(), R.layout.collect_item_layout, position, view, vg);
		// getItem returns Object, hence the cast.
		FavoriteItem item = (FavoriteItem) getItem(position);
		((TextView) holder.getView(R.id.collect_title_view)).setText(item.getTitle());
		((TextView) holder.getView(R.id.collect_time_view)).setText(item.getCreateTime());
		ImageLoader.getInstance().displayImage(item.getSmallIcon(), (ImageView) holder.getView(R.id.collect_icon_view),
				ImageOptionsUtil.getOptions(R.drawable.icon_default));
		return holder.getConvertView();
	}
}

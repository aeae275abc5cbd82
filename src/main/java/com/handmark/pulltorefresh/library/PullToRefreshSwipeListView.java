/*
 * Pull-to-refresh wrapper whose scrolling child is a SwipeMenuListView: the base class calls
 * createRefreshableView to build that child, and this subclass fixes the pull direction to
 * vertical.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.baoyz.swipemenulistview.SwipeMenuListView;

/**
 * 可下拉刷新、上拉加载的侧滑菜单列表：PullToRefresh包着一个SwipeMenuListView。
 * 与PullToRefreshListView一样，列表顶部有一行头部（不可点击），
 * 所以点击、长按回调里的位置比数据位置大1。
 */
public class PullToRefreshSwipeListView extends PullToRefreshAdapterViewBase<SwipeMenuListView> {

	public PullToRefreshSwipeListView(Context context) {
		super(context);
	}

	public PullToRefreshSwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final Orientation getPullToRefreshScrollDirection() {
		return Orientation.VERTICAL;
	}

	@Override
	protected SwipeMenuListView createRefreshableView(Context context, AttributeSet attrs) {
		SwipeMenuListView lv = new SwipeMenuListView(context, attrs);
		lv.setId(android.R.id.list);
		// The list gets the platform list id and an empty, non-selectable header before any
		// adapter is set. Because of that header, positions passed to item listeners are one
		// higher than data positions, and getItemAtPosition returns null for the header row.
		lv.addHeaderView(new FrameLayout(context), null, false);
		return lv;
	}
}

// Stand-in for the baoyz SwipeMenuListView library, which no registry serves: a ListView whose rows
// carry a menu of buttons at their right end.
//  - setAdapter wraps the adapter; each row is the adapter's view plus a menu the SwipeMenuCreator
//    fills (asked once per new row, and again after setMenuCreator).
//  - One row's menu is open at a time: a horizontal swipe to the left on a row opens it, a swipe to
//    the right closes it; openMenu(position) / closeMenu() do the same from code. An open row shows
//    its buttons over the right end, with the row's own view shifted left by their width.
//  - Tapping a button closes the menu after calling
//    OnMenuItemClickListener.onMenuItemClick(position, menu, index), where position is the row's
//    position in the adapter given to setAdapter (header views not counted) and index the button's
//    order of addMenuItem.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

public class SwipeMenuListView extends ListView {

	public interface OnMenuItemClickListener {
		void onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	private SwipeMenuCreator menuCreator;
	private OnMenuItemClickListener menuItemClickListener;
	private MenuAdapter menuAdapter;
	private int openPosition = INVALID_POSITION;

	private final int touchSlop;
	private float downX;
	private float downY;
	private boolean swiping;

	public SwipeMenuListView(Context context) {
		this(context, null);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.listViewStyle);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		this.menuCreator = menuCreator;
		invalidateViews();
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		this.menuItemClickListener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		openPosition = INVALID_POSITION;
		menuAdapter = adapter == null ? null : new MenuAdapter(adapter);
		super.setAdapter(menuAdapter);
	}

	/**
	 * Opens the menu of the row at this adapter position (closing any other). Returns the row's menu
	 * view, whose i-th child is button i, when the row is on screen; null otherwise, or when the
	 * position is out of range.
	 */
	public View openMenu(int position) {
		if (menuAdapter == null || position < 0 || position >= menuAdapter.getCount()) {
			return null;
		}
		openPosition = position;
		return updateRows();
	}

	/** Closes the open menu, if any. */
	public void closeMenu() {
		openPosition = INVALID_POSITION;
		updateRows();
	}

	private View updateRows() {
		View open = null;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child instanceof MenuRow) {
				MenuRow row = (MenuRow) child;
				row.setOpen(row.position == openPosition);
				if (row.position == openPosition) {
					open = row.menuView;
				}
			}
		}
		return open;
	}

	private boolean isHorizontalSwipe(MotionEvent ev) {
		float dx = Math.abs(ev.getX() - downX);
		return menuCreator != null && dx > touchSlop && dx > Math.abs(ev.getY() - downY);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
			swiping = false;
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && isHorizontalSwipe(ev)) {
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
			swiping = false;
		} else if (action == MotionEvent.ACTION_MOVE && !swiping && isHorizontalSwipe(ev)) {
			swiping = true;
			// the list stops its own scroll, click and long press for this gesture
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(cancel);
			cancel.recycle();
		}
		if (!swiping) {
			return super.onTouchEvent(ev);
		}
		if (action == MotionEvent.ACTION_UP) {
			swiping = false;
			// Any leftward move past the touch slop opens the menu at once, without dragging or
			// animation. The real library moves the row with the finger and opens only past half
			// the menu's width or on a fling.
			if (ev.getX() < downX) {
				openMenu(pointToPosition((int) downX, (int) downY) - getHeaderViewsCount());
			} else {
				closeMenu();
			}
		} else if (action == MotionEvent.ACTION_CANCEL) {
			swiping = false;
		}
		return true;
	}

	/** One row: the adapter's view with the menu's buttons laid over its right end. */
	private class MenuRow extends FrameLayout {

		View content;
		final LinearLayout menuView;
		SwipeMenu menu;
		SwipeMenuCreator creator;
		int position;
		int menuWidth;

		MenuRow(Context context) {
			super(context);
			menuView = new LinearLayout(context);
			menuView.setOrientation(LinearLayout.HORIZONTAL);
			menuView.setVisibility(GONE);
			addView(menuView, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.MATCH_PARENT, Gravity.END));
		}

		void setContent(View view) {
			if (view != content) {
				if (content != null) {
					removeView(content);
				}
				content = view;
				addView(view, 0);
			}
		}

		void buildMenu(SwipeMenuCreator menuCreator) {
			creator = menuCreator;
			menu = new SwipeMenu();
			menuView.removeAllViews();
			menuWidth = 0;
			if (menuCreator != null) {
				menuCreator.create(menu);
			}
			for (int i = 0; i < menu.items.size(); i++) {
				SwipeMenuItem item = menu.items.get(i);
				ImageView button = new ImageView(getContext());
				button.setBackground(item.background);
				if (item.icon != 0) {
					button.setImageResource(item.icon);
				}
				button.setScaleType(ImageView.ScaleType.CENTER);
				final int index = i;
				button.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (menuItemClickListener != null) {
							menuItemClickListener.onMenuItemClick(position, menu, index);
						}
						closeMenu();
					}
				});
				menuView.addView(button, new LinearLayout.LayoutParams(item.width, LayoutParams.MATCH_PARENT));
				menuWidth += item.width;
			}
		}

		void setOpen(boolean open) {
			menuView.setVisibility(open ? VISIBLE : GONE);
			if (content != null) {
				content.setTranslationX(open ? -menuWidth : 0);
			}
		}
	}

	/** Wraps the app's adapter so each row gets its menu. */
	private class MenuAdapter implements WrapperListAdapter {

		private final ListAdapter adapter;

		MenuAdapter(ListAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MenuRow row = convertView instanceof MenuRow ? (MenuRow) convertView : null;
			View content = adapter.getView(position, row == null ? null : row.content, parent);
			if (row == null) {
				row = new MenuRow(getContext());
			}
			row.setContent(content);
			if (row.menu == null || row.creator != menuCreator) {
				row.buildMenu(menuCreator);
			}
			row.position = position;
			row.setOpen(position == openPosition);
			return row;
		}

		@Override
		public ListAdapter getWrappedAdapter() {
			return adapter;
		}

		@Override
		public int getCount() {
			return adapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return adapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return adapter.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return adapter.hasStableIds();
		}

		@Override
		public int getItemViewType(int position) {
			return adapter.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return adapter.getViewTypeCount();
		}

		@Override
		public boolean isEmpty() {
			return adapter.isEmpty();
		}

		@Override
		public boolean areAllItemsEnabled() {
			return adapter.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return adapter.isEnabled(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			adapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			adapter.unregisterDataSetObserver(observer);
		}
	}
}

/*
 * Draws a vertical wheel of adapter items and turns drags and flings into changes of the current
 * item. Item views are rebuilt into itemViews around currentItem whenever itemsDirty is set, and
 * measuring them gives itemHeight. They are drawn shifted by scrollingOffset, which after each
 * scroll step stays within one item height of zero. doScroll moves the offset, and each time it
 * passes a whole item height it changes currentItem and subtracts the step; justify then snaps to
 * the nearest item and zeroes the offset. Scroll listeners hear a start when the first drag or
 * fling begins and a finish from justify, and change listeners hear every change of currentItem.
 */
package com.leo.base.view.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.leo.base.view.wheel.adapter.WheelViewAdapter;

import java.util.LinkedList;
import java.util.List;

/**
 * 滚轮控件：画出适配器的可见条目，中间一条为当前条目。
 * 上下拖动或快速滑动改变当前条目，停止时对齐到最近的条目。
 */
public class WheelView extends View {
	private static final int DEF_VISIBLE_ITEMS = 5;
	/**
	 * In dp: getItemHeight multiplies it by density, so 40 becomes 80 pixels at density 2.
	 */
	private static final int DEF_ITEM_HEIGHT = 40;
	private static final int FRAME_DELAY = 16;// 滚动动画的帧间隔（毫秒）

	private WheelViewAdapter viewAdapter;
	private int currentItem = 0;
	private int visibleItems = DEF_VISIBLE_ITEMS;
	private boolean isCyclic = false;

	/**
	 * 0 means not known yet. getItemHeight then falls back to DEF_ITEM_HEIGHT, and measureItems
	 * replaces it with the tallest measured item.
	 */
	private int itemHeight = 0;
	private int scrollingOffset = 0;// 条目的像素偏移，向下拖动为正
	/**
	 * True from the first drag or fling until justify, so onScrollingStarted and
	 * onScrollingFinished fire once per gesture.
	 */
	private boolean isScrollingPerformed = false;

	// 条目view的父布局，只用于创建和测量条目，不加入界面
	private LinearLayout itemsParent;
	/**
	 * Views for adapter positions firstIndex onward, one per slot; entries stay null while the
	 * adapter is empty.
	 */
	private View[] itemViews;
	private int firstIndex;
	/**
	 * Set by any change of item, adapter, cycling or visible count. onMeasure and onDraw rebuild
	 * itemViews when it is set.
	 */
	private boolean itemsDirty = true;

	private GestureDetector gestureDetector;
	private Scroller scroller;
	private int lastScrollY;
	private Paint linePaint;

	private List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();
	private List<OnWheelScrollListener> scrollingListeners = new LinkedList<OnWheelScrollListener>();

	/**
	 * Any data change in the adapter rebuilds the items on the next measure or draw.
	 */
	private DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			invalidateWheel();
		}

		@Override
		public void onInvalidated() {
			invalidateWheel();
		}
	};

	public WheelView(Context context) {
		super(context);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		itemsParent = new LinearLayout(context);
		itemsParent.setOrientation(LinearLayout.VERTICAL);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, gestureListener);
		// With long press off, a finger held still before dragging is not taken as a long press,
		// which would keep the following moves from reaching onScroll.
		gestureDetector.setIsLongpressEnabled(false);
		linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		linePaint.setColor(Color.parseColor("#D0D0D0"));
		linePaint.setStrokeWidth(2);
	}

	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
		invalidateWheel();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		invalidateWheel();
		// The visible count feeds the measured height (itemHeight times visibleItems), so a new
		// layout pass is needed.
		requestLayout();
	}

	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		if (this.viewAdapter != null) {
			this.viewAdapter.unregisterDataSetObserver(dataObserver);
		}
		this.viewAdapter = viewAdapter;
		if (this.viewAdapter != null) {
			this.viewAdapter.registerDataSetObserver(dataObserver);
		}
		// Makes the height be learned again from the new adapter's views instead of keeping the
		// old adapter's.
		itemHeight = 0;
		invalidateWheel();
		requestLayout();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		setCurrentItem(index, false);
	}

	/**
	 * 设置当前条目并通知OnWheelChangedListener；animated不做动画，直接跳到该条目
	 */
	public void setCurrentItem(int index, boolean animated) {
		// Dropping the offset first shows the new item centered, with no partial scroll left over.
		scrollingOffset = 0;
		changeCurrentItem(index);
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	private int getItemsCount() {
		return viewAdapter != null ? viewAdapter.getItemsCount() : 0;
	}

	/**
	 * Out-of-range indexes wrap only when cyclic. With 10 items, -3 becomes 7 and 12 becomes 2.
	 * Without cycling they are ignored, as is every index when the adapter is empty, and listeners
	 * hear only real changes.
	 */
	private void changeCurrentItem(int index) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		if (index < 0 || index >= count) {
			if (isCyclic) {
				while (index < 0) {
					index += count;
				}
				index %= count;
			} else {
				return;
			}
		}
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			itemsDirty = true;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, currentItem);
			}
		}
	}

	private void invalidateWheel() {
		itemsDirty = true;
		invalidate();
	}

	// 创建当前条目上下各(visibleItems/2+1)个条目的view
	private void buildItems() {
		// Example: visibleItems 5 gives half 3, so 7 views cover currentItem-3 to currentItem+3.
		// The extra view on each side fills the rows that slide in while scrollingOffset is not
		// zero.
		int half = visibleItems / 2 + 1;
		firstIndex = currentItem - half;
		itemViews = new View[half * 2 + 1];
		int count = getItemsCount();
		for (int i = 0; i < itemViews.length; i++) {
			int index = firstIndex + i;
			View view = null;
			if (count > 0) {
				if (isCyclic) {
					// Java's % keeps the sign of the left operand, so -1 % 10 is -1, which is
					// shifted to 9.
					int wrapped = index % count;
					view = viewAdapter.getItem(wrapped < 0 ? wrapped + count : wrapped, null, itemsParent);
				} else if (index >= 0 && index < count) {
					view = viewAdapter.getItem(index, null, itemsParent);
				} else {
					// Slots before the first or after the last item of a non-cyclic wheel get the
					// adapter's empty view.
					view = viewAdapter.getEmptyItem(null, itemsParent);
				}
			}
			itemViews[i] = view;
		}
		itemsDirty = false;
	}

	private int measureItems(int widthSpec) {
		int maxWidth = 0;
		int maxHeight = 0;
		for (View view : itemViews) {
			if (view != null) {
				// The height spec is unspecified so each view reports its natural height. The
				// tallest becomes itemHeight, which drives both the measured height and drawing.
				view.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				maxWidth = Math.max(maxWidth, view.getMeasuredWidth());
				maxHeight = Math.max(maxHeight, view.getMeasuredHeight());
			}
		}
		// Keeps the previous height when no view was measured, as with an empty adapter.
		if (maxHeight > 0) {
			itemHeight = maxHeight;
		}
		return maxWidth;
	}

	private int getItemHeight() {
		if (itemHeight <= 0) {
			itemHeight = (int) (DEF_ITEM_HEIGHT * getResources().getDisplayMetrics().density);
		}
		return itemHeight;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (itemsDirty) {
			buildItems();
		}
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		// Item widths are measured unconstrained. Under EXACTLY the spec's size wins; otherwise
		// the width is the widest item plus padding, capped by the spec's size under AT_MOST.
		int contentWidth = measureItems(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		int width = widthMode == MeasureSpec.EXACTLY ? widthSize
				: contentWidth + getPaddingLeft() + getPaddingRight();
		if (widthMode == MeasureSpec.AT_MOST) {
			width = Math.min(width, widthSize);
		}
		// Example: item height 80 with 5 visible items asks for 400 pixels plus padding;
		// resolveSize then fits this to the height spec.
		int height = getItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (getItemsCount() == 0) {
			return;
		}
		if (itemsDirty) {
			buildItems();
		}
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		// Measures again at the real inner width so each view lays out across it. This can also
		// update itemHeight.
		measureItems(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY));
		int h = getItemHeight();
		// Centers the current item's row vertically. Slot half holds currentItem, so slot i sits
		// (i - half) rows above or below it, moved by scrollingOffset.
		int centerTop = (getHeight() - h) / 2;
		int half = visibleItems / 2 + 1;
		for (int i = 0; i < itemViews.length; i++) {
			View view = itemViews[i];
			if (view == null) {
				continue;
			}
			view.layout(0, 0, width, h);
			canvas.save();
			canvas.translate(getPaddingLeft(), centerTop + (i - half) * h + scrollingOffset);
			view.draw(canvas);
			canvas.restore();
		}
		// 当前条目的上下分隔线
		canvas.drawLine(0, centerTop, getWidth(), centerTop, linePaint);
		canvas.drawLine(0, centerTop + h, getWidth(), centerTop + h, linePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || getItemsCount() == 0) {
			return true;
		}
		// Once the finger moves, parents such as a ScrollView are asked not to take over the
		// gesture.
		if (event.getAction() == MotionEvent.ACTION_MOVE && getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		gestureDetector.onTouchEvent(event);
		int action = event.getAction();
		// Snaps here only when no fling is running; a running fling snaps when flingRunnable ends.
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
				&& scroller.isFinished()) {
			justify();
		}
		return true;
	}

	private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onDown(MotionEvent e) {
			// A new touch stops any running fling and its pending frames, so the finger takes over
			// at the current offset.
			removeCallbacks(flingRunnable);
			scroller.forceFinished(true);
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			startScrolling();
			// distanceY is the old position minus the new one. Negating it makes a downward drag
			// positive, as scrollingOffset expects.
			doScroll((int) -distanceY);
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			startScrolling();
			lastScrollY = 0;
			// Only y moves. The scroller starts at 0, and flingRunnable passes each frame's change
			// in getCurrY to doScroll. The very wide bounds leave the stop to the scroller's
			// friction or to doScroll reaching an end.
			scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
			postDelayed(flingRunnable, FRAME_DELAY);
			return true;
		}
	};

	private Runnable flingRunnable = new Runnable() {
		@Override
		public void run() {
			// Each frame scrolls by the distance since the previous frame, tracked in lastScrollY.
			// Reaching an end of a non-cyclic wheel, or the fling finishing, snaps to an item.
			if (scroller.computeScrollOffset()) {
				int y = scroller.getCurrY();
				int delta = y - lastScrollY;
				lastScrollY = y;
				if (!doScroll(delta)) {
					scroller.forceFinished(true);
					justify();
					return;
				}
				postDelayed(this, FRAME_DELAY);
			} else {
				justify();
			}
		}
	};

	private void startScrolling() {
		if (!isScrollingPerformed) {
			isScrollingPerformed = true;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingStarted(this);
			}
		}
	}

	/**
	 * 移动delta像素，每移过一个条目高度当前条目变化一次。非循环时到头返回false。
	 */
	private boolean doScroll(int delta) {
		int h = getItemHeight();
		scrollingOffset += delta;
		// Integer division truncates toward zero, so only whole item heights change the item.
		// Example with h 80: an offset of 200 gives steps 2, pos is currentItem-2, and the offset
		// drops to 200-160=40.
		int steps = scrollingOffset / h;
		int pos = currentItem - steps;
		int count = getItemsCount();
		boolean inRange = true;
		if (!isCyclic) {
			if (pos < 0) {
				pos = 0;
				inRange = false;
			} else if (pos >= count) {
				pos = count - 1;
				inRange = false;
			}
		}
		// Taken after clamping, so the offset loses only the rows actually moved. At an end, the
		// rest of the drag stays in the offset and is then limited to half an item.
		int moved = currentItem - pos;
		changeCurrentItem(pos);
		scrollingOffset -= moved * h;
		if (!inRange) {
			// 到头时最多拖出半个条目
			scrollingOffset = Math.max(-h / 2, Math.min(h / 2, scrollingOffset));
		}
		invalidate();
		return inRange;
	}

	// 对齐到最近的条目并结束滚动
	private void justify() {
		int h = getItemHeight();
		// Example with h 80: an offset of 50 is past 40, so the item above, which was dragged down
		// toward the center, becomes current. An offset of 30 keeps the item.
		if (scrollingOffset > h / 2) {
			changeCurrentItem(currentItem - 1);
		} else if (scrollingOffset < -h / 2) {
			changeCurrentItem(currentItem + 1);
		}
		scrollingOffset = 0;
		invalidate();
		if (isScrollingPerformed) {
			isScrollingPerformed = false;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingFinished(this);
			}
		}
	}
}

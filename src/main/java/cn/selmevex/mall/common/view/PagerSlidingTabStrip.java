/*
 * Builds one text tab per ViewPager page inside a horizontal LinearLayout and keeps them in step
 * with the pager. setViewPager replaces the pager's listener with PageListener, which updates the
 * current and selected positions, redraws the indicator and forwards each event to the listener
 * set through setOnPageChangeListener. onDraw slides the indicator between two tabs as the page
 * offset changes, and scrollToChild keeps the current tab in view. Style setters change fields and
 * then reapply the styles to the existing tabs.
 */
package cn.selmevex.mall.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ViewPager上方的标签栏：每页一个文字标签，点击切换页面，当前页标签下画指示条。
 * 适配器实现c时，标签左侧显示a(position)/b(position)返回的普通/选中图标。
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	/**
	 * 标签的图标和状态码
	 */
	public interface TabColorProvider {
		int getTabIcon(int position);

		int getTabCode(int position);
	}

	/**
	 * 页签图标：普通图标资源和选中图标资源
	 */
	public interface IconTabProvider {
		int getPageIconResId(int position);

		int getPageSelectedIconResId(int position);
	}

	/**
	 * Only child of the scroll view; each tab's index in it equals its page position.
	 */
	private LinearLayout tabsContainer;
	private ViewPager pager;
	/**
	 * Gets every pager event after the strip has handled it.
	 */
	private ViewPager.OnPageChangeListener delegatePageListener;
	private final PageListener pageListener = new PageListener();

	/**
	 * Set only in notifyDataSetChanged; onDraw and the style loop rely on it matching the child
	 * count.
	 */
	private int tabCount;
	/**
	 * Page the indicator is drawn from during a swipe; it can differ from selectedPosition until
	 * the swipe settles.
	 */
	private int currentPosition = 0;
	private int selectedPosition = 0;
	/**
	 * Fraction from 0 to 1 of the way toward the next tab, used to move the indicator.
	 */
	private float currentPositionOffset = 0f;

	private Paint rectPaint;

	private int indicatorColor = 0xFF666666;
	private int underlineColor = 0x1A000000;
	private int textColor = 0xFF666666;
	private int selectedTextColor = 0xFF666666;
	private boolean shouldExpand = true;// 默认各标签平分宽度
	private int indicatorHeight = 3;
	private int underlineHeight = 1;
	private int tabPadding = 16;
	private int tabTextSize = 14;
	private int tabBackgroundResId = 0;
	/**
	 * Last applied scroll, so scrolling to the same place again is skipped.
	 */
	private int lastScrollX = 0;

	public PagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * The constructors chain here, so every instance gets the same setup.
	 */
	public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Fill viewport lets the tabs stretch to full width when they are narrower than the strip.
		setFillViewport(true);
		// A ViewGroup skips onDraw by default; the indicator and underline are drawn there.
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);

		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(tabsContainer);

		// The defaults above are in dp and sp and become pixels here; later setters such as
		// setTextSize take pixels.
		DisplayMetrics dm = getResources().getDisplayMetrics();
		indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, indicatorHeight, dm);
		underlineHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, underlineHeight, dm);
		tabPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, tabPadding, dm);
		tabTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, tabTextSize, dm);

		rectPaint = new Paint();
		rectPaint.setAntiAlias(true);
		rectPaint.setStyle(Paint.Style.FILL);
	}

	/**
	 * 绑定ViewPager，标签来自适配器的getPageTitle；之前设置的OnPageChangeListener会收到页面事件
	 */
	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		if (pager.getAdapter() == null) {
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		}
		// Replaces any listener already on the pager; a caller who needs events must register
		// through this strip.
		pager.setOnPageChangeListener(pageListener);
		notifyDataSetChanged();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.delegatePageListener = listener;
	}

	/**
	 * Rebuilds every tab from the adapter, so call it after the page count or titles change.
	 */
	public void notifyDataSetChanged() {
		tabsContainer.removeAllViews();
		tabCount = pager.getAdapter().getCount();
		for (int i = 0; i < tabCount; i++) {
			CharSequence title = pager.getAdapter().getPageTitle(i);
			addTab(i, title != null ? title.toString() : "");
		}
		// Both positions start from the pager's current page so the right tab is styled before any
		// swipe.
		currentPosition = selectedPosition = pager.getCurrentItem();
		updateTabStyles();
		// Tab positions are unknown until layout, so the first scroll waits for the next layout
		// pass.
		getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout() {
				// Removes itself at once so it runs only once per rebuild.
				getViewTreeObserver().removeGlobalOnLayoutListener(this);
				currentPosition = pager.getCurrentItem();
				scrollToChild(currentPosition, 0);
			}
		});
	}

	/**
	 * A click jumps the pager to this tab's page; the styles then update through onPageSelected.
	 */
	private void addTab(final int position, String title) {
		TextView tab = new TextView(getContext());
		tab.setText(title);
		tab.setGravity(Gravity.CENTER);
		tab.setSingleLine();
		tab.setFocusable(true);
		tab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pager.setCurrentItem(position);
			}
		});
		tab.setPadding(tabPadding, 0, tabPadding, 0);
		// When expanding, width 0 with weight 1 splits the width equally among the tabs.
		LinearLayout.LayoutParams lp = shouldExpand
				? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
				: new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		tabsContainer.addView(tab, position, lp);
	}

	/**
	 * Reapplies background, size, colour and icon to every tab, so any style setter can call it
	 * after the tabs exist.
	 */
	private void updateTabStyles() {
		Object adapter = pager != null ? pager.getAdapter() : null;
		for (int i = 0; i < tabCount; i++) {
			View v = tabsContainer.getChildAt(i);
			v.setBackgroundResource(tabBackgroundResId);
			if (v instanceof TextView) {
				TextView tab = (TextView) v;
				tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
				tab.setTextColor(i == selectedPosition ? selectedTextColor : textColor);
				// Icons are drawn only if the adapter implements IconTabProvider; the selected tab
				// gets its selected icon on the left.
				if (adapter instanceof IconTabProvider) {
					IconTabProvider icons = (IconTabProvider) adapter;
					int res = i == selectedPosition ? icons.getPageSelectedIconResId(i) : icons.getPageIconResId(i);
					tab.setCompoundDrawablesWithIntrinsicBounds(res, 0, 0, 0);
				}
			}
		}
	}

	/**
	 * Does nothing before the tabs exist, which can happen when a page event arrives first.
	 */
	private void scrollToChild(int position, int offset) {
		if (tabCount == 0 || tabsContainer.getChildAt(position) == null) {
			return;
		}
		int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
		// Except at the first tab with no offset, scrolls so the tab sits a third of the way in;
		// for example tab left 400 and width 900 give 100.
		if (position > 0 || offset > 0) {
			newScrollX -= getWidth() / 3;
		}
		// Skips scrollTo when the target has not changed, since page scroll events come many times
		// per frame.
		if (newScrollX != lastScrollX) {
			lastScrollX = newScrollX;
			scrollTo(newScrollX, 0);
		}
	}

	/**
	 * The indicator is drawn under the current tab and the underline across all tabs, both at the
	 * bottom edge.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (isInEditMode() || tabCount == 0) {
			return;
		}
		final int height = getHeight();

		// 指示条，滑动时在两个标签之间插值
		rectPaint.setColor(indicatorColor);
		View currentTab = tabsContainer.getChildAt(currentPosition);
		float lineLeft = currentTab.getLeft();
		float lineRight = currentTab.getRight();
		// Moves toward the next tab only while there is one; on the last tab the indicator stays
		// put.
		if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
			View nextTab = tabsContainer.getChildAt(currentPosition + 1);
			// A linear blend: with offset 0.25, current tab 0 to 100 and next 100 to 200, the bar
			// spans 25 to 125.
			lineLeft = (currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * lineLeft);
			lineRight = (currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * lineRight);
		}
		canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height, rectPaint);

		// 底线
		rectPaint.setColor(underlineColor);
		canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, rectPaint);
	}

	/**
	 * Receives every pager event through setViewPager and passes each on to the delegate after the
	 * strip's own update.
	 */
	private class PageListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// Updates the state onDraw uses, then requests a redraw below.
			currentPosition = position;
			currentPositionOffset = positionOffset;
			View child = tabsContainer.getChildAt(position);
			if (child != null) {
				// The scroll offset in pixels is the page fraction times this tab's width, so the
				// strip tracks the swipe.
				scrollToChild(position, (int) (positionOffset * child.getWidth()));
			}
			invalidate();
			if (delegatePageListener != null) {
				delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			// Once scrolling stops, snaps to the settled page so a partial offset is not left
			// behind.
			if (state == ViewPager.SCROLL_STATE_IDLE) {
				scrollToChild(pager.getCurrentItem(), 0);
			}
			if (delegatePageListener != null) {
				delegatePageListener.onPageScrollStateChanged(state);
			}
		}

		@Override
		public void onPageSelected(int position) {
			// Sets both positions and clears the offset so the indicator rests under the selected
			// tab.
			selectedPosition = position;
			currentPosition = position;
			currentPositionOffset = 0f;
			updateTabStyles();
			invalidate();
			if (delegatePageListener != null) {
				delegatePageListener.onPageSelected(position);
			}
		}
	}

	public void setIndicatorColor(int indicatorColor) {
		this.indicatorColor = indicatorColor;
		invalidate();
	}

	public void setSelectedTextColor(int selectedTextColor) {
		this.selectedTextColor = selectedTextColor;
		updateTabStyles();
	}

	/**
	 * Changes the layout params of existing tabs in place, so no rebuild is needed.
	 */
	public void setShouldExpand(boolean shouldExpand) {
		this.shouldExpand = shouldExpand;
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			View tab = tabsContainer.getChildAt(i);
			tab.setLayoutParams(shouldExpand
					? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
					: new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		}
		requestLayout();
	}

	/**
	 * 文字大小（像素）
	 */
	public void setTextSize(int textSizePx) {
		// Takes pixels, not sp; the value is used as is in updateTabStyles.
		this.tabTextSize = textSizePx;
		updateTabStyles();
	}

	/**
	 * 标签背景资源，0表示无背景
	 */
	public void setTabBackground(int resId) {
		// Applied to every tab on the next style pass, which runs right away here.
		this.tabBackgroundResId = resId;
		updateTabStyles();
	}
}

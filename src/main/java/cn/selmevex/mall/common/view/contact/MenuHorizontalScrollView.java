/*
 * Scroll container whose pages sit side by side in one horizontal row. initViews must be called
 * first: it adds the pages and registers a one-shot layout listener, which sizes them through a
 * SizeCallBack once a width is known, records the width of page 0, and scrolls past it so the
 * content shows. Menu button clicks then toggle between scroll position 0, which reveals the menu
 * through page 0, and menuWidth. Both touch handlers return false, so a finger drag does not
 * scroll the view.
 */
package cn.selmevex.mall.common.view.contact;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * 左侧菜单的滑动容器：页面横向排列，第0页是透明页，露出后面的菜单列表。
 * 点击菜单按钮在显示菜单和显示内容之间切换，不响应手指拖动。
 */
public class MenuHorizontalScrollView extends HorizontalScrollView {
	/**
	 * Set visible on every toggle; it may be null, in which case only the scrolling happens.
	 */
	private ListView menu;
	private Button menuBtn;
	private int menuWidth;// 第0页的宽度
	/**
	 * True while the view is scrolled to 0 with the menu showing.
	 */
	private boolean menuOut = false;

	public MenuHorizontalScrollView(Context context) {
		super(context);
		init();
	}

	public MenuHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MenuHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setHorizontalFadingEdgeEnabled(false);
		setVerticalFadingEdgeEnabled(false);
		setHorizontalScrollBarEnabled(false);
	}

	/**
	 * 加入各页面，布局完成后按sizeCallBack设置尺寸并显示内容页
	 */
	public void initViews(View[] children, SizeCallBack sizeCallBack, ListView menu) {
		this.menu = menu;
		ViewGroup parent;
		// Reuses an existing ViewGroup child, such as one from XML, because a HorizontalScrollView
		// holds one direct child.
		if (getChildCount() > 0 && getChildAt(0) instanceof ViewGroup) {
			parent = (ViewGroup) getChildAt(0);
		} else {
			LinearLayout layout = new LinearLayout(getContext());
			layout.setOrientation(LinearLayout.HORIZONTAL);
			addView(layout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
			parent = layout;
		}
		// Clears earlier pages so that repeated calls do not stack pages.
		parent.removeAllViews();
		for (View child : children) {
			// Hidden until sized, so pages never appear at their default size.
			child.setVisibility(View.INVISIBLE);
			parent.addView(child);
		}
		// Sizing waits for layout, because the measured width is still 0 before it.
		getViewTreeObserver().addOnGlobalLayoutListener(new MenuLayoutListener(parent, children, sizeCallBack));
	}

	public void setMenuBtn(Button menuBtn) {
		this.menuBtn = menuBtn;
		// Replaces any click listener the button already had.
		menuBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				clickMenuBtn();
			}
		});
	}

	/**
	 * 切换菜单的显示
	 */
	public void clickMenuBtn() {
		if (menu != null) {
			menu.setVisibility(View.VISIBLE);
		}
		menuOut = !menuOut;
		// Opening scrolls to 0 to show page 0 and the menu behind it; closing scrolls back to
		// menuWidth.
		smoothScrollTo(menuOut ? 0 : menuWidth, 0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Neither intercepting nor handling touches means the view never scrolls by finger; only
		// smoothScrollTo and scrollTo move it.
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return false;
	}

	private class MenuLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
		private ViewGroup parent;
		private View[] children;
		private SizeCallBack sizeCallBack;

		MenuLayoutListener(ViewGroup parent, View[] children, SizeCallBack sizeCallBack) {
			this.parent = parent;
			this.children = children;
			this.sizeCallBack = sizeCallBack;
		}

		@SuppressWarnings("deprecation")
		@Override
		public void onGlobalLayout() {
			int w = getMeasuredWidth();
			int h = getMeasuredHeight();
			// Layout passes with zero width are skipped, and the listener stays registered until a
			// real width arrives.
			if (w == 0) {
				return;
			}
			// Removed before resizing, so the requestLayout below does not run this sizing again.
			getViewTreeObserver().removeGlobalOnLayoutListener(this);
			// Lets the callback refresh its own state before any getViewSize call;
			// SizeCallBackForMenu reads the button width here.
			sizeCallBack.onGlobalLayout();
			int[] dims = new int[2];
			for (int i = 0; i < children.length; i++) {
				sizeCallBack.getViewSize(i, w, h, dims);
				children[i].setVisibility(View.VISIBLE);
				// The addView calls in initViews give each page layout params, so lp is present to
				// be edited.
				ViewGroup.LayoutParams lp = children[i].getLayoutParams();
				lp.width = dims[0];
				lp.height = dims[1];
				children[i].setLayoutParams(lp);
				if (i == 0) {
					menuWidth = dims[0];
				}
			}
			parent.requestLayout();
			// Posted so that it runs after the re-layout with the new widths; scrolling at once
			// would be clamped by the old content width.
			post(new Runnable() {
				@Override
				public void run() {
					scrollTo(menuWidth, 0);
				}
			});
		}
	}
}

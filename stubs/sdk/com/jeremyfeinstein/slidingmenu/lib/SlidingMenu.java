// Stand-in for jfeinstein's SlidingMenu library, which no registry serves: a small working menu
// holder with only the members the code calls. It holds the screen's content and a left and a
// right menu laid over it at their widths; calls show, hide and toggle them (no swipe gestures).
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	public static final int LEFT_RIGHT = 2;

	private int mode = LEFT;
	private int behindWidth = LayoutParams.MATCH_PARENT;
	private int rightBehindWidth = LayoutParams.MATCH_PARENT;
	private View menu;
	private View secondaryMenu;
	private OnOpenListener secondaryOnOpen;

	/** Told when a menu opens. */
	public interface OnOpenListener {
		void onOpen();
	}

	public SlidingMenu(Context context) {
		super(context);
	}

	/** Swiping is not stood in: the menus open and close by calls only. */
	public void setTouchModeAbove(int touchMode) {
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setBehindWidth(int width) {
		behindWidth = width;
	}

	public void setRightBehindWidth(int width) {
		rightBehindWidth = width;
	}

	public void setMenu(int layoutRes) {
		menu = addMenu(layoutRes, behindWidth, Gravity.LEFT);
	}

	public void setSecondaryMenu(int layoutRes) {
		secondaryMenu = addMenu(layoutRes, rightBehindWidth, Gravity.RIGHT);
	}

	/** The library's own spelling. */
	public void setSecondaryOnOpenListner(OnOpenListener listener) {
		secondaryOnOpen = listener;
	}

	public View getSecondaryMenu() {
		return secondaryMenu;
	}

	private View addMenu(int layoutRes, int width, int gravity) {
		View view = LayoutInflater.from(getContext()).inflate(layoutRes, this, false);
		view.setClickable(true);
		view.setVisibility(View.GONE);
		addView(view, new LayoutParams(width, LayoutParams.MATCH_PARENT, gravity));
		return view;
	}

	/** Takes the activity's content view under the menus and puts itself in its place. */
	public void attachToActivity(Activity activity, int slideStyle) {
		// slideStyle is ignored. This stub always takes the content view, as the real library does
		// for SLIDING_CONTENT; its SLIDING_WINDOW takes the whole window instead.
		ViewGroup parent = (ViewGroup) activity.findViewById(android.R.id.content);
		View content = parent.getChildAt(0);
		parent.removeView(content);
		addView(content, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		parent.addView(this, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** The right menu, in the modes that have one. */
	public void showSecondaryMenu() {
		if (mode != LEFT && secondaryMenu != null) {
			showContent();
			secondaryMenu.setVisibility(View.VISIBLE);
			if (secondaryOnOpen != null) {
				secondaryOnOpen.onOpen();
			}
		}
	}

	public void showContent() {
		for (View view : new View[] { menu, secondaryMenu }) {
			if (view != null) {
				view.setVisibility(View.GONE);
			}
		}
	}

	/** Closes an open menu, else opens the left one. */
	public void toggle() {
		if (isMenuShowing()) {
			showContent();
		} else if (mode != RIGHT && menu != null) {
			menu.setVisibility(View.VISIBLE);
		}
	}

	/** Whether a menu (left or right) is showing. */
	public boolean isMenuShowing() {
		return menu != null && menu.getVisibility() == View.VISIBLE
				|| secondaryMenu != null && secondaryMenu.getVisibility() == View.VISIBLE;
	}
}

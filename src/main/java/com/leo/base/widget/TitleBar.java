/*
 * Finds a bar's title TextView and right-hand view once, in the constructor, and later calls act
 * on them. Every setter checks for null. A bar lacking one of the views, or a barView that is not
 * a ViewGroup, makes those calls do nothing.
 */
package com.leo.base.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.leo.base.R;

/**
 * 布局中标题栏（id为title_bar，含title_bar_left、标题TextView和可选的title_bar_right）的操作封装。
 * 标题是title_bar中第一个不是左右按钮的TextView子视图；布局没有的视图忽略
 */
public class TitleBar {
	private View rightView;
	private TextView titleView;

	public TitleBar(View barView) {
		if (barView instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) barView;
			View leftView = group.findViewById(R.id.title_bar_left);
			rightView = group.findViewById(R.id.title_bar_right);
			// Scans only direct children, in layout order, so a TextView nested deeper is never
			// chosen as the title.
			for (int i = 0; i < group.getChildCount(); i++) {
				View child = group.getChildAt(i);
				if (child instanceof TextView && child != leftView && child != rightView) {
					titleView = (TextView) child;
					break;
				}
			}
		}
	}

	public void setTitleText(String text) {
		if (titleView != null) {
			titleView.setText(text);
		}
	}

	/**
	 * 隐藏时保留位置，标题不移动
	 */
	public void setRightImageVisible(boolean visible) {
		if (rightView != null) {
			// INVISIBLE keeps the view's space; GONE would let the bar's layout shift the title.
			rightView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
		}
	}
}

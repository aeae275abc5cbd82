// Stand-in for one button of the baoyz SwipeMenuListView library, which no registry serves: a
// background, a width in pixels and an icon.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class SwipeMenuItem {

	Drawable background;
	int width;
	int icon;

	public SwipeMenuItem(Context context) {
	}

	public void setBackground(Drawable background) {
		this.background = background;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setIcon(int resId) {
		this.icon = resId;
	}
}

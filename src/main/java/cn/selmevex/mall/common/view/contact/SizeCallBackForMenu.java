/*
 * Supplies page sizes to the scroll container. Every page gets the container's full width and
 * height, except page 0, which is narrowed by the menu button's measured width plus 80 pixels,
 * captured in onGlobalLayout.
 */
package cn.selmevex.mall.common.view.contact;

import android.widget.Button;

/**
 * 菜单页面尺寸：左侧透明页的宽度为屏幕宽度减去菜单按钮宽度，其余页面占满宽度
 */
public class SizeCallBackForMenu implements SizeCallBack {
	private Button menu;
	private int menuWidth;

	public SizeCallBackForMenu(Button menu) {
		this.menu = menu;
	}

	@Override
	public void onGlobalLayout() {
		// Must run before getViewSize, or menuWidth stays 0 and page 0 gets the full width; a
		// 100px button gives 180.
		this.menuWidth = this.menu.getMeasuredWidth() + 80;
	}

	/**
	 * @param subViewMarginTop 页面下标
	 * @param subViewWidh 容器宽度
	 * @param viewWidth 容器高度
	 * @param args 输出：args[0]宽，args[1]高
	 */
	@Override
	public void getViewSize(int subViewMarginTop, int subViewWidh, int viewWidth, int[] args) {
		args[0] = subViewWidh;
		args[1] = viewWidth;
		// With a 720px container and menuWidth 180, page 0 is 540 wide.
		if (subViewMarginTop == 0) {
			args[0] = subViewWidh - this.menuWidth;
		}
	}
}

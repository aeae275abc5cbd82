/*
 * Callbacks the home activity implements for its right-side menu.
 */
package com.ixdera.share.activity.index;

/**
 * 首页右侧菜单回调
 */
interface HomeMenuListener {
	void openRightMenu();

	void onMenuItemClicked(int viewId);
}

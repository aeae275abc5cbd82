/*
 * Passes the tapped button's id to removeTag, so the button's view id must be its tag id.
 */
package com.ixdera.share.activity.left;

import android.view.View;

/**
 * 已选标签的删除按钮：移除这个标签（按钮的id是标签id）
 */
class TagRemoveListener implements View.OnClickListener {
	private final TagEditActivity activity;

	TagRemoveListener(TagEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.removeTag(v.getId());
	}
}

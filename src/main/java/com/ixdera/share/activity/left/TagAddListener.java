/*
 * Passes the tapped view's id to addTag, so each tag view must carry its tag id as its view id.
 */
package com.ixdera.share.activity.left;

import android.view.View;

/**
 * 可添加的标签：点击加入已选标签（view的id是标签id）
 */
class TagAddListener implements View.OnClickListener {
	private final TagEditActivity activity;

	TagAddListener(TagEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.addTag(v.getId());
	}
}

/*
 * Starts the tag editor by action with request code 2, so its result arrives in the activity's
 * onActivityResult under that code.
 */
package com.ixdera.share.activity.left;

import android.content.Intent;
import android.view.View;

/**
 * 个人中心标签后的编辑按钮：打开标签编辑，返回后刷新资料
 */
class EditTagClickListener implements View.OnClickListener {
	private final PersonInfoActivity activity;

	EditTagClickListener(PersonInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivityForResult(new Intent("activity.llmao.tageditactivity"), 2);
	}
}

/*
 * Click listener that finishes the activity it was built with, whatever view it is attached to.
 */
package com.ixdera.share.activity.common;

import android.app.Activity;
import android.view.View;

/**
 * 标题栏的返回按钮：关闭所在的页面
 */
public class BackClickListener implements View.OnClickListener {
	private final Activity activity;

	public BackClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}

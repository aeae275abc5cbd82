/*
 * Click handler on the app detail page that cancels the running download for the shown app,
 * identified by its key. It does nothing while appInfo is null.
 */
package cn.selmevex.mall.ui.model.article;

import android.view.View;

import cn.selmevex.mall.common.queue.Pool;

/**
 * 应用详情：取消下载（任务停止后Pool广播1005）
 */
class CancelClickListener implements View.OnClickListener {
	private final AppDetailActivity activity;

	CancelClickListener(AppDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.appInfo != null) {
			Pool.instance(activity.getApplicationContext()).cancelTask(activity.appInfo.getKey(), true, false);
		}
	}
}

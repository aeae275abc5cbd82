/*
 * Click handler on the app detail page that starts the download. It queues a Task in Pool, resets
 * the status text to 0%, and rebinds the progress bar so that the next tap cancels.
 */
package cn.selmevex.mall.ui.model.article;

import android.view.View;

import cn.selmevex.mall.common.queue.Pool;
import cn.selmevex.mall.common.queue.Task;

import java.io.File;

/**
 * 应用详情：下载安装包（与升级相同，由Pool执行Task，进度和结果以广播通知）
 */
class DownloadClickListener implements View.OnClickListener {
	private final AppDetailActivity activity;

	DownloadClickListener(AppDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.appInfo == null) {
			return;
		}
		// The task's file name is the last path part of activity.apkPath. The key ties the task to
		// its later cancel and to the progress broadcasts.
		Task task = new Task(activity.getApplicationContext(), new File(activity.apkPath).getName(),
				activity.appInfo.downPath, activity.appInfo.getKey());
		Pool.instance(activity.getApplicationContext()).addTask(task);
		activity.statusText.setText("0%");
		// From now on a tap on the progress bar cancels the download instead of starting another
		// one.
		activity.progressBar.setOnClickListener(activity.cancelClickListener);
	}
}

package cn.selmevex.mall.common.download;

import android.content.Context;

import cn.selmevex.mall.common.queue.Pool;

/**
 * 下载状态（下载任务在Pool中执行）
 */
public class DownloadManager {

	private static DownloadManager manager;
	private final Context context;

	private DownloadManager(Context context) {
		this.context = context;
	}

	public static DownloadManager getInstance(Context context) {
		if (manager == null) {
			manager = new DownloadManager(context.getApplicationContext());
		}
		return manager;
	}

	public boolean isDownloading(String key) {
		return Pool.instance(context).isExec(key);
	}
}

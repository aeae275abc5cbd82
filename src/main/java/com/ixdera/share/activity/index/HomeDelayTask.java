/*
 * When run, calls the home activity's loadHomeData on whatever thread runs this task.
 */
package com.ixdera.share.activity.index;

/**
 * 首页创建后延时加载首页数据
 */
class HomeDelayTask implements Runnable {
	private final HomeActivity activity;

	HomeDelayTask(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.loadHomeData();
	}
}

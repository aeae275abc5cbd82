/*
 * Click handler that asks PackageUtils.installNormal to install the package at activity.apkPath.
 * There is no appInfo check here.
 */
package cn.selmevex.mall.ui.model.article;

import android.view.View;

import com.leo.base.util.PackageUtils;

/**
 * 应用详情：安装已下载的安装包
 */
class InstallClickListener implements View.OnClickListener {
	private final AppDetailActivity activity;

	InstallClickListener(AppDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		PackageUtils.installNormal(activity, activity.apkPath);
	}
}

/*
 * Click handler that opens the installed app by its package name through Utils.openApp. The
 * not-installed string is passed along as that call's message.
 */
package cn.selmevex.mall.ui.model.article;

import android.view.View;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.common.Utils;

/**
 * 应用详情：打开已安装的应用
 */
class OpenClickListener implements View.OnClickListener {
	private final AppDetailActivity activity;

	OpenClickListener(AppDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.appInfo != null) {
			Utils.openApp(activity, activity.appInfo.pkgName, activity.getString(R.string.app_not_installed));
		}
	}
}

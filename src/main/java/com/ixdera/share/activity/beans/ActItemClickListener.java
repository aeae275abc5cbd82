/*
 * Decides from the install state what a tap does. An installed app is launched, and AppActService
 * is started with its package and required run time. Otherwise the detail page opens by appId.
 */
package com.ixdera.share.activity.beans;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.selmevex.mall.data.entity.AppEntity;
import cn.selmevex.mall.service.AppActService;

import com.leo.base.util.PackageUtils;

/**
 * 点击要激活的应用：已安装则打开它，并由AppActService看它在前台运行够时长；未安装则打开应用详情去下载
 */
class ActItemClickListener implements AdapterView.OnItemClickListener {
	private final ActListActivity activity;

	ActItemClickListener(ActListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		// Header rows return null data, so the instanceof check skips them.
		if (!(item instanceof AppEntity)) {
			return;
		}
		AppEntity app = (AppEntity) item;
		if (PackageUtils.checkIsInstall(activity, app.pkgName)) {
			activity.startActivity(activity.getPackageManager().getLaunchIntentForPackage(app.pkgName));
			// times is the same run time the row shows, and the package name is also passed as the
			// service's key.
			activity.startService(new Intent(activity, AppActService.class).putExtra("pkg", app.pkgName)
					.putExtra("times", app.times).putExtra("key", app.pkgName));
		} else {
			activity.startActivity(new Intent("activity.llmao.appdetailactivity").putExtra("appId", app.appId));
		}
	}
}

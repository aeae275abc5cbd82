/*
 * Binds each AppEntity into the shared row. The second line is the version name, two spaces, the
 * size through Utils.b2M and a trailing M; if b2M returns 3.5, the line ends in 3.5M.
 */
package com.ixdera.share.activity.app;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.selmevex.mall.common.Utils;
import cn.selmevex.mall.data.entity.AppEntity;
import cn.selmevex.mall.ui.base.BaseAdapter;

import com.ixdera.share.activity.beans.adapter.RowBinder;

import java.util.List;

/**
 * 应用/游戏列表
 */
class AppListAdapter extends BaseAdapter<AppEntity> {

	AppListAdapter(Context context, List<AppEntity> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AppEntity app = getAdapter().getItem(position);
		return RowBinder.bind(convertView, parent, app.iconPath, app.appName, app.versionName + "  " + Utils.b2M(app.size) + "M");
	}
}

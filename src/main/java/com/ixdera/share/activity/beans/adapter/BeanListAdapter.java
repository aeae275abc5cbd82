/*
 * Binds each activatable app into the shared row with a reward line from times and score; times 30
 * and score 10 give 运行30秒激活，得10智慧豆.
 */
package com.ixdera.share.activity.beans.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.selmevex.mall.data.entity.AppEntity;
import cn.selmevex.mall.ui.base.BaseAdapter;

import java.util.List;

/**
 * 激活赚豆的应用
 */
public class BeanListAdapter extends BaseAdapter<AppEntity> {

	public BeanListAdapter(Context context, List list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AppEntity app = getAdapter().getItem(position);
		return RowBinder.bind(convertView, parent, app.iconPath, app.appName, "运行" + app.times + "秒激活，得" + app.score + "智慧豆");
	}
}

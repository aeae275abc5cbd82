/*
 * Binds each earning way into the shared row with its icon, name and description, in the order of
 * the list it holds.
 */
package com.ixdera.share.activity.beans.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.selmevex.mall.ui.base.BaseAdapter;

import com.ixdera.net.model.ScoreWay;

import java.util.List;

/**
 * 赚智慧豆的方式
 */
public class ScoreWayAdapter extends BaseAdapter<ScoreWay> {

	public ScoreWayAdapter(Context context, List list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ScoreWay way = getAdapter().getItem(position);
		return RowBinder.bind(convertView, parent, way.getIconPath(), way.getWayName(), way.getWayDesc());
	}
}

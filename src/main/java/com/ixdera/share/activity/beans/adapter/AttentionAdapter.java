/*
 * Binds each account into the shared row with its icon, name and a reward line built from score,
 * so a score of 20 reads 关注得20智慧豆.
 */
package com.ixdera.share.activity.beans.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.selmevex.mall.ui.base.BaseAdapter;

import com.ixdera.net.model.AttentionItem;

import java.util.List;

/**
 * 关注赚豆的公众号
 */
public class AttentionAdapter extends BaseAdapter<AttentionItem> {

	public AttentionAdapter(Context context, List list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AttentionItem item = getAdapter().getItem(position);
		return RowBinder.bind(convertView, parent, item.getIconPath(), item.getFollowName(), "关注得" + item.getScore() + "智慧豆");
	}
}

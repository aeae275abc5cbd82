/*
 * Reuses the mall goods cell and makes each cell open the gift draw screen for its goods id.
 */
package com.ixdera.share.activity.gift.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import cn.selmevex.mall.ui.model.mall.adapter.GoodsListAdapter;

import java.util.List;

/**
 * 试手气的礼品格子（同礼品城的格子），点击打开奖品页
 */
public class GiftGridAdapter extends GoodsListAdapter {

	public GiftGridAdapter(Context context, List list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		// The id is read at bind time and captured, so a recycled cell opens the gift it now
		// shows.
		final int giftId = getAdapter().getItem(position).getGoodsId();
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				v.getContext().startActivity(new Intent("activity.llmao.giftdrawactivity").putExtra("giftId", giftId));
			}
		});
		return view;
	}
}

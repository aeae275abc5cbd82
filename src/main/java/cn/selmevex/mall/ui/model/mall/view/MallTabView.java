/*
 * Vertical strip for one sort's goods on the mall home page. setGoodsList rebuilds it with one
 * GoodsItemView cell per item, and each cell opens its detail page. A "more" text at the end opens
 * MallListActivity at the tab for that sort.
 */
package cn.selmevex.mall.ui.model.mall.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.http.entity.GoodsInfo;
import cn.selmevex.mall.ui.model.mall.MallListActivity;

import java.util.List;

/**
 * 礼品城主页一种排序（1 人气，2 最新，3 价格）的礼品：每个打开礼品详情，"更多"打开该排序的礼品列表页
 */
public class MallTabView extends LinearLayout {

	public MallTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setGoodsList(final int searchType, List goods) {
		// Clearing first makes each call replace the previous cells and more button instead of
		// adding to them.
		removeAllViews();
		for (Object o : goods) {
			// The list is raw, so every element must be a GoodsInfo or this cast throws.
			final GoodsInfo info = (GoodsInfo) o;
			View item = GoodsItemView.inflate(getContext(), this, info);
			item.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					GoodsItemView.openDetail(getContext(), info.getGoodsId());
				}
			});
			addView(item);
		}
		TextView more = new TextView(getContext());
		more.setId(R.id.more_view);
		more.setText(R.string.mall_more);
		more.setGravity(Gravity.CENTER);
		more.setPadding(0, 20, 0, 20);
		more.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getContext(), MallListActivity.class);
				// The list screen's tab index is zero-based: search type 1 opens index 0 and
				// search type 3 opens index 2.
				intent.putExtra("index", searchType - 1);
				getContext().startActivity(intent);
			}
		});
		addView(more);
	}
}

/*
 * Opens the detail screen of a tapped favourite by action, picking the action and extra key from
 * its process type.
 */
package com.ixdera.share.activity.left;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ixdera.net.model.FavoriteItem;

/**
 * 收藏列表点击：按收藏的类型打开其详情（5礼品、7订购流量、8兑换流量）
 */
class CollectItemClickListener implements AdapterView.OnItemClickListener {
	private final CollectActivity activity;

	CollectItemClickListener(CollectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// getItemAtPosition goes through the view's own adapter, which accounts for any header
		// rows.
		FavoriteItem item = (FavoriteItem) parent.getItemAtPosition(position);
		Intent intent = new Intent();
		switch (item.getProcessType()) {
		// Type 5 sends the id as giftId, while types 7 and 8 send it as id.
		case 5:
			intent.setAction("activity.llmao.giftdrawactivity");
			intent.putExtra("giftId", item.getId());
			break;
		case 7:
			intent.setAction("activity.llmao.orderflowactivity");
			intent.putExtra("id", item.getId());
			break;
		case 8:
			intent.setAction("activity.llmao.flowexchangeactivity");
			intent.putExtra("id", item.getId());
			break;
		// Any other type returns early, so no activity is started.
		default:
			return;
		}
		activity.startActivity(intent);
	}
}

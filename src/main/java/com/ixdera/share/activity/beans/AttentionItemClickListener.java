/*
 * Passes a tapped AttentionItem to the activity; the pull-to-refresh list's header row carries
 * null data, fails the instanceof check and is ignored.
 */
package com.ixdera.share.activity.beans;

import android.view.View;
import android.widget.AdapterView;

import com.ixdera.net.model.AttentionItem;

/**
 * 点击一个公众号：去关注它
 */
class AttentionItemClickListener implements AdapterView.OnItemClickListener {
	private final AttentionActivity activity;

	AttentionItemClickListener(AttentionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		if (item instanceof AttentionItem) {
			activity.handleAttentionItem((AttentionItem) item);
		}
	}
}

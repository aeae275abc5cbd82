/*
 * Marks the tapped job as selected and redraws the list.
 */
package com.ixdera.share.activity.left;

import android.view.View;
import android.widget.AdapterView;

/**
 * 职业列表点击：选中这一行（职业id从1起）
 */
class JobListItemClickListener implements AdapterView.OnItemClickListener {
	private final JobListActivity activity;

	JobListItemClickListener(JobListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 becomes id 1, because the adapter uses 0 to mean nothing selected.
		activity.adapter.setSelectedId(position + 1);
		activity.adapter.notifyDataSetChanged();
	}
}

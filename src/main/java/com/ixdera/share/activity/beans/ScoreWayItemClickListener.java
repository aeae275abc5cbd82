/*
 * Opens the page for a tapped earning way through an implicit intent action.
 */
package com.ixdera.share.activity.beans;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ixdera.net.model.ScoreWay;

/**
 * 点击一种赚豆方式：打开它的页面（1激活应用、2关注公众号、3分享、4签到）
 */
class ScoreWayItemClickListener implements AdapterView.OnItemClickListener {
	/**
	 * Indexed directly by wayType, so slot 0 is a placeholder and types 1 to 4 map to these four
	 * actions in order; a new way type needs an entry at its own number.
	 */
	private static final String[] ACTIONS = { null, "activity.llmao.actlistactivity", "activity.llmao.attentionactivity",
			"activity.llmao.shareactivity", "activity.llmao.reportactivity" };
	private final BeansActivity activity;

	ScoreWayItemClickListener(BeansActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ScoreWay way = (ScoreWay) parent.getItemAtPosition(position);
		activity.startActivity(new Intent(ACTIONS[way.getWayType()]));
	}
}

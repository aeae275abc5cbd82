/*
 * Builds the left menu and binds one click handler to every entry view. On each resume it shows
 * the current nickname and score from InfCache. ENTRIES and ACTIONS are parallel arrays: a tap
 * finds the view id in ENTRIES and starts the action at the same index.
 */
package com.ixdera.share.activity.left;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.common.cache.InfCache;

/**
 * 首页左侧菜单：用户的昵称和猫粮，以及个人中心各页的入口（按各页的action打开）
 */
public class LeftMenuFragment extends Fragment implements View.OnClickListener {
	/**
	 * Must match ACTIONS in length and order, since the shared index links each entry view to its
	 * action.
	 */
	private static final int[] ENTRIES = { R.id.left_person_view, R.id.left_collect_view, R.id.left_score_record_view,
			R.id.left_prize_view, R.id.left_invite_code_view, R.id.left_invite_record_view, R.id.left_problem_view,
			R.id.left_help_view, R.id.left_feedback_view, R.id.left_connect_view, R.id.left_set_view };
	private static final String[] ACTIONS = { "activity.llmao.personinfoactivity", "activity.llmao.collectactivity",
			"activity.llmao.pointrecordsactivity", "activity.mall.prizerecordsactivity", "activity.mall.invitecodeactivity",
			"activity.llmao.inviterecordactivity", "activity.mall.commonquestionactivity", "activity.mall.helpcenteractivity",
			"activity.mall.onlinefeedbackactivity", "activity.llmao.connectusactivity", "activity.llmao.systemsetactivity" };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.home_left_menu, container, false);
		for (int id : ENTRIES) {
			view.findViewById(id).setOnClickListener(this);
		}
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		refresh();
	}

	/**
	 * 显示当前用户的昵称和猫粮
	 */
	public void refresh() {
		View view = getView();
		// refresh can be called from outside before the view exists, and then it does nothing.
		if (view != null) {
			InfCache cache = InfCache.init(getActivity());
			((TextView) view.findViewById(R.id.left_nick_view)).setText(cache.getNickName());
			((TextView) view.findViewById(R.id.left_score_view)).setText("猫粮：" + cache.getScore());
		}
	}

	@Override
	public void onClick(View v) {
		// Linear search over the eleven entries. An id not in ENTRIES starts nothing.
		for (int i = 0; i < ENTRIES.length; i++) {
			if (ENTRIES[i] == v.getId()) {
				startActivity(new Intent(ACTIONS[i]));
			}
		}
	}
}

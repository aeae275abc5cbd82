/*
 * Shows the total, used and remaining flow values stored in FlowNotifyPrefs, each followed by M.
 * Title taps go to the home listener. The values are read again both on resume and whenever the
 * sliding menu opens.
 */
package com.ixdera.share.activity.index;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.selmevex.llmao.activity.R;

import com.ixdera.prefs.FlowNotifyPrefs;
import com.ixdera.prefs.FlowNotifyPrefs.FlowPrefKey;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

/**
 * 首页右侧菜单（定制用户）：保存的流量数值；点标题交给首页切换菜单
 */
public class RightMenuFragment extends Fragment implements View.OnClickListener, SlidingMenu.OnOpenListener {
	/**
	 * Set by the owner through setListener. onClick calls it without a check, so it must be set
	 * before the title can be tapped.
	 */
	private HomeMenuListener listener;

	public void setListener(HomeMenuListener listener) {
		this.listener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.home_right_menu, container, false);
		view.findViewById(R.id.right_title_view).setOnClickListener(this);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reuses onOpen so values saved while paused show on return. onOpen needs getView to be
		// non-null, which holds after onCreateView.
		onOpen();
	}

	/** The values stored last, also when the menu opens. */
	@Override
	public void onOpen() {
		FlowNotifyPrefs prefs = new FlowNotifyPrefs(getActivity());
		View view = getView();
		((TextView) view.findViewById(R.id.right_total_view)).setText(prefs.getString(FlowPrefKey.FLOW_TOTAL_VALUE.name()) + "M");
		((TextView) view.findViewById(R.id.right_used_view)).setText(prefs.getString(FlowPrefKey.FLOW_USED_VALUE.name()) + "M");
		((TextView) view.findViewById(R.id.right_surplus_view)).setText(prefs.getString(FlowPrefKey.FLOW_SURPLUS_VALUE.name()) + "M");
	}

	@Override
	public void onClick(View v) {
		listener.openRightMenu();
	}
}

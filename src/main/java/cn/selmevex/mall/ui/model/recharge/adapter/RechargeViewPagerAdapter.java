/*
 * Supplies the two recharge pages, the flow order page and the flow card page, together with their
 * tab titles. It registers itself with the activity as the page-index listener, so selecting a
 * page tells that page's fragment to load its data.
 */
package cn.selmevex.mall.ui.model.recharge.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.selmevex.mall.listener.OnPagerIndexListener;
import cn.selmevex.mall.ui.model.recharge.RechargeActivity;
import cn.selmevex.mall.ui.model.recharge.fragment.FlowCardFragment;
import cn.selmevex.mall.ui.model.recharge.fragment.FlowOrderFragment;

import com.leo.base.activity.fragment.LFragment;

import java.util.ArrayList;
import java.util.List;

public class RechargeViewPagerAdapter extends FragmentPagerAdapter implements OnPagerIndexListener {
	/**
	 * Titles are matched to fragments by position, so both lists must keep the same order and
	 * count; getPageTitle for a position past 1 would throw.
	 */
	private final String[] titles = { "充流量", "流量卡" };

	public List<LFragment> fragments;
	private FlowOrderFragment flowOrderFragment;
	private FlowCardFragment flowCardFragment;

	public RechargeViewPagerAdapter(RechargeActivity activity, FragmentManager fm) {
		super(fm);

		activity.setOnPagerIndexListener(this);
		fragments = new ArrayList<LFragment>();
		flowOrderFragment = new FlowOrderFragment(); // 充流量
		flowCardFragment = new FlowCardFragment(); // 流量卡
		fragments.add(flowOrderFragment);
		fragments.add(flowCardFragment);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}

	@Override
	public void onPagerIndex(int index) {
		// Page 0 reloads through initData(false) and page 1 through lazyInitData; any other index
		// does nothing.
		switch (index) {
		case 0:
			flowOrderFragment.initData(false);
			break;
		case 1:
			flowCardFragment.lazyInitData();
			break;
		}
	}

	@Override
	public Fragment getItem(int position) {
		// Each call returns one of the same two fragments made in the constructor.
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}

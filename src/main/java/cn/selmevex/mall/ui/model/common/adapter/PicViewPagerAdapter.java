/*
 * Pager adapter that returns the caller's fragment list by position. Its page count is the list
 * size, so the list must not change size while the pager is using it.
 */
package cn.selmevex.mall.ui.model.common.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * One page per picture fragment of PicActivity, in the order given.
 */
public class PicViewPagerAdapter extends FragmentPagerAdapter {

	private List<Fragment> fragments;

	public PicViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}

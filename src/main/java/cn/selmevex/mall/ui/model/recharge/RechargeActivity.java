/*
 * Hosts two recharge pages in a tabbed pager and opens on the tab given by the "tabIndex" extra,
 * or on the first tab when there are no extras. Page selections are forwarded to an
 * OnPagerIndexListener. The pager adapter registers itself as that listener while it is built in
 * initUI, so the listener is set before the tabs are bound.
 */
package cn.selmevex.mall.ui.model.recharge;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.common.view.PagerSlidingTabStrip;
import cn.selmevex.mall.listener.OnPagerIndexListener;
import cn.selmevex.mall.ui.base.BaseFragmentActivity;
import cn.selmevex.mall.ui.model.recharge.adapter.RechargeViewPagerAdapter;

import com.leo.base.listener.LViewPagerChangeListener;
import com.umeng.analytics.MobclickAgent;

/**
 * 【模块】充值模块<br/>
 * 【功能】充值流量、流量卡两个模块的合并
 */
public class RechargeActivity extends BaseFragmentActivity {
	private ViewPager pager;
	private PagerSlidingTabStrip tabs;

	private OnPagerIndexListener mOnPagerIndexListener;

	@Override
	protected void onResume() {
		super.onResume();
		// Logs a Umeng analytics event each time the screen comes to the front.
		MobclickAgent.onEvent(this, "findPageRechargeEID");
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		setContentView(R.layout.activity_recharge);
		initUI();
	}

	private void initUI() {
		int tabIndex = 0;
		Bundle b = getIntent().getExtras();
		if (b != null) {
			tabIndex = b.getInt("tabIndex");
		}
		pager = (ViewPager) findViewById(R.id.pager);
		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		pager.setAdapter(new RechargeViewPagerAdapter(this, getSupportFragmentManager()));

		// A limit of 2 covers both pages, so switching tabs does not destroy the other page's
		// fragment.
		pager.setOffscreenPageLimit(2);

		LViewPagerChangeListener listener = new LViewPagerChangeListener();
		listener.setILOnPageSelected(new LViewPagerChangeListener.ILOnPageSelected() {
			@Override
			public void onPageSelected(int position) {
				// The listener is optional; before one is set, page selections are simply dropped.
				if (mOnPagerIndexListener != null)
					mOnPagerIndexListener.onPagerIndex(position);
			}
		});
		// The change listener is handed to the tab strip before setViewPager binds the strip to
		// the pager.
		tabs.setOnPageChangeListener(listener);
		tabs.setViewPager(pager);
		pager.setCurrentItem(tabIndex);
	}

	@Override
	protected void initData() {
	}

	@Override
	protected boolean isEmpty() {
		return false;
	}

	@Override
	protected void onDestroy() {
		tabs = null;
		pager = null;
		super.onDestroy();
	}

	public void setOnPagerIndexListener(OnPagerIndexListener listener) {
		mOnPagerIndexListener = listener;
	}
}

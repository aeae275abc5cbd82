/*
 * Hosts five order-list fragments (all, awaiting payment, awaiting shipment, completed, closed) in
 * a ViewPager with a sliding tab strip. onCreate first gets the fragment instances from
 * initFragments, then builds an adapter that hands those same instances out by position. Because
 * of this, the activity can call refresh on whichever tab currentIndex names. The start tab comes
 * from the "index" extra. A type 2 broadcast clears the cached lists of four fragments and jumps
 * to the tab the broadcast names.
 */
package cn.selmevex.mall.ui.model.mall;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.common.view.PagerSlidingTabStrip;
import cn.selmevex.mall.ui.base.BaseFragment;
import cn.selmevex.mall.ui.base.BaseNormalActivity;
import cn.selmevex.mall.ui.model.home.view.SecViewTitle;
import cn.selmevex.mall.ui.model.mall.fragment.AllOrdersFragment;
import cn.selmevex.mall.ui.model.mall.fragment.ClosedOrdersFragment;
import cn.selmevex.mall.ui.model.mall.fragment.SuccessOrdersFragment;
import cn.selmevex.mall.ui.model.mall.fragment.WaitDeliverFragment;
import cn.selmevex.mall.ui.model.mall.fragment.WaitPayFragment;

/**
 * 订单列表页面
 *
 */
public class OrderRecordActivity extends BaseNormalActivity {

	private AllOrdersFragment allOrdersFragment; // 全部订单（我的订单）
	private WaitPayFragment waitPayFragment; // 待支付订单
	private WaitDeliverFragment waitDeliverFragment; // 待发货订单
	private SuccessOrdersFragment successFragment; // 成功订单
	private ClosedOrdersFragment closedFragment; // 关闭订单

	/**
	 * Holds one entry per tab, parallel to tabTitles; the adapter returns these values both as a
	 * tab's icon and as its code.
	 */
	private final int[] tabStatusCodes = { -1, -1, -1, -1, -1 };
	private final String[] tabTitles = { "全部", "待支付", "待发货", "交易成功", "交易关闭" };
	private PagerSlidingTabStrip tabStrip;
	private ViewPager viewPager;
	private DisplayMetrics displayMetrics;

	/**
	 * 0 所有订单（默认） 1 待支付订单 2待发货订单 3 成功 4 关闭
	 */
	int currentIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mall_list);
		openBroadcast();
		isNeedLogin = true;

		// Must run before the adapter is set, because getItem returns these fields and would
		// otherwise give the pager nulls.
		initFragments();
		((SecViewTitle) findViewById(R.id.titleView)).setTitle("我的订单");

		Bundle map = getIntent().getExtras();
		if (null != map) {
			// Without extras, or without an "index" key, currentIndex stays 0 and the "全部" tab
			// opens.
			currentIndex = map.getInt("index");
		}
		displayMetrics = getResources().getDisplayMetrics();
		viewPager = (ViewPager) findViewById(R.id.pager);
		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);

		viewPager.setAdapter(new OrderPagerAdapter(getSupportFragmentManager()));
		tabStrip.setViewPager(viewPager);
		tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				currentIndex = arg0;
				// Selecting the first tab does not call refreshCurrentFragment, while every other
				// tab is refreshed each time it becomes selected.
				if (arg0 != 0) {
					refreshCurrentFragment();
				}
			}

			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			public void onPageScrollStateChanged(int arg0) {
			}
		});

		// 转到某一页面
		viewPager.setCurrentItem(currentIndex);
		initTabStrip();

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 刷新当前页
	 */
	final void refreshCurrentFragment() {
		switch (currentIndex) {
		case 0:
			allOrdersFragment.refresh();
			break;
		case 1:
			waitPayFragment.refresh(ctx);
			break;
		case 2:
			waitDeliverFragment.refresh(ctx);
			break;
		case 3:
			successFragment.refresh(ctx);
			break;
		case 4:
			closedFragment.refresh();
			break;

		default:
			break;
		}
	}

	@Override
	public void onCusRecive(Intent intent) {
		// Broadcast type 2 reports an order change; other types are ignored.
		int type = intent.getIntExtra("broadcast", 0);
		switch (type) {
		case 2:
			// 收到订单变更消息后清空缓存并切换到指定页
			allOrdersFragment.dataList.clear();
			waitPayFragment.dataList.clear();
			waitDeliverFragment.dataList.clear();
			successFragment.dataList.clear();

			Bundle map = intent.getExtras();
			if (null != map) {
				// The broadcast's "index" extra picks the page and defaults to 0 when the key is
				// absent; with no extras at all, the previous currentIndex is reused.
				currentIndex = map.getInt("index", 0);
			}

			viewPager.setCurrentItem(currentIndex);
			break;
		default:
			break;
		}
	}

	public class OrderPagerAdapter extends FragmentPagerAdapter implements
			PagerSlidingTabStrip.TabColorProvider {

		public OrderPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The pager asks only for positions below getCount, which is the number of titles, so
			// indexes stay within 0 to 4.
			return tabTitles[position];
		}

		@Override
		public int getCount() {
			return tabTitles.length;
		}

		@Override
		public int getTabIcon(int position) {
			return tabStatusCodes[position];
		}

		@Override
		public int getTabCode(int position) {
			return tabStatusCodes[position];
		}

		@Override
		public Fragment getItem(int position) {
			// Returns the instance held in the activity's field instead of creating one, so
			// refreshCurrentFragment and the pager work on the same object.
			BaseFragment frag = null;
			switch (position) {
			case 0:
				frag = allOrdersFragment;
				break;
			case 1:
				frag = waitPayFragment;
				break;
			case 2:
				frag = waitDeliverFragment;
				break;
			case 3:
				frag = successFragment;
				break;
			case 4:
				frag = closedFragment;
				break;
			}
			return frag;
		}
	}

	private void initFragments() {
		// After a configuration change, the FragmentManager restores pager pages under their tags,
		// and FragmentPagerAdapter does not call getItem again for them. Reusing the restored
		// instances keeps the fields pointing at the fragments actually shown. A new instance is
		// made only when no restored fragment of the right class exists.
		Fragment f = findPagerFragment(0);
		allOrdersFragment = f instanceof AllOrdersFragment ? (AllOrdersFragment) f : AllOrdersFragment.newInstance();
		f = findPagerFragment(1);
		waitPayFragment = f instanceof WaitPayFragment ? (WaitPayFragment) f : WaitPayFragment.newInstance();
		f = findPagerFragment(2);
		waitDeliverFragment = f instanceof WaitDeliverFragment ? (WaitDeliverFragment) f : WaitDeliverFragment.newInstance();
		f = findPagerFragment(3);
		successFragment = f instanceof SuccessOrdersFragment ? (SuccessOrdersFragment) f : SuccessOrdersFragment.newInstance();
		f = findPagerFragment(4);
		closedFragment = f instanceof ClosedOrdersFragment ? (ClosedOrdersFragment) f : ClosedOrdersFragment.newInstance();
	}

	private Fragment findPagerFragment(int position) {
		// Builds the tag FragmentPagerAdapter gives each page: "android:switcher:", then the
		// pager's view id, ":", and the position, which is the default item id.
		return getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
	}

	private void initTabStrip() {
		tabStrip.setShouldExpand(true);
		// 16sp is converted to pixels, e.g. 32 px at density 2 with the default font scale.
		tabStrip.setTextSize((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, 16, displayMetrics));
		tabStrip.setIndicatorColor(Color.parseColor("#e44a4a"));
		tabStrip.setSelectedTextColor(Color.parseColor("#e44a4a"));
		tabStrip.setTabBackground(0);
	}

	@Override
	protected void onDestroy() {
		allOrdersFragment = null;
		waitPayFragment = null;
		waitDeliverFragment = null;
		successFragment = null;
		closedFragment = null;
		tabStrip = null;
		displayMetrics = null;
		super.onDestroy();
	}

	@Override
	public void setCls() {
		clsName = "OrderRecordActivity";
	}
}

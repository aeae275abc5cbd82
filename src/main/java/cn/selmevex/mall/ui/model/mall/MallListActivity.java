/*
 * Tabbed goods-list screen: a ViewPager of three fragments (hot, new, price) driven by a
 * PagerSlidingTabStrip. The adapter creates each fragment on first request and keeps it in a
 * field, while the page listener records the selected page in currentTab so that
 * refreshCurrentFragment can call refresh on that fragment. The starting page comes from the
 * intent extra "index", default 0.
 */
package cn.selmevex.mall.ui.model.mall;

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
import cn.selmevex.mall.ui.base.BaseNormalActivity;
import cn.selmevex.mall.ui.model.home.view.SecViewTitle;
import cn.selmevex.mall.ui.model.mall.fragment.HotGoodsFragment;
import cn.selmevex.mall.ui.model.mall.fragment.NewGoodsFragment;
import cn.selmevex.mall.ui.model.mall.fragment.PriceGoodsFragment;

public class MallListActivity extends BaseNormalActivity {
    /**
     * Set by onPageSelected and read by refreshCurrentFragment; starts at 0.
     */
    int currentTab;

    private PagerSlidingTabStrip tabStrip;
    private DisplayMetrics displayMetrics;
    private ViewPager pager;

    private HotGoodsFragment hotFragment;
    private NewGoodsFragment newFragment;
    private PriceGoodsFragment priceFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_mall_list);
	((SecViewTitle) findViewById(R.id.titleView)).setTitle("兑礼品");
	displayMetrics = getResources().getDisplayMetrics();
	pager = (ViewPager) findViewById(R.id.pager);
	tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
	pager.setAdapter(new MallPagerAdapter(getSupportFragmentManager()));
	tabStrip.setViewPager(pager);
	tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

	    @Override
	    public void onPageScrollStateChanged(int state) {
	    }

	    @Override
	    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	    }

	    @Override
	    public void onPageSelected(int position) {
		currentTab = position;
	    }
	});
	initTabStrip();
	int index = 0;
	Bundle bundle = getIntent().getExtras();
	if (bundle != null) {
	   index = bundle.getInt("index");
	} 
	// getInt gives 0 when the key is missing, so the first tab opens by default.
	pager.setCurrentItem(index);
    }

    /**
     * Expects the fragment for currentTab to have been created by getItem already; values outside
     * 0 to 2 do nothing.
     */
    final void refreshCurrentFragment() {
	switch (currentTab) {
	case 0:
	    hotFragment.refresh();
	    break;
	case 1:
	    newFragment.refresh();
	    break;
	case 2:
	    priceFragment.refresh();
	    break;
	default:
	    break;
	}
    }

    private void initTabStrip() {
	tabStrip.setShouldExpand(true);
	// 16sp converted to pixels, e.g. 48 px at a scaled density of 3.
	tabStrip.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
		displayMetrics));
	tabStrip.setIndicatorColor(Color.parseColor("#e44a4a"));
	tabStrip.setSelectedTextColor(Color.parseColor("#e44a4a"));
	tabStrip.setTabBackground(0);
    }

    public class MallPagerAdapter extends FragmentPagerAdapter implements PagerSlidingTabStrip.IconTabProvider {

	public MallPagerAdapter(FragmentManager fm) {
	    super(fm);
	}

	@Override
	public CharSequence getPageTitle(int position) {
	    // Titles, icons and selected icons are parallel arrays indexed by page position.
	    return tabTitles[position];
	}

	@Override
	public int getCount() {
	    // The count comes from tabTitles, so the three arrays and the getItem cases must stay the
	    // same length and order.
	    return tabTitles.length;
	}

	@Override
	public int getPageIconResId(int position) {
	    return tabIcons[position];
	}

	@Override
	public int getPageSelectedIconResId(int position) {
	    return tabSelectedIcons[position];
	}

	@Override
	public Fragment getItem(int position) {
	    // Returns the cached fragment when one exists, so refreshCurrentFragment reaches the
	    // instance handed to the pager.
	    switch (position) {
	    case 0: 
		if (hotFragment == null) {
		    hotFragment = HotGoodsFragment.newInstance();
		}
		return hotFragment;
	    case 1:
		if (newFragment == null) {
		    newFragment = NewGoodsFragment.newInstance();
		}
		return newFragment;
	    case 2:
		if (priceFragment == null) {
		    priceFragment = PriceGoodsFragment.newInstance();
		}
		return priceFragment;
		default:
		    return null;
	    }
	}
    }

    /**
     * Icon order matches tabTitles and getItem: hot, new, price.
     */
    private final int[] tabIcons = { R.drawable.mall_person_hot, R.drawable.mall_person_new,
	    R.drawable.mall_person_price };

    private final int[] tabSelectedIcons = { R.drawable.mall_person_hot_choose,
	    R.drawable.mall_person_new_choose, R.drawable.mall_person_price_choose };
    private final String[] tabTitles = { "人气", "最新", "价格" };

    @Override
    protected void onDestroy() {
	hotFragment = null;
	newFragment = null;
	priceFragment = null;
	tabStrip = null;
	displayMetrics = null;
	super.onDestroy();
    }

    @Override
    public void setCls() {
	clsName = "MallListActivity";
    }

}

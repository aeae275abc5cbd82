/*
 * First-run guide screen. Four layouts are inflated up front into a list that a ViewPager shows
 * through MyPagerAdapter, and a row of dot indicators in tipLayout is rebuilt whenever the page
 * changes. The adapter sets large background images on the pages and wires the two buttons on the
 * last page to goIndexListener. Those buttons and the back key start another screen by its intent
 * action and then finish this activity, so the guide does not stay in the back stack.
 */
package cn.selmevex.mall.ui.model.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.ui.base.BaseNormalActivity;

import com.leo.base.util.LBitmap;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseNormalActivity {

	private ViewPager mPager;
	private List<View> listViews;
	private LayoutInflater mInflater;
	private MyPagerAdapter adapter;

	private LinearLayout tipLayout;

	/**
	 * tipLayout must be found before initPageView runs, because showTips draws the first dots into
	 * it.
	 */
	@Override
	protected void init(Bundle savedInstanceState) {
		setContentView(R.layout.activity_guide);
		tipLayout = (LinearLayout) findViewById(R.id.cursor_layout);
		initPageView();
	}

	/** guide页面初始化 */
	@SuppressWarnings("deprecation")
	private void initPageView() {
		mInflater = getLayoutInflater();
		listViews = new ArrayList<View>();
		listViews.add(mInflater.inflate(R.layout.guide_index_one, null));
		listViews.add(mInflater.inflate(R.layout.guide_index_two, null));
		listViews.add(mInflater.inflate(R.layout.guide_index_three, null));
		listViews.add(mInflater.inflate(R.layout.guide_index_four, null));
		adapter = new MyPagerAdapter(listViews);
		mPager = (ViewPager) findViewById(R.id.page);
		mPager.setAdapter(adapter);
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
		mPager.setCurrentItem(0);
		showTips(0, listViews.size());
	}

	/** 显示导航页点 */
	private void showTips(int curr, int size) {
		// The dots are rebuilt from scratch on each call; curr picks the one drawn with
		// index_dot_av1, and the rest use index_dot_av2. Example: curr 1 and size 4 give four dots
		// with the second one highlighted.
		tipLayout.removeAllViews();
		for (int i = 0; i < size; i++) {
			ImageView imageView = new ImageView(mContext);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(10,0,10,0);
			imageView.setLayoutParams(params);
			if (curr == i) {
				imageView
						.setBackgroundResource(R.drawable.index_dot_av1);
			} else {
				imageView
						.setBackgroundResource(R.drawable.index_dot_av2);
			}
			
			tipLayout.addView(imageView);
		}
	}

	/** Page切换监听者 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			// Index 3 is the fourth and last page, where the dots are removed instead of redrawn;
			// any other page redraws them for its new index.
			if(arg0 == 3){
				tipLayout.removeAllViews();
			}
			else{
				showTips(arg0, listViews.size());
			}
		}

	}

	/** Page适配器 */
	public class MyPagerAdapter extends PagerAdapter {

		public List<View> mListViews;
		public View v1, v2, v3;

		/**
		 * Expects at least four views in inflation order, since it reads indices 0 to 3 by
		 * position and each page must contain the matching background view id.
		 */
		public MyPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
			
			mListViews.get(0).findViewById(R.id.guide_index)
					.setBackgroundDrawable(LBitmap.handleBigImg(getApplicationContext(), R.drawable.guide_index));
			mListViews
					.get(1)
					.findViewById(R.id.guide_two)
					.setBackgroundDrawable(LBitmap.handleBigImg(getApplicationContext(), R.drawable.guide_two));
			mListViews
			.get(2)
			.findViewById(R.id.guide_three)
			.setBackgroundDrawable(LBitmap.handleBigImg(getApplicationContext(), R.drawable.guide_three));
			mListViews
			.get(3)
			.findViewById(R.id.guide_four_re)
			.setBackgroundDrawable(LBitmap.handleBigImg(getApplicationContext(), R.drawable.guide_four));
			getViewClickListener(mListViews);
	}

		/**
		 * Removing and re-adding the same stored view by position works because the pages live in
		 * mListViews and are never recreated; isViewFromObject matches by identity for the same
		 * reason.
		 */
		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView(mListViews.get(arg1));
		}

		@Override
		public void finishUpdate(View arg0) {

		}

		@Override
		public int getCount() {
			return mListViews.size();
		}

		@Override
		public Object instantiateItem(View arg0, int arg1) {
			((ViewPager) arg0).addView(mListViews.get(arg1), 0);
			return mListViews.get(arg1);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {

		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View arg0) {

		}

		public void getViewClickListener(List<View> listview) {
			View v4 = listview.get(3);
			v4.findViewById(R.id.guide_reg_tv).setOnClickListener(
					goIndexListener);
			v4.findViewById(R.id.guide_stroll).setOnClickListener(
					goIndexListener);
		}
	}

	/** 当点击guide界面button时的监听者 */
	View.OnClickListener goIndexListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			// Any id other than the two buttons leaves the action null, so the check below starts
			// nothing and the guide stays open.
			switch (v.getId()) {
			case R.id.guide_stroll:
				MobclickAgent.onEvent(mContext, "guidePageLookEID");
				intent.setAction("activity.mall.tabactivity");
				// The main tab screen is always started with firstLogin set to 1, here and in
				// goIndex.
				intent.putExtra("firstLogin", 1);
				break;
			case R.id.guide_reg_tv:
				MobclickAgent.onEvent(mContext, "guidePageRegEID");
				intent.setAction("activity.mall.registeractivity");
				break;
			}
			if (intent.getAction() != null) {
				startActivity(intent);
				finish();
			}
		}
	};

	/** 按返回时，跳转到首页 */
	@Override
	public void onBackPressed() {
		goIndex();
	}

	private void goIndex() {
		Intent intent = new Intent("activity.mall.tabactivity");
		intent.putExtra("firstLogin", 1);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onDestroy() {
		mPager = null;
		listViews = null;
		mInflater = null;
		adapter = null;
		tipLayout = null;
		super.onDestroy();
	}

    @Override
    protected void initData() {

    }

    @Override
    protected boolean isEmpty() {
        return false;
    }

	@Override
	public String getCls() {
		return "GuideActivity";
	}

}

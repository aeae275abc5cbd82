/*
 * Shows a three-page swipeable intro and then hands off to the home screen. The pages are three
 * inflations of one layout, each given its own background image. `initViews` wraps the pages in
 * `GuidePagerAdapter` and attaches it to the pager, and the adapter binds the images as it is
 * built. A tap on the third page's image goes to `skipClickListener`. The back key calls `goHome`,
 * which starts the home action with `firstLogin` set to 1 and finishes this screen.
 */
package com.ixdera.share.activity.index;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import cn.selmevex.llmao.activity.R;

import com.ixdera.share.activity.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity {

	private ViewPager pager;
	private List pages;
	private LayoutInflater inflater;
	private GuidePagerAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		
		initViews();
	}
	
	private void initViews() {
		inflater = getLayoutInflater();
		// `bindPages` reads indexes 0 to 2, so the list must hold at least three views before the
		// adapter is built, or the constructor throws `IndexOutOfBoundsException`.
		pages = new ArrayList();
		pages.add(inflater.inflate(R.layout.index_cursor_layout, null));
		pages.add(inflater.inflate(R.layout.index_cursor_layout, null));
		pages.add(inflater.inflate(R.layout.index_cursor_layout, null));

		adapter = new GuidePagerAdapter(pages);
		pager = (ViewPager)findViewById(R.id.page);
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(new PageChangeListener());
		// Page 0 is the first guide image; `PageChangeListener` ignores every callback.
		pager.setCurrentItem(0);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent e) {
		if(keyCode == KeyEvent.KEYCODE_BACK)
			goHome();
		return false;
	}
	
	final void goHome() {
		Intent intent = new Intent("activity.llmao.home");
		// `HomeActivity` reads this extra as 1 to show its one-time popup after first focus.
		intent.putExtra("firstLogin", 1);
		startActivity(intent);
		// Finishing removes the guide from the back stack, so back from home does not return here.
		finish();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		pager = null;
		pages = null;
		inflater = null;
		adapter = null;
	}
	
	public class GuidePagerAdapter extends PagerAdapter
	{
		public View firstPage;
		public View secondPage;
		public View thirdPage;
		public List pages;
		/**
		 * The list is kept as given rather than copied, and its size drives `getCount`.
		 */
		public GuidePagerAdapter(List pages)
		{
			this.pages = pages;
			bindPages(pages);
		}
		//PagerAdapter的模板函数
		@Override
		public int getCount()
		{
			return pages.size();
		}
		@Override
		public boolean isViewFromObject(View v, Object o)
		{
			// `instantiateItem` returns the page `View` itself as the key, so an identity check is
			// enough to match a view to its key.
			return v == o;
		}
		//根据传入的viewGroup，pagerAdapter会将相应的View添加
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager)container).addView((View)pages.get(position), 0);
			return pages.get(position);
		}
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager)container).removeView((View)pages.get(position));
		}
		
		public void bindPages(List pages)
		{
			firstPage = (View)pages.get(0);
			ImageView first = (ImageView)firstPage.findViewById(R.id.index_cursor_img);
			secondPage = (View)pages.get(1);
			ImageView second = (ImageView)secondPage.findViewById(R.id.index_cursor_img);
			thirdPage = (View)pages.get(2);
			ImageView third = (ImageView)thirdPage.findViewById(R.id.index_cursor_img);
			first.setBackgroundDrawable(getResources().getDrawable(R.drawable.first));
			second.setBackgroundDrawable(getResources().getDrawable(R.drawable.sec));
			third.setBackgroundDrawable(getResources().getDrawable(R.drawable.third));
			// `skipClickListener` is a field initializer, so it is set when the activity is
			// constructed and is non-null here even though this runs during `onCreate`.
			third.setOnClickListener(skipClickListener);
		}

		@Override
		public void finishUpdate(View arg0) {}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {}

		@Override
		public Parcelable saveState() {return null;}

		@Override
		public void startUpdate(View arg0) {}

	}
	
	View.OnClickListener skipClickListener = new SkipClickListener(this);
	
	public class PageChangeListener implements ViewPager.OnPageChangeListener
	{

		@Override
		public void onPageScrollStateChanged(int position) {
			
			
		}

		@Override
		public void onPageScrolled(int position, float positionOffe,
				int positionOffsetPixels) {
			
			
		}

		@Override
		public void onPageSelected(int position) {}
		
	}
}

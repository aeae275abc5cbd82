/*
 * Shows three FlowBagListFragment pages, built with first arguments 1, 2 and 3, in a ViewPager
 * under a row of three tab labels with a sliding underline cursor. onCreate builds the pager and
 * its tab click listeners first and measures the cursor second. Tab clicks only change the pager
 * page; selectTab restyles the labels and moveCursor slides the cursor, and currentIndex keeps the
 * cursor's tab between calls. Back, from the title bar button or the system key, always goes
 * through goBack, which depends on the isFlow extra.
 */
package com.ixdera.share.activity.flow;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.ui.model.common.adapter.PicViewPagerAdapter;

import com.ixdera.share.activity.base.BaseActivity;

import java.util.ArrayList;

/**
 * 流量加油站 Activity
 */
public class FlowActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * 光标
	 */
	private ImageView cursorView;
	
	/**
	 * 光标宽度
	 */
	private int cursorWidth;
	
	/**
	 * 光标偏移
	 */
	private int cursorOffset;
	
	/**
	 * 当前选择
	 */
	private int currentIndex = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flow_fragment_layout);
		// A missing isFlow extra counts as false, so back then simply finishes this activity.
		isFromFlow = getIntent().getBooleanExtra("isFlow", false);
		
		findViewById(R.id.title_bar_back_btn_id).setOnClickListener(this);
		TextView errorBtn = (TextView) findViewById(R.id.the_title_bar_text_id);
		errorBtn.setText("流量加油站");
		
		initViewPager();
		initCursor();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	
	/**
	 * The order matches the pager pages: tab i is wired to page i, and selectTab styles labels by
	 * this same index.
	 */
	private int[] tabIds = new int[] { R.id.flow_add_oil_station_id, R.id.flow_exchange_id, R.id.flow_discount_id };
	ArrayList fragments = new ArrayList();
	/**
	 * 初始化数据
	 */
	private void initViewPager() {
		ViewPager viewPager = (ViewPager) findViewById(R.id.page);

		// The three pages differ only in their first argument, and their order in this list is the
		// page order, so list index 0 is the first tab.
		fragments.add(FlowBagListFragment.newInstance(1, 0));
		fragments.add(FlowBagListFragment.newInstance(2, 0));
		fragments.add(FlowBagListFragment.newInstance(3, 0));

		viewPager.setAdapter(new PicViewPagerAdapter(getSupportFragmentManager(), fragments));

		viewPager.setOnPageChangeListener(new FlowPageListener(this));
		// Starting on page 0 matches currentIndex 0 and the cursor's initial offset under the
		// first tab.
		viewPager.setCurrentItem(0);

		// 添加tab点击
		findViewById(R.id.flow_add_oil_station_id).setOnClickListener(new PageTabClickListener(0, viewPager));
		findViewById(R.id.flow_exchange_id).setOnClickListener(new PageTabClickListener(1, viewPager));
		findViewById(R.id.flow_discount_id).setOnClickListener(new PageTabClickListener(2, viewPager));
	}

	private boolean isFromFlow;
	/**
	 * With isFlow true it starts the activity registered for the home action without calling
	 * finish; otherwise it only finishes.
	 */
	private void goBack() {
		if(isFromFlow) {
			startActivity(new Intent("activity.llmao.home"));
		}else {
			finish();
		}
	}
	
	public class PageTabClickListener implements View.OnClickListener {

		private ViewPager viewPager;

		private int index = 0;

		public PageTabClickListener(int index, ViewPager viewPager) {
			this.index = index;
			this.viewPager = viewPager;
		}

		@Override
		public void onClick(View v) {
			viewPager.setCurrentItem(index);
		}
	}

	/**
	 * 选择当前tab
	 */
	final void selectTab(int index) {
		// Exactly one label gets the selected style; an index outside 0..2 leaves all three in the
		// normal style.
		for (int i = 0;i < tabIds.length;i++){
			if(i == index) {
				((TextView)findViewById(tabIds[i])).setTextAppearance(activityContext,R.style.flow_oil_station_tab_item_text_select_style);
			}else {
				((TextView)findViewById(tabIds[i])).setTextAppearance(activityContext,R.style.flow_oil_station_tab_item_text_style);;
			}
		}
	}
	
	/**
	 * 初始化光标
	 */
	private void initCursor() {
		cursorView = (ImageView) findViewById(R.id.cursor_view); // 高亮图片

		// 滑动图片
		Bitmap cursor = BitmapFactory.decodeResource(getResources(), R.drawable.flow_viewpager_item_aim_line);
		cursorWidth = BitmapFactory.decodeResource(getResources(), R.drawable.flow_viewpager_item_aim_line).getWidth(); // 获取图片宽度

		// 获取分辨率宽度
		DisplayMetrics dm = new DisplayMetrics(); // 创建分辨率对象
		getWindowManager().getDefaultDisplay().getMetrics(dm); // 获取分辨率
		int screenW = dm.widthPixels;
		// Centres the image inside one third of the screen width; for a 1080 px screen and a 60 px
		// image: (360 - 60) / 2 = 150 px.
		cursorOffset = (screenW / 3 - cursorWidth) / 2; // 计算偏移量

		// The background is the cursor bitmap stretched to one tab's width (screenW / 3) while
		// keeping its own height.
		Drawable drawable = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(cursor, screenW / 3, cursor.getHeight(), true));
		cursorView.setBackgroundDrawable(drawable);
		
		Matrix matrix = new Matrix();
		matrix.postTranslate(cursorOffset, 0);

		cursorView.setImageMatrix(matrix); // 设置动画初始位置
	}
	
	
	/**
	 * 移动光标
	 */
	final void moveCursor(int index) {
		// one equals one tab width, about screenW / 3; with the numbers above, 150 * 2 + 60 = 360
		// px, and integer division can leave it a pixel short.
		int one = cursorOffset * 2 + cursorWidth; // 相邻两个页卡之间的偏移量，此处共3个页卡

		// Slides along x from the old tab's position to the new one; currentIndex is updated at
		// once so the next move starts from this tab.
		Animation animation = new TranslateAnimation(currentIndex * one, index * one, 0, 0);
		currentIndex = index;
		animation.setFillAfter(true); // 动画终止时停留在最后一帧~不然会回到没有执行前的状态
		animation.setDuration(300); // 动画持续时间0.3秒
		cursorView.startAnimation(animation); // 是用ImageView来显示动画的
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// After this, fragments, tabIds and cursorView are null, and selectTab and moveCursor
		// dereference them, so neither may run after onDestroy.
		if(fragments != null) {
			fragments.clear();
			fragments = null;
		}
		tabIds = null;
		cursorView = null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_back_btn_id:
			goBack();
			break;

		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Replaces the default back handling so the system back key follows the same rule as the
		// title bar back button.
		goBack();
	}
}

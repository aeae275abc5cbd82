/*
 * Shows a three-tab screen listing apps or games, chosen by the appType intent extra. The extra
 * defaults to 1, and any other value gives the game title. A ViewPager holds three fragments built
 * for that type, and clicking a tab label moves the pager to that page. highlightTab restyles the
 * labels, and moveCursor slides an underline image between thirds of the screen width. initCursor
 * fills cursorView, offset and bmpW, so it has to run before moveCursor is used.
 */
package com.ixdera.share.activity.app;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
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

import com.leo.base.util.ScreenUtils;
import com.ixdera.share.activity.base.BaseActivity;
import com.ixdera.share.activity.common.BackClickListener;

import java.util.ArrayList;

public class AppActivity extends BaseActivity {

	private ImageView cursorView;
	private int currentIndex = 0;

	/**
	 * View ids of the three tab labels in pager order: position i in this array is page i, which
	 * highlightTab relies on.
	 */
	private int[] tabIds = { R.id.app_list_id, R.id.app_game_list_id,
			R.id.app_found_list_id };

	ArrayList pages = new ArrayList();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_list_layout);

		int appType = this.getIntent().getIntExtra("appType", 1);

		TextView titleText = (TextView) this
				.findViewById(R.id.the_title_bar_text_id);
		if (appType == 1)
			titleText.setText("开心玩应用");
		else
			titleText.setText("开心玩游戏");

		this.findViewById(R.id.title_bar_back_btn_id).setOnClickListener(
				new BackClickListener(this));

		setupViewPager(appType);

		initCursor();
	}

	private void setupViewPager(int appType) {
		ViewPager pager = (ViewPager) this.findViewById(R.id.page);
		// Each fragment gets its page index and the appType, so the same three-page layout serves
		// both apps and games.
		pages.add(AppFragments.create(0, appType));
		pages.add(AppFragments.create(1, appType));
		pages.add(AppFragments.create(2, appType));

		PicViewPagerAdapter fragmentAdapter = new PicViewPagerAdapter(
				this.getSupportFragmentManager(), pages);

		pager.setAdapter(fragmentAdapter);
		pager.setOnPageChangeListener(new TabPageChangeListener(this));
		pager.setCurrentItem(0);

		findViewById(R.id.app_list_id).setOnClickListener(
				new TabClickListener(0, pager));
		TextView gameText = (TextView) findViewById(R.id.app_game_list_id);
		// Only appType 2 relabels the middle tab; otherwise the layout's own text stays.
		if (appType == 2)
			gameText.setText("游戏");
		gameText.setOnClickListener(new TabClickListener(1, pager));
		findViewById(R.id.app_found_list_id).setOnClickListener(
				new TabClickListener(2, pager));
	}

	/**
	 * Package-private so code in the same package can call it. The selected label gets the select
	 * style and every other label the plain one, so one call resets the whole row.
	 */
	final void highlightTab(int tabIndex) {
		for (int i = 0; i < tabIds.length; i++) {
			if (i == tabIndex) {
				((TextView) this.findViewById(tabIds[i]))
						.setTextAppearance(activityContext,
								R.style.flow_oil_station_tab_item_text_select_style);
			} else {
				((TextView) this.findViewById(tabIds[i]))
						.setTextAppearance(activityContext,
								R.style.flow_oil_station_tab_item_text_style);
			}
		}
	}

	/**
	 * 初始化动画
	 * */
	private int offset = 0;// 动画图片偏移量
	private int bmpW;// 动画图片宽度

	private void initCursor() {
		cursorView = (ImageView) findViewById(R.id.cursor_view);
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.flow_viewpager_item_aim_line);
		bmpW = bitmap.getWidth();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Centres the bitmap in one third of the screen: with a 1080 px width and a 60 px bitmap,
		// (360 - 60) / 2 = 150.
		offset = (dm.widthPixels / 3 - bmpW) / 2;
		cursorView.setBackgroundDrawable(new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmap,
				ScreenUtils.getScreenWidth(this) / 3, bitmap.getHeight(), true)));
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		cursorView.setImageMatrix(matrix);// 设置动画初始位置
	}

	final void moveCursor(int targetIndex) {
		// Step between tab positions: 2 * offset + bmpW equals one third of the width. For
		// example, 2 * 150 + 60 = 360, so moving from tab 0 to tab 2 animates x from 0 to 720.
		int one = offset * 2 + bmpW;// 单个动画图片偏移量
		// 创建动画

		Animation animation = new TranslateAnimation(currentIndex
				* one, one * targetIndex, 0, 0);
		// Updated only after the animation is built, so fromX uses the previous tab. With
		// setFillAfter the cursor stays at the end point, which the next call then uses as its
		// start.
		currentIndex = targetIndex;
		animation.setFillAfter(true);// 是否保持动画
		animation.setDuration(300);// 速度
		cursorView.startAnimation(animation);
	}

	public class TabClickListener implements View.OnClickListener {
		private int index = 0;
		private ViewPager pager;

		public TabClickListener(int index, ViewPager pager) {
			this.index = index;
			this.pager = pager;
		}

		@Override
		public void onClick(View v) {
			pager.setCurrentItem(index);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		pages.clear();
		pages = null;

		tabIds = null;

		cursorView = null;
	}

}

/*
 * Full-screen picture viewer. The comma-separated "pics" extra is split into URLs resolved by
 * ImageUrlUtil and paged in a ViewPager that starts at the "index" extra. A row of dots marks the
 * current page. With no pictures it shows a toast and closes.
 */
package com.ixdera.share.activity.common;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.selmevex.llmao.activity.R;

import com.ixdera.util.ToastUtil;
import com.ixdera.share.activity.base.BaseActivity;

import java.util.ArrayList;

public class PicActivity extends BaseActivity {
	private LinearLayout tipLayout;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		tipLayout = null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pic);
		tipLayout = (LinearLayout) findViewById(R.id.pic_tip_layout);
		String pics = getIntent().getStringExtra("pics");
		int index = getIntent().getIntExtra("index", 0);
		if (!TextUtils.isEmpty(pics)) {
			ViewPager picPager = (ViewPager) findViewById(R.id.picPager);
			ArrayList urls = new ArrayList();
			// For example, "a.jpg,b.jpg" splits into two entries, which gives two pages and two
			// dots.
			String[] picArray = pics.split(",");
			for (String url : picArray) {
				urls.add(ImageUrlUtil.resolve(url));
			}
			// The dots are drawn before the pager is set up, so they already match the starting
			// index.
			updateTips(index, picArray.length);
			picPager.setAdapter(new PicPagerAdapter(getPagerManager(), urls));
			picPager.setOnPageChangeListener(new PicPageChangeListener(this, picArray));
			picPager.setCurrentItem(index);
		} else {
			ToastUtil.show(activityContext, "无预览图片");
			finish();
		}
	}

	/**
	 * Rebuilds the whole dot row on each call. Each of the total dots gets a 10 px left margin,
	 * the dot at index uses index_ad_tip1 and the rest use index_ad_tip2. An index outside 0 to
	 * total - 1 leaves every dot unhighlighted.
	 */
	final void updateTips(int index, int total) {
		tipLayout.removeAllViews();
		for (int i = 0; i < total; i++) {
			ImageView icon = new ImageView(activityContext);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(10, 0, 0, 0);
			icon.setLayoutParams(lp);
			if (index == i) {
				icon.setBackgroundResource(R.drawable.index_ad_tip1);
			} else {
				icon.setBackgroundResource(R.drawable.index_ad_tip2);
			}
			tipLayout.addView(icon);
		}
	}

}

/*
 * Shows one exchangeable flow item as two pages, an ExchangeDetailFragment and a
 * FlowBagListFragment, under two tabs with a sliding underline cursor, plus a favourite button.
 * onCreate and onNewIntent both store the intent and call initData, which rejects an id of 0 and
 * otherwise builds or refreshes the pages and then measures the cursor. A reused instance
 * therefore updates its existing fragments instead of creating new ones. The favourite button
 * posts FavoritePost with request id 25, handled in onHttpSuccess and onHttpError. Back goes
 * through goBack, which uses redirectFlag and clickIndex to return to the home screen or the
 * message list.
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
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.common.cache.InfCache;
import cn.selmevex.mall.http.HttpCallback;
import cn.selmevex.mall.http.HttpResponse;
import cn.selmevex.mall.ui.model.common.adapter.PicViewPagerAdapter;

import com.ixdera.net.ApiPostRequest;
import com.ixdera.share.activity.base.BaseActivity;
import com.leo.base.widget.T;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 流量兑换详情
 */
public class FlowChangeActivity extends BaseActivity implements
		View.OnClickListener, HttpCallback ,ExchangeDetailFragment.ExchangeDetailListener{

	/**
	 * Holds a page index and the pager; a click only changes the pager page, and any restyling or
	 * cursor movement is left to the page change listener.
	 */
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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flow_exchange_detail_layout);
		intent = getIntent();
		// redirectFlag is read only here and not in onNewIntent, so a reused instance keeps the
		// back target from its first launch.
		redirectFlag = intent.getIntExtra("redirectFlag", 0);
		initData();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The stored intent must be replaced before initData, because initData and initFragments
		// read every extra from this field.
		this.intent = intent;
		initData();
	}

	private Intent intent;
	
	private void initData() {
		findViewById(R.id.title_bar_back_btn_id).setOnClickListener(this);
		
		findViewById(R.id.title_bar_right_btn_id).setOnClickListener(this);

		// A missing or zero id is treated as out of stock: a toast is shown, the activity
		// finishes, and no fragments or cursor are set up.
		flowId = intent.getIntExtra("id",  0);
		if(flowId == 0) {
			T.toast(activityContext, "此流量缺货，请兑换别的流量吧!");
			finish();
		}else {
			initFragments();
			initCursor();
		}
	}
	
	
	

	ArrayList fragments = new ArrayList();
	private int[] tabIds = new int[] { R.id.flow_bag_info_id,R.id.flow_bag_list_tab_id };

	/**
	 * 初始化 fragment
	 */
	private void initFragments() {
		ViewPager viewPager = (ViewPager) findViewById(R.id.page);

		TextView errorBtn = (TextView) findViewById(R.id.the_title_bar_text_id);
		errorBtn.setText("流量详情");

		// msgId and clickIndex default to 0 when the caller does not pass them.
		int msgId =  intent.getIntExtra("msgId",  0);
		clickIndex = intent.getIntExtra("clickIndex", 0);
		//判断是否需要读取解除消息等待
		int sendType = intent.getIntExtra("sendType",  0);
		//消息的状态
		int msgStatus = intent.getIntExtra("msgStatus", 0);

		//status 1 是已读消息
		if(sendType == 2 && msgStatus != 1) {
			// updateUnread is called with -1 for this msgId only for sendType 2 messages whose
			// status is not 1.
			InfCache.init(activityContext).updateUnread(msgId, -1);
		}

		// The first call creates both fragments; later calls pass the new flowId and msgId into
		// the existing ones and refresh the list, so the list always holds exactly two entries.
		if (fragments.size() == 0) {
			fragments.add(ExchangeDetailFragment.newInstance(0, flowId,msgId,this));
			fragments.add(FlowBagListFragment.newInstance(2, flowId));
		}else {
			((ExchangeDetailFragment)fragments.get(0)).updateData(flowId, msgId);
			((FlowBagListFragment) fragments.get(1)).refreshList();
		}

		// A new adapter is set on every call, wrapping the same fragment list on later calls.
		viewPager.setAdapter(new PicViewPagerAdapter(getSupportFragmentManager(), fragments));

		viewPager.setOnPageChangeListener(new ChangeFlowPageListener(this));
		// Every initialisation shows the detail page first.
		viewPager.setCurrentItem(0);

		// 添加tab点击
		findViewById(R.id.flow_bag_info_id).setOnClickListener(new PageTabClickListener(0, viewPager));
		findViewById(R.id.flow_bag_list_tab_id).setOnClickListener(new PageTabClickListener(1,viewPager));
	}

	/**
	 * 点击的那个消息所在的position，返回消息列表时传回
	 */
	private int clickIndex;
	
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

	/**
	 * 移动光标
	 */
	final void moveCursor(int index) {
		// With two tabs one is about half the screen; for a 1080 px screen and a 60 px image, 240
		// * 2 + 60 = 540 px.
		int one = cursorOffset * 2 + cursorWidth; // 相邻两个页卡之间的偏移量

		Animation animation = new TranslateAnimation(currentIndex * one, index * one, 0, 0);
		currentIndex = index;
		animation.setFillAfter(true); // 动画终止时停留在最后一帧~不然会回到没有执行前的状态
		animation.setDuration(300); // 动画持续时间0.3秒
		cursorView.startAnimation(animation); // 是用ImageView来显示动画的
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
		// Centres the image in half the screen width: (540 - 60) / 2 = 240 px for the same
		// numbers.
		cursorOffset = (screenW / 2 - cursorWidth) / 2; // 计算偏移量

		// The background bitmap is stretched to one tab's width (screenW / 2) while keeping its
		// own height.
		Drawable drawable = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(cursor, screenW / 2, cursor.getHeight(), true));
		cursorView.setBackgroundDrawable(drawable);
		
		Matrix matrix = new Matrix();
		matrix.postTranslate(cursorOffset, 0);

		cursorView.setImageMatrix(matrix); // 设置动画初始位置
	}
	
	
	
	/**
	 * 选择当前tab
	 */
	final void updateTabs(int index) {
		// Index 0 or 1 selects one label; any other index leaves both in the normal style.
		for (int i = 0;i < tabIds.length;i++){
			if(i == index) {
				((TextView)findViewById(tabIds[i])).setTextAppearance(activityContext,R.style.flow_oil_station_tab_item_text_select_style);
			}else {
				((TextView)findViewById(tabIds[i])).setTextAppearance(activityContext,R.style.flow_oil_station_tab_item_text_style);;
			}
		}
	}

	/**
	 * Set from the id extra in initData and replaced by setFlowId; onClick sends its current value
	 * as favoriteId.
	 */
	int flowId;
	
	@Override
	public void onHttpSuccess(int requestId, HttpResponse response) {
		// The success toast is shown only while the inherited isDestroyed flag is false.
		if(!isDestroyed) {
			switch (requestId) {
			case 25:
				T.toast(activityContext, "收藏成功!");
				break;

			default:
				break;
			}
		}
	}

	@Override
	public void onHttpError(int requestId, int errorCode, String message) {
		// Unlike onHttpSuccess, this toast also shows after the activity is destroyed.
		T.toast(activityContext, message);
	}

	private int redirectFlag;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_back_btn_id:
			goBack();
			break;
			
		case R.id.title_bar_right_btn_id:
			// Request id 25 must match the case in onHttpSuccess that shows the favourite toast.
			// processType 8 is used here, 7 in the order screen.
			ApiPostRequest apiRequest = new ApiPostRequest(activityContext,25, this);
			// Uses the current flowId, which setFlowId may have changed since launch.
			Map parameters = new HashMap();
			parameters.put("favoriteId", flowId);
			parameters.put("processType", 8);
			apiRequest.send("FavoritePost", parameters, true);
			break;

		default:
			break;
		}
	}

	/**
	 * redirectFlag 2 opens the home action and 1 opens the message list with clickIndex, isRefresh
	 * true and redirectType 8; any other value, including the default 0, only finishes.
	 */
	private void goBack() {
		if(redirectFlag == 2) {
			//首页跳转过来
			startActivity(new Intent("activity.llmao.home"));
			finish();
		}else if(redirectFlag == 1) {
			//消息列表页跳转过来
			Intent intent = new Intent("activity.llmao.messagelistactivity");
			intent.putExtra("clickIndex", clickIndex);
			intent.putExtra("isRefresh",  true);
			intent.putExtra("redirectType",  8);
			startActivity(intent);
			finish();
		}else {
			finish();
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is routed through goBack; the method returns false for every key, so no key
		// is reported as handled.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
		}
		return false;
	}

	@Override
	public void setFlowId(int flowId) {
		this.flowId = flowId;
		// The cast assumes index 1 is the FlowBagListFragment, which holds once initFragments has
		// filled the list; before that the size is 0 and nothing is refreshed.
		if(fragments != null && fragments.size() == 2) {
			((FlowBagListFragment) fragments.get(1)).refreshList();
		}
	}
}

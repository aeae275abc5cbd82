/*
 * Shows a gift in two swipeable tabs, details and a related list, with an animated cursor under
 * the active tab. The gift and message ids and the list position come from the launch intent.
 * onNewIntent swaps in the new intent and runs setupViews again, which updates the existing
 * fragments instead of creating new ones. The title's right button posts FavoritePost as task 25.
 * The back button and the back key both go through exitPage, whose target depends on redirectFlag.
 */
package com.ixdera.share.activity.gift;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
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
import com.leo.base.util.ScreenUtils;
import com.leo.base.widget.T;
import com.ixdera.share.activity.base.BaseActivity;
import com.ixdera.share.activity.flow.FlowBagListFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GiftDrawActivity extends BaseActivity  implements View.OnClickListener, HttpCallback {
	/**
	 * Tab views in index order, so index 0 is the info tab and 1 the list tab, matching the
	 * fragment order and highlightTab.
	 */
	private int[] tabIds = new int[]{ R.id.flow_bag_info_id,
			R.id.flow_bag_list_tab_id };
	
	/**
	 * Holds the GiftInfoFragment at 0 and the FlowBagListFragment at 1 once filled; the casts in
	 * initPager depend on this order.
	 */
	ArrayList fragments;
	/**
	 * Tab the cursor is currently under; moveCursor starts its animation from here.
	 */
	private int currentIndex;
	private Intent launchIntent;
	int giftId;
	private int msgId;
	private ImageView cursorView;  
	private int cursorWidth;
	/**
	 * Left margin that centres the cursor bitmap within half the screen width; see initCursor for
	 * the numbers.
	 */
	private int cursorOffset;
	/**
	 * 2 opens the home screen, 1 reopens the message list, and any other value just finishes. It
	 * is read only in onCreate, so a later intent keeps the earlier flag.
	 */
	private int redirectFlag;
	private int clickIndex;
	
	public GiftDrawActivity(){
		fragments = new ArrayList();
		currentIndex = 0;
	}
	
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gift_draw_info_layout);
		
		launchIntent = getIntent();
		redirectFlag = launchIntent.getIntExtra("redirectFlag", 0);
		
		setupViews();
	}
	 @Override  
     protected void onNewIntent(Intent intent) {  
         super.onNewIntent(intent);  
         launchIntent = intent;
         setupViews();
     } 
	
	private void setupViews(){
		findViewById(R.id.title_bar_back_btn_id).setOnClickListener(this);
		findViewById(R.id.title_bar_right_btn_id).setOnClickListener(this);
		initPager();
		initCursor();
	}

	private void initPager() {
		((TextView) findViewById(R.id.the_title_bar_text_id)).setText("奖品");
		
		giftId = launchIntent.getIntExtra("giftId", 0);
		msgId = launchIntent.getIntExtra("msgId", 0);
		clickIndex = launchIntent.getIntExtra("clickIndex", 0);
    	
		int sendType = launchIntent.getIntExtra("sendType", 0);
    	int msgStatus = launchIntent.getIntExtra("msgStatus", 0);
    	// updateUnread is called with -1 for this message only when sendType is 2 and msgStatus is
    	// not 1.
    	if(sendType == 2 && msgStatus != 1) {
    		InfCache.init(activityContext).updateUnread(msgId, -1);
    	}
		ViewPager pager = (ViewPager) findViewById(R.id.page);
		
		// Fragments are created on the first setup only; after onNewIntent the same two instances
		// get the new gift id and refresh their data.
		if(fragments.size() == 0) {
			fragments.add(GiftInfoFragment.newInstance(0, giftId, msgId));
			fragments.add(FlowBagListFragment.newInstance(6, giftId));
		} else {
			((GiftInfoFragment)fragments.get(0)).update(giftId, msgId);
			((FlowBagListFragment)fragments.get(1)).refreshList();
		}
		pager.setAdapter(new PicViewPagerAdapter(getSupportFragmentManager(), fragments));
		pager.setOnPageChangeListener(new TabPageChangeListener(this));   
		// Each setup shows the details tab first.
		pager.setCurrentItem(0);

		findViewById(R.id.flow_bag_info_id).setOnClickListener(new TabClickListener(0, pager));
		findViewById(R.id.flow_bag_list_tab_id).setOnClickListener(new TabClickListener(1, pager));
		
	}
	
	/**
	 * Gives the tab at tabIndex the selected text style and every other tab the normal style.
	 */
	final void highlightTab(int tabIndex) {
		for (int i = 0; i < tabIds.length; i++) {
			if (i == tabIndex) {
				((TextView) findViewById(tabIds[i])).setTextAppearance(activityContext, R.style.flow_oil_station_tab_item_text_select_style);			
			} else {
				((TextView) findViewById(tabIds[i])).setTextAppearance(activityContext, R.style.flow_oil_station_tab_item_text_style);			
			}
		}
	}
	
	@Override
	public void onClick(View v){
		switch (v.getId()){
			case R.id.title_bar_back_btn_id:
				exitPage();
				break;
			case R.id.title_bar_right_btn_id:
				ApiPostRequest requester = new ApiPostRequest(activityContext,25, this);
				Map params = new HashMap();
				params.put("favoriteId",giftId);
				// The gift id goes as "favoriteId" with processType 5; only task 25 produces the
				// success toast.
				params.put("processType",5);
				requester.send("FavoritePost", params, true);
				break;
		}
	}

	/**
	 * (返回上一页面) 
	 */
	private void exitPage(){
		if(redirectFlag == 2) {
			Intent intent = new Intent("activity.llmao.home");
			startActivity(intent);
			this.finish();
		}else if(redirectFlag == 1){
			Intent intent = new Intent("activity.llmao.messagelistactivity");
			intent.putExtra("clickIndex", clickIndex);
			intent.putExtra("isRefresh", true);
			// The list is reopened with a refresh flag, the clickIndex it came from and
			// redirectType 5.
			intent.putExtra("redirectType", 5);
			startActivity(intent);
			this.finish();
		}else{
			this.finish();
		}
	}
	
	public boolean onKeyDown(int keyCode, final KeyEvent event){
		if(KeyEvent.KEYCODE_BACK == keyCode){
			exitPage();
		}
			
		return false;
	}

	@Override
	public void onHttpSuccess(int taskId, HttpResponse response) {
		if(isDestroyed)
			return;
		
		switch (taskId) {
		case 25:
			T.toast(activityContext, "收藏成功!");
			break;
		default:
			break;
		}
	}

	@Override
	public void onHttpError(int taskId, int errorCode, String errorMsg) {
		if(isDestroyed)
			return;
		
		// Every task's error is shown, while onHttpSuccess reacts only to task 25.
		T.toast(activityContext, errorMsg);
	}

	public class TabClickListener implements View.OnClickListener{
		private int index = 0;
		private ViewPager pager;
		
		public TabClickListener(int _index, ViewPager _pager){
			index = _index;
			pager = _pager;
		}
		@Override
		public void onClick(View v) {
			pager.setCurrentItem(index);
		}
	}

	/**
	 * Each tab step is one half-screen width: moveDistance = 2 * cursorOffset + cursorWidth. With
	 * a 1080 px screen and a 100 px cursor, the offset is (540 - 100) / 2 = 220, so moveDistance
	 * is 540, and moving from tab 0 to tab 1 animates x from 0 to 540.
	 */
	final void moveCursor(int to) {  
   	     //将current与to按屏幕的绝对距离转化为相对的动画   
   	     int moveDistance = cursorOffset * 2 + cursorWidth;   
         Animation animation = new TranslateAnimation(    
               currentIndex * moveDistance , moveDistance * to, 0.0f, 0.0f);   
         // Updated before the animation starts, so the next call starts from this tab's position.
         currentIndex = to;   
         animation.setFillAfter(true);// 动画终止时停留在最后一帧   
         animation.setDuration(300);// 动画持续时间为0.3s   
         cursorView.startAnimation(animation);// 游标ImageView执行该动画   
     }   
     
     /*** 游标初始化*/  
     private void initCursor(){   
       //获取游标ImageView   
       cursorView = (ImageView)findViewById(R.id.cursor_view);  
       //获取游标图片宽度
       Bitmap btnBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.flow_viewpager_item_aim_line);  
       // The width is taken from the unscaled bitmap and feeds cursorOffset and moveCursor.
       Bitmap cursorBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.flow_viewpager_item_aim_line); 
       cursorWidth = cursorBitmap.getWidth();   
       //获得手机屏幕基本信息
       DisplayMetrics dm = new DisplayMetrics();   
       getWindowManager().getDefaultDisplay().getMetrics(dm);   
       // Half the screen minus the cursor width, split evenly on each side; for example (540 -
       // 100) / 2 = 220.
       cursorOffset = (dm.widthPixels / 2 - cursorWidth) / 2;   
       //游标背景宽为半个屏幕
       cursorView.setBackgroundDrawable(new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(btnBitmap, ScreenUtils.getScreenWidth(this)/2 , btnBitmap.getHeight(), true)));
       Matrix matrix = new Matrix();  
       matrix.postTranslate(cursorOffset, 0);    
       // The image is shifted right by cursorOffset so the cursor starts centred under the first
       // tab.
       cursorView.setImageMatrix(matrix);//设置游标初始偏移    
     }   

}

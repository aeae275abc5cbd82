/*
 * Main function screen whose layout and menus depend on the cached user type. Type 0 shows
 * `quanguo_layout` with a left menu only, and other types get a right menu plus flow figures.
 * `onCreate` wires the click targets and the sliding menu, and posts `HomeDelayTask` after one
 * second. `onResume` refreshes the score and unread badge. The `"Home"` request returns through
 * `onHttpSuccess`, which fills the ad view and flow figures, may show a low-flow dialog, stores
 * flow values in prefs and starts `FlowNotiService`. Back closes an open menu first and otherwise
 * asks for confirmation before `exitApp`.
 */
package com.ixdera.share.activity.index;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.selmevex.llmao.activity.R;

import cn.selmevex.mall.common.cache.InfCache;
import com.ixdera.net.ApiPostRequest;
import cn.selmevex.mall.http.HttpResponse;
import cn.selmevex.mall.http.HttpCallback;
import com.ixdera.net.model.AdSection;
import com.ixdera.net.model.FlowInfo;
import com.ixdera.net.model.HomeResponse;
import cn.selmevex.mall.common.cache.SysCache;
import com.ixdera.prefs.FlowNotifyPrefs;
import com.ixdera.util.DialogUtil;
import com.ixdera.util.FlowStatusUtil;
import com.leo.base.util.ScreenUtils;
import com.ixdera.share.activity.base.BaseActivity;
import com.ixdera.share.activity.left.LeftMenuFragment;
import com.ixdera.share.service.FlowNotiService;
import cn.selmevex.mall.common.view.AdView;
import cn.selmevex.mall.common.view.dialog.ConfirmDialog;
import com.ixdera.share.view.FlowPopup;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.util.List;

/**
 * @描述 功能界面
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener, HttpCallback, HomeMenuListener, ConfirmDialog.ConfirmListener {

	private SlidingMenu slidingMenu;
	private LeftMenuFragment leftMenu;
	
	private TouchEventListener touchListener;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		
		// Type 0 swaps `dingzhi_layout` for `quanguo_layout` and enables its two extra click
		// targets; other types keep the layout's default visibility and never register those
		// views.
		if(InfCache.init(activityContext).getUserType() == 0) {
			findViewById(R.id.dingzhi_layout).setVisibility(View.GONE);
			findViewById(R.id.quanguo_layout).setVisibility(View.VISIBLE);
			findViewById(R.id.index_more_view).setOnClickListener(this);
			findViewById(R.id.qscore_layout).setOnClickListener(this);
		}
		
		initSlidingMenu();
		
		// Flow status is requested only when `FlowStatusUtil` reports it is not loaded yet.
		if(!FlowStatusUtil.isFlowLoaded(activityContext)) {
			FlowStatusUtil.requestFlowStatus(activityContext);
		}
		
		findViewById(R.id.index_flow_btn).setOnClickListener(this);
		findViewById(R.id.index_app_btn).setOnClickListener(this);
		findViewById(R.id.index_youh_btn).setOnClickListener(this);
		findViewById(R.id.index_bean_btn).setOnClickListener(this);
		findViewById(R.id.index_game_btn).setOnClickListener(this);
		findViewById(R.id.index_prize_btn).setOnClickListener(this);
		findViewById(R.id.index_friend_btn).setOnClickListener(this);
		findViewById(R.id.index_msg_btn).setOnClickListener(this);
		findViewById(R.id.index_my_btn).setOnClickListener(this);
		findViewById(R.id.index_share_btn).setOnClickListener(this);
		findViewById(R.id.index_daily_btn).setOnClickListener(this);
		findViewById(R.id.score_layout).setOnClickListener(this);
		
		// A `Handler` created here binds to the main thread's looper, so the task runs on the UI
		// thread one second after creation.
		new Handler().postDelayed(new HomeDelayTask(this), 1000);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(leftMenu != null)
			leftMenu.refresh();
		
		InfCache userSession = InfCache.init(activityContext);
		// The score goes to whichever score view belongs to the visible layout for this user type.
		boolean isquanguo = userSession.getUserType() == 0 ? true : false;
		if(!isquanguo)
			((TextView)findViewById(R.id.index_score_view)).setText(userSession.getScore() + "");
		else
			((TextView)findViewById(R.id.index_qscore_view)).setText(userSession.getScore() + "");
		TextView countView = (TextView)findViewById(R.id.msg_count_view);
		int count = userSession.getMsgCount();
		// The badge sums messages and pushes and caps the display at 99. For example, 40 + 70 =
		// 110 shows "99", while a total of 0 or less hides the badge.
		int total = count + userSession.getPushCount();
		if(total <= 0) {
			countView.setVisibility(View.GONE);
		} else {
			if(total <= 99)
				countView.setText(total + "");
			else
				countView.setText(99 + "");
			
			countView.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Screen positions and sizes are only valid once the window is laid out, so they are read
		// here and not in `onCreate`. Removing the extra from the same `Intent` makes the popup
		// appear once, although focus changes repeatedly.
		if(getIntent().getIntExtra("firstLogin", 0) == 1) {
			getIntent().removeExtra("firstLogin");
			ImageView btn_daily = (ImageView)findViewById(R.id.index_daily_btn);
			int[] loc_daily = new int[2];
			btn_daily.getLocationOnScreen(loc_daily);
			
			RelativeLayout btn_msg = (RelativeLayout)findViewById(R.id.index_msg_btn);
			int[] loc_msg = new int[2];
			btn_msg.getLocationOnScreen(loc_msg);
			
			FlowPopup popup = new FlowPopup(activityContext, R.style.LoadDialog);
			popup.setAnchorLocation(loc_daily);
			popup.setAnchorWidth(btn_daily.getWidth());
			popup.setTargetLocation(loc_msg);
			popup.setTargetWidth(btn_msg.getWidth());
			popup.setTargetHeight(btn_msg.getHeight());
			
			popup.show();
		}
	}
	
	private void initSlidingMenu() {
		slidingMenu = new SlidingMenu(this);
		slidingMenu.setTouchModeAbove(1);
		boolean isquanguo = InfCache.init(activityContext).getUserType() == 0 ? true : false;
		if(!isquanguo)
			slidingMenu.setMode(SlidingMenu.LEFT_RIGHT);
		else
			slidingMenu.setMode(SlidingMenu.LEFT);
		int menuWidth = ScreenUtils.getScreenWidth(activityContext);
		// Leaves a fifth of the screen uncovered; a 1080 px screen gives 1080 - 1080/5 = 864 px.
		slidingMenu.setBehindWidth(menuWidth - menuWidth / 5);
		slidingMenu.setMenu(R.layout.menu_frame);
		
		leftMenu = new LeftMenuFragment();
		
		slidingMenu.setSecondaryMenu(R.layout.menu_frame_right);
		// The secondary menu spans the full screen width.
		slidingMenu.setRightBehindWidth(ScreenUtils.getScreenWidth(activityContext));
		slidingMenu.attachToActivity(this, 0);
		FragmentTransaction t = getSupportFragmentManager().beginTransaction();
		t.add(R.id.menu_frame, leftMenu);
		// The right fragment is added only for non-zero types, matching `LEFT_RIGHT` mode. For
		// type 0 the secondary layout is still set but stays empty.
		if(!isquanguo) {
			RightMenuFragment rightMenu = new RightMenuFragment();
			rightMenu.setListener(this);
			slidingMenu.setSecondaryOnOpenListner(rightMenu);
			t.add(R.id.menu_frame_right, rightMenu);
		}
		t.commit();
	}

	@Override
	public void onClick(View v) {
		// Cases that only move the menu leave the action null, so the null-action check below
		// skips `startActivity`.
		Intent intent = new Intent();
		switch(v.getId()) {
		case R.id.used_layout:
		case R.id.leave_layout:
			slidingMenu.showSecondaryMenu();
			break;
		case R.id.index_flow_btn:
			intent.setAction("activity.llmao.flowactivity");
			break;
		case R.id.index_app_btn:
			intent.setAction("activity.llmao.appactivity");
			// The app and game buttons open the same action and differ only in `appType` (1 or 2).
			intent.putExtra("appType", 1);
			break;
		case R.id.index_youh_btn:
			intent.setAction("activity.llmao.discountactivity");
			break;
		case R.id.index_bean_btn:
			intent.setAction("activity.llmao.beansactivity");
			break;
		case R.id.index_game_btn:
			intent.setAction("activity.llmao.appactivity");
			intent.putExtra("appType", 2);
			break;
		case R.id.index_prize_btn:
			intent.setAction("activity.llmao.havetryactivity");
			break;
		case R.id.index_more_view:
			intent.setAction("activity.llmao.beansactivity");
			break;
		case R.id.index_friend_btn:
			intent.setAction("activity.llmao.friendscircleactivity");
			break;
		case R.id.index_msg_btn:
			intent.setAction("activity.llmao.messagelistactivity");
			break;
		case R.id.index_my_btn:
			slidingMenu.toggle();
			break;
		case R.id.index_share_btn:
			intent.setAction("activity.llmao.shareactivity");
			break;
		case R.id.qscore_layout:
		case R.id.score_layout:
			intent.setAction("activity.llmao.pointrecordsactivity");
			break;
		case R.id.index_daily_btn:
			intent.setAction("activity.llmao.reportactivity");
			break;
		}
		if(intent.getAction() != null)
			startActivity(intent);
	}
	
	final void loadHomeData() {
		// Request code 1 is passed, but `onHttpSuccess` does not check `reqCode`.
		ApiPostRequest request = new ApiPostRequest(activityContext, 1, this);
		request.send("Home", null, false);
	}
	
	@Override
	public void onHttpError(int reqCode, int result, String msg) {
		
	}
	
	@Override
	public void onHttpSuccess(int reqCode, HttpResponse result) {
		// Guards against a response that arrives after the activity is destroyed and its views are
		// gone.
		if(isDestroyed)
			return;
		
		HomeResponse homeResponse = (HomeResponse)result.getData();
		if(homeResponse == null)
			return;
		
		AdSection ad = homeResponse.getAdSection();
		if(ad != null) {
			List adList = ad.getAds();
			AdView adView = (AdView)findViewById(R.id.ad_view);
			adView.showAd(adList, 1, R.drawable.index_ad_def);
		}
		
		// The flow section applies only to non-zero user types. The service starts even when
		// `FlowInfo` is null, but prefs are written only when it is present.
		if(InfCache.init(activityContext).getUserType() > 0) {
			FlowInfo flow = homeResponse.getFlowInfo();
			if(flow != null) {
				if(flow.getType() == 1)
					((TextView)findViewById(R.id.leave_txt)).setText("\u5269\u4f59\u91cf(\u542b\u95f2\u65f6)");
				findViewById(R.id.used_layout).setOnClickListener(this);
				findViewById(R.id.leave_layout).setOnClickListener(this);
				((TextView)findViewById(R.id.used_flow_view)).setText(flow.getUsed() + "M");
				((TextView)findViewById(R.id.leave_flow_view)).setText(flow.getSurplus() + "M");
				SysCache settings = SysCache.init(this);
				boolean showNoti = settings.getFlowLessNotify();
				if(showNoti) {
					int lessValue = InfCache.init(activityContext).getFlowWarnPercent();
					if(lessValue != 0) {
						// warn once the remaining flow drops to the configured percentage of the total
						double total = flow.getTotal();
						double surplus = flow.getSurplus();
						// For example, total 500 with a 20 percent setting gives 100, so a surplus
						// of 80 shows the dialog and 120 does not. A setting of 0 skips the check.
						double showValue = total * (lessValue / 100.0);
						if(showValue >= surplus) {
							String message = getResources().getString(R.string.flow_info);
							DialogUtil.showDialog(activityContext, "\u6d41\u91cf\u63d0\u9192", message);
						}
					}
				}
			}
			Intent service = new Intent(activityContext, FlowNotiService.class);
			if(flow != null)
				saveFlowInfo(flow);
			startService(service);
		}
	}
	
	private void saveFlowInfo(FlowInfo flow) {
		FlowNotifyPrefs prefs = new FlowNotifyPrefs(HomeActivity.this);
		// Each value is stored as its string form, built by concatenating with an empty string.
		prefs.putString(FlowNotifyPrefs.FlowPrefKey.FLOW_TOTAL_VALUE.name(), flow.getTotal() + "");
		prefs.putString(FlowNotifyPrefs.FlowPrefKey.FLOW_USED_VALUE.name(), flow.getUsed() + "");
		prefs.putString(FlowNotifyPrefs.FlowPrefKey.FLOW_SURPLUS_VALUE.name(), flow.getSurplus() + "");
		prefs.putString(FlowNotifyPrefs.FlowPrefKey.FLOW_OVER_VALUE.name(), flow.getOver() + "");
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		slidingMenu = null;
		leftMenu = null;
		touchListener = null;
	}
	
	@Override
	public void onBackPressed() {
		// When a menu is open, back only returns to the content. Otherwise the dialog's submit
		// path exits the app, and `onSubmit` ignores its action code.
		if(slidingMenu.isMenuShowing()) {
			slidingMenu.showContent();
		} else {
			ConfirmDialog dialog = new ConfirmDialog(activityContext, HomeActivity.this, "\u60a8\u786e\u5b9a\u9000\u51fa\u5417?", 0);
			dialog.show();
		}
	}

	@Override
	public void onSubmit(int action) {
		exitApp();
	}

	@Override
	public void onCancel(int action) {
	}
	
	public static interface TouchEventListener {
		public void handleTouch(MotionEvent ev);
	}

	// forwards touches to the listener while the right menu is visible
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if(slidingMenu.getSecondaryMenu().isShown()) {
			if(touchListener != null)
				touchListener.handleTouch(ev);
		}
		// Touches still go to the normal dispatch after forwarding, so the listener observes them
		// and does not consume them.
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void openRightMenu() {
		slidingMenu.toggle();
	}
	
	@Override
	public void onMenuItemClicked(int viewId) {
		
	}
	
	/**
	 * Passing null stops forwarding, since `dispatchTouchEvent` skips a null listener.
	 */
	public void setTouchListener(TouchEventListener touchListener) {
		this.touchListener = touchListener;
	}
}

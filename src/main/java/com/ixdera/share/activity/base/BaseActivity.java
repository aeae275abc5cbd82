package com.ixdera.share.activity.base;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.ixdera.session.UserSession;
import com.ixdera.request.http.RequestManager;
import com.ixdera.util.BitmapUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class BaseActivity extends FragmentActivity {
	
	public Context activityContext;
	public boolean isDestroyed = false;
	public boolean redirectOnResume = true;
	public static Context sharedContext;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
		// activityContext is still null here on first creation, because it is assigned on the next
		// line; UserSession receives whatever value the field holds at this point.
		UserSession.getInstance(activityContext).addActivity(this);
		activityContext = this;
		// The static sharedContext always points at the most recently created activity, so it
		// changes as new screens open.
		sharedContext = this;
		isDestroyed = false;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// When the session reports no login, the app relaunches its own launcher entry and closes
		// this screen. Subclasses can clear redirectOnResume to skip this check.
		if (redirectOnResume && !UserSession.getInstance(activityContext).isLoggedIn()) {
			Bundle extras = getIntent().getExtras();
			
			Intent intent = activityContext.getPackageManager().getLaunchIntentForPackage(activityContext.getPackageName());
			if (extras != null) {
				// This only runs when the original intent carried extras. The relaunch then
				// receives them together with redirectFlag 2.
				extras.putInt("redirectFlag", 2);
				intent.putExtras(extras);
			}
			startActivity(intent);
			finish();
		}
	}
	
	public DisplayImageOptions getDisplayOptions(int defaultImg) {
		return BitmapUtil.createDisplayOptions(defaultImg);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// In-flight HTTP requests tied to this context are cancelled. The isDestroyed flag set
		// below makes callbacks that still arrive skip their UI work.
		RequestManager.httpClient.cancelRequests(activityContext, true);
		isDestroyed = true;
	}
	
	@SuppressLint("NewApi")
	public void exitApp() {
		UserSession.getInstance(activityContext).clear();
		ActivityManager activityManager = (ActivityManager) 
				getSystemService(android.content.Context.ACTIVITY_SERVICE);
		// API levels above 7 use killBackgroundProcesses, and older ones fall back to
		// restartPackage.
		if (Build.VERSION.SDK_INT > 7) {
			activityManager.killBackgroundProcesses(getPackageName());
		} else {
			activityManager.restartPackage(getPackageName());
		}
		// The session is cleared first so that nothing from it survives the process exit.
		System.exit(1);
	}
	
	public native String encryptMessage(String original, String params);
	
	public native String encryptMessage2(String original, String params);
	
	static {
		// This library must load before either native encryptMessage method is called, so it is
		// loaded once in the class initializer.
		System.loadLibrary("startup");
	}
}

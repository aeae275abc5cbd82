/*
 * A common base screen. On creation it adds itself to the application-wide activity list and
 * records itself as both its own context and the static shared context. On destruction it raises
 * isDestroyed. Each resume checks the login cache and, when no user is logged in, relaunches the
 * package's launch screen and closes this one. Subclasses read activityContext, sharedContext and
 * isDestroyed in their callbacks, and exitApp clears the activity list before it stops the
 * process.
 */
package com.ixdera.share.activity.base;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import cn.selmevex.mall.common.cache.InfCache;

import com.leo.base.application.LApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.utils.ImageOptionsUtil;

public class BaseActivity extends FragmentActivity {
	
	/**
	 * Set to this screen in onCreate and null before that.
	 */
	public Context activityContext;
	public boolean isDestroyed = false;
	/**
	 * A subclass can set this to false to skip the login redirect in onResume.
	 */
	public boolean redirectOnResume = true;
	/**
	 * This is static, so it points to whichever BaseActivity ran onCreate most recently, not
	 * necessarily this one.
	 */
	public static Context sharedContext;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
		// the program's list of open screens
		LApplication.getInstance().addActivity(this);
		activityContext = this;
		sharedContext = this;
		isDestroyed = false;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		if (redirectOnResume && !InfCache.init(activityContext).isLogin()) {
			Bundle extras = getIntent().getExtras();
			
			// The redirect carries the current intent's extras forward with redirectFlag set to 2.
			// With no extras the launch intent goes out without them.
			Intent intent = activityContext.getPackageManager().getLaunchIntentForPackage(activityContext.getPackageName());
			if (extras != null) {
				extras.putInt("redirectFlag", 2);
				intent.putExtras(extras);
			}
			startActivity(intent);
			// Finishing removes this screen, so going back does not return to it without a login.
			finish();
		}
	}
	
	public DisplayImageOptions getDisplayOptions(int defaultImg) {
		return ImageOptionsUtil.getOptions(defaultImg);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// The isDestroyed flag set below makes callbacks that still arrive skip their UI work.
		isDestroyed = true;
	}
	
	@SuppressLint("NewApi")
	public void exitApp() {
		LApplication.getInstance().clearActivity();
		ActivityManager activityManager = (ActivityManager) 
				getSystemService(android.content.Context.ACTIVITY_SERVICE);
		// SDK levels above 7 use killBackgroundProcesses, and older levels fall back to
		// restartPackage.
		if (Build.VERSION.SDK_INT > 7) {
			activityManager.killBackgroundProcesses(getPackageName());
		} else {
			activityManager.restartPackage(getPackageName());
		}
		// The open screens are finished first, then the process exits.
		System.exit(1);
	}
	
	public native String encryptMessage(String original, String params);
	
	public native String encryptMessage2(String original, String params);
}

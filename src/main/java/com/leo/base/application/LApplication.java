/*
 * Holds process-wide state behind a static singleton. This covers a list of open FragmentActivity
 * objects used for bulk finishing and exit, a database helper built from settings given to
 * setDBInfo, cached screen size, cache folder, session key and value, and simple config values.
 * Getters for context, cache folder, database helper and screen size fill their fields on first
 * use, so setDBInfo must come before the first getDBHelper call. exitApp finishes the tracked
 * activities and ends the process only after setDestroyActivitys(true).
 */
package com.leo.base.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.Display;
import android.view.WindowManager;

import com.leo.base.activity.LActivity;
import com.leo.base.db.LDBHelper;
import com.orhanobut.logger.AndroidLogTool;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

public class LApplication extends Application {
	private static LApplication instance;
	private Context mContext = null;
	private List<FragmentActivity> activityList = null;
	private FragmentManager mFragmentManager = null;
	private LDBHelper mDBHelper = null;
	private String[] appDBCreateTables = null;
	private String[] appDBDropTables = null;
	private String appDBName = null;
	private int appDBVersion = 0;
	private String appName = null;
	private String appServiceUrl = null;
	private boolean openDebugMode = true;// 打开调试模式，true打开，false关闭
	private int cacheCount = 20;
	private int mDiaplayWidth = 0;// 屏幕宽度
	private int mDiaplayHeight = 0;// 屏幕高度
	private boolean destroyActivitys = false;// 是否允许销毁所有activity
	private File cacheFile = null;// 缓存文件夹
	private String SessionKey = LConfig.SESSION_KEY;// Session的key
	private String SessionValue = null;// Session的value

	/**
	 * Returns the object passed to setLApplication; if none was set yet, builds one with new while
	 * holding the class lock.
	 */
	public static synchronized LApplication getInstance() {
		if (instance == null) {
			instance = new LApplication();
		}
		return instance;
	}

	public static void setLApplication(LApplication app) {
		instance = app;
	}

	/**
	 * Falls back to this application object when no context was set.
	 */
	public Context getContext() {
		if (mContext == null)
			mContext = this;
		return mContext;
	}

	public void setContext(Context mContext) {
		this.mContext = mContext;
	}

	/**
	 * The list is created on the first add; adding the same activity twice stores it twice.
	 */
	public void addActivity(FragmentActivity act) {
		if (activityList == null)
			activityList = new LinkedList<FragmentActivity>();

		activityList.add(act);
	}

	/**
	 * Removes one matching entry; does nothing before any activity was added.
	 */
	public void delActivity(FragmentActivity act) {
		if (activityList != null)
			activityList.remove(act);
	}

	public int getActivityCount() {
		return activityList != null ? activityList.size() : 0;
	}

	/**
	 * Finishes every tracked activity, then empties the list so getActivityCount drops to 0.
	 */
	public void clearActivity() {
		if (activityList != null) {
			for (Activity activity : activityList) {
				activity.finish();
			}
			activityList.clear();
		}
	}

	public FragmentManager getFragmentManager() {
		return mFragmentManager;
	}

	public void setFragmentManager(FragmentManager fm) {
		mFragmentManager = fm;
	}

	public LDBHelper getDBHelper() {
		if (mDBHelper == null) {
			// Built and opened once, from the name, version and table scripts stored by setDBInfo;
			// later setDBInfo calls do not change an existing helper.
			mDBHelper = LDBHelper.Instance(getContext(), appDBName,
					appDBVersion);
			mDBHelper.setTableCreateText(appDBCreateTables);
			mDBHelper.setTableDropText(appDBDropTables);
			mDBHelper.openDataBase();
		}
		return mDBHelper;
	}

	public void closeDBHelper() {
		if (mDBHelper != null) {
			mDBHelper.closeDataBase();
		}
	}

	public void setDBInfo(String dbName, int dbVersion,
			String[] dbCreateTables, String[] dbDropTables) {
		this.appDBName = dbName;
		this.appDBVersion = dbVersion;
		this.appDBCreateTables = dbCreateTables;
		this.appDBDropTables = dbDropTables;
	}

	public boolean getIsOpenDebugMode() {
		return openDebugMode;
	}

	public void setOpenDebugMode(boolean openDebugMode) {
		this.openDebugMode = openDebugMode;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getAppServiceUrl() {
		return appServiceUrl;
	}

	public void setAppServiceUrl(String appServiceUrl) {
		this.appServiceUrl = appServiceUrl;
	}

	public int getCacheCount() {
		return cacheCount;
	}

	public void setCacheCount(int cacheCount) {
		this.cacheCount = cacheCount;
	}

	public boolean getIsDestroyActivitys() {
		return destroyActivitys;
	}

	public void setDestroyActivitys(boolean destroyActivitys) {
		this.destroyActivitys = destroyActivitys;
	}

	public File getCacheFile() {
		if (cacheFile == null) {
			// Defaults to this application's platform cache directory when no folder was set.
			cacheFile = this.getCacheDir();
		}
		return cacheFile;
	}

	public void setCacheFile(File cacheFile) {
		this.cacheFile = cacheFile;
	}

	public String getSessionKey() {
		return SessionKey;
	}

	public void setSessionKey(String sessionKey) {
		SessionKey = sessionKey;
	}

	public String getSessionValue() {
		return SessionValue;
	}

	public void setSessionValue(String sessionValue) {
		SessionValue = sessionValue;
	}

	public int getDiaplayWidth() {
		// Width and height are computed together, so the first call to either getter fills both. A
		// value is read again only while it is still 0 or less, so sizes stay as first read.
		if (mDiaplayWidth <= 0) {
			computeDiaplayWidthAndHeight();
		}
		return mDiaplayWidth;
	}

	public int getDiaplayHeight() {
		if (mDiaplayHeight <= 0) {
			computeDiaplayWidthAndHeight();
		}
		return mDiaplayHeight;
	}

	// 计算屏幕的宽度和高度
	private void computeDiaplayWidthAndHeight() {
		// Works with any context, including the default application context.
		WindowManager mWindowManager = (WindowManager) getContext()
				.getSystemService(Context.WINDOW_SERVICE);
		// 获取屏幕宽高
		Display display = mWindowManager.getDefaultDisplay();
		mDiaplayWidth = display.getWidth();
		mDiaplayHeight = display.getHeight();
	}

	// 允许销毁所有activity时，彻底退出应用
	public void exitApp() {
		// When the flag is false, nothing happens. When it is true, the activity list is left as
		// is, and System.exit(0) ends the process after each activity is finished.
		if (destroyActivitys) {
			if (activityList != null) {
				for (FragmentActivity f : activityList) {
					f.finish();
				}
			}
			System.exit(0); // 系统强制退出进程
		}
	}
	
	/**
	 * Sets the global Logger tag, shows three method lines per entry with an offset of two, hides
	 * thread info, and writes through AndroidLogTool.
	 */
	public void initLogger(String tag) {
		Logger.init(tag)
		.methodCount(3)
		.hideThreadInfo()
		.methodOffset(2)
		.logTool(new AndroidLogTool());
	}
}

/*
 * Watches whether a given app stays in the foreground for a required number of seconds. If it
 * does, the service posts the completion to the server and broadcasts the returned result. onStart
 * reads the target package, id and settings from the Intent, then starts a MonitorTask that polls
 * the top task about once a second on a background thread. When the task ends, onTaskDone either
 * sends AppProcessPost or shows a failure toast. The server reply becomes a resultCode 7
 * broadcast, which BigBangReceiver decodes into a check-in result.
 */
package com.ixdera.share.service;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;

import com.ixdera.net.response.ApiResponse;
import com.ixdera.net.ApiRequest;
import com.ixdera.net.callback.ResponseListener;
import com.ixdera.net.model.ResultInfo;
import com.ixdera.util.LogUtil;
import com.ixdera.util.ToastUtil;
import com.ixdera.util.BackgroundTask;
import com.ixdera.share.activity.base.BaseActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppActService extends Service {

	private int appId;

	private String  packageName;
	/**
	 * The Handler is bound to the main thread, where the service is constructed, so toasts posted
	 * from the background loop run there.
	 */
	private Handler handler = new Handler();

	/**
	 * Each onStart overwrites all of these fields, so a second start while a task is running
	 * changes what that running task checks and reports.
	 */
	String optName;
	int times;
	private int groomType;
	private int processType;
	private String  appName;
	private String key;
	private int from;
	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		LogUtil.info("log", "激活监听服务启动");
		packageName = intent.getStringExtra("pkg");
		appId = intent.getIntExtra("appId", 0);
		appName = intent.getStringExtra("appName");
		times = intent.getIntExtra("times", 0);
		optName = intent.getStringExtra("optName");
		groomType = intent.getIntExtra("groomType",0);
		processType = intent.getIntExtra("processType",0);
		key = intent.getStringExtra("key");
		from= intent.getIntExtra("from", 0);
		// A missing package or an appId of 0 aborts before any monitoring starts.
		if(packageName==null||appId==0){
			ToastUtil.show(this, "抱歉~"+optName+"失败！");
			this.stopSelf();
		    return;
		}
		new MonitorTask().start();
		
	}

	class MonitorTask extends BackgroundTask implements ResponseListener {
		private int result;
		@Override
		public void runInBackground() {
			// Elapsed time counts from here, so the 2-second pause on the first pass counts toward
			// the required seconds.
			long startTime = System.currentTimeMillis();
			long nowTime = 0;
			boolean isFirst = true;
			
			while (true) {
				if(isFirst){
					 if(times>0){
						 handler.post(new Runnable() {
								@Override
								public void run() {
								    ToastUtil.show(AppActService.this, "注意:在后台运行"+times+"秒后才能"+optName+"成功！请不要强行退出app");
								}
								
						 });
					 }
					isFirst = false;
					SystemClock.sleep(2000);
				}
				LogUtil.info("log", "pkg:"+packageName);
				boolean packagePackageOnTop = isPackagePackageOnTop(packageName);
				LogUtil.info("log", "aaaaaaaaaaaaaaa:"+packagePackageOnTop);
				if(!packagePackageOnTop){
					result = 2;
					break;
				}
				nowTime = System.currentTimeMillis();
	
				// Whole seconds are compared. For example, with times = 10 the check passes on the
				// first poll at or after 10 s; with times = 0 it passes on the first check if the
				// app is on top.
				if ((nowTime - startTime) / 1000L >= times) {
					result = 1;
					break;
				}
				SystemClock.sleep(1000);
			}
		}
		

		/**
		 * Only the single top task is checked, and contains is used rather than equality, so any
		 * top package whose name contains pkg also counts.
		 */
		private boolean isPackagePackageOnTop(String pkg) {
			ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
			List<RunningTaskInfo> runningTasks = am.getRunningTasks(1);
			String topPackagePackageName = runningTasks.get(0).topActivity.getPackageName();
			LogUtil.verbose("log", "pkg3:"+topPackagePackageName);
			if (topPackagePackageName.contains(pkg)) {
				return true;
			}
			return false;
		}

		@Override
		public void onTaskDone() {
			// result is 1 when the time was reached with the app still on top, and 2 when the app
			// left the foreground first.
			switch (result) {
			case 1:
				ApiRequest request = new ApiRequest(BaseActivity.sharedContext, 0, this);
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("id", appId);
				map.put("processType", processType);
				map.put("groomType", groomType);
				map.put("appName", appName);
				request.send("AppProcessPost", 0, map);
				break;
			case 2:
				// For times above 2 the toast states the required seconds; otherwise it gives a
				// generic retry message. Both toasts last 6000 ms.
				if (times>2) {
					ToastUtil.show(AppActService.this, "抱歉~试玩"+times+"秒后才能"+optName+"成功哦",6000);
				}else{
					ToastUtil.show(AppActService.this, "抱歉~"+optName+"失败,请重试",6000);
				}
				AppActService.this.stopSelf();
				break;
			}
		}

		@Override
		public void onTaskError() {
			ToastUtil.show(AppActService.this, "抱歉~"+optName+"失败！");
			AppActService.this.stopSelf();
		}

		@Override
		public void onSuccess(int requestCode, ApiResponse response) {
			// A null data payload is treated as failure.
			ResultInfo info = (ResultInfo) response.getData();
			if(info!=null){
				Intent intent = new Intent();
				intent.putExtra("processTime", info.getProcessTime());
				intent.putExtra("score", info.getScore());
				intent.putExtra("processName", info.getProcessName());
				intent.putExtra("status", info.getStatus());
				intent.putExtra("optName", optName);
				intent.putExtra("runTime", info.getRunTime());
				intent.putExtra("key", key);
				intent.putExtra("from", from);
				// resultCode 7 and the package: URI match what BigBangReceiver's filter and switch
				// expect.
				intent.putExtra("resultCode", 7);
				intent.setData(Uri.parse("package://"));
				intent.setAction("receiver.llmao.app");
				// 发送广播
				sendBroadcast(intent);
			}else{
				ToastUtil.show(AppActService.this, "抱歉~"+optName+"失败！");
			}
			AppActService.this.stopSelf();
			
		}

		@Override
		public void onFailure(int requestCode, int errorcode, String errmsg) {
			ToastUtil.show(AppActService.this, "抱歉~"+optName+"失败！"+errmsg,5000);
			AppActService.this.stopSelf();
			
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		handler =null;
		LogUtil.info("log", "激活监听服务被销毁");
	}
}

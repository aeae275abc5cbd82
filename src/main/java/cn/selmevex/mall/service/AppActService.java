/*
 * Watches whether a given app stays in the foreground for a required number of seconds, then
 * reports the outcome. onStart stores the package, duration and key from the intent extras and
 * runs CheckTopTask, whose background loop polls the top activity. runComplete then either
 * broadcasts a 1006 event carrying the key or shows a failure message, and the service stops
 * itself after the result or an error. The fields set in onStart are read by both the task and the
 * start tip.
 */
package cn.selmevex.mall.service;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.common.sync.ThreadTask;
import cn.selmevex.mall.reciver.GmallAppReciver;

import com.leo.base.util.L;
import com.leo.base.widget.T;

import java.util.List;

/**
 * 应用激活定时服务
 */
public class AppActService extends Service {

	private String targetPackage;
	int durationSeconds;
	private String broadcastKey;
	private Handler handler = new Handler();

	public void onCreate() {
		super.onCreate();
	}

	public IBinder onBind(Intent intent) {
		return null;
	}

	public void onStart(Intent intent, int startId) {

		if (intent != null) {
			L.e("log", "激活监听服务启动");
			// "times" defaults to 0; with 0 no start tip is shown, and the first foreground check
			// alone decides success.
			targetPackage = intent.getStringExtra("pkg");
			durationSeconds = intent.getIntExtra("times", 0);
			broadcastKey = intent.getStringExtra("key");

			if (targetPackage == null || broadcastKey == null) {
				T.toast(this, R.string.act_fail);
				stopSelf();
			} else {
				new CheckTopTask().execute();
			}
		}

	}

	public void onDestroy() {
		super.onDestroy();
		handler = null;
		L.e("log", "激活监听服务被销毁");
	}

	class CheckTopTask extends ThreadTask {
		private int resultCode;

		public void doInBackground() {
			boolean checkAction = true;
			// Elapsed time counts from here, so the initial 2 second wait is included. With
			// times=5 and whole-second division, 4999 ms keeps looping and 5000 ms succeeds.
			long startTime = System.currentTimeMillis();
			while (true) {
				if (checkAction) {
					checkAction = false;
					if (durationSeconds > 0) {
						// Posted through the handler created with the service, so the toast is not
						// shown from this worker thread.
						handler.post(new TaskStartRunnable(this));
					}
					// 首次检查前等待2秒
					SystemClock.sleep(2000);
				}

				L.e("log", "pkg:" + targetPackage);
				boolean isSucess = isTopActivity(targetPackage);
				L.e("log", "aaaaaaaaaaaaaaa:" + isSucess);
				if (isSucess) {
					// 时长监测
					long curTime = System.currentTimeMillis();
					if ((curTime - startTime) / 1000 >= durationSeconds) {
						resultCode = 1;
						break;
					} else {
						// 满足条件时每秒检查一次
						SystemClock.sleep(1000);

					}
				} else {
					// Leaving the foreground at any point before the duration ends counts as a
					// failure.
					resultCode = 2;
					break;
				}

			}
		}

		private boolean isTopActivity(String cmpNameTemp) {
			ActivityManager activityManager = (ActivityManager) AppActService.this
					.getSystemService(Context.ACTIVITY_SERVICE);
			List<RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);

			String pkg3 = runningTaskInfos.get(0).topActivity.getPackageName();
			L.i("log", "pkg3:" + pkg3);
			// Matches by substring, so any top package whose name contains the target counts.
			return pkg3.contains(cmpNameTemp);
		}

		public void runComplete() {

			switch (resultCode) {
				case 1:// top确认激活
				{
					Intent intent = new Intent();
					intent.putExtra("broadcast", 1006);
					intent.putExtra("key", broadcastKey);
					GmallAppReciver.sendBroadcast(AppActService.this, intent);
					break;
				}

				case 2:// 取消激活
				{
					// Durations above 2 seconds get a message naming the required time; shorter
					// ones get the generic failure text.
					if (durationSeconds > 2) {
						String info = String.format(getResources().getString(R.string.act_time_fail, durationSeconds));
						T.show(AppActService.this, info, 6000);
					} else {
						T.show(AppActService.this, R.string.act_fail, 6000);
					}
					break;
				}

				default:
					break;
			}

			AppActService.this.stopSelf();
		}

		public void runError() {
			T.toast(AppActService.this, R.string.act_fail);
			AppActService.this.stopSelf();
		}
	}

	/**
	 * 监听开始时提示需在后台运行的时长
	 */
	class TaskStartRunnable implements Runnable {

		TaskStartRunnable(CheckTopTask task) {
		}

		public void run() {
			T.show(AppActService.this, getString(R.string.act_time_tip, durationSeconds), 6000);
		}
	}

}

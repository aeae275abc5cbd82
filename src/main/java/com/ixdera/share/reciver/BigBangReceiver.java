/*
 * Receives in-app progress and check-in broadcasts plus package-install events, and forwards each
 * one to a ResultListener callback. The owner builds it with a Context and a listener, calls
 * register() to subscribe, and must later call unregister() on the same Context. The static
 * broadcastResult sends the progress broadcast that onReceive decodes. A check-in broadcast with
 * result code 7 is unpacked into a ResultInfo.
 */
package com.ixdera.share.reciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import cn.selmevex.mall.reciver.GmallAppReciver;

import com.ixdera.net.model.ResultInfo;
import com.leo.base.util.L;

public class BigBangReceiver extends BroadcastReceiver {

	private Context context;

	private ResultListener listener;

	public BigBangReceiver(Context context,ResultListener listener) {
		this.context = context;
		this.listener = listener;
	}

	public void register() {
		// 注册广播
		IntentFilter filter = new IntentFilter();
		filter.addAction("receiver.llmao.app");
		filter.addAction(GmallAppReciver.GMALL_BROADCAST_ACTION);
		filter.addAction(Intent.ACTION_PACKAGE_ADDED);
		// The package data scheme applies to the whole filter, so the custom actions match only
		// when their Intent carries a package: URI.
		filter.addDataScheme("package");
		// From Android 13 the receiver is registered as not exported, so broadcasts from other
		// apps are not delivered, while system broadcasts such as package-added still are.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);// 注册BroadcastReceiver
		} else {
			context.registerReceiver(this, filter);// 注册BroadcastReceiver
		}
	}

	public void unregister() {
		// 解除广播
		context.unregisterReceiver(this);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent == null) {
			return;
		}
		String action = intent.getAction();
		if (!TextUtils.isEmpty(action)) {
			if (action.equals("receiver.llmao.app")) {
				String key = intent.getStringExtra("key");
				int position = intent.getIntExtra("position", 0);
				int progress = intent.getIntExtra("progress", 0);
				int resultCode = intent.getIntExtra("resultCode", 0);
				// Codes 1 to 4 and 6 are forwarded unchanged with position and progress, and 7
				// carries the check-in result extras. Any other code is dropped, including the 0
				// default used when the extra is absent.
				switch (resultCode) {
				case 1:
					listener.onTaskProgress(1, key,position,progress);
					break;
				case 2:
					listener.onTaskProgress(2, key,position,progress);
					break;
				case 3:
					listener.onTaskProgress(3, key,position,progress);
					break;
				case 4:
					listener.onTaskProgress(4, key,position,progress);
					break;
				case 6:
					listener.onTaskProgress(6, key,position,progress);
					break;
				case 7:
					L.i("log", "激活签到成功");
					key = intent.getStringExtra("key");
					// Missing integer extras become 0 and missing string extras become null in the
					// ResultInfo.
					ResultInfo info = new ResultInfo();
					info.setScore(intent.getIntExtra("score", 0));
					info.setProcessName(intent.getStringExtra("processName"));
					info.setProcessTime(intent.getIntExtra("processTime", 0));
					info.setStatus(intent.getIntExtra("status", 0));
					info.setFrom(intent.getIntExtra("from", 0));
					info.setRunTime(intent.getIntExtra("runTime", 0));
					listener.onCheckInResult(7, key, info, intent.getStringExtra("optName"));
					break;
				default:
					break;
				}
			}
			
			// the program's broadcasts (its AppActService: 1006, key = the watched package)
			if (action.equals(GmallAppReciver.GMALL_BROADCAST_ACTION)) {
				// The code passed on is whatever the sender put in the broadcast extra, or 0 if
				// absent; position and progress are always 0 here.
				listener.onTaskProgress(intent.getIntExtra("broadcast", 0), intent.getStringExtra("key"), 0, 0);
			}
			
			if (action.equals(Intent.ACTION_PACKAGE_ADDED)) {
				// Install events are reported with code 5, and the data string, for example
				// package:com.example.app, is used as the key.
				listener.onTaskProgress(5, intent.getDataString(), 0, 0);
			}
			
		}
	}
	/**
	 * 发送广播
	 * @param context
	 * @param action 未使用
	 * @param actionCode
	 * @param key
	 * @param position
	 * @param progress
	 */
	public static void broadcastResult(Context context,String action,int actionCode,String key,int position,int progress) {
		// The package: URI set below is what lets this Intent pass the receiver's data-scheme
		// filter.
		Intent intent = new Intent();
		intent.putExtra("progress", progress);
		intent.putExtra("position", position);
		intent.putExtra("key", key);
		intent.putExtra("resultCode", actionCode);
		intent.setData(Uri.parse("package://"));
		intent.setAction("receiver.llmao.app");
		// 发送广播
		context.sendBroadcast(intent);
	}

	/**
	 * Callbacks run on the main thread, because the receiver is registered without a Handler.
	 */
	public interface ResultListener {
		void onCheckInResult(int code,String key,ResultInfo info,String optName);
		void onTaskProgress(int code,String key,int position,int progress);
	}
}

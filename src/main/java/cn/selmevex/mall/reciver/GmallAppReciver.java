/*
 * Wraps one broadcast receiver that forwards two kinds of broadcast to a single listener: the
 * app's own custom action, and the system notice that a package was installed. A caller builds it
 * with a context and listener, then calls register() and later unRegister() on that same context.
 * The static sendBroadcast stamps an intent so that it matches the filter built in register().
 */
package cn.selmevex.mall.reciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

/**
 * APP广播对象
 * 
 */
public class GmallAppReciver extends BroadcastReceiver {

	public static final String GMALL_BROADCAST_ACTION = "gmall.app.broadcast.action";
	private Context ctx;
	private AppBroadcastListener listener;

	public GmallAppReciver(Context ctx, AppBroadcastListener listener) {
		this.ctx = ctx;
		this.listener = listener;
	}

	public void register() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(GMALL_BROADCAST_ACTION);
		// 添加安装应用广播接收
		intentFilter.addAction("android.intent.action.PACKAGE_ADDED");
		// With a data scheme on the filter, only intents whose data URI uses the package scheme
		// match. This is why sendBroadcast attaches a package URI to the app's own broadcasts.
		intentFilter.addDataScheme("package");
		ctx.registerReceiver(this, intentFilter);
	}

	public void unRegister() {
		// Android throws IllegalArgumentException if this receiver was never registered on ctx, so
		// this must follow a register() call.
		ctx.unregisterReceiver(this);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent == null || listener == null) {
			return;
		}
		String action = intent.getAction();
		if (action.equals(GMALL_BROADCAST_ACTION) && listener != null) {
			listener.onAppReciver(intent);
		}
		if (action.equals("android.intent.action.PACKAGE_ADDED")
				&& listener != null) {
			// Install notices are tagged with extra "broadcast" = 1003 before reaching the same
			// callback, so the listener can tell them apart from app broadcasts.
			intent.putExtra("broadcast", 1003);
			listener.onAppReciver(intent);
		}
	}

	/**
	 * 发送广播
	 */
	public static void sendBroadcast(Context ctx, Intent intent) {
		if (intent != null) {
			intent.setAction(GMALL_BROADCAST_ACTION);
			// 添加安装APP广播接收
			intent.setData(Uri.parse("package://"));
			ctx.sendBroadcast(intent);
		}
	}

	/**
	 * 监听
	 */
	public interface AppBroadcastListener {
		public void onAppReciver(Intent intent);
	}
}

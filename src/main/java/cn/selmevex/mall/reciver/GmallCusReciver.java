/*
 * Wraps one broadcast action for messages between the app's own screens. A page creates the
 * receiver with its listener, calls register and later unRegister on the same context, and any
 * code can call the static send. Each incoming intent with the matching action is passed whole to
 * the listener.
 */
package cn.selmevex.mall.reciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

/**
 * 应用内页面之间的广播（extra "broadcast"区分类型）：send发出，注册了的页面由CusBroadcastListener收到
 */
public class GmallCusReciver extends BroadcastReceiver {

	private static final String GMALL_CUS_ACTION = "gmall.cus.broadcast.action";
	private Context ctx;
	private CusBroadcastListener listener;

	public GmallCusReciver(Context ctx, CusBroadcastListener listener) {
		this.ctx = ctx;
		this.listener = listener;
	}

	public void register() {
		IntentFilter filter = new IntentFilter(GMALL_CUS_ACTION);
		// From API 33 the not-exported flag stops other apps from delivering to this receiver.
		if (Build.VERSION.SDK_INT >= 33) {
			ctx.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			ctx.registerReceiver(this, filter);
		}
	}

	public void unRegister() {
		// Must follow a register on the same context; Android throws for a receiver that is not
		// registered.
		ctx.unregisterReceiver(this);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null && listener != null && GMALL_CUS_ACTION.equals(intent.getAction())) {
			listener.onCusRecive(intent);
		}
	}

	/**
	 * 发送广播（只发给本应用）
	 */
	public static void send(Context ctx, Intent intent) {
		if (intent != null) {
			intent.setAction(GMALL_CUS_ACTION);
			// Limiting the broadcast to this package keeps it inside the app; the caller's intent
			// is changed in place.
			intent.setPackage(ctx.getPackageName());
			ctx.sendBroadcast(intent);
		}
	}

	public interface CusBroadcastListener {
		public void onCusRecive(Intent intent);
	}
}

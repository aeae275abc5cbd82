/*
 * Keeps at most one flow-reminder alert in a static field and manages one status-bar notification
 * whose id is the notification icon's resource id. showFlowNotification reads the user's warning
 * percentage from InfCache and either posts or cancels that notification. dismissAllDialogs clears
 * both the alert and the notification.
 */
package com.ixdera.util;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.common.cache.InfCache;

/**
 * 流量提醒：提醒对话框，以及通知栏里的流量通知（剩余不超过用户设定的总量百分比时）
 */
public class DialogUtil {

	/**
	 * Holds the last alert shown so the next showDialog or dismiss call can close it; it keeps a
	 * reference to the Context the alert was built with.
	 */
	private static AlertDialog flowDialog;

	private DialogUtil() {
	}

	public static void showDialog(Context ctx, String title, String message) {
		// Closing any earlier alert first means repeated calls never stack dialogs.
		dismissFlowDialog(ctx);
		flowDialog = new AlertDialog.Builder(ctx).setTitle(title).setMessage(message).setPositiveButton("确定", null).show();
	}

	public static void dismissFlowDialog(Context ctx) {
		if (flowDialog != null && flowDialog.isShowing()) {
			flowDialog.dismiss();
		}
		flowDialog = null;
	}

	/**
	 * 流量不足时通知（通知的id为R.drawable.notification），否则取消该通知
	 */
	public static void showFlowNotification(Context ctx, double used, double surplus, double over, double total, String description) {
		NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
		int percent = InfCache.init(ctx).getFlowWarnPercent();
		// A percent of zero turns warnings off. Otherwise the notice appears only when surplus is
		// at or below that share of total. For example, with total 1000 and percent 10, a surplus
		// of 120 cancels the notice and a surplus of 100 posts it.
		if (percent == 0 || surplus > total * (percent / 100.0)) {
			nm.cancel(R.drawable.notification);
			return;
		}
		// The overage clause is added only when over is positive.
		String text = "已用" + used + "M，剩余" + surplus + "M" + (over > 0 ? "，超出" + over + "M" : "");
		Notification notification = new Notification.Builder(ctx).setSmallIcon(R.drawable.notification)
				.setContentTitle(description == null || description.length() == 0 ? "流量提醒" : description)
				.setContentText(text).setTicker(text).build();
		// Reusing the same id replaces the earlier flow notification instead of adding another
		// one.
		nm.notify(R.drawable.notification, notification);
	}

	/**
	 * 退出登录时：关闭流量提醒对话框和流量通知
	 */
	public static void dismissAllDialogs(Context ctx) {
		dismissFlowDialog(ctx);
		((NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(R.drawable.notification);
	}
}

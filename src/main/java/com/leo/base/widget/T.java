/*
 * Shows toasts, short unless a longer duration is asked for. Overloads without a Context use the
 * application's context from LApplication. The others pass context.getApplicationContext(), so no
 * activity is handed to Toast. st inflates custom_toast_layout and places it across the top of the
 * screen.
 */
package com.leo.base.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.leo.base.R;
import com.leo.base.application.LApplication;

/**
 * Toast工具，不带Context的方法使用应用的Context
 */
public class T {

	private T() {
	}

	private static Context getContext() {
		return LApplication.getInstance().getContext();
	}

	/**
	 * 短时间显示
	 */
	public static void ss(int resId) {
		// Delegates, so this also shows through the application context.
		ss(getContext(), resId);
	}

	public static void ss(String text) {
		Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
	}

	public static void ss(Context context, int resId) {
		Toast.makeText(context.getApplicationContext(), resId, Toast.LENGTH_SHORT).show();
	}

	public static void toast(Context context, int resId) {
		Toast.makeText(context.getApplicationContext(), resId, Toast.LENGTH_SHORT).show();
	}

	public static void toast(Context context, String text) {
		Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * duration为毫秒，超过2秒按长时间显示
	 */
	public static void show(Context context, String text, int duration) {
		// Example: 2000 or less gives LENGTH_SHORT and 2001 or more gives LENGTH_LONG. Toast
		// offers only these two lengths, so the exact milliseconds are not kept.
		Toast.makeText(context.getApplicationContext(), text,
				duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}

	public static void show(Context context, int resId, int duration) {
		show(context, context.getString(resId), duration);
	}

	/**
	 * 自定义布局的Toast，显示在顶部下方yOffset处
	 */
	public static void st(String text, int yOffset) {
		Context ctx = getContext();
		// Inflated with no parent; the toast's window holds the view.
		View view = LayoutInflater.from(ctx).inflate(R.layout.custom_toast_layout, null);
		((TextView) view.findViewById(R.id.toast_tv)).setText(text);
		Toast toast = new Toast(ctx);
		toast.setView(view);
		toast.setDuration(Toast.LENGTH_SHORT);
		// FILL_HORIZONTAL stretches the toast across the width, and yOffset is measured down from
		// the top edge.
		toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, yOffset);
		toast.show();
	}
}

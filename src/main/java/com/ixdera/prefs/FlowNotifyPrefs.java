/*
 * Typed wrapper over a single SPUtils store named flow_notify. Callers pass String keys, and
 * FlowPrefKey names the values kept there.
 */
package com.ixdera.prefs;

import android.content.Context;
import android.text.TextUtils;

import com.leo.base.util.SPUtils;

/**
 * 流量提醒缓存的流量数值（文字）、更新周期（分钟）、更新时间和描述，FlowNotiService读取
 */
public class FlowNotifyPrefs {

	public enum FlowPrefKey {
		UPDATE_PERIOD, FLOW_UPDATE_DATE, FLOW_TOTAL_VALUE, FLOW_USED_VALUE, FLOW_SURPLUS_VALUE, FLOW_OVER_VALUE, FLOW_DESC
	}

	private final SPUtils sp;

	public FlowNotifyPrefs(Context ctx) {
		sp = new SPUtils(ctx, "flow_notify");
	}

	public void putString(String key, String value) {
		sp.put(key, value);
	}

	public void putInt(String key, int value) {
		sp.put(key, value);
	}

	public String getString(String key) {
		return (String) sp.get(key, "");
	}

	/**
	 * The stored value is cast to Integer, so the key must have been written with putInt or be
	 * absent.
	 */
	public int getInt(String key, int defValue) {
		return (Integer) sp.get(key, defValue);
	}

	/**
	 * 文字数值，没有时为0
	 */
	public double getDouble(String key) {
		String value = getString(key);
		// Empty or missing text gives 0; "12.5" gives 12.5, and text that is not a number throws
		// NumberFormatException.
		return TextUtils.isEmpty(value) ? 0 : Double.parseDouble(value);
	}
}

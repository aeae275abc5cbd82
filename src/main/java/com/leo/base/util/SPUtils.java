/*
 * Wraps one private SharedPreferences file, storing values by their runtime type and reading them
 * back by the type of the default given. put writes with apply, so the change may not yet be on
 * disk when the call returns, though reads in this process already see it. Values of other types
 * round-trip as strings.
 */
package com.leo.base.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * SharedPreferences封装：get按默认值的类型读取，put按值的类型保存
 */
public class SPUtils {
	private SharedPreferences sp;

	public SPUtils(Context context, String fileName) {
		sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
	}

	public void put(String key, Object value) {
		SharedPreferences.Editor editor = sp.edit();
		// A null value deletes the key instead of storing null.
		if (value == null) {
			editor.remove(key);
		} else if (value instanceof String) {
			editor.putString(key, (String) value);
		} else if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Float) {
			editor.putFloat(key, (Float) value);
		} else if (value instanceof Long) {
			editor.putLong(key, (Long) value);
		} else {
			// Other types, such as Double, are saved as their toString text, so reading them back
			// yields a String.
			editor.putString(key, value.toString());
		}
		editor.apply();
	}

	/**
	 * 默认值为null时返回保存的原值（没有则null）
	 */
	public Object get(String key, Object defaultValue) {
		// The default's type picks the getter; if the stored value has a different type,
		// SharedPreferences throws ClassCastException.
		if (defaultValue instanceof String) {
			return sp.getString(key, (String) defaultValue);
		} else if (defaultValue instanceof Integer) {
			return sp.getInt(key, (Integer) defaultValue);
		} else if (defaultValue instanceof Boolean) {
			return sp.getBoolean(key, (Boolean) defaultValue);
		} else if (defaultValue instanceof Float) {
			return sp.getFloat(key, (Float) defaultValue);
		} else if (defaultValue instanceof Long) {
			return sp.getLong(key, (Long) defaultValue);
		}
		// A null or unsupported default reads the raw stored value, whatever its type.
		Object value = sp.getAll().get(key);
		return value != null ? value : defaultValue;
	}

	public boolean contains(String key) {
		return sp.contains(key);
	}

	public void remove(String key) {
		sp.edit().remove(key).apply();
	}

	public void clear() {
		sp.edit().clear().apply();
	}

	public Map<String, ?> getAll() {
		return sp.getAll();
	}
}

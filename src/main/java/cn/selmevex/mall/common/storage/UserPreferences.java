package cn.selmevex.mall.common.storage;

import android.content.Context;

import cn.selmevex.mall.common.cache.InfCache;

/**
 * 用户数据（同InfCache）
 */
public class UserPreferences {

	private static UserPreferences prefs;
	private final Context context;

	private UserPreferences(Context context) {
		this.context = context;
	}

	public static UserPreferences getInstance(Context context) {
		if (prefs == null) {
			prefs = new UserPreferences(context.getApplicationContext());
		}
		return prefs;
	}

	/**
	 * 最近一次响应的服务器时间，"yyyy-MM-dd HH:mm:ss"
	 */
	public String getServerTime() {
		return InfCache.init(context).getSysTime();
	}
}

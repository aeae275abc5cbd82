/*
 * Keeps the search history as one string in the search_prefs store, through a single lazily built
 * instance; joining and splitting the terms is left to callers.
 */
package cn.selmevex.mall.common.prefs;

import android.content.Context;

import cn.selmevex.mall.common.cache.Cache;

/**
 * 搜索历史记录：以逗号连接的搜索词保存在"sp_history_search"
 */
public class SearchPrefs extends Cache {

	public static final String SP_FILE_NAME = "search_prefs";
	/**
	 * Private, so this class is the only reader and writer of the history entry.
	 */
	private static final String HISTORY_KEY = "sp_history_search";

	private static SearchPrefs prefs;

	private SearchPrefs(Context ctx) {
		super(ctx, SP_FILE_NAME);
	}

	/**
	 * Stores the application Context, so any Context may be passed in.
	 */
	public static SearchPrefs getInstance(Context ctx) {
		if (prefs == null) {
			prefs = new SearchPrefs(ctx.getApplicationContext());
		}
		return prefs;
	}

	public String getHistory() {
		// With no saved history this returns "", which the caller should treat as no terms.
		return getString(HISTORY_KEY, "");
	}

	/**
	 * Replaces the whole stored history; there is no append.
	 */
	public void saveHistory(String joined) {
		sp.put(HISTORY_KEY, joined);
	}

	/**
	 * Only the static reference is dropped; the saved history stays.
	 */
	@Override
	public void destroy() {
		prefs = null;
	}
}

/*
 * Stores article HTML in the article_cache key-value file, keyed by article title, behind a lazily
 * created single instance.
 */
package cn.selmevex.mall.common.cache;

import android.content.Context;
import android.text.TextUtils;

import java.util.Map;

public class ArticleCache extends Cache {

	public static final String SP_FILE_NAME = "article_cache";

	private static ArticleCache cache;


	private ArticleCache(Context ctx) {
		super(ctx, SP_FILE_NAME);
	}

	public static ArticleCache init(Context ctx) {
		if (cache == null) {
			cache = new ArticleCache(ctx);
		}
		return cache;
	}

	/**
	 * Skips the write when either title or html is empty, so an empty value never replaces stored
	 * content.
	 */
	public void setRecord(String title, String html) {
		if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(html)) {
			sp.put(title, html);
		}
	}

	public void delRecord(String title) {
		if (!TextUtils.isEmpty(title) && sp.contains(title)) {
			sp.remove(title);
		}
	}

	public Map<String, ?> getAll() {
		return sp.getAll();
	}

	/**
	 * Drops the shared instance so the next init builds a new one.
	 */
	@Override
	public void destroy() {
		cache = null;
	}

}

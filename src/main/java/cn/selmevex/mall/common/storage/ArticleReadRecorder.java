/*
 * Records which articles have been read, using each article id as its own key in the article_read
 * store. One instance is shared, and being read just means the key exists.
 */
package cn.selmevex.mall.common.storage;

import android.content.Context;
import android.text.TextUtils;

import cn.selmevex.mall.common.cache.Cache;

/**
 * 文章阅读记录：文章id -> 最近一次阅读时间
 */
public class ArticleReadRecorder extends Cache {

	public static final String SP_FILE_NAME = "article_read";

	private static ArticleReadRecorder recorder;

	private ArticleReadRecorder(Context ctx) {
		super(ctx, SP_FILE_NAME);
	}

	/**
	 * Built once from the application Context.
	 */
	public static ArticleReadRecorder getInstance(Context ctx) {
		if (recorder == null) {
			recorder = new ArticleReadRecorder(ctx.getApplicationContext());
		}
		return recorder;
	}

	/**
	 * An empty id is ignored; a null time is stored as "" so the id still counts as read.
	 */
	public void saveReadTime(String articleId, String time) {
		if (!TextUtils.isEmpty(articleId)) {
			sp.put(articleId, time == null ? "" : time);
		}
	}

	/**
	 * Only checks that the key exists, so an entry saved with an empty time still counts.
	 */
	public boolean isRead(String articleId) {
		return sp.contains(articleId);
	}

	/**
	 * Clears the static reference only; read records remain stored.
	 */
	@Override
	public void destroy() {
		recorder = null;
	}
}

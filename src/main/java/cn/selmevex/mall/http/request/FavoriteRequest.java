package cn.selmevex.mall.http.request;

import android.content.Context;

import cn.selmevex.mall.http.HttpCallback;

/**
 * 收藏/取消收藏礼品（MyFavoritePost、MyFavoriteDel），没有数据
 */
public class FavoriteRequest extends HttpRequest {

	public FavoriteRequest(Context ctx, int requestId, HttpCallback callback) {
		super(ctx, requestId, callback);
	}
}

/*
 * Chooses the decoded data type by interface name, so one request class serves two interfaces.
 */
package cn.selmevex.mall.http.request;

import android.content.Context;

import cn.selmevex.mall.http.HttpCallback;
import cn.selmevex.mall.http.model.GameListResult;
import cn.selmevex.mall.http.model.GameScoreResult;

import java.lang.reflect.Type;

/**
 * 游戏的请求：GameRoom 数据为GameListResult（分页），GameEndPost 数据为GameScoreResult
 */
public class HttpRequest2 extends HttpRequest {

	public HttpRequest2(Context ctx, int requestId, HttpCallback callback) {
		super(ctx, requestId, callback);
	}

	@Override
	protected Type getDataType(String infName) {
		if ("GameRoom".equals(infName)) {
			return GameListResult.class;
		}
		if ("GameEndPost".equals(infName)) {
			return GameScoreResult.class;
		}
		// Any other name leaves the data null, while the pagination is still read.
		return null;
	}
}

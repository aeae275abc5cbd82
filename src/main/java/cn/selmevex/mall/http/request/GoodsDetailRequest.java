/*
 * Request whose reply data is always decoded into a GoodsDetailResult, whatever interface name it
 * is sent with.
 */
package cn.selmevex.mall.http.request;

import android.content.Context;

import cn.selmevex.mall.http.HttpCallback;
import cn.selmevex.mall.http.entity.GoodsDetailResult;

import java.lang.reflect.Type;

/**
 * 礼品详情（GoodsDetail），数据为GoodsDetailResult
 */
public class GoodsDetailRequest extends HttpRequest {

	public GoodsDetailRequest(Context ctx, int requestId, HttpCallback callback) {
		super(ctx, requestId, callback);
	}

	@Override
	protected Type getDataType(String infName) {
		return GoodsDetailResult.class;
	}
}

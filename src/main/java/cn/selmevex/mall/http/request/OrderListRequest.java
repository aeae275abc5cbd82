/*
 * Request whose reply data is always decoded into an OrderListResult, whatever interface name it
 * is sent with.
 */
package cn.selmevex.mall.http.request;

import android.content.Context;

import cn.selmevex.mall.http.HttpCallback;
import cn.selmevex.mall.http.model.OrderListResult;

import java.lang.reflect.Type;

/**
 * 我的礼品订单（GoodsOrderList），数据为OrderListResult
 */
public class OrderListRequest extends HttpRequest {

	public OrderListRequest(Context ctx, int requestId, HttpCallback callback) {
		super(ctx, requestId, callback);
	}

	@Override
	protected Type getDataType(String infName) {
		return OrderListResult.class;
	}
}

/*
 * Request whose reply data is always decoded into an OrderSubmitResult, whatever interface name it
 * is sent with.
 */
package cn.selmevex.mall.http.request;

import android.content.Context;

import cn.selmevex.mall.http.HttpCallback;
import cn.selmevex.mall.http.model.OrderSubmitResult;

import java.lang.reflect.Type;

/**
 * 提交礼品订单（GoodsOrderPost），数据为OrderSubmitResult
 */
public class OrderSubmitRequest extends HttpRequest {

	public OrderSubmitRequest(Context ctx, int requestId, HttpCallback callback) {
		super(ctx, requestId, callback);
	}

	@Override
	protected Type getDataType(String infName) {
		return OrderSubmitResult.class;
	}
}

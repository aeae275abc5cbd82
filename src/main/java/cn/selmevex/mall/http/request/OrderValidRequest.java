/*
 * Decodes respData as a bare Integer, whatever the interface name; a reply of 1 arrives as Integer
 * 1.
 */
package cn.selmevex.mall.http.request;

import android.content.Context;

import cn.selmevex.mall.http.HttpCallback;

import java.lang.reflect.Type;

/**
 * 订单支付结果查询（GoodsOrderValid），数据为Integer：1 已支付，0 审核中
 */
public class OrderValidRequest extends HttpRequest {

	public OrderValidRequest(Context ctx, int requestId, HttpCallback callback) {
		super(ctx, requestId, callback);
	}

	@Override
	protected Type getDataType(String infName) {
		return Integer.class;
	}
}

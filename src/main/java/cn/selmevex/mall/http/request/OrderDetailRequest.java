/*
 * Request whose reply data is always decoded into an OrderDetail, whatever interface name it is
 * sent with.
 */
package cn.selmevex.mall.http.request;

import android.content.Context;

import cn.selmevex.mall.http.HttpCallback;
import cn.selmevex.mall.http.model.OrderDetail;

import java.lang.reflect.Type;

/**
 * 礼品订单详情（GoodsOrderDetail），数据为OrderDetail
 */
public class OrderDetailRequest extends HttpRequest {

	public OrderDetailRequest(Context ctx, int requestId, HttpCallback callback) {
		super(ctx, requestId, callback);
	}

	@Override
	protected Type getDataType(String infName) {
		return OrderDetail.class;
	}
}

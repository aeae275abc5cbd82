/*
 * Request whose reply data is always decoded into a GoodsRoomResult, whatever interface name it is
 * sent with.
 */
package cn.selmevex.mall.http.request;

import android.content.Context;

import cn.selmevex.mall.http.HttpCallback;
import cn.selmevex.mall.http.entity.GoodsRoomResult;

import java.lang.reflect.Type;

/**
 * 礼品城列表（GoodsRoom），数据为GoodsRoomResult
 */
public class GoodsRoomRequest extends HttpRequest {

	public GoodsRoomRequest(Context ctx, int requestId, HttpCallback callback) {
		super(ctx, requestId, callback);
	}

	@Override
	protected Type getDataType(String infName) {
		return GoodsRoomResult.class;
	}
}

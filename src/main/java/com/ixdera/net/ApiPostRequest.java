package com.ixdera.net;

import android.content.Context;

import cn.selmevex.mall.http.HttpCallback;
import cn.selmevex.mall.http.request.HttpRequest;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * The earlier version's requests (com.ixdera.share): new ApiPostRequest(ctx, id, callback).send(接口名, 参数, 是否显示加载框),
 * on the program's HttpRequest; respData is read as the type that its interface name is given below
 */
public class ApiPostRequest extends HttpRequest {
	private static final Map<String, Type> TYPES = new HashMap<String, Type>();

	static {
		// index
		// flow
		// gift, beans, app
		// friend
		// left
	}

	public ApiPostRequest(Context ctx, int requestId, HttpCallback callback) {
		super(ctx, requestId, callback);
	}

	@Override
	protected Type getDataType(String infName) {
		return TYPES.get(infName);
	}
}

/*
 * Request whose reply data is always decoded into an SmsInfo, whatever interface name it is sent
 * with.
 */
package cn.selmevex.mall.http.request;

import android.content.Context;

import cn.selmevex.mall.http.HttpCallback;
import cn.selmevex.mall.http.model.SmsInfo;

import java.lang.reflect.Type;

/**
 * 短信验证码请求，数据为SmsInfo
 */
public class VCodeRequest extends HttpRequest {

	public VCodeRequest(Context ctx, int requestId, HttpCallback callback) {
		super(ctx, requestId, callback);
	}

	@Override
	protected Type getDataType(String infName) {
		return SmsInfo.class;
	}
}

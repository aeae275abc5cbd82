/*
 * Callback pair through which a request reports success or failure, each with its resulting
 * LMessage and the caller's request id.
 */
package com.leo.base.handler;

import com.leo.base.entity.LMessage;

/**
 * 请求结果回调，在主线程调用
 */
public interface ILHandlerCallback {

	public void onResultSuccess(LMessage msg, int requestId);

	public void onResultFail(LMessage msg, int requestId);
}

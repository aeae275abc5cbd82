/*
 * Callback for one AppProcessPost call, tied to the package it was sent for. Success passes the
 * request id, package and ResultInfo on to onCheckInResult, with null as the last argument; an
 * error only shows a toast.
 */
package com.ixdera.share.activity.beans;

import cn.selmevex.mall.http.HttpCallback;
import cn.selmevex.mall.http.HttpResponse;

import com.ixdera.net.model.ResultInfo;
import com.leo.base.widget.T;

/**
 * AppProcessPost的结果：记下后把激活结果交给列表
 */
class ActProcessListener implements HttpCallback {
	private final ActListActivity activity;
	private final String pkg;

	ActProcessListener(ActListActivity activity, String pkg) {
		this.activity = activity;
		this.pkg = pkg;
	}

	@Override
	public void onHttpSuccess(int requestId, HttpResponse response) {
		activity.onCheckInResult(requestId, pkg, (ResultInfo) response.getData(), null);
	}

	@Override
	public void onHttpError(int requestId, int errorCode, String message) {
		T.toast(activity, message);
	}
}

/*
 * Base activity that registers itself with LApplication on create, marks itself as the shared
 * context on each resume, and removes both registrations on destroy. A subclass can divert to
 * login through toLogin before any loading. It fills in init, initData, isEmpty and clearData to
 * control what loads and when.
 */
package com.leo.base.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.leo.base.application.LApplication;
import com.leo.base.entity.LMessage;
import com.leo.base.handler.ILHandlerCallback;

import de.greenrobot.event.EventBus;

/**
 * 基础Activity：onCreate调用init，onResume在首次显示、数据为空或需要重新加载时调用initData
 */
public abstract class LActivity extends FragmentActivity implements ILHandlerCallback {
	/**
	 * 为true时下次onResume先clearData再initData
	 */
	protected boolean isReload = false;

	/**
	 * Cleared on the first pass that reaches loading, so later resumes load only on reload or when
	 * data is empty.
	 */
	private boolean isFirstLoad = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LApplication.getInstance().addActivity(this);
		init(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		LApplication.getInstance().setContext(this);
		// Returning early leaves both flags unchanged, so loading still happens on the next resume
		// after login.
		if (toLogin()) {
			return;
		}
		if (isFirstLoad || isReload || isEmpty()) {
			if (isReload) {
				clearData();
			}
			// Flags are reset before initData, so a subclass that sets isReload inside initData
			// gets another load on the next resume.
			isFirstLoad = false;
			isReload = false;
			initData();
		}
	}

	@Override
	protected void onDestroy() {
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		LApplication app = LApplication.getInstance();
		app.delActivity(this);
		// Clears the shared context only if it still points at this activity, so a newer activity
		// that set itself in onResume is kept.
		if (app.getContext() == this) {
			app.setContext(null);
		}
		super.onDestroy();
	}

	/**
	 * 注册EventBus，子类声明onEventMainThread(XxxEvent)接收事件；onDestroy时注销
	 */
	protected void registerEvent() {
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	/**
	 * 需要先登录时跳转并返回true，此时不加载数据
	 */
	protected boolean toLogin() {
		return false;
	}

	protected void init(Bundle savedInstanceState) {
	}

	protected void initData() {
	}

	protected boolean isEmpty() {
		return false;
	}

	protected boolean clearData() {
		return false;
	}

	@Override
	public void onResultSuccess(LMessage msg, int requestId) {
	}

	@Override
	public void onResultFail(LMessage msg, int requestId) {
	}
}

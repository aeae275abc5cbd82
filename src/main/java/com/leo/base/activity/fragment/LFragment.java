/*
 * Base fragment that caches its host activity on attach and builds its UI in onActivityCreated.
 * onResume loads data only when allowed by isInitData or by an earlier lazyInitData request.
 * Loading repeats after each new view creation, when isReload is set (with clearData first), or
 * when isEmpty is true. initData receives true from onResume and false from a direct lazyInitData
 * call.
 */
package com.leo.base.activity.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.leo.base.entity.LMessage;
import com.leo.base.handler.ILHandlerCallback;

import de.greenrobot.event.EventBus;

/**
 * 基础Fragment：视图创建后调用initUI；isInitData为true时onResume在视图新建、数据为空或需要重新加载时调用initData，
 * 为false时等待lazyInitData
 */
public abstract class LFragment extends Fragment implements ILHandlerCallback {
	protected FragmentActivity mActivity;
	/**
	 * 是否随生命周期加载数据
	 */
	protected boolean isInitData = false;
	/**
	 * lazyInitData在视图创建之前被调用时置为true，视图创建后的onResume加载数据
	 */
	private boolean lazyLoad = false;
	/**
	 * 为true时下次onResume先clearData再initData
	 */
	protected boolean isReload = false;

	private boolean isFirstLoad = true;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host is cast, so it must be a FragmentActivity.
		mActivity = (FragmentActivity) activity;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initUI();
		// Reset here so that a view rebuilt later, for example when the fragment comes back from
		// the back stack, triggers a fresh load.
		isFirstLoad = true;
	}

	@Override
	public void onResume() {
		super.onResume();
		// With isInitData false and no lazy request, onResume never loads anything.
		if ((isInitData || lazyLoad) && (isFirstLoad || isReload || isEmpty())) {
			if (isReload) {
				clearData();
			}
			isFirstLoad = false;
			isReload = false;
			initData(true);
		}
	}

	@Override
	public void onDestroy() {
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		super.onDestroy();
	}

	/**
	 * isInitData为false时由外部（如ViewPager选中页）调用加载数据
	 */
	public void lazyInitData() {
		// An existing view means the UI is already built, so data loads at once. Otherwise the
		// request is remembered for the first onResume after the view exists.
		if (getView() != null) {
			initData(false);
		} else {
			lazyLoad = true;
		}
	}

	/**
	 * 注册EventBus，onDestroy时注销
	 */
	protected void registerEvent() {
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	protected void initUI() {
	}

	public void initData(boolean isPage) {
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

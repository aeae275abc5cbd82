/*
 * One tab of the app page. create stores the list and app types, initUI binds an adapter over the
 * apps list, and initData asks AppList for that tab's rows. Each response replaces the whole list,
 * refreshes the adapter and updates the empty view. A tap opens the app detail by appId.
 */
package com.ixdera.share.activity.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.common.view.EmptyViewHelper;
import cn.selmevex.mall.data.entity.AppEntity;
import cn.selmevex.mall.http.HttpCallback;
import cn.selmevex.mall.http.HttpResponse;
import cn.selmevex.mall.ui.base.BaseFragment;

import com.ixdera.net.ApiPostRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 应用/游戏页的一个页签（AppList：listType 0推荐、1全部、2最新）；点击一行打开应用详情
 */
public class AppFragments extends BaseFragment implements HttpCallback, AdapterView.OnItemClickListener {
	/**
	 * The adapter holds this same list object, so it is cleared and refilled in place rather than
	 * replaced.
	 */
	private final List<AppEntity> apps = new ArrayList<AppEntity>();
	private AppListAdapter adapter;
	private int listType, appType;

	public AppFragments() {
		isInitData = true;
	}

	/**
	 * The types are set straight on the new instance rather than through fragment arguments.
	 */
	static AppFragments create(int listType, int appType) {
		AppFragments fragment = new AppFragments();
		fragment.listType = listType;
		fragment.appType = appType;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.app_list_fragment_layout, container, false);
	}

	@Override
	protected void initUI() {
		ListView list = (ListView) getView().findViewById(R.id.app_list_view);
		adapter = new AppListAdapter(mActivity, apps);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
	}

	@Override
	public void initData(boolean isPage) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("appType", appType);
		params.put("listType", listType);
		// Request id 0; false means no loading dialog.
		new ApiPostRequest(mActivity, 0, this).send("AppList", params, false);
	}

	@Override
	protected boolean isEmpty() {
		return apps.isEmpty();
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onHttpSuccess(int requestId, HttpResponse response) {
		// The response can arrive after the view is gone; without this check, the findViewById
		// calls below would fail.
		if (getView() == null) {
			return;
		}
		List<AppEntity> data = (List<AppEntity>) response.getData();
		apps.clear();
		// ApiPostRequest gives null data when the page has no elements, and that leaves the list
		// empty.
		if (data != null) {
			apps.addAll(data);
		}
		adapter.notifyDataSetChanged();
		EmptyViewHelper.show(mActivity, (LinearLayout) getView().findViewById(R.id.list_layout), R.string.data_empty,
				!apps.isEmpty(), 1);
	}

	@Override
	public void onHttpError(int requestId, int errorCode, String message) {
		if (getView() != null) {
			EmptyViewHelper.show(mActivity, (LinearLayout) getView().findViewById(R.id.list_layout), message, false, 1);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions match list indexes directly because this plain ListView has no header.
		startActivity(new Intent("activity.llmao.appdetailactivity").putExtra("appId", apps.get(position).appId));
	}
}

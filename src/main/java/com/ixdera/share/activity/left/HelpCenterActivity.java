/*
 * Shows the help center as a paged list, where each pull up from the bottom appends the next page
 * from the server. loadHelp sends the current pageNo. onSuccess adds the returned rows to
 * dataList, which the adapter shares, and turns pulling off when the last page arrives. If the
 * first page fails the screen closes; a later failure keeps what is already loaded.
 */
package com.ixdera.share.activity.left;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import cn.selmevex.llmao.activity.R;

import com.ixdera.net.HelpListRequest;
import com.ixdera.net.model.ApiResponse;
import com.ixdera.net.callback.ResponseListener;
import com.ixdera.util.EmptyViewHelper;
import com.ixdera.util.ToastUtil;
import com.ixdera.share.activity.base.BaseActivity;
import com.ixdera.share.activity.left.adapter.HelpCenterAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 帮助中心列表页面
 * 
 * @ClassName: HelpCenterActivity
 * 
 */
public class HelpCenterActivity extends BaseActivity implements View.OnClickListener,
		ResponseListener {
	/**
	 * 帮助中心列表
	 */
	private PullToRefreshListView listView;
	/**
	 * adapter
	 */
	private HelpCenterAdapter adapter;
	/**
	 * 数据集合
	 */
	private List dataList = new ArrayList();
	/**
	 * 当前页码
	 */
	int pageNo = 1;
	/**
	 * Created during field initialization with this activity, so it exists before onCreate
	 * registers it.
	 */
	PullToRefreshBase.OnRefreshListener refreshListener = new HelpCenterRefreshListener(this);
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_center_layout);
		listView = (PullToRefreshListView) findViewById(R.id.help_center_list);
		// Only a pull from the bottom fires the refresh listener, which fits append-only paging.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		listView.setOnRefreshListener(refreshListener);
		// The adapter reads the same dataList that onSuccess appends to, so notifyDataSetChanged
		// is enough to show new rows.
		adapter = new HelpCenterAdapter(activityContext, dataList);
		listView.setAdapter(adapter);
		// The back action here uses the back_view id rather than the title bar button used by the
		// other list screens.
		findViewById(R.id.back_view).setOnClickListener(this);
		loadHelp(R.string.load_default);
	}

	private void loadHelp(int loadingMsgId) {
		HelpListRequest helpListRequest = new HelpListRequest(this, 0, this);
		Map<Object, Object> params = new HashMap<Object, Object>();
		params.put("pageNo", pageNo);
		helpListRequest.request("HelpList", loadingMsgId, params);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_view:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onSuccess(int requestId, ApiResponse response) {
		// Guards the listView and adapter that onDestroy sets to null.
		if (isDestroyed) {
			return;
		}
		// Rows are appended without changing the list's visibility. Null data on page 1 shows the
		// empty view inside list_layout; on later pages a toast reports the end.
		if (response.getData() != null) {
			dataList.addAll((List) response.getData());
			adapter.notifyDataSetChanged();
		} else if (response.getPage() == 1) {
			LinearLayout container = (LinearLayout) findViewById(R.id.list_layout);
			EmptyViewHelper.showEmpty(activityContext, container);
		} else {
			ToastUtil.showToast(activityContext, "数据已加载完成");
		}
		listView.onRefreshComplete();
		// Page 5 with totalPage 5 disables pulling; page 3 of 5 keeps it enabled.
		if (response.getTotalPage() <= response.getPage()) {
			listView.setMode(PullToRefreshBase.Mode.DISABLED);
		}
	}

	@Override
	public void onError(int requestId, int errorCode, String errorMsg) {
		if (isDestroyed) {
			return;
		}
		listView.onRefreshComplete();
		ToastUtil.showToast(activityContext, errorMsg);
		// A later-page error keeps the loaded rows and leaves the screen open.
		if (pageNo == 1) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (dataList != null) {
			dataList.clear();
			dataList = null;
		}
		adapter = null;
		listView = null;
	}
}

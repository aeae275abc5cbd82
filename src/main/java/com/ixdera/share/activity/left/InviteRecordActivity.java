/*
 * Lists the friends the user has invited as a paged list, appending the next page from the server
 * on each pull up from the bottom. loadRecords sends the current pageNo. onSuccess adds the
 * returned rows to dataList, which the adapter shares, and disables pulling once the last page is
 * reached. A failure on the first page closes the screen; a later failure keeps the loaded rows.
 */
package com.ixdera.share.activity.left;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.selmevex.llmao.activity.R;

import com.ixdera.net.InviteListRequest;
import com.ixdera.net.model.ApiResponse;
import com.ixdera.net.callback.ResponseListener;
import com.ixdera.util.EmptyViewHelper;
import com.ixdera.util.ToastUtil;
import com.ixdera.share.activity.base.BaseActivity;
import com.ixdera.share.activity.left.adapter.InviteRecordAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 邀请好友列表页面
 * 
 * @ClassName: InviteRecordActivity
 * 
 */
public class InviteRecordActivity extends BaseActivity implements
		View.OnClickListener, ResponseListener {
	/**
	 * 邀请好友列表
	 */
	private PullToRefreshListView listView;
	/**
	 * adapter
	 */
	private InviteRecordAdapter adapter;
	/**
	 * 数据集合
	 */
	private List dataList = new ArrayList();
	/**
	 * 当前页码
	 */
	int pageNo = 1;
	/**
	 * Created during field initialization with this activity, before onCreate attaches it to the
	 * list.
	 */
	PullToRefreshBase.OnRefreshListener refreshListener = new InviteRecordRefreshListener(this);
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invite_record_layout);
		listView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		// With PULL_FROM_END, only a pull at the bottom of the list triggers the next page.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		listView.setOnRefreshListener(refreshListener);
		// The adapter wraps the same dataList that onSuccess appends to, so notifyDataSetChanged
		// is enough to show new rows.
		adapter = new InviteRecordAdapter(activityContext, dataList);
		listView.setAdapter(adapter);
		((TextView) findViewById(R.id.the_title_bar_text_id)).setText("邀请好友列表");
		findViewById(R.id.title_bar_back_btn_id).setOnClickListener(this);
		loadRecords(R.string.load_default);
	}

	private void loadRecords(int loadingMsgId) {
		InviteListRequest inviteListRequest = new InviteListRequest(this, 0, this);
		Map<Object, Object> params = new HashMap<Object, Object>();
		params.put("pageNo", pageNo);
		inviteListRequest.request("FriendInvitedList", loadingMsgId, params);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_back_btn_id:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onSuccess(int requestId, ApiResponse response) {
		// onDestroy nulls listView and adapter, so a late response must return before touching
		// them.
		if (isDestroyed) {
			return;
		}
		// Null data is read as no rows. On page 1 the empty view is placed in list_layout; on
		// later pages a toast says loading is finished.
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
		// Pulling stops once the reported page is at or past the total: page 2 of 2 disables it,
		// while page 1 of 2 keeps it on.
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
		// Only a first-page failure closes the screen; later failures leave the loaded rows in
		// place.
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

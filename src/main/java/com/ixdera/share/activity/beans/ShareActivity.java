/*
 * Shows a paged list of share items in a pull-to-refresh list, appending each page that the
 * "ShareList" request returns. onCreate builds the views and asks for the first page. Each pull
 * from the end raises pageNo and asks for the next page, and onResponse or onFailure then settles
 * the list. The response reports its own page number and total page count, which decide between
 * the empty view, a toast, or turning further pulls off. Tapping the header opens the share record
 * screen, and an OK result with data adds one to the count of the item at the returned index.
 */
package com.ixdera.share.activity.beans;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.selmevex.llmao.activity.R;

import com.ixdera.net.HttpRequest;
import com.ixdera.net.response.ApiResponse;
import com.ixdera.net.listener.ResponseListener;
import com.ixdera.net.model.ShareItem;
import com.ixdera.util.EmptyViewHelper;
import com.ixdera.util.ToastUtil;
import com.ixdera.share.activity.base.BaseActivity;
import com.ixdera.share.activity.beans.adapter.ShareAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareActivity extends BaseActivity implements ResponseListener {
	private PullToRefreshListView listView;
	private ShareAdapter adapter = null;
	private List<ShareItem> items = new ArrayList<ShareItem>();
	/**
	 * Page to request next; starts at 1 and is incremented on each refresh, so a refresh asks for
	 * the following page; a failed page is stepped back so it is requested again.
	 */
	int pageNo = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);
		TextView title = (TextView) findViewById(R.id.the_title_bar_text_id);
		title.setText("分享赚豆");
		initViews();
		// The first load passes load_default as its prompt, while pulls for later pages pass
		// load_data_default.
		loadPage(R.string.load_default);
	}

	private void initViews() {
		listView = (PullToRefreshListView) findViewById(R.id.list_view);
		listView.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> arg0) {
				pageNo++;
				loadPage(R.string.load_data_default);
			}
		});
		// Only a pull at the end of the list triggers a refresh, so paging always moves forward.
		listView.setMode(Mode.PULL_FROM_END);
		View headView = LayoutInflater.from(this).inflate(
				R.layout.share_self_layout, null);
		((ListView) listView.getRefreshableView()).addHeaderView(headView);
		// The adapter shares the same items list that onResponse appends to, so
		// notifyDataSetChanged is enough to show new rows.
		adapter = new ShareAdapter(activityContext, items);
		listView.setAdapter(adapter);
		findViewById(R.id.title_bar_back_btn_id).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		headView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(ShareActivity.this,
						ShareRecordActivity.class));
			}
		});
	}

	private void loadPage(int promptRes) {
		// Tag 0 marks this request, and its answer comes back to this activity's onResponse or
		// onFailure.
		HttpRequest request = new HttpRequest(activityContext, 0, this);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("pageNo", pageNo);
		request.send("ShareList", promptRes, params);
	}

	@Override
	public void onResponse(int tag, ApiResponse response) {
		// The isDestroyed flag from the base class skips the update once the activity is gone,
		// because onDestroy has already cleared items by then.
		if (!isDestroyed) {
			LinearLayout layoutView = (LinearLayout) findViewById(R.id.list_layout);
			if (response.getData() != null) {
				items.addAll((List<ShareItem>) response.getData());
				listView.setVisibility(View.VISIBLE);
				adapter.notifyDataSetChanged();
			} else {
				// Null data on page 1 means there is nothing at all, so the empty view fills
				// list_layout. Null data on a later page means the end was reached, so only a
				// toast appears.
				if (response.getPageNo() == 1) {
					EmptyViewHelper.showEmpty(activityContext, layoutView);
				} else {
					ToastUtil.show(activityContext, "数据已加载完成");
				}
			}
			listView.onRefreshComplete();
			// For example, totalPage 3 with pageNo 3 turns pulling off, so page 4 is never
			// requested, while pageNo 2 leaves pulling on.
			if (response.getTotalPage() <= response.getPageNo()) {
				listView.setMode(Mode.DISABLED);
			}
			layoutView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onFailure(int tag, int status, String error) {
		if (!isDestroyed) {
			ToastUtil.show(activityContext, error);
			// 第一页加载失败后退出页面
			if (pageNo == 1) {
				finish();
			} else {
				// Stepping back means the next pull asks for the same failed page again instead of
				// skipping it.
				pageNo--;
				listView.onRefreshComplete();
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the list and adapter. Callbacks that arrive later stop at the isDestroyed
		// check.
		if (items != null) {
			items.clear();
			items = null;
		}
		adapter = null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && data != null) {
			// pointNo is used directly as an index into items, so it must lie between 0 and
			// items.size() - 1. A missing extra gives 0, which selects the first item.
			int pointNo = data.getIntExtra("pointNo", 0);
			ShareItem item = items.get(pointNo);
			item.setCount(item.getCount() + 1);
			adapter.notifyDataSetChanged();
		}
	}

}

/*
 * Shows a paged list of common questions and appends each page fetched from the server when the
 * user pulls up from the bottom. loadFaqs sends the current pageNo. onSuccess adds the returned
 * rows to dataList, which the adapter reads, and turns pulling off once the last page is reached.
 * A failure on the first page closes the screen, since there is nothing yet to show.
 */
package com.ixdera.share.activity.left;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.selmevex.llmao.activity.R;

import com.ixdera.net.FaqListRequest;
import com.ixdera.net.model.ApiResponse;
import com.ixdera.net.callback.ResponseListener;
import com.ixdera.util.EmptyViewHelper;
import com.ixdera.util.ToastUtil;
import com.ixdera.share.activity.base.BaseActivity;
import com.ixdera.share.activity.left.adapter.CommonProblemAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 常见问题列表页面
 * 
 * @ClassName: CommonProblemActivity
 * 
 */
public class CommonProblemActivity extends BaseActivity implements
		View.OnClickListener, ResponseListener {
	/**
	 * 常见问题列表
	 */
	private PullToRefreshListView listView;
	/**
	 * adapter
	 */
	private CommonProblemAdapter adapter;
	/**
	 * 数据集合
	 */
	private List dataList = new ArrayList();
	/**
	 * 当前页码
	 */
	int pageNo = 1;
	/**
	 * Built during field initialization with a reference to this activity, so it is ready before
	 * initViews registers it on the list.
	 */
	PullToRefreshBase.OnRefreshListener refreshListener = new CommonProblemRefreshListener(this);
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_problem_layout);
		// initViews runs before loadFaqs, so listView and adapter exist before any response can
		// reach onSuccess or onError.
		initViews();
		loadFaqs(R.string.load_default);
	}

	private void initViews() {
		findViewById(R.id.title_bar_back_btn_id).setOnClickListener(this);
		((TextView) findViewById(R.id.the_title_bar_text_id)).setText("常见问题");
		listView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		listView.setOnRefreshListener(refreshListener);
		// The adapter holds the same dataList instance that onSuccess appends to.
		adapter = new CommonProblemAdapter(activityContext, dataList);
		listView.setAdapter(adapter);
	}

	private void loadFaqs(int loadingMsgId) {
		FaqListRequest faqListRequest = new FaqListRequest(this, 0, this);
		Map<Object, Object> params = new HashMap<Object, Object>();
		params.put("pageNo", pageNo);
		faqListRequest.request("FaqList", loadingMsgId, params);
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
		// onDestroy nulls listView and adapter, so late responses return here.
		if (isDestroyed) {
			return;
		}
		// Null data means no rows. On page 1 the empty view goes into list_layout; on later pages
		// a toast says everything is loaded.
		if (response.getData() != null) {
			dataList.addAll((List) response.getData());
			listView.setVisibility(View.VISIBLE);
			adapter.notifyDataSetChanged();
		} else if (response.getPage() == 1) {
			LinearLayout container = (LinearLayout) findViewById(R.id.list_layout);
			EmptyViewHelper.showEmpty(activityContext, container);
		} else {
			ToastUtil.showToast(activityContext, "数据已加载完成");
		}
		listView.onRefreshComplete();
		// Pulling stops once the reported page equals or passes the total: page 4 of 4 disables
		// it, while page 2 of 4 leaves it on.
		if (response.getTotalPage() <= response.getPage()) {
			listView.setMode(PullToRefreshBase.Mode.DISABLED);
		}
	}

	@Override
	public void onError(int requestId, int errorCode, String errorMsg) {
		if (isDestroyed) {
			return;
		}
		ToastUtil.showToast(activityContext, errorMsg);
		listView.onRefreshComplete();
		// After a first-page failure the screen closes. After a later-page failure the loaded rows
		// stay and pageNo is not touched here.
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
		listView = null;
		adapter = null;
	}
}

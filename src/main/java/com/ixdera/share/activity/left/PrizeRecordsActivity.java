/*
 * Paged prize history list. It requests page pageNo through PrizeHistoryTask and appends each
 * returned page to records, which back a pull-to-refresh list. Each pull-up increments pageNo
 * before requesting. An error steps it back, or closes the screen if it was page 1. Pulling is
 * disabled once the response's total is at most its page number, and an empty first page shows the
 * empty view.
 */
package com.ixdera.share.activity.left;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.selmevex.llmao.activity.R;

import com.ixdera.net.PrizeHistoryTask;
import com.ixdera.net.response.ApiResponse;
import com.ixdera.net.callback.ResponseListener;
import com.ixdera.util.EmptyViewHelper;
import com.ixdera.util.ToastUtil;
import com.ixdera.share.activity.base.BaseActivity;
import com.ixdera.share.activity.left.adapter.PrizeRecordAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 中奖记录
 */
public class PrizeRecordsActivity extends BaseActivity implements View.OnClickListener, ResponseListener {

	private PullToRefreshListView listView;
	private PrizeRecordAdapter adapter;
	/**
	 * The same list instance is handed to the adapter, so pages are appended to it in place and
	 * shown after notifyDataSetChanged.
	 */
	private List records = new ArrayList();
	/**
	 * 1-based page number sent as "pageNo"; it changes only in the refresh listener and the error
	 * rollback.
	 */
	int pageNo = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.prize_record_layout);
		/**
		 * 初始化
		 */
		TextView titleView = (TextView) findViewById(R.id.the_title_bar_text_id);
		titleView.setText("奖品记录");
		findViewById(R.id.title_bar_back_btn_id).setOnClickListener(this);
		listView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		// Only pulling from the end triggers loading, which fits appending the next page below the
		// current rows.
		listView.setMode(Mode.PULL_FROM_END);
		listView.setOnRefreshListener(refreshListener);
		adapter = new PrizeRecordAdapter(activityContext, records);
		listView.setAdapter(adapter);
		loadRecords(R.string.load_default);
	}

	/**
	 * 加载奖品信息
	 */
	private void loadRecords(int msg) {
		// Request type 0, with results delivered to onTaskResult or onTaskError on this activity.
		PrizeHistoryTask task = new PrizeHistoryTask(PrizeRecordsActivity.this,0, PrizeRecordsActivity.this);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("pageNo", pageNo);
		task.execute("CustomerPrizeHistory",msg, params);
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

	/**
	 * 加载完成回调
	 */
	@Override
	public void onTaskResult(int requestType, ApiResponse response) {
		if(!isDestroyed){
			listView.onRefreshComplete();
			// Compares getTotal() with the response's page number. For example, total 3 on page 3
			// disables any further pulls.
			if (response.getTotal() <= response.getPageNo()) {
				listView.setMode(Mode.DISABLED);
			}
			if (response.getData() != null) {
				records.addAll((List) response.getData());
				listView.setVisibility(View.VISIBLE);
				adapter.notifyDataSetChanged();
			} else {
				// Null data on page 1 means no records at all; on a later page it means there was
				// nothing more to load.
				if (response.getPageNo() == 1) {
					LinearLayout layout = (LinearLayout) findViewById(R.id.list_layout);
					EmptyViewHelper.show(activityContext, layout);
				} else {
					ToastUtil.show(activityContext, "数据已加载完成");
				}
			}
		}
	}

	
	@Override
	public void onTaskError(int requestType, int serverCode, String result) {
		if(!isDestroyed){
			listView.onRefreshComplete();
			ToastUtil.show(activityContext, result);
			// A failed first page leaves nothing to show, so the screen closes; later-page errors
			// toast and step pageNo back so the next pull asks for the same page.
			if (pageNo == 1) {
				finish();
			} else {
				pageNo--;
			}
		}
	}
	

	OnRefreshListener refreshListener = new OnRefreshListener<ListView>() {

		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			// pageNo is rolled back on error, so a retry after a failure asks for the same
			// page.
			pageNo++;
			loadRecords(R.string.load_default);
		}
	};


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Callbacks check isDestroyed first, so they never touch the nulled list or adapter.
		if (records != null) {
			records.clear();
			records = null;
		}
		adapter = null;
		listView = null;
	}

}

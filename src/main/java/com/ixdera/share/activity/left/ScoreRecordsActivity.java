/*
 * Shows the user's score history as a paged list. Each page is fetched from "CustomerScoreHistory"
 * using the shared pageNo. Each response is appended to records, the list the adapter also holds,
 * and the view is then refreshed. Pulling at the bottom asks for the next page, and an error
 * either closes the screen (page 1) or undoes the page increment so the page can be asked for
 * again.
 */
package com.ixdera.share.activity.left;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.selmevex.llmao.activity.R;

import cn.selmevex.mall.common.cache.InfCache;
import cn.selmevex.mall.common.view.EmptyViewHelper;
import cn.selmevex.mall.http.HttpCallback;
import cn.selmevex.mall.http.HttpResponse;
import cn.selmevex.mall.ui.model.personal.adapter.MyScoreRecordAdapter;

import com.ixdera.net.ApiPostRequest;
import com.leo.base.widget.T;
import com.ixdera.share.activity.base.BaseActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 赚豆记录
 * 
 */
public class ScoreRecordsActivity extends BaseActivity implements
		View.OnClickListener, HttpCallback {

	private MyScoreRecordAdapter adapter;
	private PullToRefreshListView listView;
	/**
	 * Raw list that is also the adapter's data. Pages are appended to it and never replace it, so
	 * each new page appears after the earlier ones.
	 */
	private List records = new ArrayList();

	/**
	 * Page to request, starting at 1. It is raised before each pull and lowered again in
	 * onHttpError when that request fails.
	 */
	int pageNo = 1;

	/**
	 * 列表刷新监听器
	 */
	PullToRefreshBase.OnRefreshListener refreshListener = new PullToRefreshBase.OnRefreshListener() {

		public void onRefresh(PullToRefreshBase refreshView) {
			
			// A pull refresh loads the next page without the loading dialog, unlike the first load.
			pageNo++;
			loadRecords(0);

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.point_record_layout);
		InfCache session = InfCache.init(this);
		TextView rightTextBtn = (TextView) findViewById(R.id.the_title_bar_text_id);
		rightTextBtn.setText("赚豆记录");
		((TextView) findViewById(R.id.title_txt_view)).setText("尊敬的"
				+ session.getMobile() + "用户,您共有" + session.getScore());

		listView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		// Only pulling at the bottom is enabled, because a pull fetches the next page rather than
		// reloading the list.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		listView.setOnRefreshListener(refreshListener);

		adapter = new MyScoreRecordAdapter(activityContext, records);
		listView.setAdapter(adapter);

		findViewById(R.id.title_bar_back_btn_id).setOnClickListener(this);
		loadRecords(R.string.load_default);
	}

	private void loadRecords(int loadDescribe) {
		ApiPostRequest appRequest = new ApiPostRequest(this, 0, this);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("pageNo", pageNo);
		// The third argument is true only for a nonzero loadDescribe. onCreate passes a string id;
		// pulls pass 0.
		appRequest.send("CustomerScoreHistory", params, loadDescribe != 0);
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
	public void onHttpSuccess(int tag, HttpResponse response) {

		if (!isDestroyed) {
			if (response.getData() != null) {
				// Appending to the same list object the adapter holds is what lets
				// notifyDataSetChanged show the new rows.
				records.addAll((List) response.getData());

				listView.setVisibility(View.VISIBLE);
				adapter.notifyDataSetChanged();
			} else {
				// When no data comes back, page 1 shows the empty view. Any other page is reported
				// as everything already loaded.
				if (response.getPageNo() == 1) {
					// 显示空数据提示
					LinearLayout listLinear = (LinearLayout) findViewById(R.id.list_layout);
					EmptyViewHelper.show(activityContext, listLinear, R.string.data_empty, false, 1);
				} else {

					T.toast(activityContext, "数据已加载完成");

				}
			}
			// The pull indicator is ended whether or not data came back.
			listView.onRefreshComplete();
			// Once the last page is loaded, pulling is switched off.
			// Nothing in this class turns it back on.
			if (response.getTotalPage() <= response.getPageNo()) {
				listView.setMode(PullToRefreshBase.Mode.DISABLED);
			}
		}

	}

	@Override
	public void onHttpError(int tag, int errorCode, String errorMsg) {

		if (!isDestroyed) {
			listView.onRefreshComplete();
			T.toast(activityContext, errorMsg);
			// A failure on the first page leaves nothing to show, so the screen closes. For
			// example, if page 3 fails, pageNo goes back to 2 and the next pull asks for 3 again.
			if (pageNo == 1) {
				finish();
			} else {
				pageNo--;
			}
		}

	}

	/**
	 * 界面销毁
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both callbacks check isDestroyed before touching these fields, which are nulled here.
		if (records != null) {
			records.clear();
			records = null;
		}
		adapter = null;
		listView = null;
		
	}

}

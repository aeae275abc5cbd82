/*
 * Loads the ScoreEarningWay list once and shows it. onCreate sends the request with no parameters
 * and a loading indicator. The reply either fills a plain ListView through a new ScoreWayAdapter
 * or shows the empty view. There is no paging or refresh, so the adapter is created only when data
 * arrives, and any request error closes the screen.
 */
package com.ixdera.share.activity.beans;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.common.view.EmptyViewHelper;
import cn.selmevex.mall.http.HttpCallback;
import cn.selmevex.mall.http.HttpResponse;

import com.ixdera.net.ApiPostRequest;
import com.leo.base.widget.T;
import com.ixdera.share.activity.base.BaseActivity;
import com.ixdera.share.activity.beans.adapter.ScoreWayAdapter;

import java.util.ArrayList;
import java.util.List;

public class BeansActivity extends BaseActivity implements OnClickListener, HttpCallback {
	
	/**
	 * Receives the whole reply at once, and is cleared and nulled in onDestroy.
	 */
	List dataList = new ArrayList();
	OnItemClickListener itemClickListener = new ScoreWayItemClickListener(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.beans_list_layout);
		
		TextView txtTitle = (TextView) findViewById(R.id.the_title_bar_text_id);
		txtTitle.setText("赚智慧豆");
		
		findViewById(R.id.title_bar_back_btn_id).setOnClickListener(this);
		loadScoreWays();
	}

	private void loadScoreWays() {
		ApiPostRequest request = new ApiPostRequest(this,
				0, this);
		// Request id 0 with null parameters. The callbacks here do not branch on the id.
		request.send("ScoreEarningWay", null, true);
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
	public void onHttpSuccess(int requestId, HttpResponse response) {
		if (!this.isDestroyed) {
			// A null payload shows the empty view. A non-null payload, even an empty one, builds
			// the adapter and attaches the item listener.
			if (response.getData() != null) {
				ListView listView = (ListView) findViewById(R.id.score_way_list);
				dataList.addAll((List) response.getData());
				ScoreWayAdapter adapter = new ScoreWayAdapter(activityContext, dataList);
				listView.setAdapter(adapter);
				listView.setOnItemClickListener(itemClickListener);
			} else {
				LinearLayout listLayout = (LinearLayout) findViewById(R.id.list_layout);
				EmptyViewHelper.show(activityContext, listLayout, R.string.data_empty, false, 1);
			}
		}
	}

	@Override
	public void onHttpError(int requestId, int code, String message) {
		// Any error closes the screen, because this screen has nothing else to show.
		if (!this.isDestroyed) {
			T.toast(activityContext, message);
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
	}
}

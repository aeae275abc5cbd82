/*
 * Shows the gift list as a grid along with the user's current score. onCreate binds the grid to
 * the items list and requests GiftList. A response with data is appended to that list and the
 * adapter is notified, and a null response shows an empty view instead. The score line is reread
 * from InfCache in every onResume. onDestroy drops the list, adapter and grid.
 */
package com.ixdera.share.activity.gift;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.common.cache.InfCache;
import cn.selmevex.mall.common.view.EmptyViewHelper;
import cn.selmevex.mall.http.HttpCallback;
import cn.selmevex.mall.http.HttpResponse;

import com.ixdera.net.ApiPostRequest;
import com.leo.base.util.L;
import com.leo.base.widget.T;
import com.ixdera.share.activity.base.BaseActivity;
import com.ixdera.share.activity.gift.adapter.GiftGridAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HaveTryActivity  extends  BaseActivity  implements View.OnClickListener, HttpCallback {
	private GridView gridView;
	/**
	 * The adapter is built on this same list, so appending to it and calling notifyDataSetChanged
	 * is what fills the grid.
	 */
	private List items = new ArrayList();
	private GiftGridAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.have_try_layout);
		// activityContext is set before initViews, which passes it to the adapter.
		activityContext = this;
		
		initViews();
        loadGifts();
	}

	private void initViews() {
		((TextView) findViewById(R.id.the_title_bar_text_id)).setText("试手气");
		findViewById(R.id.title_bar_back_btn_id).setOnClickListener(this);
		
		
		gridView = (GridView) findViewById(R.id.changeGridview);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));//透明的选中背景
		
		adapter = new GiftGridAdapter(activityContext, items);
		gridView.setAdapter(adapter);
		
	}


	@Override
	protected void onResume() {
		super.onResume();
		L.i("log", "HaveTryActivity onResume");
		
		TextView scoreView = (TextView) findViewById(R.id.score_view);
		// Reread on each resume, so the score shown is the cached value when the screen returns to
		// the front.
		scoreView.setText("您一共有" + InfCache.init(activityContext).getScore());
	}
	
	private void loadGifts() {
		// Sent as task 0; the callbacks don't check the task id, since this is the only request.
		ApiPostRequest requester = new ApiPostRequest(this, 0, this);
		requester.send("GiftList", new HashMap(), true);
	}

	public void onHttpSuccess(int taskId, HttpResponse response) {
		if(isDestroyed)
			return;
		
		if (response.getData() != null) {
			// New entries are added after whatever the list already holds.
			items.addAll((List) response.getData());
			adapter.notifyDataSetChanged();
		} else {
			LinearLayout listLayout  = (LinearLayout) findViewById(R.id.list_layout);
			// The empty view is shown only when the response data is null.
			EmptyViewHelper.show(activityContext, listLayout, R.string.data_empty, false, 1);
		}
	}

	public void onHttpError(int taskId, int errorCode, String errorMsg) {
		if(isDestroyed)
			return;
		
		T.toast(activityContext, errorMsg);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// After this, callbacks return early on the isDestroyed check, so the nulled list and
		// adapter aren't touched.
		if (items != null) {
			items.clear();
			items = null;
		}
		
		adapter = null;
		gridView = null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.title_bar_back_btn_id:
				this.finish();
				break;
		}
	}
}

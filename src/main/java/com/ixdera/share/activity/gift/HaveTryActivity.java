package com.ixdera.share.activity.gift;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.selmevex.llmao.activity.R;

import com.ixdera.data.UserSession;
import com.ixdera.net.ApiGetRequest;
import com.ixdera.net.response.ApiResponse;
import com.ixdera.net.callback.ResponseListener;
import com.ixdera.util.EmptyViewHelper;
import com.ixdera.util.LogUtil;
import com.ixdera.util.ToastUtil;
import com.ixdera.share.activity.base.BaseActivity;
import com.ixdera.share.activity.gift.adapter.GiftGridAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HaveTryActivity  extends  BaseActivity  implements View.OnClickListener, ResponseListener {
	private GridView gridView;
	private List items = new ArrayList();
	private GiftGridAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.have_try_layout);
		// The context must be set before initViews, because the adapter is built with it.
		activityContext = this;
		
		initViews();
        loadGifts();
	}

	private void initViews() {
		((TextView) findViewById(R.id.the_title_bar_text_id)).setText("试手气");
		findViewById(R.id.title_bar_back_btn_id).setOnClickListener(this);
		
		
		gridView = (GridView) findViewById(R.id.changeGridview);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));//透明的选中背景
		
		// The adapter holds this same list, so onSuccess fills items in place and then calls
		// notifyDataSetChanged.
		adapter = new GiftGridAdapter(activityContext, items);
		gridView.setAdapter(adapter);
		
	}


	@Override
	protected void onResume() {
		super.onResume();
		LogUtil.info("log", "HaveTryActivity onResume");
		
		TextView scoreView = (TextView) findViewById(R.id.score_view);
		// The score is refreshed on every resume, so it updates when the user comes back from
		// another page.
		scoreView.setText("您一共有" + UserSession.getInstance(activityContext).getScore());
	}
	
	private void loadGifts() {
		ApiGetRequest requester = new ApiGetRequest(this, 0, this);
		requester.execute("GiftList", R.string.load_default, new HashMap());
	}

	public void onSuccess(int taskId, ApiResponse response) {
		if(isDestroyed)
			return;
		
		// Only a null payload shows the empty view. An empty list adds nothing and leaves the grid
		// blank.
		if (response.getData() != null) {
			items.addAll((List) response.getData());
			adapter.notifyDataSetChanged();
		} else {
			LinearLayout listLayout  = (LinearLayout) findViewById(R.id.list_layout);
			EmptyViewHelper.showEmptyView(activityContext,listLayout);
		}
	}

	public void onFailure(int taskId, int errorCode, String errorMsg) {
		if(isDestroyed)
			return;
		
		ToastUtil.show(activityContext, errorMsg);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// items is nulled here. Late callbacks return early on isDestroyed before they touch it.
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

/*
 * A paged list of activatable apps. onCreate registers a receiver, wires the pull-to-refresh list
 * and asks AppActivatableList for page 1. Each success appends the page to dataList and turns
 * pulling off once the total count fits in one page. When the receiver reports progress code 1006
 * for a listed package, an AppProcessPost with that app's id follows. A later onCheckInResult with
 * request id 7 removes the matching entry. onDestroy unregisters the receiver and nulls the list
 * and views, so late callbacks check isDestroyed or null fields before they touch them.
 */
package com.ixdera.share.activity.beans;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.common.view.EmptyViewHelper;
import cn.selmevex.mall.data.entity.AppEntity;
import cn.selmevex.mall.http.HttpCallback;
import cn.selmevex.mall.http.HttpResponse;

import com.ixdera.net.ApiPostRequest;
import com.ixdera.net.model.ResultInfo;
import com.leo.base.widget.T;
import com.ixdera.share.activity.base.BaseActivity;
import com.ixdera.share.activity.common.BackClickListener;
import com.ixdera.share.activity.beans.adapter.BeanListAdapter;
import com.ixdera.share.reciver.BigBangReceiver;
import com.ixdera.share.reciver.BigBangReceiver.ResultListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ActListActivity extends BaseActivity 
	implements OnClickListener, HttpCallback, ResultListener {
	
	private PullToRefreshListView listView;
	private BeanListAdapter listAdapter;
	private BigBangReceiver receiver;
	
	/**
	 * A raw list of AppEntity items shared with BeanListAdapter. It is appended to rather than
	 * replaced, so the adapter keeps seeing the same reference.
	 */
	List dataList = new ArrayList();  
	/**
	 * Starts at 1, and onHttpError steps it back after a failed later page.
	 */
	int pageNo = 1;
	
	OnItemClickListener itemClickListener = new ActItemClickListener(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.attention_get_beans_layout);
		
		receiver = new BigBangReceiver(activityContext, this);
		receiver.register();
		
		TextView txtTitle = (TextView) findViewById(R.id.the_title_bar_text_id);
		txtTitle.setText("激活赚豆");
		findViewById(R.id.title_bar_back_btn_id).setOnClickListener(new BackClickListener(this));
		
		listView = (PullToRefreshListView) findViewById(R.id.beans_list_view);
		listView.setOnRefreshListener(new ActRefreshListener(this));
		listView.setMode(Mode.PULL_FROM_END);
		
		listAdapter = new BeanListAdapter(this, dataList);
		listView.setAdapter(listAdapter);
		listView.setOnItemClickListener(itemClickListener);
		
		loadBeans();
	}

	final void loadBeans() {
		// Only the first page shows the loading dialog.
		boolean showLoading = pageNo == 1;
		// Request id 5 is passed to the callbacks, but onHttpSuccess and onHttpError here do not
		// branch on it.
		ApiPostRequest request = new ApiPostRequest(activityContext, 
				5, this);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("pageNo", pageNo);
		request.send("AppActivatableList", params, showLoading);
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
			List result = (List) response.getData();
			// A non-empty page is appended, so page 2 extends page 1. An empty result shows the
			// empty view only on page 1; on later pages nothing is shown.
			if (result != null && result.size() > 0) {
				dataList.addAll(result);
				listAdapter.notifyDataSetChanged();
			} else if (pageNo == 1) {
				LinearLayout listLayout = (LinearLayout) findViewById(R.id.list_layout);
				EmptyViewHelper.show(activityContext, listLayout, R.string.data_empty, false, 1);
			}
			listView.onRefreshComplete();
			// Pulling is disabled when the total row count is at most one page size. For example,
			// a total of 8 with a page size of 10 turns it off, while a total of 25 leaves it on.
			int rows = response.getTotalCount();
			if (rows <= response.getPageSize()) {
				listView.setMode(Mode.DISABLED);
			}
		}
	}

	@Override
	public void onHttpError(int requestId, int code, String message) {
		if (!this.isDestroyed) {
			T.toast(activityContext, message);
			this.listView.onRefreshComplete();
			// A failure on the first page closes the screen. A failure on a later page stops the
			// refresh spinner and steps pageNo back, so the page is asked for again.
			if (pageNo  == 1) {
				finish();
			} else {
				pageNo--;
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// dataList is set to null so that onTaskProgress and onCheckInResult, which test it for
		// null, ignore events that arrive later.
		if (dataList != null) {
			dataList.clear();
			dataList = null;
		}
		if (receiver != null) {
			receiver.unregister();
			receiver = null;
		}
		listView = null;
		listAdapter = null;
	}

	@Override
	public void onTaskProgress(int requestId, String pkg, int index, int state) {
		// 1006: the program's AppActService saw the app run its time; AppProcessPost records it
		if (requestId == 1006 && dataList != null) {
			// Every entry whose package matches sends its own AppProcessPost with its appId. The
			// listener is given the package name so its result can be matched back.
			for (Object item : dataList) {
				if (((AppEntity) item).pkgName.equals(pkg)) {
					Map<String, Object> params = new HashMap<String, Object>();
					params.put("id", ((AppEntity) item).appId);
					new ApiPostRequest(activityContext, 7, new ActProcessListener(this, pkg)).send("AppProcessPost", params, false);
				}
			}
		}
	}

	@Override
	public void onCheckInResult(int requestId, String pkg,
			ResultInfo result, String message) {
		// The null checks skip calls made after onDestroy cleared these fields, and only request
		// id 7 is handled.
		if (listView != null && dataList != null && dataList.size() > 0 &&
				listAdapter != null && requestId == 7) {
			Iterator iterator = dataList.iterator();
			while (iterator.hasNext()) {
				AppEntity item = (AppEntity) iterator.next();
				if (item.pkgName.equals(pkg)) {
					T.toast(activityContext, "恭喜~激活成功！");
					// Removing from the list in the middle of iteration works here only because
					// the loop breaks right after. Continuing the loop would throw
					// ConcurrentModificationException.
					dataList.remove(item);
					listAdapter.notifyDataSetChanged();
					break;
				}
			}
		}
	}
}

/*
 * Shows the user's favorites as a paged list that appends one more page when pulled up from the
 * bottom, and lets the user clear the whole list after confirming. Two requests share one
 * callback: the list request uses id 0 and the clear request id 13, and onHttpSuccess and
 * onHttpError branch on that id. dataList, pageNo and the list's pull mode are the shared paging
 * state, and a successful clear resets all three.
 */
package com.ixdera.share.activity.left;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import cn.selmevex.llmao.activity.R;

import cn.selmevex.mall.common.view.EmptyViewHelper;
import cn.selmevex.mall.common.view.dialog.ConfirmDialog;
import cn.selmevex.mall.http.HttpCallback;
import cn.selmevex.mall.http.HttpResponse;

import com.ixdera.net.ApiPostRequest;
import com.leo.base.widget.T;
import com.ixdera.share.activity.base.BaseActivity;
import com.ixdera.share.activity.left.adapter.CollectAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 收藏列表
 * 
 * @ClassName: CollectActivity
 * 
 */
public class CollectActivity extends BaseActivity implements View.OnClickListener,
		HttpCallback, ConfirmDialog.ConfirmListener {
	/**
	 * 收藏列表
	 */
	private PullToRefreshListView listView;
	/**
	 * 列表Adapter
	 */
	private CollectAdapter adapter;
	/**
	 * 数据集合
	 */
	List dataList = new ArrayList();
	/**
	 * 当前页码
	 */
	int pageNo = 1;
	/**
	 * Field initializers run before onCreate, so both listeners exist by the time onCreate
	 * registers them.
	 */
	AdapterView.OnItemClickListener itemClickListener = new CollectItemClickListener(this);
	PullToRefreshBase.OnRefreshListener refreshListener = new CollectRefreshListener(this);
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.collect_layout);
		listView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		listView.setOnRefreshListener(refreshListener);
		// The adapter gets the same dataList instance, so appending to dataList and calling
		// notifyDataSetChanged is how new rows appear.
		adapter = new CollectAdapter(activityContext, dataList,listView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
		findViewById(R.id.title_bar_right_btn_id).setOnClickListener(this);
		findViewById(R.id.title_bar_back_btn_id).setOnClickListener(this);
		loadFavorites(R.string.load_default);
	}

	/**
	 * <p>load favorites</p>
	 * @param	loadingMsgId
	 */
	final void loadFavorites(int loadingMsgId) {
		ApiPostRequest favoriteListRequest = new ApiPostRequest(
				this, 0, this);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("pageNo", pageNo);
		// The last argument is true for any nonzero message id and false only when 0 is given.
		favoriteListRequest.send("FavoriteList", params,
				loadingMsgId != 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_back_btn_id:
			finish();
			break;
		case R.id.title_bar_right_btn_id:
			// The confirm dialog appears only when rows are loaded; with an empty list a toast
			// says the list is already cleared. The 1 passed to the dialog is the id that onSubmit
			// checks before clearing.
			if (dataList.size() != 0) {
				ConfirmDialog confirmDialog = new ConfirmDialog(activityContext,
						this, "确认清空收藏列表？", 1);
				confirmDialog.setSubTxt("确定");
				confirmDialog.setCancelTxt("取消");
				confirmDialog.show();
			}else {
				T.toast(activityContext, "收藏已清空");
			}
			break;
		default:
			break;
		}
	}
	/**
	 * <p>clear favorite</p>
	 */
	private void clearFavorites() {
		ApiPostRequest favoriteDeleteRequest = new ApiPostRequest(this, 13, this);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("favoriteId", "0");
		favoriteDeleteRequest.send("FavoriteDelete", params, true);
	}

	@Override
	public void onHttpSuccess(int requestId, HttpResponse response) {
		// onDestroy nulls listView, adapter and dataList, so a response that arrives afterward
		// must stop here.
		if (isDestroyed) {
			return;
		}
		switch (requestId) {
		case 0:
			// Null data means no more rows. On page 1 the list is empty, so the clear button is
			// hidden and an empty view fills list_layout. On later pages only a toast appears.
			if (response.getData() != null) {
				dataList.addAll((List) response.getData());
				listView.setVisibility(View.VISIBLE);
				adapter.notifyDataSetChanged();
			} else if (response.getPageNo() == 1) {
				findViewById(R.id.title_bar_right_btn_id).setVisibility(View.GONE);
				LinearLayout container = (LinearLayout) findViewById(R.id.list_layout);
				EmptyViewHelper.show(activityContext, container, R.string.data_empty, false, 1);
			} else {
				T.toast(activityContext, "数据已加载完成");
			}
			listView.onRefreshComplete();
			// Pulling turns off once the returned page reaches the total: totalPage 3 with pageNo
			// 3 disables it, while pageNo 2 keeps PULL_FROM_END.
			if (response.getTotalPage() <= response.getPageNo()) {
				listView.setMode(PullToRefreshBase.Mode.DISABLED);
			}
			break;
		case 13:
			T.toast(activityContext, "清空完成");
			// Clearing drops the rendered rows, disables pulling, empties dataList and puts pageNo
			// back to 1, leaving the same empty state as an empty first page.
			listView.removeAllViewsInLayout();
			listView.setMode(PullToRefreshBase.Mode.DISABLED);
			dataList.clear();
			pageNo = 1;
			findViewById(R.id.title_bar_right_btn_id).setVisibility(View.GONE);
			LinearLayout container = (LinearLayout) findViewById(R.id.list_layout);
			EmptyViewHelper.show(activityContext, container, R.string.data_empty, false, 1);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onHttpError(int requestId, int errorCode, String errorMsg) {
		if (isDestroyed) {
			return;
		}
		switch (requestId) {
		case 0:
			T.toast(activityContext, errorMsg);
			listView.onRefreshComplete();
			// A failed first page leaves nothing to show, so the screen closes; a failed later
			// page keeps the rows already loaded and is asked for again on the next pull.
			if (pageNo == 1) {
				finish();
			} else {
				pageNo--;
			}
			break;
		case 13:
			// A failed clear only reports the message; the rows and paging state stay as they
			// were.
			T.toast(activityContext, errorMsg);
			break;
		default:
			break;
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

	@Override
	public void onSubmit(int dialogId) {
		// Only dialog id 1, the one created in onClick, triggers the clear.
		if (dialogId == 1) {
			clearFavorites();
		}
	}

	@Override
	public void onCancel(int dialogId) {
	}

}

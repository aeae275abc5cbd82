/*
 * A paged list of follow targets with a bind flow. Page 1 of FollowList loads at creation. Tapping
 * an item either opens another app directly or starts a tutorial screen. Before opening the app
 * directly, handleAttentionItem stores the item id in SysCache, and when the screen resumes with
 * rows loaded, that id is posted as FollowPost. Request id 0 marks list replies and 14 marks bind
 * replies in both callbacks. A bind success marks the matching item with status 2, and both
 * success and failure remove the stored id, so a later resume does not post it again.
 */
package com.ixdera.share.activity.beans;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.common.cache.SysCache;
import cn.selmevex.mall.common.view.EmptyViewHelper;
import cn.selmevex.mall.http.HttpCallback;
import cn.selmevex.mall.http.HttpResponse;

import com.ixdera.net.ApiPostRequest;
import com.ixdera.net.model.AttentionItem;
import com.leo.base.util.PackageUtils;
import com.leo.base.widget.T;
import com.ixdera.share.activity.base.BaseActivity;
import com.ixdera.share.activity.beans.adapter.AttentionAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AttentionActivity extends BaseActivity 
	implements OnClickListener, HttpCallback {
	
	private PullToRefreshListView listView;
	private AttentionAdapter listAdapter;
	
	List dataList = new ArrayList();
	int pageNo = 1;
	int bindType;
	/**
	 * Loaded from sharedContext in initViews. handleAttentionItem reads the skip-tutorial flags
	 * from it and stores the chosen id in it.
	 */
	SysCache settings;
	
	OnItemClickListener itemClickListener = new AttentionItemClickListener(this);
	OnRefreshListener refreshListener = new AttentionRefreshListener(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.attention_get_beans_layout);
		initViews();
		loadFollowList(true);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// The bind is sent only once rows exist, so the success branch has an item to mark. A
		// followId of 0 is treated as nothing stored.
		if (dataList.size() > 0) {
			SysCache settings = SysCache.init(activityContext);
			int followId = settings.getAttentionId();
			if (followId != 0) {
				bindFollow(followId);
			}
		}
	}
	
	private void initViews() {
		settings = SysCache.init(sharedContext);
		
		((TextView)findViewById(R.id.the_title_bar_text_id)).setText("绑定赚豆");
		findViewById(R.id.title_bar_back_btn_id).setOnClickListener(this);
		
		listView = (PullToRefreshListView) findViewById(R.id.beans_list_view);
		listView.setMode(Mode.PULL_FROM_END);
		listView.setOnRefreshListener(refreshListener);
		
		listAdapter = new AttentionAdapter(this, dataList);
		listView.setAdapter(listAdapter);
		
		// The item listener goes on the inner ListView returned by getRefreshableView, not on the
		// pull-to-refresh wrapper.
		ListView list = listView.getRefreshableView();
		list.setOnItemClickListener(itemClickListener);
	}
	
	final void handleAttentionItem(AttentionItem item) {
		Intent intent = new Intent();
		
		// Status 2 picks one app and any other status picks the other. When the matching skip flag
		// is set, the id is stored and the app opened; otherwise an action intent carrying the id
		// under ATTENTION_ID_KEY is built for the tutorial screen.
		if (item.getStatus() == 2) {
			if (settings.getSkipYixinTeach()) {
				settings.setAttentionId(item.getId());
				openYixin();
			} else {
				//去领取教程
				intent.setAction("activity.llmao.yixinbandactivity");
				intent.putExtra(SysCache.ATTENTION_ID_KEY, item.getId());
			}
		} else {
			if (settings.getSkipWeixinTeach()) {
				settings.setAttentionId(item.getId());
				openWeixin();
			} else {
				// 去领取教程
				intent.setAction("activity.llmao.weixinbandactivity");
				intent.putExtra(SysCache.ATTENTION_ID_KEY, item.getId());
			}
		}
		
		// The action is set only on the tutorial path. A null action therefore means the
		// direct-open path already ran, and nothing more is started.
		if (intent.getAction() != null) {
			sharedContext.startActivity(intent);
		}
	}
	
	/**
	 * showLoading is passed through to ApiPostRequest, and id 0 routes the reply to the list
	 * branch.
	 */
	final void loadFollowList(boolean showLoading) {
		ApiPostRequest request = new ApiPostRequest(this, 
				0, this);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("pageNo", pageNo);
		request.send("FollowList", params, showLoading);
	}
	
	/**
	 * Id 14 routes the reply to the bind branch of both callbacks.
	 */
	final void bindFollow(int followId) {
		ApiPostRequest request = new ApiPostRequest(this,
				14, this);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("followId", followId);
		request.send("FollowPost", params, true);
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
			switch (requestId) {
			case 0:
				// A non-null but empty list also takes this branch and appends nothing.
				if (response.getData() != null) {
					dataList.addAll((List) response.getData());
					listView.setVisibility(View.VISIBLE);
					listAdapter.notifyDataSetChanged();
				} else if (pageNo == 1) {
					LinearLayout listLayout = (LinearLayout) findViewById(R.id.list_layout);
					EmptyViewHelper.show(activityContext, listLayout, R.string.data_empty, false, 1);
				} else {
					T.toast(activityContext, "数据已加载完成");
				}
				listView.onRefreshComplete();
				// The same paging rule applies here: a total of 8 with a page size of 10 turns
				// pulling off.
				int rows = response.getTotalCount();
				if (rows <= response.getPageSize()) {
					listView.setMode(Mode.DISABLED);
				}
				break;
			case 14:
				if (bindType == 0) {
					T.toast(activityContext, "绑定成功");
				} else if (bindType == 1) {
					T.toast(activityContext, "领豆成功");
				}
				
				SysCache settings = SysCache.init(this);
				// The id is read back as handleAttentionItem stored it. The matching item turns to
				// status 2 and the stored id is removed, so the next onResume does not post it
				// again.
				int bindId = settings.getAttentionId();
				
				Iterator<AttentionItem> iterator = dataList.iterator();
				while (iterator.hasNext()) {
					AttentionItem item = iterator.next();
					if (item.getId() == bindId) {
						item.setStatus(2);
						listAdapter.notifyDataSetChanged();
						settings.remove(SysCache.ATTENTION_ID_KEY);
						break;
					}
				}
				
				listAdapter.notifyDataSetChanged();
				break;
				
			}
		}
	}

	@Override
	public void onHttpError(int requestId, int code, String message) {
		if (!this.isDestroyed) {
			switch (requestId) {
			case 0:
				T.toast(activityContext, message);
				finish();
				listView.onRefreshComplete();
				break;
			case 14:
				T.toast(activityContext, message);
				// The stored id is removed on failure as well, so a failed bind is not retried on
				// the next resume.
				SysCache settings = SysCache.init(this);
				settings.remove(SysCache.ATTENTION_ID_KEY);
				break;
				
			}
		}
	}

	private void openWeixin() {
		// 检查微信，启动
		if (PackageUtils.checkIsInstall(sharedContext, "com.tencent.mm")) {
			Intent intent= sharedContext.getPackageManager()
					.getLaunchIntentForPackage("com.tencent.mm");
			sharedContext.startActivity(intent);
		} else {
			T.toast(activityContext, "请先安装微信客户端");
		}
	}
	
	private void openYixin() {
		// 检查易信
		if (PackageUtils.checkIsInstall(sharedContext, "im.yixin")) {
			Intent intent= sharedContext.getPackageManager()
					.getLaunchIntentForPackage("im.yixin");
			sharedContext.startActivity(intent);
		} else {
			T.toast(activityContext, "请先安装易信客户端");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the list and view references once the screen is gone. The callbacks are already
		// gated on isDestroyed.
		if (dataList != null) {
			dataList.clear();
			dataList = null;
		}
		listView = null;
		listAdapter = null;
	}
}

/*
 * Lists FAQ entries page by page in a pull-to-refresh list. loadFaqs sends a SystemFaq request for
 * the current pageNo. onCreate asks for page 1 with the loading indicator, and each pull from the
 * end asks for the next page without it. Successful pages are appended to items, the list shared
 * with FaqAdapter, until a response reports its page as the last, which turns pulling off. A
 * failed later page rolls pageNo back so the next pull asks for that page again.
 */
package cn.selmevex.mall.ui.model.left;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.http.HttpCallback;
import cn.selmevex.mall.http.HttpResponse;
import cn.selmevex.mall.http.request.FaqRequest;
import cn.selmevex.mall.common.view.EmptyViewHelper;
import cn.selmevex.mall.ui.base.BaseNormalActivity;
import cn.selmevex.mall.ui.model.left.adapter.FaqAdapter;
import cn.selmevex.utils.T;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommonProblemActivity extends BaseNormalActivity implements
		OnClickListener, HttpCallback {

	/**
	 * Shared by reference with the adapter, so adding to this list and calling
	 * notifyDataSetChanged is how new rows appear.
	 */
	private List items = new ArrayList();
	private PullToRefreshListView listView;
	private FaqAdapter adapter;
	/**
	 * Each pull from the end increments pageNo, so the request asks for the next page.
	 */
	int pageNo = 1;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_faq_layout);
		initViews();
		loadFaqs(true);
	}

	private void initViews() {

		listView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		// Pulling from the end loads the next page and appends it to the list.
		listView.setMode(Mode.PULL_FROM_END);
		listView.setOnRefreshListener(refreshListener);
		adapter = new FaqAdapter(ctx, items);
		listView.setAdapter(adapter);
	}

	final void loadFaqs(boolean isShowLoading){
		// Request code 0 is passed, but the callbacks here do not check reqCode.
		FaqRequest request = new FaqRequest(this, 0, this);
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("pageNo", pageNo);
		request.send("SystemFaq", param, isShowLoading);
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

	PullToRefreshBase.OnRefreshListener refreshListener = new OnRefreshListener() {

		@Override
		public void onRefresh(PullToRefreshBase refreshView) {
			pageNo++;
			loadFaqs(false);
		}
	};

	@Override
	public void onHttpSuccess(int reqCode, HttpResponse res) {
		if (isFinishing())
			return;
		if (res.getData() != null) {
			// Appends rather than replaces, because each response carries only one page.
			items.addAll((List) res.getData());
			listView.setVisibility(View.VISIBLE);
			adapter.notifyDataSetChanged();
		}

		LinearLayout lay = (LinearLayout) findViewById(R.id.list_layout);
		// Passes the helper whether any rows exist at all, along with the current page number.
		EmptyViewHelper.showEmptyView(ctx, lay, R.string.data_empty, items.size() > 0,
				this.pageNo);
		listView.onRefreshComplete();
		// When the response's own page is at or past its total page count, for example page 3 of
		// 3, pulling is disabled so no further page is requested.
		if(res.getTotalPage() <= res.getPageNo()){
			listView.setMode(Mode.DISABLED);
		}
	}

	@Override
	public void onHttpError(int reqCode, int errCode, String desc) {
		if (isFinishing())
			return;
		// A failure on the first page leaves nothing to show, so the error text goes to the empty
		// view. A failure on a later page undoes the pull's increment: if page 4 fails, pageNo
		// returns to 3 and the next pull asks for 4 again.
		if (pageNo == 1) {
			LinearLayout lay = (LinearLayout) findViewById(R.id.list_layout);
			EmptyViewHelper.showEmptyView(ctx, lay, desc, false, 1);
		} else {
			pageNo--;
			T.toast(ctx, desc);
		}
		// Runs on both outcomes so the pull indicator always ends.
		listView.onRefreshComplete();
	}
	
	@Override
	protected void onDestroy() {
		// Clears and drops the list that the adapter shares.
		if(items != null){
			items.clear();
			items = null;
		}
		listView = null;
		adapter = null;
		super.onDestroy();
	}

	@Override
	public void setCls() {
		clsName = "CommonProblemActivity";
	}

}

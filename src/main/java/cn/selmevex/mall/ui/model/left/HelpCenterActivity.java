/*
 * Lists help entries page by page, with a SystemHelp request per page feeding a
 * CommonProblemListAdapter in a pull-to-refresh list. onCreate builds the list and asks for page 1
 * with the loading indicator; each pull from the end raises pageNo and asks again without it.
 * Pages are appended to the shared items list. Pulling stops when a response marks its page as the
 * last, and a failure past page 1 steps pageNo back.
 */
package cn.selmevex.mall.ui.model.left;

import android.os.Bundle;
import android.widget.LinearLayout;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.http.HttpCallback;
import cn.selmevex.mall.http.HttpResponse;
import cn.selmevex.mall.http.request.HelpRequest;
import cn.selmevex.mall.common.view.EmptyViewHelper;
import cn.selmevex.mall.ui.base.BaseNormalActivity;
import cn.selmevex.mall.ui.model.personal.adapter.CommonProblemListAdapter;
import com.leo.base.widget.T;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HelpCenterActivity extends BaseNormalActivity implements
		HttpCallback {

	/**
	 * Shared by reference with the adapter, so appending here and notifying the adapter is how
	 * rows are added.
	 */
	private List items = new ArrayList();
	private CommonProblemListAdapter adapter;
	private PullToRefreshListView listView;
	/**
	 * The page last asked for; each pull from the end asks for the next.
	 */
	int pageNo = 1;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.help_center_layout);
		listView = (PullToRefreshListView) findViewById(R.id.help_center_list);
		// Only pulling from the end is allowed, which fits a refresh that fetches the following
		// page.
		listView.setMode(Mode.PULL_FROM_END);
		listView.setOnRefreshListener(refreshListener);
		adapter = new CommonProblemListAdapter(ctx, items);
		listView.setAdapter(adapter);
		loadHelp(true);
	}

	
	final void loadHelp(boolean isShowLoading){
		HelpRequest request = new HelpRequest(this, 0, this);
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("pageNo", pageNo);
		request.send("SystemHelp", param, isShowLoading);
	}
	
	PullToRefreshBase.OnRefreshListener refreshListener = new OnRefreshListener() {

		@Override
		public void onRefresh(PullToRefreshBase refreshView) {
			pageNo++;
			loadHelp(false);
		}
	};

	@Override
	public void onHttpSuccess(int reqCode, HttpResponse res) {
		if (isFinishing())
			return;

		if (res.getData() != null) {
			// Appends each page to what is already shown instead of replacing it.
			items.addAll((List) res.getData());
			adapter.notifyDataSetChanged();
		}
		LinearLayout lay = (LinearLayout) findViewById(R.id.list_layout);
		// Passes the helper whether the list holds any rows, plus the page number just loaded.
		EmptyViewHelper.show(ctx, lay, R.string.data_empty, items.size() > 0, this.pageNo);
		listView.onRefreshComplete();
		// When the response says its page is the last or beyond, for example page 2 of 2, the pull
		// mode is switched off so no more pages are requested.
		if (res.getTotalPage() <= res.getPageNo()) {
			listView.setMode(Mode.DISABLED);
		}
	}

	@Override
	public void onHttpError(int reqCode, int errCode, String desc) {
		if (isFinishing())
			return;

		// On page 1 the error text goes to the empty view. Past page 1 the message is shown and
		// pageNo is decremented, so after page 3 fails the next pull asks for page 3 again.
		if (pageNo == 1) {
			LinearLayout lay = (LinearLayout) findViewById(R.id.list_layout);
			EmptyViewHelper.show(ctx, lay, desc, false, 1);
		} else {
			T.toast(ctx, desc);
			pageNo--;
		}

		// Called on both paths so the pull indicator is always released.
		listView.onRefreshComplete();
	}
	
	@Override
	protected void onDestroy() {
		// Clears and drops the list that the adapter shares, before the base teardown runs.
		if(items != null){
			items.clear();
			items = null;
		}
		adapter = null;
		listView = null;
		super.onDestroy();
	}

	@Override
	public void setCls() {
		clsName = "HelpCenterActivity";
	}

}

package cn.selmevex.mall.ui.model.miao;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.http.handler.FindHandler;
import cn.selmevex.mall.http.resp.ActiveListResp;
import cn.selmevex.mall.ui.base.BaseNormalActivity;
import cn.selmevex.mall.ui.model.miao.adapter.AimOneGlanceAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.leo.base.entity.LMessage;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class AimOneGlanceActivity extends BaseNormalActivity implements AdapterView.OnItemClickListener {

	private PullToRefreshListView listView;
	private AimOneGlanceAdapter adapter;
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onEvent(this, "findPageAimOneGlanceEID");
	}
	
	protected void init(Bundle savedInstanceState) {
		setContentView(R.layout.activity_aim_one_glance_layout);
		handler = new FindHandler(this);
		
		listView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新"); 
        listView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载更多");
        listView.getLoadingLayoutProxy().setRefreshingLabel("刷新中..."); 
        listView.getLoadingLayoutProxy().setReleaseLabel("松开后刷新");
        listView.getLoadingLayoutProxy().setLoadingDrawable(getResources().getDrawable(R.drawable.index_refresh_bg));
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            	// A pull-down reload shows the refresh header instead of a progress dialog.
            	sendRequest(false);
            }

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				
			}
        	
        });
		listView.setOnItemClickListener(this);
	}
	
	
	@Override
	protected void initData() {
		sendRequest(true);
	}
	
	public void sendRequest(boolean show){
		if(show)
			showProgressDialog(""); 
		// The first load and pull-down both send request 806 with no parameters; only the progress
		// dialog differs.
		handler.start("ActiveList", null, 806);
	}
	
	public void onResultSuccess(LMessage msg,int requestId){
		super.onResultSuccess(msg, requestId);
		dismissProgressDialog();
		
		ActiveListResp resp = (ActiveListResp)msg.getObj();
		
		// The refresh indicator is stopped even when the response body is null.
		listView.onRefreshComplete();
		
		if(resp != null){
			setData(resp.activeList);
			// After the first result only pull-down stays enabled, since the pull-up handler is
			// empty and this list has no paging.
			listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		}
		
		handleLayout(msg.getWhat(),null);
	}
	
	public void onResultFail(LMessage msg,int requestId){
		super.onResultFail(msg, requestId);
		dismissProgressDialog();
		listView.onRefreshComplete();
		handleLayout(msg.getWhat(),msg.getStr());
	}
	
	private void setData(List<ActiveListResp.ActiveList> list) {
		if(adapter == null){
			adapter = new AimOneGlanceAdapter(this, list);
			listView.setAdapter(adapter);
		} else{
			// Every request fetches the whole list, so the old rows are dropped before the new
			// ones are added rather than appended to.
			adapter.getAdapter().destroyList();
			adapter.getAdapter().addDatasToLast(list);
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	protected boolean isEmpty() {
		// Having no adapter yet counts as empty, the same as a list with zero rows.
		return adapter == null || adapter.getCount() == 0;
	}
	
	@Override
	public String getCls() {
		return "AimOneGlanceActivity";
	}
	
	@Override
	protected void onDestroy() {
		this.adapter = null;
		this.listView = null;
		super.onDestroy();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The pull-to-refresh ListView counts its loading header as row 0, so the adapter index is
		// one less than the clicked position.
		ActiveListResp.ActiveList activeList = (ActiveListResp.ActiveList) adapter.getItem(position - 1);
		Intent intent = new Intent("activity.mall.webviewactivity");
		Bundle bundle = new Bundle();
		bundle.putString("url", activeList.url);
		intent.putExtras(bundle);
		startActivity(intent);
	}

}

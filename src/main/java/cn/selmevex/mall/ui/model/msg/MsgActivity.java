package cn.selmevex.mall.ui.model.msg;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.common.RedirectTool;
import cn.selmevex.mall.common.cache.InfCache;
import cn.selmevex.mall.common.view.dialog.ConfirmDialog;
import cn.selmevex.mall.event.MessageEvent;
import cn.selmevex.mall.http.handler.MsgHandler;
import cn.selmevex.mall.http.resp.MsgResp;
import cn.selmevex.mall.ui.base.BaseNormalActivity;
import cn.selmevex.mall.ui.model.msg.adapter.MsgAdapter;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshSwipeListView;
import com.leo.base.entity.LMessage;
import com.leo.base.util.ListUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MsgActivity extends BaseNormalActivity implements AdapterView.OnItemClickListener,ConfirmDialog.ConfirmListener{

	private PullToRefreshSwipeListView listView;
	private MsgAdapter adapter;
	private int type;
	private int delPostion;
	private MsgResp resp;
	
	protected void init(Bundle savedInstanceState) {
		
		// The launching intent must carry a "typeId" extra; MsgTypeActivity puts MsgType.type
		// there.
		type = getIntent().getExtras().getInt("typeId");
		
		// Personal messages need a logged-in user, while system messages do not.
		if(MsgTypeActivity.MsgType.TYPE_PERSON == type)
			isNeedLogin = true;
		
		handler = new MsgHandler(this);
		
		initUI();
	}
	
	private void initUI(){
		setContentView(R.layout.activity_msg);
		
		listView = (PullToRefreshSwipeListView) findViewById(R.id.msg_list);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新"); 
        listView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载更多");
        listView.getLoadingLayoutProxy().setRefreshingLabel("刷新中..."); 
        listView.getLoadingLayoutProxy().setReleaseLabel("松开后刷新");
        listView.getLoadingLayoutProxy().setLoadingDrawable(getResources().getDrawable(R.drawable.index_refresh_bg));
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<SwipeMenuListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
            	// A pull-down starts over at page 1 and turns pull-up back on, which may have been
            	// switched off when the last page was reached.
            	listView.setMode(PullToRefreshBase.Mode.BOTH);
            	pageNo = 1;
            	sendRequest(false);
            }

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
				// The page number goes up before the request is sent, so a failed request still
				// leaves it raised.
				pageNo++;
            	sendRequest(false);
			}
        	
        });
        listView.setOnItemClickListener(this);
        
        //添加滑动删除
        if(InfCache.init(this).isLogin())
        	setSwipe();
	}
	
	private void setData(List<MsgResp.Msg> list){
		if(adapter == null){
			adapter = new MsgAdapter(this, list);
			listView.setAdapter(adapter);
		} else {
			// Page 1 replaces the list, and later pages are appended to it.
			if(pageNo == 1)
				adapter.getAdapter().destroyList();
			adapter.getAdapter().addDatasToLast(list);
			adapter.notifyDataSetChanged();
		}
	}

	private void setSwipe(){
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(mContext);
				// set item background
				deleteItem.setBackground(new ColorDrawable(Color.parseColor("#e44a4a")));

				// set item width
				deleteItem.setWidth((int) getResources().getDimension(R.dimen.item_delete_width));
				// set a icon
				deleteItem.setIcon(R.drawable.msg_delete_bg);
				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};
		
		listView.getRefreshableView().setMenuCreator(creator);
		// listen for menu item clicks
		listView.getRefreshableView().setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				switch (index) {
				case 0:
					// Unlike the long-click index, the swipe-menu position is used as the adapter
					// index with no header offset, and no confirmation dialog is shown.
					delPostion = position;
					sendChangeRequest();
					break;
				}
			}
		});

		listView.getRefreshableView().setOnItemLongClickListener(onItemLongClickListener);
	}
	
	AdapterView.OnItemLongClickListener onItemLongClickListener = new AdapterView.OnItemLongClickListener(){

		@Override
		public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int index, long arg3) {
			// This index includes the refresh header row, so one is subtracted to reach the
			// adapter item.
			delPostion = index - 1;
			delectMsg();
			// Returning true consumes the long press, so onItemClick does not also fire.
			return true;
		}
		
	};
	
	private void delectMsg(){
		ConfirmDialog dialog = new ConfirmDialog(this, this, "确认删除这条信息吗?", 0);
		dialog.setSubTxt("确定");
		dialog.setCancelTxt("取消");
		dialog.show();
	}
	
	@Override
	protected void initData() {
		sendRequest(true);
	}
	
	private void sendRequest(boolean isShowdialog){
		if(isShowdialog)
			showProgressDialog(""); 
		Map<String,String> params = new HashMap<String, String>();
		params.put("type",String.valueOf(type));
		params.put("pageNo",""+pageNo);
		handler.start("MessageList", params, 500);
	}

	public void onResultSuccess(LMessage msg, int requestId) {
		super.onResultSuccess(msg, requestId);
		dismissProgressDialog();
		
		listView.onRefreshComplete();
		
		// 500 is the message page request and 501 is the delete request.
		switch (requestId) {
		case 500:
			resp = (MsgResp) msg.getObj();
			if(resp != null){
				if(!ListUtils.isEmpty(resp.elements)){
					// Event id 2 with this type tells MsgTypeActivity to clear the red dot for
					// this type. An empty page neither posts the event nor changes the list.
					EventBus.getDefault().post(new MessageEvent(2, type));
					setData(resp.elements);
				}
				
				// Once the current page is the last one, only pull-down refresh stays enabled.
				if(resp.totalPages <= resp.pageNo)
					listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}
			break;
		case 501:
			// The remembered delPostion is removed, which assumes the list has not changed between
			// the delete request and its reply.
			adapter.getAdapter().delData(delPostion);
			adapter.notifyDataSetChanged();
			break;

		}
		handleLayout(msg.getWhat(), null);
	}

	public void onResultFail(LMessage msg, int requestId) {
		super.onResultFail(msg, requestId);
		dismissProgressDialog();
		listView.onRefreshComplete();
		handleLayout(msg.getWhat(), msg.getStr());
	}
	
	private void sendChangeRequest(){
		showProgressDialog("");
		// delPostion must already hold an adapter index from the swipe menu or the long press.
		MsgResp.Msg msg = (MsgResp.Msg) adapter.getItem(delPostion);
		Map<String, String> params = new HashMap<String, String>();
		params.put("msgId", String.valueOf(msg.id));
		params.put("type", String.valueOf(type));
		params.put("status", String.valueOf(MsgResp.TYPE_DEL));
		handler.start("MessageUpdate", params, 501);
	}

	@Override
	protected boolean isEmpty() {
		return adapter == null || adapter.getCount() == 0;
	}
	
	@Override
	public String getCls() {
		return "MsgActivity";
	}

	@Override
	public void onSubmit(int backCode) {
		// Reached only through the long-press confirm dialog.
		sendChangeRequest();
	}

	@Override
	public void onCancel(int backCode) {
		
	}
	
	@Override
	protected void onDestroy() {
		this.listView = null;
		this.adapter = null;
		this.resp = null;
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> mAdapterView, View mView, int position, long l) {
		MsgResp.Msg msg = (MsgResp.Msg) adapter.getItem(position - 1);
		// Unread is turned into read only in the local item, and no request is sent for it.
		if(msg.messageStatus == MsgResp.TYPE_NO_READ){
			msg.messageStatus = MsgResp.TYPE_READED;
			adapter.notifyDataSetChanged();
		}
		RedirectTool.jump(msg.pageType.pageType,msg.pageType.openValue);
	}

}

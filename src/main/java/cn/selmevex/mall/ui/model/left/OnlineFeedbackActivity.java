/*
 * Shows a feedback screen where the user types a suggestion and browses a paged list of earlier
 * feedback. onCreate builds the views and requests the first page with a GET call, and the submit
 * button sends a POST call. Both requests report back to this activity, which tells them apart by
 * request type: 0 for the list and 16 for a submission. The click handler, both callbacks and
 * onDestroy share the item list, adapter and typed content.
 */
package cn.selmevex.mall.ui.model.left;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.selmevex.cache.DeviceCache;
import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.http.HttpCallback;
import cn.selmevex.mall.http.HttpResponse;
import cn.selmevex.mall.http.bean.FeedbackItem;
import cn.selmevex.mall.http.bean.FeedbackListData;
import cn.selmevex.mall.http.request.GetRequest;
import cn.selmevex.mall.http.request.PostRequest;
import cn.selmevex.mall.common.user.UserSession;
import cn.selmevex.mall.ui.base.BaseNormalActivity;
import cn.selmevex.mall.ui.model.left.adapter.FeedbackAdapter;
import cn.selmevex.utils.T;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OnlineFeedbackActivity extends BaseNormalActivity 
											implements View.OnClickListener, HttpCallback{
	private EditText suggestInput;//意见输入框
	private Button submitButton;//提交按钮
	
	private PullToRefreshListView feedbackList;
	/**
	 * Holds the rows the adapter shows. Server pages are appended here and local submissions are
	 * inserted at the front, so the adapter must be refreshed after each change for it to appear.
	 */
	private List feedbackItems = new ArrayList();
	private FeedbackAdapter adapter;
	private String content;
	/**
	 * Page number sent with each list request. It starts at 1, and the error handler closes the
	 * screen only when page 1 fails.
	 */
	int pageNo = 1;
	PullToRefreshBase.OnRefreshListener refreshListener = new FeedbackRefreshListener(this);
	@Override
	public void setCls() {
		clsName = "OnlineFeedbackActivity";	
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.online_feed_back_layout);
		initViews();
		loadFeedbackList(true);
	}
	private void initViews(){
		
		ctx = this;
		
		suggestInput = (EditText)findViewById(R.id.suggest_view);
		submitButton = (Button)findViewById(R.id.sub_view);
		submitButton.setOnClickListener(this);
		
		feedbackList = (PullToRefreshListView)findViewById(R.id.pull_refresh_list);
		// Only pulling from the end is enabled, so a refresh asks for more rows rather than
		// reloading the top.
		feedbackList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		feedbackList.setOnRefreshListener(refreshListener);
		
		adapter = new FeedbackAdapter(ctx, feedbackItems);
		feedbackList.setAdapter(adapter);
		
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sub_view:
		    // Trimming makes whitespace-only input count as empty, so it shows the toast instead
		    // of posting.
		    content = suggestInput.getText().toString().trim();
			if(!"".equals(content) && content != null){
				submitFeedback();
			}else{
				Toast.makeText(ctx, "意见的内容不可为空", Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}
		
	}
	
	final void loadFeedbackList(boolean showProgress) {
		// request type 0: feedback list
		GetRequest getList = new GetRequest(this, 0, this);
		Map params = new HashMap();
		params.put("pageNo", pageNo);
		getList.send("CustomerFeedbackList", params, showProgress);
	}

	private void submitFeedback(){
		// request type 16: feedback submission
		PostRequest submit = new PostRequest(this, 16, this);
		Map params = new HashMap();
		params.put("askContent", content);
		params.put("clientVersion", DeviceCache.init().getAppVersionCode(ctx));
		submit.send("CustomerFeedbackPost", params, true);
	}
	@SuppressLint("SimpleDateFormat")
	@Override
	public void onHttpSuccess(int type, HttpResponse data) {
		// onDestroy sets feedbackItems to null, so a response that arrives after teardown is
		// dropped here.
		if(this.isFinishing() || feedbackItems == null){
			return;
		}
		
		switch(type){
		case 0:
			if(data.getData() != null){
				FeedbackListData list = (FeedbackListData) data.getData();
				// Rows are added to those already shown, so each page extends the list instead of
				// replacing it.
				if(null != list && null != list.getItems() && list.getItems().size() != 0){
					feedbackItems.addAll(list.getItems());
					adapter.notifyDataSetChanged();
				}
				// When there are no rows at all, an arrow view is shown in place of the list.
				if(feedbackItems != null && feedbackItems.size() > 0){
					findViewById(R.id.feed_back_arrow).setVisibility(View.GONE);
					feedbackList.setVisibility(View.VISIBLE);
				}else{
					feedbackList.setVisibility(View.GONE);
					findViewById(R.id.feed_back_arrow).setVisibility(View.VISIBLE);
				}
				if(!TextUtils.isEmpty(list.getNotice())) {
					TextView tv = ((TextView)findViewById(R.id.notice_view));
					tv.setVisibility(View.VISIBLE);
					tv.setText(list.getNotice());
				}
			}else if(data.getPageNo() != 1){
				T.toast(ctx, R.string.data_load_complete);
			}
			feedbackList.onRefreshComplete();
			// When the current page reaches the page count, for example page 3 of 3, pulling is
			// turned off so no further page is requested.
			if(data.getPageCount() <= data.getPageNo()) {
				feedbackList.setMode(PullToRefreshBase.Mode.DISABLED);
			}
			break;
		case 16:
			T.toast(ctx, R.string.sub_success);
			SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
			FeedbackItem fitem = null;
			// Logged-in users get an acknowledgement as the reply text, and other users get a
			// prompt to log in or register.
			if(UserSession.get(ctx).isLoggedIn()){
				 fitem = new FeedbackItem(content,dateformat.format(new Date()),"自动回复：已收到您提的问题，我们会尽快回复");
			}else{
			     fitem = new FeedbackItem(content,dateformat.format(new Date()),"感谢您的宝贵意见，如需要反馈请登录/注册");
			}
			// The new row is built from the sent text and the current time instead of being
			// reloaded from the server, and it goes first in the list.
			feedbackItems.add(0, fitem);
			suggestInput.setText("");
			feedbackList.setAdapter(adapter);
			
			
			findViewById(R.id.feed_back_arrow).setVisibility(View.GONE);
			feedbackList.setVisibility(View.VISIBLE);
			
			break;
		}

	}
	@Override
	public void onHttpError(int type, int code, String message) {
		if(this.isFinishing()){
			return;
		}
		switch(type){
		case 0:
			T.toast(ctx, message);
			feedbackList.onRefreshComplete();
			// A failed first page leaves nothing to show, so the screen closes. Later failures
			// only end the refresh.
			if(pageNo == 1) {
				finish();
			}
			break;
		case 16:
			T.toast(ctx, R.string.sub_fail);
			
			break;
		}

	}
	@Override
	protected void onDestroy() {
		if(feedbackItems != null){
			feedbackItems.clear();
			feedbackItems = null;
		}
		
		feedbackList = null;
		adapter = null;
		suggestInput = null;
		submitButton = null;
		content = null;

		super.onDestroy();
	}
	
	
}

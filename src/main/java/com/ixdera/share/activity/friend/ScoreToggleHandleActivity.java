/*
 * Shows one incoming request for score from another user and lets the user agree or refuse it.
 * initViews fills the screen from the launch intent's extras and chooses between a fixed result
 * text and the two reply buttons. Tapping a button posts FriendScoreTradePost as task 22. Success
 * goes through returnToMessageList, and an error re-enables the buttons. A message opened unread
 * (msgStatus 0) is marked read on open, and only such a message reopens the message list on exit,
 * whether by the back key or after a successful reply.
 */
package com.ixdera.share.activity.friend;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.common.Utils;
import cn.selmevex.mall.common.cache.InfCache;
import cn.selmevex.mall.http.HttpCallback;
import cn.selmevex.mall.http.HttpResponse;

import com.ixdera.net.ApiPostRequest;
import com.leo.base.widget.T;
import com.ixdera.share.activity.base.BaseActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 索取智慧豆处理
 */
public class ScoreToggleHandleActivity extends BaseActivity  implements View.OnClickListener, HttpCallback {

	private TextView titleView;
	private TextView agreeNotView;
	private TextView agreeView;
	/**
	 * Message id from the intent, sent as "id" in both the read request and the reply request.
	 */
	private int msgId;
	/**
	 * Caller's state code: 2 or 5 shows the agreed text, 3 or 6 the refused text, and any other
	 * value shows the buttons; it is also handed back to the list when the user made no reply
	 * here.
	 */
	private int redirectType;
	private int clickIndex;
	private int score;
	private InfCache userInfo;
	/**
	 * Stays 0 unless the reply request succeeds, then becomes 1; it is passed back to the list as
	 * the "dealStatus" extra.
	 */
	private int dealStatus;
	/**
	 * Read from "msgStatus"; 0 means unread, and a missing extra defaults to 0 as well.
	 */
	private int status;
	/**
	 * 0 until a button is tapped, then 2 for agree or 3 for refuse, the same codes that
	 * redirectType uses for those outcomes.
	 */
	private int replyType;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.give_dd_layout);
		initViews();
	}

	private void initViews() {
		((TextView) findViewById(R.id.the_title_bar_text_id)).setText("索取智慧豆");
		
		TextView dealResultView = (TextView) findViewById(R.id.deal_result_view);
		
		findViewById(R.id.title_bar_back_btn_id).setOnClickListener(this);
		
		Intent intent = getIntent();
		msgId = intent.getIntExtra("msgId", 0);
		String msg = intent.getStringExtra("msg");
		String sendMobile = intent.getStringExtra("sendMobile");
		redirectType = intent.getIntExtra("redirectType", 0);
		clickIndex = intent.getIntExtra("clickIndex", 0);
		score = intent.getIntExtra("score", 0);
		status = intent.getIntExtra("msgStatus", 0);
		
		agreeNotView = (TextView) findViewById(R.id.agree_not_view);
		agreeNotView.setOnClickListener(this);
		agreeView = (TextView) findViewById(R.id.agree_view);
		agreeView.setOnClickListener(this);
		
		TextView mobileView = (TextView) findViewById(R.id.mobile_view);
		mobileView.setText(Utils.mobileToStar(sendMobile));
		
		TextView scoreView = (TextView) findViewById(R.id.score_view);
		scoreView.setText(score + "");
		
		TextView msgView = (TextView) findViewById(R.id.msg_view);
		msgView.setText(msg);
		
		titleView = (TextView) findViewById(R.id.title_txt_view);
		userInfo = InfCache.init(activityContext);
		// Built from the cached nickname and score; onHttpSuccess rebuilds the same text in one
		// case.
		titleView.setText("尊敬的"+ userInfo.getNickName() + "用户,您共有" + userInfo.getScore());
		
		
		//处理状态：已同意、已拒绝或未处理
		if(redirectType == 2 || redirectType == 5){
			dealResultView.setText("已同意");
			dealResultView.setVisibility(View.VISIBLE);
		}else if(redirectType == 3 || redirectType == 6){
			dealResultView.setText("已拒绝");
			dealResultView.setVisibility(View.VISIBLE);
		}else{
			// The reply buttons appear only when redirectType matches neither a decided state.
			findViewById(R.id.btn_layout).setVisibility(View.VISIBLE);
		}
		
		//未读的消息
		if(status == 0){
			// Sent as task 20; onHttpSuccess and onHttpError only act on task 22, so its outcome
			// changes nothing on screen.
			markAllMessagesRead();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.title_bar_back_btn_id:
			this.finish();
			break;
		case R.id.agree_view:
			// Both buttons are disabled until the request returns, so a second reply can't be sent
			// meanwhile; only onHttpError turns them back on.
			agreeView.setClickable(false);
			agreeNotView.setClickable(false);
			replyType = 2;
			submitScoreTrade(1);
			break;
		case R.id.agree_not_view:
			agreeView.setClickable(false);
			agreeNotView.setClickable(false);
			replyType = 3;
			submitScoreTrade(2);
			break;
		}
	}
	
	
	/**
	 * 
	 * (索取智慧豆) 
	 *
	 * @param type 1:同意，2：拒绝
	 */
	private void submitScoreTrade(int type){
		// Task id 22 is what onHttpSuccess and onHttpError test to recognise this request.
		ApiPostRequest request = new ApiPostRequest(this, 22, this);
		Map params = new HashMap();
		params.put("id", msgId);
		params.put("type", type);
		request.send("FriendScoreTradePost", params, true);
	}
	
	private void markAllMessagesRead(){
		ApiPostRequest request = new ApiPostRequest(this, 20, this);
		Map params = new HashMap();
		params.put("id", msgId);
		request.send("MessageReadAllPost", params, false);
	}
	
	@Override
	public void onHttpSuccess(int taskId, HttpResponse response) {
		if(isDestroyed)
			return;
		
		if(22 == taskId){
			T.toast(activityContext, "处理成功");
			dealStatus = 1;
			//刷新
			if(redirectType == 4 && replyType == 2) {
				titleView.setText("尊敬的"+ userInfo.getNickName() + "用户,您共有" + userInfo.getScore());
			}
			
			this.returnToMessageList();
		}
	}

	@Override
	public void onHttpError(int taskId, int errorCode, String errorMsg) {
		if(isDestroyed)
			return;
		
		// Errors from the task 20 read request are ignored here.
		if(22 == taskId){
			agreeView.setClickable(true);
			agreeNotView.setClickable(true);
			T.toast(activityContext, errorMsg);
		}
	}
	/**
	 * 
	 * (返回到列表页面) 
	 */
	private void returnToMessageList(){
		// Only a message that was unread when opened reopens the list with a refresh flag;
		// otherwise the activity just finishes.
		if(status == 0) {
			Intent intent = new Intent("activity.llmao.messagelistactivity");
			Bundle data = new Bundle();
			data.putInt("clickIndex", clickIndex);
			// Sends the reply made here when there is one, e.g. 3 after a refusal, and otherwise
			// the original redirectType, e.g. 4 if the user left without replying.
			data.putInt("redirectType", (replyType == 0 ? redirectType : replyType));
			intent.putExtra("dealStatus", dealStatus);
			intent.putExtra("isRefresh", true);
			intent.putExtras(data);
			startActivity(intent);
		}
		this.finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, final KeyEvent event) {
		// Back goes through returnToMessageList, and returning false leaves the key event
		// unconsumed.
		if(KeyEvent.KEYCODE_BACK == keyCode){
			returnToMessageList();
		}
		
		return false;
	}
}

/*
 * Shows one message's detail, either from strings passed in the intent or by fetching it with the
 * "MessageDetail" request. Each onResume rereads the current intent's extras and redraws.
 * onNewIntent only swaps the stored intent, so the following onResume picks up the new extras. The
 * claim button sends "MessagePushScore". Both requests answer through onHttpSuccess, told apart by
 * tag 1 for the claim and tag 2 for the detail. Back, whether by key or title button, is routed by
 * clickIndex to home, the previous screen or the message list.
 */
package com.ixdera.share.activity.common;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.selmevex.llmao.activity.R;

import cn.selmevex.mall.common.cache.InfCache;
import cn.selmevex.mall.http.HttpCallback;
import cn.selmevex.mall.http.HttpResponse;
import cn.selmevex.mall.ui.model.mall.GoodsImageGetter;

import com.ixdera.net.ApiPostRequest;
import com.ixdera.net.model.MessageDetail;
import com.leo.base.widget.T;
import com.ixdera.share.activity.base.BaseActivity;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("SimpleDateFormat")
public class NotifiDetailsActivity extends BaseActivity
		implements
			View.OnClickListener,
			HttpCallback {
	private TextView titleView, contentView, timeView, messageView;
	private Button ledBeansButton;
	private int sendType; // 消息类别
	/**
	 * These fields are refilled from the stored intent by readIntentExtras on every onResume.
	 */
	private int msgId, clickIndex, lastStatus, dealStatus, readStatus;
	private boolean showButton;
	private LinearLayout messageLayout;
	private Intent intent;

	Html.ImageGetter imageGetter = new GoodsImageGetter(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notifi_detail_layout);
		intent = getIntent();
		TextView title = (TextView) findViewById(R.id.the_title_bar_text_id);
		title.setText("消息");
		titleView = (TextView) findViewById(R.id.notificat_title_view);
		contentView = (TextView) findViewById(R.id.notifi_content_view);
		timeView = (TextView) findViewById(R.id.notificat_time_view);
		messageView = (TextView) findViewById(R.id.message_view);
		ledBeansButton = (Button) findViewById(R.id.led_beans_btn);
		messageLayout = (LinearLayout) findViewById(R.id.message_layout);
		ledBeansButton.setOnClickListener(this);
		findViewById(R.id.title_bar_back_btn_id).setOnClickListener(this);
	}

	private void refreshDetail() {
		readIntentExtras();
		// The unread count drops by one only for sendType 2 messages whose msgStatus extra is not
		// 1.
		if (sendType == 2 && lastStatus != 1) {// 标记为已读
			InfCache.init(activityContext).updateUnread(msgId, -1);
		}
		// sendType 2 always fetches from the server and returns early, so showButton is not
		// applied. The button can still appear from the detail response.
		if (sendType == 2) {
			loadDetail();
			return;
		}
		// Other types fetch only when they have a nonzero id and are unread. Otherwise the
		// passed-in strings are shown as they are.
		if (msgId != 0 && readStatus == 0) {// 未读
			loadDetail();
		} else { // 已读
			String content = intent.getStringExtra("content");
			String titleDes = intent.getStringExtra("titleDes");
			String createTime = intent.getStringExtra("createTime");
			String message = intent.getStringExtra("message");
			titleView.setText(titleDes);
			contentView
					.setText(Html.fromHtml(content, imageGetter, null));
			timeView.setText(createTime);
			if (!TextUtils.isEmpty(message)) {
				messageLayout.setVisibility(View.VISIBLE);
				messageView.setText(message);
			}
		}
		if (showButton) {
			ledBeansButton.setVisibility(View.VISIBLE);
		}
	}

	private void readIntentExtras() {
		msgId = intent.getIntExtra("msgId", 0);
		clickIndex = intent.getIntExtra("clickIndex", -1);// 大于等于0返回列表，等于-1返回首页，等于-2返回上一页
		sendType = intent.getIntExtra("sendType", 0);// 消息类别
		lastStatus = intent.getIntExtra("msgStatus", 0);
		readStatus = intent.getIntExtra("status", 0);// 0为未读
		showButton = intent.getBooleanExtra("isShow", false);// 是否显示领取赚豆按钮
		dealStatus = intent.getIntExtra("dealStatus", 0);// 列表消息是否更改过
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshDetail();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent is not called here, so getIntent() still returns the first intent.
		// readIntentExtras reads this field instead.
		this.intent = intent;//去掉上次的参数
	}

	private void sendScore() {
		// Tag 1 marks the claim request in onHttpSuccess.
		ApiPostRequest request = new ApiPostRequest(activityContext,
				1, this);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("msgId", msgId);
		request.send("MessagePushScore", params, true);
	}

	private void loadDetail() {
		// Tag 2 marks the detail request in onHttpSuccess.
		ApiPostRequest request = new ApiPostRequest(activityContext,
				2, this);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("msgId", msgId);
		request.send("MessageDetail", params, true);
	}

	private void goBack() {
		// -1 is also the default when the extra is missing, so a message opened without clickIndex
		// goes back to the home screen.
		if (clickIndex == -1) {
			startActivity(new Intent("activity.llmao.home"));
			finish();
		} else if (clickIndex == -2) {
			finish();
		} else {
			// Any other value, such as an index of 0 or more, returns to the message list. It
			// passes the item index and whether the item changed, and asks the list to refresh.
			Intent intent = new Intent("activity.llmao.messagelistactivity");
			intent.putExtra("clickIndex", clickIndex);
			intent.putExtra("dealStatus", dealStatus);
			intent.putExtra("isRefresh", true);
			intent.putExtra("redirectType", 3);
			startActivity(intent);
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_bar_back_btn_id :
				goBack();
				break;
			case R.id.led_beans_btn :
				sendScore();
				break;
			default :
				break;
		}
	}

	@Override
	public void onHttpSuccess(int tag, HttpResponse response) {
		if (!isDestroyed) {
			switch (tag) {
				case 1 :
					// Setting dealStatus to 1 before goBack tells the message list that this item
					// changed after a successful claim.
					dealStatus = 1;
					T.toast(activityContext, (String) response.getData());
					goBack();
					break;
				case 2 :
					MessageDetail detail = (MessageDetail) response.getData();
					showDetail(detail.getTitle(), detail.getContent(),
							detail.getCreateTime(), detail.getMessage());
					// 0:未领取
					if (detail.getStatus() == 0 && detail.getBeanCount() > 0) {
						// The button is shown only for an unclaimed detail with a positive bean
						// count. Nothing here hides it again.
						ledBeansButton.setVisibility(View.VISIBLE);
					}
					break;
			}
		}
	}

	@Override
	public void onHttpError(int tag, int status, String error) {
		if (!isDestroyed) {
			T.toast(activityContext, error);
		}
	}

	private void showDetail(String title, String content, String time,
			String message) {
		// Empty fields keep whatever the views already show instead of blanking them.
		if (!TextUtils.isEmpty(title)) {
			titleView.setText(title);
		}
		if (!TextUtils.isEmpty(content)) {
			contentView.setText(Html.fromHtml(content, imageGetter, null));
		}
		if (!TextUtils.isEmpty(time)) {
			timeView.setText(time);
		}
		if (!TextUtils.isEmpty(message)) {
			messageLayout.setVisibility(View.VISIBLE);
			messageView.setText(message);
		}
	}

}

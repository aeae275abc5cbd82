/*
 * Entry screen for adding a friend: the user can type a mobile number, pick one from the phone
 * contacts, or open recommended friends, and each choice starts another screen by intent action.
 * Registering with EventBus in onCreate and unregistering in onDestroy lets the contact picker's
 * ContactEvent reach onEventMainThread while this screen is alive.
 */
package com.ixdera.share.activity.friend;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.common.cache.InfCache;
import cn.selmevex.mall.event.ContactEvent;

import com.leo.base.widget.T;
import com.ixdera.share.activity.base.BaseActivity;

import de.greenrobot.event.EventBus;

/**
 * 添加朋友页面
 */
public class FriendAddActivity extends BaseActivity implements View.OnClickListener {
	private EditText mobileView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friend_add_layout);
		TextView titleView = (TextView) findViewById(R.id.the_title_bar_text_id);
		titleView.setText("添加好友");
		findViewById(R.id.title_bar_back_btn_id).setOnClickListener(this);
		findViewById(R.id.add_view).setOnClickListener(this);
		findViewById(R.id.search_connect_layout).setOnClickListener(this);
		findViewById(R.id.recommend_layout).setOnClickListener(this);
		mobileView = (EditText) findViewById(R.id.mobile_view);
		EventBus.getDefault().register(this);
	}

	/**
	 * The program's contact picker answers with the chosen number (index 2: this screen's pick)
	 */
	public void onEventMainThread(ContactEvent event) {
		if (event.getIndex() == 2) {
			startActivity(new Intent("activity.llmao.friendaddmsgactivity").putExtra("mobile", event.getMobile()));
		}
	}

	@Override
	public void onClick(View arg0) {
		// The intent starts with no action. Only cases that set one lead to startActivity, so back
		// and unhandled ids start nothing.
		Intent intent = new Intent();
		switch (arg0.getId()) {
		case R.id.title_bar_back_btn_id:
			finish();
			break;
		case R.id.search_connect_layout:
			intent.setAction("activity.llmao.choosecontactactivity");
			// Index 2 tags this screen's request; onEventMainThread acts only on events carrying
			// the same index.
			intent.putExtra("index", 2);
			break;
		case R.id.add_view:
			// The empty check uses the raw text, the self check the trimmed text, and the raw text
			// is what gets sent.
			String mobile = mobileView.getText().toString();
			if (TextUtils.isEmpty(mobile)) {
				T.toast(activityContext, "请输入好友的手机号码");
				return;
			}
			// Compares the number with the signed-in user's cached mobile to block adding oneself.
			if (mobile.trim().equals(
					InfCache.init(activityContext).getMobile())) {
				T.toast(activityContext, "不可添加自己为好友");
				return;
			}
			intent.putExtra("mobile", mobile);
			intent.setAction("activity.llmao.friendaddmsgactivity");
			// Clears the field before leaving, so the number is gone when the user comes back.
			mobileView.setText("");
			break;
		case R.id.recommend_layout:
			intent.setAction("activity.llmao.recommendfriendactivity");
			break;
		}
		if (intent.getAction() != null) {
			startActivity(intent);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		mobileView =null;	
	}
}

package com.ixdera.share.activity.friend;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.selmevex.llmao.activity.R;

import com.ixdera.session.UserSession;
import com.ixdera.util.ToastUtil;
import com.ixdera.share.activity.base.BaseActivity;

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
	}

	@Override
	public void onClick(View arg0) {
		// Only branches that set an action start an activity; back returns first via finish and a
		// null action.
		Intent intent = new Intent();
		switch (arg0.getId()) {
		case R.id.title_bar_back_btn_id:
			finish();
			break;
		case R.id.search_connect_layout:
			intent.setAction("activity.llmao.choosecontactactivity");
			break;
		case R.id.add_view:
			String mobile = mobileView.getText().toString();
			if (TextUtils.isEmpty(mobile)) {
				ToastUtil.show(activityContext, "请输入好友的手机号码");
				return;
			}
			// Only the trimmed input is compared with the user's own number, but the untrimmed
			// text is what gets sent on.
			if (mobile.trim().equals(
					UserSession.getInstance(activityContext).getMobile())) {
				ToastUtil.show(activityContext, "不可添加自己为好友");
				return;
			}
			intent.putExtra("mobile", mobile);
			intent.setAction("activity.llmao.friendaddmsgactivity");
			// The field is cleared once the number is handed to the next page, so returning here
			// starts empty.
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
		mobileView =null;	
	}
}

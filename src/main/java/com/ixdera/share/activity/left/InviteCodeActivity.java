/*
 * Lets the user type a friend's invite code and submit it, or open a share screen to invite
 * others. Submitting first checks that the field is not empty, then posts the code with request id
 * 10. A success response shows a toast and closes the screen. An error only shows its message, so
 * the user can correct the code and submit again.
 */
package com.ixdera.share.activity.left;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.selmevex.llmao.activity.R;

import com.ixdera.net.ApiPostRequest;
import com.ixdera.net.model.ApiResponse;
import com.ixdera.net.callback.ResponseListener;
import com.ixdera.util.FileUtils;
import com.ixdera.util.ToastUtil;
import com.ixdera.share.activity.base.BaseActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 输入邀请码页面
 * 
 * @ClassName: InviteCodeActivity
 * 
 */
public class InviteCodeActivity extends BaseActivity implements View.OnClickListener,
						ResponseListener {
	
	ScrollView scrollView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invit_code_layout);
		((TextView) findViewById(R.id.the_title_bar_text_id)).setText("邀请码");
		findViewById(R.id.share_invite_btn).setOnClickListener(this);
		findViewById(R.id.title_bar_back_btn_id).setOnClickListener(this);
		findViewById(R.id.submit_btn).setOnClickListener(this);
		scrollView = (ScrollView) findViewById(R.id.scroll_view);
	}

	/**
	 * Only the invite post is sent from this screen, so requestId is not checked before finishing.
	 */
	@Override
	public void onSuccess(int requestId, ApiResponse response) {
		if (isDestroyed) {
			return;
		}
		ToastUtil.showToast(activityContext, "处理成功");
		finish();
	}

	@Override
	public void onError(int requestId, int errorCode, String errorMsg) {
		if (isDestroyed) {
			return;
		}
		// The screen stays open with the typed code intact, so the user can submit again.
		ToastUtil.showToast(activityContext, errorMsg);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		String code;
		switch (v.getId()) {
		case R.id.title_bar_back_btn_id:
			finish();
			break;
		case R.id.my_code_view:
			new Handler().postDelayed(new Runnable() {
				public void run() {
					scrollView.scrollBy(0, 200);
				}
			}, 100);
			break;
		case R.id.submit_btn:
			code = ((EditText)findViewById(R.id.code_view)).getText().toString();
			// An empty field stops here with a prompt and sends nothing. A code made only of
			// spaces is not empty to TextUtils.isEmpty, so it is sent as typed.
			if (TextUtils.isEmpty(code)) {
				ToastUtil.showToast(activityContext, "请输入好友的邀请码");
				return;
			}
			ApiPostRequest inviteCodePost = new ApiPostRequest(activityContext, 10, this);
			Map<Object, Object> params = new HashMap<Object, Object>();
			params.put("inviteCode", code);
			// R.string.in_handing is passed as the loading message id; request id 10, given to the
			// constructor, comes back in onSuccess and onError.
			inviteCodePost.request("FriendInvitedPost", R.string.in_handing, params);
			break;
		case R.id.share_invite_btn:
			// The share screen is started by action string and receives title, content, image
			// path, url and source values as extras; content and url are sent empty.
			// overridePendingTransition is called right after startActivity so dialog_enter
			// applies to this switch.
			intent = new Intent("activity.llmao.sharedialogactivity");
			intent.putExtra("dlgTitle", "邀请好友");
			intent.putExtra("title", activityContext.getResources().getString(R.string.app_name));
			intent.putExtra("content", "");
			intent.putExtra("imgPath", FileUtils.getShareImagePath(activityContext));
			intent.putExtra("url", "");
			intent.putExtra("objName", activityContext.getResources().getString(R.string.app_name));
			intent.putExtra("sourceCode", 208);
			intent.putExtra("id", 0);
			startActivity(intent);
			overridePendingTransition(R.anim.dialog_enter, 0);
			break;
		default:
			break;
		}
	}
}

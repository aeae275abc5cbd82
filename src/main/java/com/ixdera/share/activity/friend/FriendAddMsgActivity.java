/*
 * Lets the user add a note and send a friend request to the mobile number from the intent, using
 * the base class's addFriend with this activity as the callback. Success shows a toast and closes
 * the screen. Error code 1009 keeps the server's message as invite text and offers a ConfirmDialog
 * to send it by SMS through ShareSDK's ShortMessage platform. Any other error is shown as a toast.
 */
package com.ixdera.share.activity.friend;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.common.Utils;
import cn.selmevex.mall.common.view.dialog.ConfirmDialog;
import cn.selmevex.mall.http.HttpCallback;
import cn.selmevex.mall.http.HttpResponse;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;

import com.leo.base.util.L;
import com.leo.base.widget.T;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.ImageOptionsUtil;

/**
 * 添加好友备注
 */
public class FriendAddMsgActivity extends FriendBaseActivity implements
		View.OnClickListener, HttpCallback, ConfirmDialog.ConfirmListener {
	private String mobile;
	private TextView nameView;
	private String shareText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friend_add_msg_layout);
        Intent intent = getIntent();
        mobile = intent.getStringExtra("mobile");
  	    String name = intent.getStringExtra("name");
  	    String iconUrl = intent.getStringExtra("friendIconUrl");
  	    // A missing flag defaults to 0, and then the mobile number is shown in place of the name.
  	    int flag = intent.getIntExtra("flag", 0);
  	    TextView titleView = (TextView) findViewById(R.id.the_title_bar_text_id);
		titleView.setText("添加好友");
		findViewById(R.id.title_bar_back_btn_id).setOnClickListener(this);
		findViewById(R.id.submit_view).setOnClickListener(this);
		findViewById(R.id.cancle_view).setOnClickListener(this);
		nameView = (TextView) findViewById(R.id.name_view);
		if (flag == 0) {
			name = mobile;
		}
		// The name row stays hidden when there is no name to show.
		if (!TextUtils.isEmpty(name)) {
			nameView.setVisibility(View.VISIBLE);
			nameView.setText(name);
		}
		ImageView imgView = (ImageView) findViewById(R.id.friend_icon);
		// The icon loads asynchronously, with user_default as the placeholder option.
		ImageLoader.getInstance().displayImage(iconUrl, imgView, ImageOptionsUtil.getOptions(R.drawable.user_default));
	}
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.title_bar_back_btn_id:
			finish();
			break;
		case R.id.submit_view:
			String msg = ((EditText) findViewById(R.id.msg_view)).getText()
					.toString().trim();				
			// The trimmed note is sent even when it is empty.
			addFriend(mobile, msg, this);
			break;
		case R.id.cancle_view:
			finish();
			break;
		}
	}
	@Override
	public void onHttpSuccess(int flag, HttpResponse response) {
		if (!isDestroyed) {
			T.show(activityContext, "好友请求已发送,等待对方处理", 3500);
			finish();
		}
	}
	@Override
	public void onHttpError(int flag, int errorCode, String message) {
		if (!isDestroyed) {
			if (errorCode == 1009) {
				// Kept for onSubmit, which sends this server message as the invite text.
				shareText = message;
				L.d("log", shareText);
				ConfirmDialog confirmdialog = new ConfirmDialog(
						activityContext,this, "这位朋友还未注册哦，快去邀请TA吧~", 0);
				confirmdialog.setSubTxt("邀请");
				confirmdialog.setCancelTxt("取消");
				confirmdialog.show();
			} else {
				T.toast(activityContext, message);
			}
		}
	}
	@Override
	public void onSubmit(int requestId) {
		// The stored message goes through Utils.replaceShareContent with two empty arguments
		// before sharing.
		shareText = Utils.replaceShareContent(shareText, "", "", activityContext);
		Platform iPlatform = ShareSDK.getPlatform(activityContext, ShortMessage.NAME);
		// A SinaWeibo.ShareParams object carries the text and the recipient address to the
		// ShortMessage platform; the address is the friend's mobile.
		SinaWeibo.ShareParams iShareParams = new SinaWeibo.ShareParams();
		iShareParams.setText(shareText);
		iShareParams.setAddress(mobile);
		// The screen stays open after sharing, and only a toast reports progress.
		iPlatform.share(iShareParams);
		T.toast(activityContext, "请稍候...");
		
	}
	@Override
	public void onCancel(int requestId) {	
		// Declining the invite closes the whole screen, not just the dialog.
		finish();
	}
}

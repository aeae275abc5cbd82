// Stand-in for ShareSDK's WeChat callback screen, which no registry serves. WeChat starts it with its
// request in the intent extras: "_wxapi_command_type" 3 (WeChat asks the app for a message:
// onGetMessageFromWXReq) or 4 (WeChat shows a message of the app: onShowMessageFromWXReq, its
// WXAppExtendObject's extInfo in "_wxappextendobject_extInfo"); any other command (the answer to a share,
// which Platform.share has already reported) asks nothing more. Either way the screen then finishes.
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.os.Bundle;

public class WechatHandlerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		int command = extras == null ? 0 : extras.getInt("_wxapi_command_type");
		if (command == 3 || command == 4) {
			WXMediaMessage msg = new WXMediaMessage();
			if (extras.containsKey("_wxappextendobject_extInfo")) {
				WXAppExtendObject obj = new WXAppExtendObject();
				obj.extInfo = extras.getString("_wxappextendobject_extInfo");
				msg.mediaObject = obj;
			}
			if (command == 3) {
				onGetMessageFromWXReq(msg);
			} else {
				onShowMessageFromWXReq(msg);
			}
		}
		finish();
	}

	public void onGetMessageFromWXReq(WXMediaMessage msg) {
	}

	public void onShowMessageFromWXReq(WXMediaMessage msg) {
	}
}

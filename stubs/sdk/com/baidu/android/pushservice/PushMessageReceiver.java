// Stand-in for the Baidu push SDK's receiver base class, which no registry serves. There is no push
// server: the receiver only turns the broadcasts it is handed (by PushManager.startWork or by a test)
// into the callbacks below.
//
// Intents it understands (the extra names are this stand-in's own):
//   ACTION_MESSAGE "com.baidu.android.pushservice.action.MESSAGE"
//       EXTRA_MESSAGE "message_string"   String, the pass-through message
//       EXTRA_CUSTOM_CONTENT "custom_content"  String, may be absent (null)
//     -> onMessage(context, message, customContent)
//   ACTION_RECEIVE "com.baidu.android.pushservice.action.RECEIVE" (the bind result)
//       EXTRA_ERROR_CODE "error_code" int (0 = success), EXTRA_APP_ID "app_id",
//       EXTRA_USER_ID "user_id", EXTRA_CHANNEL_ID "channel_id", EXTRA_REQUEST_ID "request_id" Strings
//     -> onBind(context, errorCode, appId, userId, channelId, requestId)
//     with EXTRA_METHOD "method" = METHOD_UNBIND "unbind" (PushManager.stopWork): -> onUnbind(context, errorCode, requestId)
// Any other intent is ignored.
package com.baidu.android.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;

public abstract class PushMessageReceiver extends BroadcastReceiver {

	public static final String ACTION_MESSAGE = "com.baidu.android.pushservice.action.MESSAGE";
	public static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";

	public static final String EXTRA_MESSAGE = "message_string";
	public static final String EXTRA_CUSTOM_CONTENT = "custom_content";
	public static final String EXTRA_ERROR_CODE = "error_code";
	public static final String EXTRA_APP_ID = "app_id";
	public static final String EXTRA_USER_ID = "user_id";
	public static final String EXTRA_CHANNEL_ID = "channel_id";
	public static final String EXTRA_REQUEST_ID = "request_id";
	public static final String EXTRA_METHOD = "method";
	public static final String METHOD_UNBIND = "unbind";

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent == null ? null : intent.getAction();
		if (ACTION_MESSAGE.equals(action)) {
			onMessage(context, intent.getStringExtra(EXTRA_MESSAGE),
					intent.getStringExtra(EXTRA_CUSTOM_CONTENT));
		} else if (ACTION_RECEIVE.equals(action) && METHOD_UNBIND.equals(intent.getStringExtra(EXTRA_METHOD))) {
			onUnbind(context, intent.getIntExtra(EXTRA_ERROR_CODE, 0), intent.getStringExtra(EXTRA_REQUEST_ID));
		} else if (ACTION_RECEIVE.equals(action)) {
			onBind(context, intent.getIntExtra(EXTRA_ERROR_CODE, 0),
					intent.getStringExtra(EXTRA_APP_ID),
					intent.getStringExtra(EXTRA_USER_ID),
					intent.getStringExtra(EXTRA_CHANNEL_ID),
					intent.getStringExtra(EXTRA_REQUEST_ID));
		}
	}

	public abstract void onBind(Context context, int errorCode, String appid,
			String userId, String channelId, String requestId);

	public abstract void onMessage(Context context, String message,
			String customContentString);

	/**
	 * This stub never calls this or the tag callbacks below. The real SDK calls them for
	 * notifications and tag requests.
	 */
	public abstract void onNotificationClicked(Context context, String title,
			String description, String customContentString);

	public abstract void onNotificationArrived(Context context, String title,
			String description, String customContentString);

	public abstract void onSetTags(Context context, int errorCode,
			List<String> sucessTags, List<String> failTags, String requestId);

	public abstract void onDelTags(Context context, int errorCode,
			List<String> sucessTags, List<String> failTags, String requestId);

	public abstract void onListTags(Context context, int errorCode,
			List<String> tags, String requestId);

	public abstract void onUnbind(Context context, int errorCode, String requestId);
}

/*
 * Handles callbacks from the push service. After a successful bind it stores the channel and user
 * ids and reports them to the server. For pass-through messages it parses the nested
 * custom_content JSON and shows a notification, and for some messages it also marks them read
 * locally and reports receipt. Message handling is skipped when the user has turned notifications
 * off in AppSettings, where the setting defaults to on. The receiver is its own ResponseListener
 * for both server requests but does nothing with their results.
 */
package com.ixdera.share.reciver;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ixdera.store.UserSession;
import com.ixdera.net.ApiPostRequest;
import com.ixdera.net.response.ApiResponse;
import com.ixdera.net.callback.ResponseListener;
import com.ixdera.net.model.PushMessage;
import com.ixdera.prefs.AppSettings;
import com.ixdera.util.DialogUtil;
import com.ixdera.util.LogUtil;
import com.ixdera.util.IntentUtil;
import com.ixdera.share.activity.base.BaseActivity;
import com.baidu.frontia.api.FrontiaPushMessageReceiver;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMessageReceiver extends FrontiaPushMessageReceiver implements ResponseListener {
	/** TAG to Log */
	public static final String TAG = PushMessageReceiver.class.getSimpleName();

	/**
	 * 绑定百度推送服务的回调
	 */
	@Override
	public void onBind(Context context, int errorCode, String appid, String userId, String channelId, String requestId) {
		String responseString = "onBind errorCode=" + errorCode + " appid=" + appid + " userId=" + userId + " channelId=" + channelId + " requestId=" + requestId;
		LogUtil.debug("log", responseString);

		// errorCode为0表示绑定成功，保存绑定信息
		if (0 == errorCode) {
			// The server is told of the binding only if the bind info was saved; server requests
			// use BaseActivity.sharedContext rather than the receiver's context.
			boolean isSave = PushBindUtil.saveBindInfo(context, channelId, userId);
			LogUtil.debug("log", "isSave" + isSave);
			if (isSave) {
				// channelId is sent as the channel field and userId as machine.
				bindAccount(channelId, userId, BaseActivity.sharedContext);
			}
		}
	}

	/**
	 * 接收透传消息
	 */
	@Override
	public void onMessage(Context context, String message, String customContentString) {
		String messageString = "透传消息 message=\"" + message + "\" customContentString=" + customContentString;
		LogUtil.debug("log", messageString);
		AppSettings settings = new AppSettings(context);
		boolean isRec = settings.getBoolean(AppSettings.PrefKey.IS_REC_NOTIFY.name(), true);
		if (isRec) {
			// The message body itself, not customContentString, is what gets parsed as the
			// custom-content JSON.
			handleCustomContent(context, message);
		}
	}

	/**
	 * 接收通知点击的回调
	 */
	@Override
	public void onNotificationClicked(Context context, String title, String description, String customContent) {
		String notifyString = "通知点击 title=\"" + title + "\" description=\"" + description + "\" customContent=" + customContent;
		LogUtil.debug("log", notifyString);
	}

	/**
	 * setTags() 的回调函数。
	 */
	@Override
	public void onSetTags(Context arg0, int arg1, List<String> arg2, List<String> arg3, String arg4) {
	}

	/**
	 * delTags() 的回调函数。
	 */
	@Override
	public void onDelTags(Context context, int errorCode, List<String> sucessTags, List<String> failTags, String requestId) {
	}

	/**
	 * listTags() 的回调函数。
	 */
	@Override
	public void onListTags(Context context, int errorCode, List<String> tags, String requestId) {
	}

	/**
	 * 解绑的回调函数。
	 */
	@Override
	public void onUnbind(Context context, int errorCode, String requestId) {
		String responseString = "onUnbind errorCode=" + errorCode + " requestId = " + requestId;
		LogUtil.debug("log", responseString);
	}

	private void handleCustomContent(Context context, String customContentString) {
		if (!TextUtils.isEmpty(customContentString)) {
			try {
				// Expects a body like {"custom_content":"{...}"}, where the inner value is itself
				// a JSON string; a missing key throws JSONException, which is caught below.
				String s = new JSONObject(customContentString).getString("custom_content");
				if (TextUtils.isEmpty(s)) {
					return;
				}
				JSONObject json = new JSONObject(s);
				// needReport and sendType must both be present; if either is missing an exception
				// is thrown and no notification is shown.
				int type = json.getInt("needReport");// 是否反馈0否1是
				int st = json.getInt("sendType");
				// sendType 2 marks the stored message with this id as status 1 and, when
				// needReport is 1, reports it to the server; any other send type only shows the
				// notification.
				if (st == 2) {
					int id = json.getInt("id");
					showNotification(json, context);
					UserSession.getInstance(context).updateMessageStatus(id,1);
					if (type == 1) {
							reportPushRecord(BaseActivity.sharedContext, id);
					}
				} else {
					showNotification(json, context);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Requires id, msgType, redirectType, url, title, content and sendType in the JSON; if any of
	 * them is missing, no notification is shown.
	 */
	private void showNotification(JSONObject json, Context context) {
		try {
			PushMessage pushMsgInfo = new PushMessage();
			pushMsgInfo.setId(json.getInt("id"));
			pushMsgInfo.setMsgType(json.getInt("msgType"));
			pushMsgInfo.setRedirectType(json.getInt("redirectType"));
			pushMsgInfo.setUrl(json.getString("url"));
			String title = json.getString("title");
			String content = json.getString("content");
			int sendType = json.getInt("sendType");
			Intent intent = IntentUtil.createPushIntent(context, pushMsgInfo, title, sendType);
			DialogUtil.showPushNotification(context, title, content, intent);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 接口绑定通道编号，绑定到服务器
	 * @param appId
	 * @param machine
	 * @param context
	 */
	private void bindAccount(String appId, String machine, Context context) {
		// Request code 19 identifies this call in the shared onSuccess and onFailure callbacks.
		ApiPostRequest request = new ApiPostRequest(context, 19, this);
		Map<String, Object> map = new HashMap<>();
		map.put("channel", appId);
		map.put("machine", machine);
		request.send("CustomerPushAccountPost", 0, map);
	}

	/**
	 * Both server requests report here, but the results are not acted on, and neither request is
	 * repeated.
	 */
	@Override
	public void onSuccess(int requestCode, ApiResponse response) {
	}

	@Override
	public void onFailure(int requestCode, int errorcode, String errmsg) {
	}
	/**
	 * 反馈推送
	 * @param context
	 * @param id 推送id
	 */
	private void reportPushRecord(Context context,int id){
		// Request code 27 distinguishes this call from the bind request; the message id is sent as
		// msgId.
		ApiPostRequest request = new ApiPostRequest(context,27,this);
		Map<String,Object> map = new HashMap<>();
		map.put("msgId", id);
		request.send("PushRecord", 0, map);
	}
}

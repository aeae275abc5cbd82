package cn.selmevex.mall.reciver;

import android.content.Context;
import android.content.Intent;

import cn.selmevex.mall.common.RedirectTool;
import cn.selmevex.mall.common.Utils;
import cn.selmevex.mall.common.cache.BaiduCache;
import cn.selmevex.mall.common.cache.SysCache;
import cn.selmevex.mall.http.handler.CommonHandler;
import cn.selmevex.mall.ui.base.MallApplication;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.leo.base.entity.LMessage;
import com.leo.base.handler.ILHandlerCallback;
import com.leo.base.util.L;
import com.leo.base.util.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * baidu推送回调
 * 
 */
public class GMPushMessageReceiver extends PushMessageReceiver implements
		ILHandlerCallback {

	public static final String TAG = "gmall";

	/**
	 * 调用PushManager.startWork后，sdk将对push server发起绑定请求，这个过程是异步的。绑定请求的结果通过onBind返回。 如果您需要用单播推送，需要把这里获取的channel
	 * id和user id上传到应用server中，再调用server接口用channel id和user id给单个手机或者用户推送。
	 * 
	 * @param context
	 *            BroadcastReceiver的执行Context
	 * @param errorCode
	 *            绑定接口返回值，0 - 成功
	 * @param appid
	 *            应用id。errorCode非0时为null
	 * @param userId
	 *            应用user id。errorCode非0时为null
	 * @param channelId
	 *            应用channel id。errorCode非0时为null
	 * @param requestId
	 *            向服务端发起的请求id。在追查问题时有用；
	 * @return none
	 */
	@Override
	public void onBind(Context context, int errorCode, String appid,
			String userId, String channelId, String requestId) {
		// A bind without a channel id or user id is dropped before logging, so a failed bind
		// leaves the cached pair unchanged.
		if (StringUtils.isBlank(channelId) || StringUtils.isBlank(userId)) {
			return;
		}
		String responseString = "onBind errorCode=" + errorCode + " appid="
				+ appid + " userId=" + userId + " channelId=" + channelId
				+ " requestId=" + requestId;
		L.e(TAG, responseString);
		if (0 == errorCode) {
			// The server is told about the binding only when the channel id or user id differs
			// from the cached pair, so a repeated bind with the same ids sends no request.
			BaiduCache init = BaiduCache.init(context);
			if (!init.getChannleId().equals(channelId)
					|| !init.getMachineId().equals(userId)) {
				// 保存当前推送通道
				CommonHandler openHandler = new CommonHandler(context);
				openHandler.setILHandlerCallback(this);
				Map<String, String> params = new HashMap<String, String>();
				params.put("channelId", channelId);
				params.put("machineId", userId);
				openHandler.setUpgrade(false);
				openHandler.setHandleArgs(false);
				openHandler.setParams(params);
				// Request code 104 is what onResultSuccess switches on to store the new ids;
				// changing it here means changing it there too.
				openHandler.start("BdPushBind", params, 104);
			}
		}
	}

	/**
	 * 接收透传消息。 通过onMessage返回给应用，应用可以通过自定义内容等技术来实现展示通知、启动activity等操作
	 * 
	 * @param context
	 *            BroadcastReceiver的执行Context
	 * @param message
	 *            推送的消息内容
	 * @param customContentString
	 *            自定义内容,为空或者json字符串
	 * @return none
	 */
	@Override
	public void onMessage(Context context, String message,
			String customContentString) {
		String messageString = "透传消息 message=\"" + message
				+ "\" customContentString=" + customContentString;
		L.d(TAG, messageString);
		try {
			// 判断是否接受推送消息
			boolean isPush = SysCache.init(context).getReceivePush();
			// With receiving push turned off, the message is dropped without a notification and
			// without a report to the server.
			if (!isPush) {
				return;
			}
			// The payload must be JSON whose "custom_content" is itself a JSON string; a missing
			// key or malformed text throws and is caught below, so nothing is shown.
			JSONObject jsonObject = new JSONObject(message);
			String json = jsonObject.getString("custom_content");
			JSONObject js = new JSONObject(json);
			String title = js.getString("title");
			String content = js.getString("content");
			String action = js.getString("openType");
			String param = js.getString("para");
			int sendType = js.getInt("sendType");
			// 跳转
			int pageType = Integer.valueOf(action);
			Intent intent = RedirectTool.createIntent(pageType, param);
			// When there is no target page for the type, an empty intent still lets the
			// notification be shown.
			if (intent == null) {
				intent = new Intent();
			}
			Utils.showMsgNotify(context, title, content, intent);
			// 是否需要向服务器回馈消息记录(1需要)
			if (js.getInt("needReport") == 1) {
				sendMsgRecordRequest(context, js.getInt("id"), sendType);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 接收通知点击的函数。
	 * 
	 * @param context
	 *            上下文
	 * @param title
	 *            推送的通知的标题
	 * @param description
	 *            推送的通知的描述
	 * @param customContentString
	 *            自定义内容，为空或者json字符串
	 * @return none
	 */
	@Override
	public void onNotificationClicked(Context context, String title,
			String description, String customContentString) {
		String notifyString = "通知点击 title=\"" + title + "\" description=\""
				+ description + "\" customContent=" + customContentString;
		L.d(TAG, notifyString);
	}

	/**
	 * setTags() 的回调函数。
	 * 
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码。0表示某些tag已经设置成功；非0表示所有tag的设置均失败。
	 * @param sucessTags
	 *            设置成功的tag
	 * @param failTags
	 *            设置失败的tag
	 * @param requestId
	 *            分配给对云推送的请求的id
	 * @return none
	 */
	@Override
	public void onSetTags(Context context, int errorCode,
			List<String> sucessTags, List<String> failTags, String requestId) {
	}

	/**
	 * delTags() 的回调函数。
	 * 
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码。0表示某些tag已经删除成功；非0表示所有tag均删除失败。
	 * @param sucessTags
	 *            成功删除的tag
	 * @param failTags
	 *            删除失败的tag
	 * @param requestId
	 *            分配给对云推送的请求的id
	 * @return none
	 */
	@Override
	public void onDelTags(Context context, int errorCode,
			List<String> sucessTags, List<String> failTags, String requestId) {
	}

	/**
	 * listTags() 的回调函数。
	 * 
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码。0表示列举tag成功；非0表示失败。
	 * @param tags
	 *            当前应用设置的所有tag。
	 * @param requestId
	 *            分配给对云推送的请求的id
	 * @return none
	 */
	@Override
	public void onListTags(Context context, int errorCode, List<String> tags,
			String requestId) {
	}

	/**
	 * PushManager.stopWork() 的回调函数。
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码。0表示从云推送解绑定成功；非0表示失败。可通过PushManager
	 *            .getPushId()和PushManager
	 *            .getChannelId()查询是否解绑定成功。
	 * @param requestId
	 *            分配给对云推送的请求的id
	 * @return none
	 */
	@Override
	public void onUnbind(Context context, int errorCode, String requestId) {
		String responseString = "onUnbind errorCode=" + errorCode
				+ " requestId = " + requestId;
		L.d(TAG, responseString);
	}

	/**
	 * 接收通知到达的函数。
	 * 
	 * @param context
	 *            上下文
	 * @param title
	 *            推送的通知的标题
	 * @param description
	 *            推送的通知的描述
	 * @param customContentString
	 *            自定义内容，为空或者json字符串
	 * @return none
	 */
	@Override
	public void onNotificationArrived(Context context, String title,
			String description, String customContentString) {

	}

	/**
	 * 上报推送回馈信息
	 * @param msgId
	 * @param sendType
	 */
	private void sendMsgRecordRequest(Context context, int msgId, int sendType) {
		// Request code 105 has no case in onResultSuccess, so the reply to this report is ignored.
		CommonHandler openHandler = new CommonHandler(context);
		openHandler.setILHandlerCallback(this);
		openHandler.setUpgrade(false);
		openHandler.setHandleArgs(false);
		Map<String, String> params = new HashMap<String, String>();
		params.put("msgId", "" + msgId);
		params.put("sendType", "" + sendType);
		openHandler.start("BdPushPost", params, 105);
	}

	@Override
	public void onResultFail(LMessage msg, int requestId) {
	}

	@Override
	public void onResultSuccess(LMessage msg, int requestId) {
		switch (requestId) {
		case 104:
			// The cache is written only after the server accepts the binding, so a failed request
			// leaves the old ids and the next onBind tries again.
			Map<String, String> params = msg.getMap();
			if (params != null) {
				// These toString calls throw if the reply map lacks either key.
				String channelId = params.get("channelId").toString();
				String machineId = params.get("machineId").toString();
				L.e(GMPushMessageReceiver.TAG, "baidu push:" + channelId + "---" + machineId);
				BaiduCache.init(MallApplication.get().getContext()).setChannleId(channelId);
				BaiduCache.init(MallApplication.get().getContext()).setMachineId(machineId);
			}
			break;
		default:
			break;
		}
	}
}

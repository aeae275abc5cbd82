/*
 * Checks that push messages become notifications. Starting the splash binds the push channel, and
 * a message broadcast then yields one notification that opens the message screen. Once push is
 * switched off in the settings cache, a message posts nothing. An open type that names no screen
 * still notifies, with an intent that has no component, and a message without custom_content is
 * dropped. Each message is sent with the receiver's action, limited to the app's package, and is
 * followed by a wait before notifications are counted.
 */
package cn.selmevex.mall.reciver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import cn.selmevex.mall.AppTestBase;
import cn.selmevex.mall.common.cache.BaiduCache;
import cn.selmevex.mall.common.cache.SysCache;
import cn.selmevex.mall.ui.model.home.WelcomeActivity;
import cn.selmevex.mall.ui.model.msg.MsgTypeActivity;

import com.baidu.android.pushservice.PushMessageReceiver;

/** Push: the start binds the push channel; a message becomes a notification, only while push is on. */
public class PushTest extends AppTestBase {

	/**
	 * The fields go into one JSON object, which is serialised and stored as the string value of
	 * custom_content, so the message extra is JSON that holds a JSON string.
	 */
	private static void push(Context app, int id, String openType) throws Exception {
		JSONObject custom = new JSONObject().put("id", id).put("title", "新消息").put("content", "你有一条新的系统消息")
				.put("openType", openType).put("para", "").put("sendType", 1).put("needReport", 1);
		Intent message = new Intent(PushMessageReceiver.ACTION_MESSAGE).setPackage(app.getPackageName())
				.putExtra(PushMessageReceiver.EXTRA_MESSAGE, new JSONObject().put("custom_content", custom.toString()).toString());
		app.sendBroadcast(message);
		waitUntil(() -> true);
	}

	@Test
	public void theStartBindsAndAMessageBecomesANotification() throws Exception {
		server.publishVersion(1, "1.0", "无", 0);
		Context app = RuntimeEnvironment.getApplication();
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		// the binding is cached once the backend took it
		waitUntil(() -> !BaiduCache.init(app).getChannleId().isEmpty());

		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		push(app, 7, "4");
		assertEquals(1, shadowOf(nm).size());
		Notification notification = shadowOf(nm).getAllNotifications().get(0);
		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(MsgTypeActivity.class.getName(), open.getComponent().getClassName());

		SysCache.init(app).setReceivePush(false);
		push(app, 8, "4");
		// The count stays at 1: with push switched off, message 8 adds no notification.
		assertEquals(1, shadowOf(nm).size());
	}

	@Test
	public void anUnknownPageStillNotifiesAndABrokenMessageIsDropped() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		push(app, 9, "99");
		assertEquals(1, shadowOf(nm).size());
		// Open type 99 matches no screen, yet a notification is still posted; the intent it saves
		// names no component.
		assertEquals(null, shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent().getComponent());

		app.sendBroadcast(new Intent(PushMessageReceiver.ACTION_MESSAGE).setPackage(app.getPackageName())
				.putExtra(PushMessageReceiver.EXTRA_MESSAGE, "{\"title\":\"no custom content\"}"));
		waitUntil(() -> true);
		// Still 1, because the broadcast without custom_content posts nothing.
		assertEquals(1, shadowOf(nm).size());
	}
}

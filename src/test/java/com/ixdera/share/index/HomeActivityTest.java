/*
 * Exercises the home screen and the flow service with the backend's default user, who has 500 猫粮
 * and 50M of 500M flow left. The first test publishes 100 messages and opens home as after a first
 * login. It then walks through the popup, the badge, the flow warning, the right and left menus
 * and the exit question. The second test starts the flow service directly and checks the stored
 * flow values, the notification and the hourly alarm. It then fires the alarm's broadcast and
 * expects the service to start again.
 */
package com.ixdera.share.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.AppTestBase;

import com.ixdera.prefs.FlowNotifyPrefs;
import com.ixdera.prefs.FlowNotifyPrefs.FlowPrefKey;
import com.ixdera.share.activity.index.HomeActivity;
import com.ixdera.share.reciver.FlowNotifiReceiver;
import com.ixdera.share.service.FlowNotiService;

/** The earlier version's home (小猫: custom user, 450M of 500M used, warned at 20%) and its flow notification. */
public class HomeActivityTest extends AppTestBase {

	@Test
	public void homeShowsCatFoodBadgeFlowWarningMenusAndAsksBeforeExit() {
		// With 100 more messages the unread count passes two digits, and the badge is expected to
		// read 99.
		for (int i = 0; i < 100; i++) {
			server.publishMessage("通知" + i, "内容");
		}
		logIn();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
				new Intent("activity.llmao.home").putExtra("firstLogin", 1)).setup().windowFocusChanged(true).get();
		// The popup is asserted straight after setup with firstLogin 1 and window focus, with no
		// wait.
		assertTrue(ShadowDialog.getLatestDialog() instanceof com.ixdera.share.view.FlowPopup);
		assertEquals("500", text(home, R.id.index_score_view));
		assertEquals("99", text(home, R.id.msg_count_view));
		// Home answers a second later: 50M left is under 20% of 500M
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("50M", text(home, R.id.leave_flow_view));
		assertTrue(texts(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView()).contains("流量提醒"));
		// the right menu opens on the values Home has stored since
		home.findViewById(R.id.used_layout).performClick();
		// 450M used is the 500M total minus the 50M left.
		assertEquals("450M", text(home, R.id.right_used_view));
		home.findViewById(R.id.right_title_view).performClick();

		home.findViewById(R.id.index_flow_btn).performClick();
		assertEquals("activity.llmao.flowactivity", nextStarted().getAction());
		home.findViewById(R.id.index_my_btn).performClick();
		assertTrue(texts(home).containsAll(java.util.Arrays.asList("小猫", "猫粮：500")));
		home.findViewById(R.id.left_collect_view).performClick();
		assertEquals("activity.llmao.collectactivity", nextStarted().getAction());
		// Back closes the menu, then asks (never confirmed here: exitApp ends the JVM)
		home.onBackPressed();
		home.onBackPressed();
		assertEquals("您确定退出吗?", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.desc_view));
		assertTrue(!home.isFinishing());
	}

	@Test
	public void flowServiceStoresFlowBarNotifiesWhenLowAndIsStartedAgainByItsAlarm() {
		logIn();
		Application app = RuntimeEnvironment.getApplication();
		// startCommand(0, 1) passes no intent flags and start id 1.
		Robolectric.buildService(FlowNotiService.class).create().startCommand(0, 1);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The lookup uses the notification id R.drawable.notification, the id under which the
		// low-flow notification is expected.
		waitUntil(() -> shadowOf(nm).getNotification(R.drawable.notification) != null);
		FlowNotifyPrefs prefs = new FlowNotifyPrefs(app);
		// A delta of 0 demands that the stored surplus be exactly 50, the megabytes left.
		assertEquals(50, prefs.getDouble(FlowPrefKey.FLOW_SURPLUS_VALUE.name()), 0);
		assertEquals(60, prefs.getInt(FlowPrefKey.UPDATE_PERIOD.name(), 0));
		AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		// An UPDATE_PERIOD of 60 matches an alarm repeating every 60 × 60 × 1000 = 3,600,000 ms,
		// that is, hourly.
		assertEquals(60 * 60 * 1000, shadowOf(am).getNextScheduledAlarm().getIntervalMs());

		// The broadcast is delivered by hand, as the alarm would deliver it, and must start
		// FlowNotiService again.
		new FlowNotifiReceiver().onReceive(app, new Intent("receiver.llmao.flow"));
		assertEquals(FlowNotiService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}
}

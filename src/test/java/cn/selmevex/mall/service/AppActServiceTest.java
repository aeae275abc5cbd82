/*
 * Tests the service that times how long a target package stays in front. The top task is faked
 * through the activity manager shadow. The service is started with package, seconds and key
 * extras, and the test then watches the app's broadcast or the last toast. A 1-second run with the
 * target on top broadcasts 1006 with the key. Another app on top, or a null key, ends in a failure
 * toast, and the service stops itself in each case.
 */
package cn.selmevex.mall.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import cn.selmevex.mall.AppTestBase;
import cn.selmevex.mall.reciver.GmallAppReciver;

/** The activation timer: while the target app stays in front for the time asked, 1006 is broadcast. */
public class AppActServiceTest extends AppTestBase {

	/**
	 * Resolving the intent first proves the manifest declares the service; create followed by
	 * startCommand with start id 1 then stands in for a system start.
	 */
	static ServiceController<AppActService> start(String pkg, int seconds, String key) {
		Context app = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(app, AppActService.class).putExtra("pkg", pkg).putExtra("times", seconds).putExtra("key", key);
		assertNotNull(app.getPackageManager().resolveService(intent, 0));
		return Robolectric.buildService(AppActService.class, intent).create().startCommand(0, 1);
	}

	/**
	 * Replaces the running task list with a single task whose top activity belongs to pkg, which
	 * is what the service reads as the app in front.
	 */
	static void inFront(String pkg) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(pkg, pkg + ".Main");
		ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(am).setTasks(Collections.singletonList(task));
	}

	@Test
	public void activationIsBroadcastWhenTheTargetStaysInFront() {
		inFront("com.example.game");
		List<Intent> got = new ArrayList<Intent>();
		// Registered before the service starts, so the 1006 broadcast cannot be missed.
		new GmallAppReciver(RuntimeEnvironment.getApplication(), got::add).register();
		ServiceController<AppActService> service = start("com.example.game", 1, "app-1");
		waitUntil(() -> !got.isEmpty());
		assertEquals(1006, got.get(0).getIntExtra("broadcast", 0));
		assertEquals("app-1", got.get(0).getStringExtra("key"));
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
	}

	@Test
	public void leavingTheTargetOrAMissingKeyFails() {
		inFront("com.example.other");
		ServiceController<AppActService> service = start("com.example.game", 5, "app-1");
		waitUntil(() -> shadowOf(service.get()).isStoppedBySelf());
		// The toast names the 5 seconds passed in the times extra.
		assertEquals("抱歉，需在后台运行5秒后才能激活成功", lastToast());

		ServiceController<AppActService> noKey = start("com.example.game", 5, null);
		// No wait is needed here: with a null key the service has already stopped itself by the
		// time startCommand returns.
		assertTrue(shadowOf(noKey.get()).isStoppedBySelf());
		assertEquals("抱歉，激活失败", lastToast());
	}
}

/*
 * Checks the WeChat callback screen in both directions. An intent with command type 4 and ext info
 * must toast that text and finish, and one with command type 3 must start WelcomeActivity and
 * finish. The test first resolves the class name WeChat calls, to confirm the manifest maps it to
 * WXEntryActivity.
 */
package com.ixdera.share.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ActivityInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import cn.selmevex.mall.AppTestBase;
import cn.selmevex.mall.ui.model.home.WelcomeActivity;

import com.ixdera.share.activity.wxapi.WXEntryActivity;

/** WeChat's callback: it shows the app's message, or opens the app, and finishes. */
public class WXEntryTest extends AppTestBase {

	@Test
	public void showsTheMessageOrOpensTheAppAndFinishes() {
		// WeChat calls back <package>.wxapi.WXEntryActivity
		Intent show = new Intent().setClassName("cn.selmevex.llmao.activity", "cn.selmevex.llmao.activity.wxapi.WXEntryActivity")
				.putExtra("_wxapi_command_type", 4).putExtra("_wxappextendobject_extInfo", "来自好友的分享");
		// resolveActivity reads the manifest, and targetActivity is set only when the called name
		// is an activity-alias pointing at another class.
		ActivityInfo callee = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(show, 0).activityInfo;
		assertEquals(WXEntryActivity.class.getName(), callee.targetActivity);
		WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, show).setup().get();
		assertEquals("来自好友的分享", lastToast());
		assertTrue(entry.isFinishing());

		// This intent carries no ext info; command type 3 must open the welcome screen instead of
		// a toast.
		WXEntryActivity get = Robolectric.buildActivity(WXEntryActivity.class, new Intent().putExtra("_wxapi_command_type", 3)).setup().get();
		assertEquals(WelcomeActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(get.isFinishing());
	}
}

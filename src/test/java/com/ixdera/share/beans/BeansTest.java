/*
 * Checks the earn screens for the score: the list of ways, activating an installed app and
 * following an account through the chat client. install registers a package with a launcher
 * activity so the app can find and launch it. The activation test also puts that package on top of
 * the running tasks, then runs the watch service the app starts, and expects the row to go, the
 * score to change and one activatable app to remain on the server. The follow test checks that
 * SysCache's attention id is set while the follow is pending and back at 0 once the list screen
 * resumes.
 */
package com.ixdera.share.beans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.widget.ListView;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.AppTestBase;
import cn.selmevex.mall.common.cache.InfCache;
import cn.selmevex.mall.common.cache.SysCache;
import cn.selmevex.mall.service.AppActService;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixdera.share.activity.beans.ActListActivity;
import com.ixdera.share.activity.beans.AttentionActivity;
import com.ixdera.share.activity.beans.BeansActivity;
import com.ixdera.share.activity.beans.WeixinBandActivity;

/** 赚智慧豆: its ways open their screens; an activation and a follow each earn once. */
public class BeansTest extends AppTestBase {
	/** What installing the client does: the package with its launcher screen. */
	static void install(String pkg) {
		Application app = RuntimeEnvironment.getApplication();
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		shadowOf(app.getPackageManager()).installPackage(info);
		ComponentName main = new ComponentName(pkg, pkg + ".Main");
		// A MAIN/LAUNCHER intent filter lets a launch intent for the package resolve; installing
		// the package alone would not.
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
	}

	static ListView rows(Activity activity) {
		return ((PullToRefreshListView) activity.findViewById(R.id.beans_list_view)).getRefreshableView();
	}

	@Test
	public void waysOpenTheirScreens() {
		logIn();
		BeansActivity beans = Robolectric.buildActivity(BeansActivity.class, new Intent("activity.llmao.beansactivity")).setup().get();
		ListView ways = (ListView) beans.findViewById(R.id.score_way_list);
		waitUntil(() -> ways.getAdapter() != null && ways.getCount() == 4);
		ways.performItemClick(null, 0, 0);
		assertTrue(follow() instanceof ActListActivity);
	}

	@Test
	public void activationReachesTheListAndEarnsOnce() throws Exception {
		String pkg = "com.example.flowhelper";
		Application app = RuntimeEnvironment.getApplication();
		install(pkg);
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(pkg, pkg + ".Main");
		// Lists the package as the top activity of the running tasks, so the activity manager
		// reports it on top when asked.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
		logIn();
		ActListActivity act = Robolectric.buildActivity(ActListActivity.class, new Intent("activity.llmao.actlistactivity")).setup().get();
		ListView list = rows(act);
		// The count leaves out the pull list's header and footer views, so 2 means two data rows.
		waitUntil(() -> list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2);
		// The first data row sits right after the header views.
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		assertEquals(pkg, nextStarted().getPackage());
		Intent watch = shadowOf(app).getNextStartedService();
		// Robolectric records a started service without running it, so the service is created and
		// started by hand from the recorded intent.
		Robolectric.buildService(AppActService.class, watch).create().startCommand(0, 1);
		waitUntil(() -> "恭喜~激活成功！".equals(lastToast()));
		// The activated app leaves the list.
		assertEquals(1, list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		assertEquals(520, InfCache.init(app).getScore());
		// The server now lists one activatable app, one fewer than the screen first showed.
		assertEquals(1, call("AppActivatableList").getJSONArray("elements").length());
	}

	@Test
	public void followNeedsTheClientThenKeepsTheIdAndEarns() {
		Application app = RuntimeEnvironment.getApplication();
		logIn();
		ActivityController<AttentionActivity> controller = Robolectric.buildActivity(AttentionActivity.class,
				new Intent("activity.llmao.attentionactivity")).setup();
		ListView list = rows(controller.get());
		waitUntil(() -> list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2);
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		WeixinBandActivity weixin = follow();
		weixin.findViewById(R.id.bandingView).performClick();
		assertEquals("请先安装微信客户端", lastToast());
		// Without the client the follow stops at a toast and no id is stored.
		assertEquals(0, SysCache.init(app).getAttentionId());

		install("com.tencent.mm");
		weixin.findViewById(R.id.bandingView).performClick();
		// With the client installed the click stores id 1, launches the client and closes the
		// screen.
		assertEquals(1, SysCache.init(app).getAttentionId());
		assertEquals("com.tencent.mm", nextStarted().getPackage());
		assertTrue(weixin.isFinishing());

		// Resuming the list screen settles the pending follow, clears the id and updates the
		// score.
		controller.pause().resume();
		waitUntil(() -> "绑定成功".equals(lastToast()));
		assertEquals(0, SysCache.init(app).getAttentionId());
		assertEquals(510, InfCache.init(app).getScore());
	}
}

/*
 * Exercises the older left-menu screens. Each is started either through its manifest action
 * (start) or by clicking a view on another screen (open). rows counts only data rows. Favourites,
 * score records and the SNS binding are set up or checked through API calls and the Platform test
 * hook. The flow-warning and logout tests read the preferences and caches the settings screen
 * writes.
 */
package com.ixdera.share.left;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.AppTestBase;
import cn.selmevex.mall.common.cache.InfCache;
import cn.selmevex.mall.common.cache.SysCache;
import cn.selmevex.mall.ui.model.login.LoginActivity;
import cn.sharesdk.framework.Platform;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixdera.prefs.FlowNotifyPrefs;
import com.ixdera.share.activity.index.HomeActivity;

/** The earlier version's left-menu screens: favourites, score records, SNS, settings, agreement. */
public class LeftScreensTest extends AppTestBase {

	private final Application app = RuntimeEnvironment.getApplication();

	/** Starts a screen by its action, as its callers do, through the manifest. */
	private static <T extends Activity> T start(String action) {
		// Starting an activity from the application context needs FLAG_ACTIVITY_NEW_TASK. follow()
		// then returns the screen that was started.
		RuntimeEnvironment.getApplication().startActivity(new Intent(action).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		return follow();
	}

	private static int rows(Activity a) {
		ListView list = ((PullToRefreshListView) a.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		// Headers and footers are subtracted. For example, an adapter count of 12 with one header
		// and one footer gives 10 rows.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	@Test
	public void favouritesAreListedAndClearedAfterConfirm() throws Exception {
		logIn();
		// Two favourites are added through the API, so the list should show exactly two rows.
		call("FavoritePost", "favoriteId", "301", "processType", "7");
		call("FavoritePost", "favoriteId", "311", "processType", "8");
		Activity collect = start("activity.llmao.collectactivity");
		waitUntil(() -> rows(collect) == 2);
		collect.findViewById(R.id.title_bar_right_btn_id).performClick();
		confirm();
		waitUntil(() -> "清空完成".equals(lastToast()));
		// The clearing is checked on the server's list as well as through the toast.
		assertEquals(0, call("FavoriteList").getJSONArray("elements").length());
	}

	@Test
	public void scoreRecordsLoadTheirSecondPage() throws Exception {
		logIn();
		// six more records (eleven): each 10 game points earn one 猫粮
		for (int k = 1; k <= 6; k++) {
			// Scores 10, 20 … 60 are each posted as a separate game, adding one record per call.
			call("GameEndPost", "gameId", "1", "gameScore", String.valueOf(10 * k), "gameTime", "0");
		}
		Activity home = Robolectric.buildActivity(HomeActivity.class, new Intent("activity.llmao.home")).setup().get();
		Activity records = open(home.findViewById(R.id.score_layout));
		// The first page holds 10 of the 11 records.
		waitUntil(() -> rows(records) == 10);
		PullToRefreshListView list = (PullToRefreshListView) records.findViewById(R.id.pull_refresh_list);
		pullUp(list);
		waitUntil(() -> rows(records) == 11);
		// After the last page the list disables pulling.
		assertEquals(PullToRefreshBase.Mode.DISABLED, list.getMode());
	}

	@Test
	public void snsBindAndUnbind() {
		logIn();
		Activity sns = start("activity.llmao.snsactivity");
		assertEquals("未绑定", text(sns, R.id.sina_bd_state_view));
		// Platform.authorize answers on its own thread and stores the account's weibo id and
		// nickname, so the bound state is awaited.
		sns.findViewById(R.id.sina_layout).performClick();
		waitUntil(() -> "绑定成功".equals(lastToast()));
		assertEquals("解绑", text(sns, R.id.sina_bd_state_view));
		assertFalse(text(sns, R.id.sina_nikename_view).isEmpty());
		// Clicking while bound asks to unbind. The confirm removes the account, and the result is
		// checked at once without waiting.
		sns.findViewById(R.id.sina_layout).performClick();
		confirm();
		assertEquals("解绑成功", lastToast());
		assertEquals("未绑定", text(sns, R.id.sina_bd_state_view));

		// an authorization that is cancelled, or fails, or gives no account closes the loading dialog
		for (String end : new String[] {"cancel", "error", "noaccount"}) {
			// The hook is used once, so it is set again before each click.
			Platform.setNextAuthorizeEnd(end);
			sns.findViewById(R.id.sina_layout).performClick();
			// The latest dialog after the click is the loading dialog that each ending must close.
			Dialog loading = ShadowDialog.getLatestDialog();
			waitUntil(() -> !loading.isShowing());
			assertEquals("未绑定", text(sns, R.id.sina_bd_state_view));
		}
		assertEquals("新浪微博授权失败", lastToast());
	}

	@Test
	public void flowWarningSwitchStartsTheServiceAndResetsItWhenOff() {
		logIn();
		// The period is set to 30 beforehand so that switching off can be seen resetting it. The
		// -1 default tells a reset from a missing key.
		new FlowNotifyPrefs(app).putInt(FlowNotifyPrefs.FlowPrefKey.UPDATE_PERIOD.name(), 30);
		Activity set = start("activity.llmao.systemsetactivity");
		CheckBox warn = (CheckBox) set.findViewById(R.id.flow_kq_system);
		// After logIn the warning switch starts out on.
		assertTrue(warn.isChecked());
		warn.performClick();
		assertFalse(SysCache.init(app).getFlowNotify());
		assertEquals(0, new FlowNotifyPrefs(app).getInt(FlowNotifyPrefs.FlowPrefKey.UPDATE_PERIOD.name(), -1));
		warn.performClick();
		assertTrue(SysCache.init(app).getFlowNotify());
		// Switching back on starts the flow notification service, checked by its class name.
		assertEquals("com.ixdera.share.service.FlowNotiService", shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void logOutGoesToLoginAndClearsTheAccount() {
		logIn();
		Activity set = start("activity.llmao.systemsetactivity");
		set.findViewById(R.id.exit_app_view).performClick();
		confirm();
		assertTrue(follow() instanceof LoginActivity);
		// The cache no longer reports a login after the exit.
		assertFalse(InfCache.init(app).isLogin());
	}

	@Test
	public void aboutOpensTheAgreement() {
		logIn();
		Activity about = start("activity.llmao.connectusactivity");
		// open clicks the link and returns the agreement screen, whose texts are gathered.
		List<String> shown = texts((Activity) open(about.findViewById(R.id.linkView)));
		assertTrue(shown.toString(), shown.contains("用户协议"));
		// The last text shown carries the clause on using 猫粮, so the agreement is shown to its
		// end.
		assertTrue(shown.toString(), shown.get(shown.size() - 1).contains("猫粮仅可用于应用内的充值抵扣与兑换"));
	}
}

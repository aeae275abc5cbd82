/*
 * Drives the app through its first launch with Robolectric and prints what each screen shows,
 * asserting nothing. The splash is built, an upgrade dialog is dismissed if one appears, and each
 * guide page is printed. Three tabs of the tab screen are then clicked in turn. Each later screen
 * is reached through follow() on the screen the previous step started, so the steps have to run in
 * this order.
 */
package cn.selmevex.mall;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.common.view.dialog.UpgradeDialog;
import cn.selmevex.mall.ui.model.home.GuideActivity;
import cn.selmevex.mall.ui.model.home.TabActivity;
import cn.selmevex.mall.ui.model.home.WelcomeActivity;

/**
 * Starts the program: the backend replacement, then the app from its launcher, printing what each
 * screen shows on the way from the splash to the tab screen. Run it as the README says.
 */
public class StartProgram extends AppTestBase {

	private static void show(String what, Object texts) {
		System.out.println("== " + what + ": " + texts);
	}

	private static void show(Activity activity) {
		show(activity.getClass().getSimpleName(), texts(activity));
	}

	@Test
	public void run() {
		System.out.println("== backend replacement at " + server.baseUrl());
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		show(welcome);
		// The splash either shows the upgrade dialog or starts the next screen, and waiting on
		// either outcome keeps the run from hanging whichever way the version check goes.
		waitUntil(() -> ShadowDialog.getLatestDialog() instanceof UpgradeDialog || nextStartedPeek());
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog instanceof UpgradeDialog) {
			show("UpgradeDialog", texts(dialog.getWindow().getDecorView()));
			// 以后再说: the splash goes on
			dialog.findViewById(R.id.left_view).performClick();
		}

		GuideActivity guide = follow();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.page);
		// Setting each index in turn makes the pager build that page so its texts can be printed;
		// the labels count from 1, so index 0 prints as page 1.
		for (int i = 0; i < pager.getAdapter().getCount(); i++) {
			pager.setCurrentItem(i);
			show("GuideActivity page " + (i + 1), texts(pager));
		}
		guide.findViewById(R.id.guide_stroll).performClick();

		TabActivity tab = follow();
		int[] tabs = { R.id.tab_rb_1, R.id.tab_rb_3, R.id.tab_rb_4 };
		for (int id : tabs) {
			tab.findViewById(id).performClick();
			// The first wait gives pending work one pass. The second loops until two seconds of
			// wall time have gone, so the tab's loads can land before its texts are printed.
			waitUntil(() -> true);
			long end = System.currentTimeMillis() + 2000;
			waitUntil(() -> System.currentTimeMillis() > end);
			show(tab);
		}
	}

	/**
	 * True once an activity start is queued on the application; peeking leaves the intent in the
	 * queue, so the later follow() can still take it.
	 */
	private static boolean nextStartedPeek() {
		return org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
	}
}

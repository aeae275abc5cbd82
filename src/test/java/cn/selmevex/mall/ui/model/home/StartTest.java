/*
 * Covers the three ways the start can go, each building a fresh WelcomeActivity. splash() waits
 * until the Init answer is cached, since the screen moves on only after that. With version 1
 * published, a first run goes through the guide to the tabs, and a later run goes straight to the
 * tabs. In the test that publishes no version, the upgrade dialog shows and nothing is started.
 */
package cn.selmevex.mall.ui.model.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.AppTestBase;
import cn.selmevex.mall.common.cache.DataCache;
import cn.selmevex.mall.common.cache.SysCache;
import cn.selmevex.mall.common.view.dialog.UpgradeDialog;

/** The program's start: splash, first-run guide, later starts, the upgrade check. */
public class StartTest extends AppTestBase {

	private WelcomeActivity splash() {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// Init is answered and cached before the splash moves on
		waitUntil(() -> DataCache.init(welcome).getInvitedScoreData() != null);
		return welcome;
	}

	@Test
	public void firstStartGoesThroughTheGuideToTheTabs() {
		server.publishVersion(1, "1.0", "无", 0);
		WelcomeActivity welcome = splash();
		assertEquals("20", DataCache.init(welcome).getInvitedScoreData());
		// Nothing is started yet once the cache fills, so the move to the guide comes later and
		// follow has to wait for it.
		assertNull(nextStarted());

		GuideActivity guide = follow();
		assertTrue(welcome.isFinishing());
		assertFalse(SysCache.init(guide).getFirstIntoApp());
		ViewPager pager = (ViewPager) guide.findViewById(R.id.page);
		// The stroll button is used on the last guide page, so the pager is moved there first.
		pager.setCurrentItem(pager.getAdapter().getCount() - 1);
		guide.findViewById(R.id.guide_stroll).performClick();

		TabActivity tab = follow();
		assertEquals(1, tab.getIntent().getIntExtra("firstLogin", 0));
	}

	@Test
	public void laterStartsGoStraightToTheTabs() {
		server.publishVersion(1, "1.0", "无", 0);
		// Clearing the first-run flag before the splash is built is what sends this start past the
		// guide.
		SysCache.init(org.robolectric.RuntimeEnvironment.getApplication()).setFirstIntoApp(false);
		splash();
		TabActivity tab = follow();
		assertTrue(tab.findViewById(R.id.tab_rb_1).isSelected());
	}

	@Test
	public void newerVersionShowsTheUpgradeDialogBeforeMovingOn() {
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		waitUntil(() -> ShadowDialog.getLatestDialog() instanceof UpgradeDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// Three seconds of main-looper time pass with the dialog up and still no screen starts, so
		// the dialog holds the start.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertNull(nextStarted());
	}
}

package cn.selmevex.mall.ui.model.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.AppTestBase;
import cn.selmevex.mall.common.cache.DataCache;
import cn.selmevex.mall.common.cache.SysCache;
import cn.selmevex.mall.common.view.dialog.IndexAdDialog;
import cn.selmevex.mall.ui.model.login.LoginActivity;
import cn.selmevex.mall.ui.model.miao.AimOneGlanceActivity;
import cn.selmevex.mall.ui.model.personal.ReportActivity;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

/** The tab screen: red dots, the home feed with its notices, the find menus, the logged-out 我的 tab, back twice. */
public class TabTest extends AppTestBase {

	private TabActivity open() {
		return Robolectric.buildActivity(TabActivity.class, new Intent("activity.mall.tabactivity")).setup().get();
	}

	/**
	 * Dots are told apart by the drawable resource the tab image was created from.
	 */
	private static int imageRes(ImageView view) {
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void homeTabShowsNoticesAndThePagedNewsFeed() {
		TabActivity tab = open();
		PullToRefreshListView list = (PullToRefreshListView) tab.findViewById(R.id.index_article_list);
		// The feed arrives asynchronously; an adapter with rows marks the first page.
		waitUntil(() -> list.getRefreshableView().getAdapter() != null && list.getRefreshableView().getAdapter().getCount() > 0);
		ListAdapter adapter = list.getRefreshableView().getAdapter();
		// Kept so the appended page can be told apart from it.
		int firstPage = adapter.getCount();

		// notices roll in the bar above the feed, and the recharge page's address is kept
		waitUntil(() -> tab.findViewById(R.id.index_roll_layout).getVisibility() == View.VISIBLE);
		assertFalse(texts(tab.findViewById(R.id.index_roll_view)).isEmpty());
		assertTrue(DataCache.init(tab).getFlowOrderUrl().startsWith(server.baseUrl()));

		// the next page is appended
		pullUp(list);
		waitUntil(() -> list.getRefreshableView().getAdapter().getCount() > firstPage);

		// big/small pictures toggle
		boolean big = SysCache.init(tab).getIsBigPic();
		tab.findViewById(R.id.index_title_qiehuan).performClick();
		assertNotEquals(big, SysCache.init(tab).getIsBigPic());

		// the Find tab's red dot comes from Dot
		waitUntil(() -> imageRes((ImageView) tab.findViewById(R.id.tab_rb_3)) == R.drawable.tab_find_dot_selector);
		// the ad popup shows once its picture has loaded
		waitUntil(() -> ShadowDialog.getLatestDialog() instanceof IndexAdDialog && ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void findTabShowsTheServerMenusAndATapJumps() {
		TabActivity tab = open();
		tab.findViewById(R.id.tab_rb_3).performClick();
		// visiting the tab clears its dot
		assertEquals(R.drawable.tab_find_selector, imageRes((ImageView) tab.findViewById(R.id.tab_rb_3)));
		ListView menus = (ListView) tab.findViewById(R.id.find_listView);
		waitUntil(() -> menus.getAdapter() != null && menus.getAdapter().getCount() > 0);
		assertFalse(texts(menus).isEmpty());
		// Lays out the rows so their child views can be tapped.
		shadowOf(menus).populateItems();
		// 赚积分 opens the activity list
		((android.view.ViewGroup) menus.getChildAt(1).findViewById(R.id.line_layout)).getChildAt(1).performClick();
		assertEquals(AimOneGlanceActivity.class.getName(), nextStarted().getComponent().getClassName());
		// 签到 needs a login, after which the program goes on to it
		android.view.ViewGroup rows = (android.view.ViewGroup) menus.getChildAt(0).findViewById(R.id.line_layout);
		rows.getChildAt(0).performClick();
		// The first screen started needs a login; it finishes and hands on to LoginActivity.
		follow();
		// MOBILE with 123456 is the registered account.
		logIn((LoginActivity) follow(), MOBILE, "123456");
		assertTrue(follow() instanceof ReportActivity);
	}

	@Test
	public void myTabShowsTheLoggedOutStateAndBackTwiceExits() {
		TabActivity tab = open();
		tab.findViewById(R.id.tab_rb_4).performClick();
		assertEquals(View.VISIBLE, tab.findViewById(R.id.not_login_layout).getVisibility());
		assertEquals(View.GONE, tab.findViewById(R.id.info_layout).getVisibility());

		tab.onBackPressed();
		// The first back only warns.
		assertEquals("再按一次退出程序", lastToast());
		assertFalse(tab.isFinishing());
		tab.onBackPressed();
		// A second back right after exits.
		assertTrue(tab.isFinishing());
	}
}

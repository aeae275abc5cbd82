package cn.selmevex.mall.ui.model.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.AppTestBase;
import cn.selmevex.mall.common.RedirectTool;
import cn.selmevex.mall.http.resp.MsgResp;
import cn.selmevex.mall.ui.model.common.WebViewActivity;
import cn.selmevex.mall.ui.model.home.TabActivity;
import cn.selmevex.mall.ui.model.login.LoginActivity;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.handmark.pulltorefresh.library.PullToRefreshSwipeListView;

/** Messages: 我的 → message types → the system messages: swipe to delete, tap to jump. */
public class MsgTest extends AppTestBase {

	private static MsgActivity openSystemMessages(ActivityController<TabActivity> tab) {
		return openMessages(tab, 0);
	}

	/** Row 0 of the message types: the system messages; row 1: the personal ones. */
	private static MsgActivity openMessages(ActivityController<TabActivity> tab, int type) {
		// my_msg opens the message types screen, which loads its rows asynchronously.
		tab.get().findViewById(R.id.my_msg).performClick();
		MsgTypeActivity types = follow();
		ListView typeList = (ListView) types.findViewById(R.id.msg_type_list);
		waitUntil(() -> typeList.getAdapter() != null);
		typeList.performItemClick(null, type, 0);
		MsgActivity msgs = follow();
		// More than one row ensures that messages, not just the header, have arrived.
		waitUntil(() -> rows(msgs).getAdapter() != null && count(msgs) > 1);
		return msgs;
	}

	private static SwipeMenuListView rows(MsgActivity msgs) {
		return ((PullToRefreshSwipeListView) msgs.findViewById(R.id.msg_list)).getRefreshableView();
	}

	/** The messages shown (the list's header row left out). */
	private static int count(MsgActivity msgs) {
		// One is taken off for the pull-to-refresh header row; row() adds it back for the same
		// reason.
		return rows(msgs).getCount() - 1;
	}

	private static MsgResp.Msg row(MsgActivity msgs, int i) {
		return (MsgResp.Msg) rows(msgs).getItemAtPosition(i + 1);
	}

	@Test
	public void swipeDeletesAMessageAndATapOpensItsPage() {
		logIn();
		ActivityController<TabActivity> tab = myTab();
		MsgActivity msgs = openSystemMessages(tab);
		// newest first; the header row of the pull-to-refresh list comes before them
		assertEquals("每日答题上线", row(msgs, 0).title);
		assertEquals(3, count(msgs));

		// swipe the newest to the left and tap its delete button
		ViewGroup menu = (ViewGroup) rows(msgs).openMenu(0);
		// Child 0 of the menu is the delete button.
		menu.getChildAt(0).performClick();
		waitUntil(() -> count(msgs) == 2);
		assertEquals("充值优惠", row(msgs, 0).title);

		// the backend forgot it: the reopened list has two
		msgs.finish();
		MsgActivity again = openSystemMessages(tab);
		assertEquals(2, count(again));

		// 充值优惠 opens its H5 page
		rows(again).performItemClick(null, 1, 0);
		Intent started = nextStarted();
		assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(server.baseUrl() + "/page/flow.html", started.getStringExtra("url"));
	}

	/** 小猫's personal messages are of the earlier version's form; they list and open nothing. */
	@Test
	public void personalMessagesOfTheEarlierFormList() {
		logIn();
		MsgActivity msgs = openMessages(myTab(), 1);
		assertEquals(8, count(msgs));
		assertEquals("好友索取猫粮", row(msgs, 0).title);
		// pageType 0 is the earlier form: the row opens nothing.
		assertEquals(0, (int) row(msgs, 0).pageType.pageType);
	}

	private static boolean hasNews(MsgTypeActivity types, int row) {
		ListView list = (ListView) types.findViewById(R.id.msg_type_list);
		// A null adapter means the types have not loaded, and that reads as false.
		return list.getAdapter() != null && ((MsgTypeActivity.MsgType) list.getItemAtPosition(row)).hasNews;
	}

	@Test
	public void guestsSeeSystemMessagesOnlyAndListedOnesLoseTheirDot() {
		ActivityController<TabActivity> tab = myTab();
		tab.get().findViewById(R.id.my_msg).performClick();
		MsgTypeActivity types = follow();
		waitUntil(() -> hasNews(types, 0));
		// A guest is shown only the system messages type.
		assertEquals(1, ((ListView) types.findViewById(R.id.msg_type_list)).getCount());
		((ListView) types.findViewById(R.id.msg_type_list)).performItemClick(null, 0, 0);
		MsgActivity msgs = follow();
		waitUntil(() -> rows(msgs).getAdapter() != null && count(msgs) == 3);
		// guests cannot delete: the rows have no menu
		assertEquals(0, ((ViewGroup) rows(msgs).openMenu(0)).getChildCount());
		// Listing the messages cleared the dot on the types screen that is still open.
		assertFalse(hasNews(types, 0));

		// the backend counts the listed messages read: the next visit shows no dot
		msgs.finish();
		tab.get().findViewById(R.id.my_msg).performClick();
		MsgTypeActivity again = follow();
		// hasNews is false until the list loads, so waiting for false would pass at once. A fixed
		// second gives the list time to load first.
		long end = System.currentTimeMillis() + 1000;
		waitUntil(() -> System.currentTimeMillis() > end);
		assertFalse(hasNews(again, 0));

		// personal messages (page 14 of page.js) ask a guest to log in first
		RedirectTool.jump(14, "{\"typeId\":1}");
		// The first screen started is passed over; the one after it must be the login screen.
		follow();
		assertTrue(follow() instanceof LoginActivity);
	}
}

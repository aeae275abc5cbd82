package com.ixdera.share.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.AppTestBase;
import cn.selmevex.mall.common.cache.InfCache;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixdera.net.model.MessageDetail;
import com.ixdera.share.activity.common.NotifiDetailsActivity;
import com.ixdera.share.activity.index.MessageListActivity;

/** The earlier version's messages: list, mark all read, delete after confirming, a notice's 猫粮. */
public class MessageListTest extends AppTestBase {

	private static ActivityController<MessageListActivity> open() {
		ActivityController<MessageListActivity> c = Robolectric.buildActivity(MessageListActivity.class,
				new Intent("activity.llmao.messagelistactivity")).setup();
		// The first page holds 10 messages.
		waitUntil(() -> rows(c.get()).getCount() == 10);
		return c;
	}

	private static PullToRefreshListView list(MessageListActivity a) {
		return (PullToRefreshListView) a.findViewById(R.id.pull_refresh_list);
	}

	/** The rows shown, without the list's header and footer. */
	private static ListAdapter rows(MessageListActivity a) {
		return ((HeaderViewListAdapter) list(a).getRefreshableView().getAdapter()).getWrappedAdapter();
	}

	private static MessageDetail row(MessageListActivity a, int i) {
		return (MessageDetail) rows(a).getItem(i);
	}

	/** The first page as the backend has it now. */
	private JSONObject firstPage() {
		// The checked exception is wrapped so this can be polled inside waitUntil lambdas.
		try {
			return call("MessageList", "pageNo", "1");
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void listMarkReadAndDelete() throws Exception {
		logIn();
		MessageListActivity a = open().get();
		assertEquals("好友索取猫粮", row(a, 0).getTitleDes());
		assertEquals(0, row(a, 0).getStatus());
		// the next page comes with a pull from the end; the last page stops the pulling
		pullUp(list(a));
		// Eleven in all, so the second page brings one. As the last page it turns pulling off.
		waitUntil(() -> rows(a).getCount() == 11);
		assertEquals(PullToRefreshBase.Mode.DISABLED, list(a).getMode());

		a.findViewById(R.id.title_bar_right_btn_id).performClick();
		// The title button opens a menu; this entry marks all read. The backend is polled until it
		// agrees.
		a.findViewById(R.id.sign_layout).performClick();
		waitUntil(() -> firstPage().optJSONArray("messageList").optJSONObject(0).optInt("status") == 1);
		assertEquals(1, row(a, 0).getStatus());

		// a long press asks first, then deletes that one
		ListView rows = list(a).getRefreshableView();
		// Position 1 is the first row after the header. Deleting it makes the next message row 0
		// and leaves 10.
		rows.getOnItemLongClickListener().onItemLongClick(rows, null, 1, 0);
		confirm();
		waitUntil(() -> "删除成功".equals(lastToast()));
		assertEquals("好友请求", row(a, 0).getTitleDes());
		assertEquals(10, firstPage().getInt("totalCount"));

		// 清空消息 deletes the read ones: all of them now
		a.findViewById(R.id.clear_layout).performClick();
		// Everything was marked read above, so clearing the read ones leaves an empty page.
		confirm();
		waitUntil(() -> "成功清空已读消息".equals(lastToast()));
		assertEquals(0, firstPage().getJSONArray("messageList").length());
	}

	@Test
	public void aNoticesCatFoodIsClaimedOnce() {
		logIn();
		ActivityController<MessageListActivity> c = open();
		// 猫粮奖励 is the seventh, newest first
		assertEquals("猫粮奖励", row(c.get(), 6).getTitleDes());
		// List position 7 is row 6, one past the header.
		list(c.get()).getRefreshableView().performItemClick(null, 7, 0);
		Intent intent = nextStarted();
		assertTrue(intent.getBooleanExtra("isShow", false));
		NotifiDetailsActivity detail = Robolectric.buildActivity(NotifiDetailsActivity.class, intent).setup().get();
		waitUntil(() -> "猫粮奖励".equals(text(detail, R.id.notificat_title_view)));
		assertTrue(text(detail, R.id.notifi_content_view).contains("送您10猫粮"));

		detail.findViewById(R.id.led_beans_btn).performClick();
		waitUntil(() -> "领取成功，获得10猫粮".equals(lastToast()));
		// 500 plus the 10 from the notice.
		assertEquals(510, InfCache.init(detail).getScore());
		// back on the list, the row is dealt with
		Intent back = nextStarted();
		assertEquals("activity.llmao.messagelistactivity", back.getAction());
		c.newIntent(back);
		assertEquals(1, row(c.get(), 6).getDealStatus());

		// the same screen opened again (as it was) cannot claim twice
		NotifiDetailsActivity again = Robolectric.buildActivity(NotifiDetailsActivity.class, intent).setup().get();
		again.findViewById(R.id.led_beans_btn).performClick();
		waitUntil(() -> "猫粮已领取过了".equals(lastToast()));
		assertEquals(510, InfCache.init(again).getScore());
		assertFalse(again.isFinishing());
	}
}

/*
 * Tests the friend screens with two accounts, the default user and DOG, switching between them
 * with logIn to play both sides. Some steps go through the UI, while others call the backend
 * directly to set up or to act for the other device. The helpers open the newest message or the
 * first friend row the way a user would reach them. Scores are checked on the friend row, in the
 * local cache and in the backend's friend list after each trade.
 */
package com.ixdera.share.friend;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.AppTestBase;
import cn.selmevex.mall.common.cache.InfCache;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixdera.share.activity.friend.FriendAddActivity;
import com.ixdera.share.activity.friend.FriendAddMsgActivity;
import com.ixdera.share.activity.friend.FriendCircleActivity;
import com.ixdera.share.activity.friend.FriendDealActivity;
import com.ixdera.share.activity.friend.ScoreToggleActivity;
import com.ixdera.share.activity.friend.ScoreToggleHandleActivity;
import com.ixdera.share.activity.index.HomeActivity;
import com.ixdera.share.activity.index.MessageListActivity;

/** The earlier version's friends: list, add by mobile, accept, give and ask for 猫粮. */
public class FriendTest extends AppTestBase {
	/**
	 * Mobile of the second account; the tests expect the backend to already hold a user named 小狗
	 * under it.
	 */
	static final String DOG = "13700137000";

	/** The newest message of the logged-in user, from the backend. */
	private JSONObject newestMessage() throws Exception {
		// Messages come newest first, so item 0 of page 1 is the one just caused by the other
		// account.
		return call("MessageList", "pageNo", "1").getJSONArray("messageList").getJSONObject(0);
	}

	/** The newest message, opened from the message list as the user would. */
	private static <T extends Activity> T openNewestMessage() {
		MessageListActivity messages = Robolectric.buildActivity(MessageListActivity.class,
				new Intent("activity.llmao.messagelistactivity")).setup().get();
		ListView list = ((PullToRefreshListView) messages.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		waitUntil(() -> list.getAdapter().getCount() > 2);
		// Position 0 is the list's header, so position 1 clicks the newest message row.
		list.performItemClick(null, 1, 0);
		return follow();
	}

	/** 小猫 asks, 小狗 agrees (as another device would); 小猫 is logged in again. */
	private void befriend() throws Exception {
		logIn();
		call("FriendPost", "friendMobile", DOG, "message", "hi");
		logIn(DOG);
		// type 1 accepts the request; its id is taken from DOG's newest message, which the
		// FriendPost above created.
		call("FriendRelationPost", "id", newestMessage().getString("id"), "type", "1");
		// Logging back in leaves every test that calls befriend in the first user's session.
		logIn();
	}

	/** The friend list's first row, as the screen opened from the home grid shows it. */
	private static View firstFriend() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent("activity.llmao.home")).setup().get();
		FriendCircleActivity circle = open(home.findViewById(R.id.index_friend_btn));
		ListView list = ((PullToRefreshListView) circle.findViewById(R.id.friend_list)).getRefreshableView();
		// The wrapped adapter is counted because the friend list adds header views; waiting on it
		// avoids reading an empty list.
		waitUntil(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() > 0);
		// The row view is built straight from the adapter, so its texts and buttons can be checked
		// and clicked without laying out the list.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(0, null, list);
	}

	@Test
	public void listFriends() throws Exception {
		befriend();
		// The row shows the friend's name, mobile, 猫粮 score of 120, then the give and ask buttons,
		// in this order.
		assertEquals(Arrays.asList("小狗", DOG, "120", "赠送", "索取"), texts(firstFriend()));
	}

	@Test
	public void addByMobileWaitsForTheOther() throws Exception {
		logIn();
		FriendAddActivity add = Robolectric.buildActivity(FriendAddActivity.class,
				new Intent("activity.llmao.friendaddactivity")).setup().get();
		type(add, R.id.mobile_view, DOG);
		FriendAddMsgActivity msg = open(add.findViewById(R.id.add_view));
		type(msg, R.id.msg_view, "我是小猫");
		msg.findViewById(R.id.submit_view).performClick();
		waitUntil(() -> "好友请求已发送,等待对方处理".equals(lastToast()));
		logIn(DOG);
		JSONObject request = newestMessage();
		assertEquals(3, request.getInt("msgType"));
		assertEquals("我是小猫", request.getString("message"));
		// A totalCount of 0 shows that the request alone does not make the two users friends.
		assertEquals(0, call("FriendList").getInt("totalCount"));
	}

	@Test
	public void theOtherAcceptsAndBothAreFriends() throws Exception {
		logIn();
		call("FriendPost", "friendMobile", DOG);
		logIn(DOG);
		FriendDealActivity deal = openNewestMessage();
		assertEquals("小猫请求添加您为好友", text(deal, R.id.title_view));
		deal.findViewById(R.id.agree_view).performClick();
		// Agreeing must close the deal screen, after which each user's list names the other.
		waitUntil(deal::isFinishing);
		assertEquals("小猫", call("FriendList").getJSONArray("elements").getJSONObject(0).getString("name"));
		logIn();
		assertEquals("小狗", call("FriendList").getJSONArray("elements").getJSONObject(0).getString("name"));
	}

	@Test
	public void givingMovesBeansAndMoreThanOneHasIsRefused() throws Exception {
		befriend();
		ScoreToggleActivity give = open(firstFriend().findViewById(R.id.friend_item_give));
		give.findViewById(R.id.other_value_view).performClick();
		// 510 is more than the 500 the user holds; both refusals are asserted right after the
		// click, without waiting.
		type(give, R.id.count_view, "510");
		give.findViewById(R.id.submit_view).performClick();
		assertEquals("您的智慧豆数量不足", lastToast());
		// This 11-digit count is larger than an int can hold (2147483647) and must give the
		// too-many message rather than an error.
		type(give, R.id.count_view, "99999999999");
		give.findViewById(R.id.submit_view).performClick();
		assertEquals("赠送的智慧豆数量过多", lastToast());
		give.findViewById(R.id.fifty_value_view).performClick();
		give.findViewById(R.id.submit_view).performClick();
		waitUntil(give::isFinishing);
		// Giving 50 of 500 leaves 450 in the cache at once, before DOG has taken the gift.
		assertEquals(450, InfCache.init(RuntimeEnvironment.getApplication()).getScore());
		// 小狗 takes the gift
		logIn(DOG);
		call("FriendScoreTradePost", "id", newestMessage().getString("id"), "type", "1");
		logIn();
		// DOG's 120 plus the accepted 50 gives the 170 shown on the row.
		assertEquals(170, call("FriendList").getJSONArray("elements").getJSONObject(0).getInt("score"));
	}

	@Test
	public void askingIsHandledByTheOther() throws Exception {
		befriend();
		ScoreToggleActivity ask = open(firstFriend().findViewById(R.id.friend_item_ask));
		// Asking for 20 and DOG agreeing should leave DOG with 120 − 20 = 100 and the first user
		// with 500 + 20 = 520.
		ask.findViewById(R.id.twenty_value_view).performClick();
		ask.findViewById(R.id.submit_view).performClick();
		waitUntil(ask::isFinishing);
		logIn(DOG);
		ScoreToggleHandleActivity handle = openNewestMessage();
		assertEquals("20", text(handle, R.id.score_view));
		handle.findViewById(R.id.agree_view).performClick();
		waitUntil(handle::isFinishing);
		assertEquals(100, InfCache.init(handle).getScore());
		logIn();
		assertEquals(520, InfCache.init(handle).getScore());
	}
}

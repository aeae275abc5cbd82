/*
 * Drives the 我的 tab's list screens against the test server and checks what they show: collections,
 * the 猫粮 score and prize records, the paged FAQ and the feedback thread. Each test logs in, opens
 * a screen by clicking its entry on the tab, and waits with rows until the adapter holds the
 * expected count before reading texts through shown. The pull-to-refresh list wraps its rows in a
 * header and a footer, so rows adds two to the count it waits for, and a click at position 1 lands
 * on the first data row.
 */
package cn.selmevex.mall.ui.model.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.util.List;

import org.junit.Test;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.AppTestBase;
import cn.selmevex.mall.ui.model.home.TabActivity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/** 我的 → collections, 猫粮 and prize records, FAQ and feedback. */
public class PersonalListsTest extends AppTestBase {

	private static PullToRefreshListView pull(Activity a, int id) {
		return (PullToRefreshListView) a.findViewById(id);
	}

	/** Waits for the list to hold this many rows (the pull-to-refresh header and footer not counted). */
	private static ListView rows(Activity a, int id, int count) {
		ListView list = pull(a, id).getRefreshableView();
		// The adapter count includes the header and footer views, so 2 data rows report 4. The
		// null check covers the time before the first load has set an adapter.
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == count + 2);
		return list;
	}

	/** The texts the rows show. */
	private static List<String> shown(ListView list) {
		// Builds the list's child views from its adapter so that texts has views to read,
		// including rows not yet drawn.
		shadowOf(list).populateItems();
		return texts(list);
	}

	@Test
	public void collectionsOpenTheArticleAndALongPressDeletesOne() throws Exception {
		logIn();
		TabActivity tab = myTab().get();
		// Collects articles 2 and 5 on the server before the screen opens, so its first load
		// already holds both.
		call("NewsCollectPost", "newsId", "2", "optType", "0");
		call("NewsCollectPost", "newsId", "5", "optType", "0");
		CollectRecordActivity collect = open(tab.findViewById(R.id.my_collect_view));
		ListView list = rows(collect, R.id.pull_refresh_list, 2);
		assertTrue(shown(list).containsAll(List.of("电信用户充值满30减5", "关注公众号送10元话费")));

		// Position 1 is the first row after the header; the intent it starts must carry newsId 5.
		list.performItemClick(null, 1, 0);
		Intent article = nextStarted();
		assertEquals("activity.mall.articlenewdetailactivity", article.getAction());
		assertEquals(5, article.getIntExtra("newsId", 0));

		// Long-presses the second data row, then confirms the dialog; the list must drop to one
		// row.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 2, 0);
		confirm();
		rows(collect, R.id.pull_refresh_list, 1);
		assertEquals("删除成功", lastToast());
		collect.finish();
		// Reopening reloads from the server, so the single row there shows the deletion was stored
		// and not only dropped from the adapter.
		ListView again = rows(open(tab.findViewById(R.id.my_collect_view)), R.id.pull_refresh_list, 1);
		assertTrue(shown(again).contains("电信用户充值满30减5"));
	}

	@Test
	public void recordsShowFoodEarnedAndSpentAndThePrizesWon() {
		logIn();
		TabActivity tab = myTab().get();
		// The score list is waited for at 5 rows and must hold both a spending (-180) and an
		// earning (+100) with their reasons; passing the list as the message prints what was there
		// when the check fails.
		List<String> scores = shown(rows(open(tab.findViewById(R.id.my_cat_record)), R.id.scoreRecordList, 5));
		assertTrue(scores.toString(), scores.containsAll(List.of("话费充值抵扣", "-180", "注册奖励", "+100")));
		List<String> prizes = shown(rows(open(tab.findViewById(R.id.my_prize)), R.id.pull_refresh_list, 2));
		assertTrue(prizes.toString(), prizes.containsAll(List.of("100M流量包", "10元话费")));
	}

	@Test
	public void faqLoadsTheNextPageOnPullUpUntilTheLast() {
		logIn();
		CommonQuestionActivity faq = open(myTab().get().findViewById(R.id.my_problem));
		rows(faq, R.id.pull_refresh_list, 10);
		// what the list calls when pulled up from its end
		faq.onPullUpToRefresh(pull(faq, R.id.pull_refresh_list));
		// The pull-up adds a second page of 2 rows, 12 in all; this page is the last, so the mode
		// check expects pulling to be switched off.
		ListView list = rows(faq, R.id.pull_refresh_list, 12);
		assertEquals(PullToRefreshBase.Mode.DISABLED, pull(faq, R.id.pull_refresh_list).getMode());
		assertTrue(shown(list).contains("猫粮会过期吗？"));
	}

	@Test
	public void aFailedFaqPageComesBackFromTheReloadView() {
		logIn();
		CommonQuestionActivity faq = open(myTab().get().findViewById(R.id.my_problem));
		rows(faq, R.id.pull_refresh_list, 10);
		// Points the server property at a path that does not exist so the next page request fails;
		// the old value is kept for restoring.
		String server = System.getProperty("mall.server");
		System.setProperty("mall.server", server + "/gone");
		faq.onPullUpToRefresh(pull(faq, R.id.pull_refresh_list));
		// The failed page shows the no-data layout, which may not exist or show until the request
		// has failed.
		waitUntil(() -> faq.findViewById(R.id.no_data_layout) != null && faq.findViewById(R.id.no_data_layout).isShown());
		// Restored before the reload click so that the retry reaches the real server.
		System.setProperty("mall.server", server);
		faq.findViewById(R.id.no_data_layout).performClick();
		rows(faq, R.id.pull_refresh_list, 12);
		// The retry brings back both pages, 12 rows, and the list is visible again.
		assertEquals(View.VISIBLE, pull(faq, R.id.pull_refresh_list).getVisibility());
	}

	@Test
	public void feedbackIsPostedWithTheAutomaticReplyAndKept() {
		logIn();
		TabActivity tab = myTab().get();
		OnlineFeedActivity feed = open(tab.findViewById(R.id.my_feedback));
		// the welcome text comes as an answer-only row
		rows(feed, R.id.pull_refresh_list, 1);
		EditText input = (EditText) feed.findViewById(R.id.suggest_view);
		// Whitespace alone counts as empty and is refused with a toast.
		input.setText("   ");
		feed.findViewById(R.id.sub_view).performClick();
		assertEquals("反馈内容不能为空", lastToast());
		input.setText("充值没到账");
		feed.findViewById(R.id.sub_view).performClick();
		// After the post the list grows from 1 to 2 rows and must show both the text sent and the
		// automatic reply.
		List<String> shown = shown(rows(feed, R.id.pull_refresh_list, 2));
		assertTrue(shown.toString(), shown.containsAll(List.of("充值没到账", "您的反馈已收到，客服会尽快回复您。")));
		// A successful post clears the input.
		assertEquals("", input.getText().toString());

		feed.finish();
		// Reopening reloads from the server, so the entry still showing means it was stored.
		shown = shown(rows(open(tab.findViewById(R.id.my_feedback)), R.id.pull_refresh_list, 2));
		assertTrue(shown.toString(), shown.contains("充值没到账"));
	}
}

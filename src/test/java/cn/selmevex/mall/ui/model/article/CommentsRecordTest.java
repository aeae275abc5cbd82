/*
 * Tests the comment screen of an article. A logged-in post is trimmed, placed first in the list
 * and clears the input. The reopened article's count then goes from 2 to 3. Blank, over-long and
 * emoji input are each turned away by the screen itself. A logged-out post is refused by the
 * server, which leaves the list at 2 and the text in the box.
 */
package cn.selmevex.mall.ui.model.article;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.AppTestBase;
import cn.selmevex.mall.http.resp.CommentsListResp;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

/** The comments of an article: list and post. */
public class CommentsRecordTest extends AppTestBase {

	/**
	 * Returns the list's adapter without the pull-to-refresh header wrapper, or null before the
	 * first load has set one, so callers check for null first.
	 */
	private static ListAdapter rows(CommentsRecordActivity screen) {
		ListView list = ((PullToRefreshListView) screen.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		return list.getAdapter() == null ? null : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	private static String content(ListAdapter rows, int i) {
		return ((CommentsListResp.CommtensVO) rows.getItem(i)).content;
	}

	private static void post(CommentsRecordActivity screen, String text) {
		((EditText) screen.findViewById(R.id.comment_view)).setText(text);
		screen.findViewById(R.id.sub_view).performClick();
	}

	@Test
	public void aPostedCommentComesFirstAndTheArticleCountGrows() {
		logIn();
		ArticleNewDetailActivity detail = Articles.openFromFeed(0).get();
		detail.findViewById(R.id.comment_view).performClick();
		CommentsRecordActivity screen = follow();
		waitUntil(() -> rows(screen) != null && rows(screen).getCount() == 2);
		assertEquals("每个月都能领吗？", content(rows(screen), 0));

		// The spaces around the text are stripped: " 已参与，等到账 " is posted and shows as "已参与，等到账".
		post(screen, " 已参与，等到账 ");
		waitUntil(() -> "评论成功".equals(lastToast()));
		assertEquals(3, rows(screen).getCount());
		assertEquals("已参与，等到账", content(rows(screen), 0));
		assertEquals("", text(screen, R.id.comment_view));

		ArticleNewDetailActivity again = Articles.open(detail.getIntent()).get();
		assertEquals("3", text(again, R.id.comments_count_view));
	}

	@Test
	public void emptyTooLongEmojiAndLoggedOutPostsAreRefused() {
		Intent intent = new Intent("activity.mall.commentsrecordactivity").putExtra("newsId", 1);
		CommentsRecordActivity screen = Robolectric.buildActivity(CommentsRecordActivity.class, intent).setup().get();
		waitUntil(() -> rows(screen) != null);

		post(screen, "   ");
		assertEquals("评论内容不能为空", lastToast());
		// 101 copies of one character, one past the 100-character limit.
		post(screen, new String(new char[101]).replace('\0', '好'));
		assertEquals("评论内容不能超过100个字", lastToast());
		// A character followed by a surrogate-pair emoji: instead of posting it, the screen
		// empties the input box.
		post(screen, "好\uD83D\uDE00");
		assertEquals("", text(screen, R.id.comment_view));

		// the server wants a login
		post(screen, "好");
		// The server's refusal arrives later, hence the wait; afterwards the list is unchanged and
		// the text remains.
		waitUntil(() -> "请先登录".equals(lastToast()));
		assertEquals(2, rows(screen).getCount());
		assertEquals("好", text(screen, R.id.comment_view));
	}
}

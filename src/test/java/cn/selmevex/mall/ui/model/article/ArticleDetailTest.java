/*
 * Drives the article detail screen under Robolectric. The open helper builds the screen from its
 * action with an articleId extra and waits for the first load to settle. The first test takes a
 * logged-in user through voting, collecting, the video and the comments screen. The second checks
 * that a guest's vote is refused and that asking for the article after number 7 shows the
 * last-article message.
 */
package cn.selmevex.mall.ui.model.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.AppTestBase;
import cn.selmevex.mall.biz.model.ArticleDetail;
import cn.selmevex.mall.common.view.dialog.ConfirmDialog;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.video.lib.view.SuperVideoPlayer;

/** The older article detail: video, vote, favourite, comments, next article. */
public class ArticleDetailTest extends AppTestBase {

	private static ArticleDetailActivity open(int articleId) {
		Intent intent = new Intent("activity.mall.articledetailactivity");
		intent.putExtra("articleId", articleId);
		ArticleDetailActivity detail = Robolectric.buildActivity(ArticleDetailActivity.class, intent).setup().get();
		// Either outcome ends the wait: article data arriving, or the no-data layout being shown.
		// The helper therefore returns for an article that loads and for one that does not.
		waitUntil(() -> detail.articleData != null || detail.findViewById(R.id.no_data_layout) != null);
		return detail;
	}

	@Test
	public void readVoteCollectPlayAndOpenTheComments() {
		logIn();
		ArticleDetailActivity detail = open(1);
		assertEquals(Articles.TITLE_1, text(detail, R.id.article_detail_title));
		assertEquals(3, ((ViewGroup) detail.findViewById(R.id.article_detail_tags)).getChildCount());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.agio_lv).getVisibility());
		// This count of two comments is matched later by the two rows on the comments screen.
		assertEquals("2条评论", text(detail, R.id.comments_count_view));

		// vote for the second option: the results replace the choices
		RadioGroup options = (RadioGroup) detail.findViewById(R.id.option_rg);
		// Article 1 has three vote options. The second one (index 1) is checked.
		assertEquals(3, options.getChildCount());
		((RadioButton) options.getChildAt(1)).setChecked(true);
		detail.findViewById(R.id.vote_btn).performClick();
		// The results list turning visible marks the vote's answer. The choices are then hidden.
		waitUntil(() -> detail.findViewById(R.id.option_lv).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, options.getVisibility());
		// Item 1 of the results matches the checked radio button. After the vote it counts 3
		// selections, and its whole-number percent is 27.
		ArticleDetail.VoteOption second = (ArticleDetail.VoteOption) ((ListView) detail.findViewById(R.id.option_lv)).getAdapter().getItem(1);
		assertEquals(3, second.selectCount);
		assertEquals(27, second.percent);

		// collect it
		TextView collect = (TextView) detail.findViewById(R.id.collect_btn);
		collect.performClick();
		// The collected state has no checked flag, so it is read from the resource the left
		// compound drawable was created from.
		waitUntil(() -> shadowOf(collect.getCompoundDrawables()[0]).getCreatedFromResId() == R.drawable.article_collect_logo);

		// the video plays after the mobile-network warning
		detail.findViewById(R.id.play_btn).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
		// The warning dialog must be accepted before the player starts.
		confirm();
		SuperVideoPlayer player = (SuperVideoPlayer) detail.findViewById(R.id.video_player_item_1);
		assertTrue(player.getSuperVideoView().isPlaying());
		// leaving the screen pauses it, and coming back plays it on
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(detail);
		assertFalse(player.getSuperVideoView().isPlaying());
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(detail);
		assertTrue(player.getSuperVideoView().isPlaying());

		// the comments screen gets the article as "newsId" and lists its comments
		detail.findViewById(R.id.comments_layout).performClick();
		CommentsRecordActivity comments = follow();
		// The article id 1 is passed to the comments screen under the name newsId.
		assertEquals(1, comments.getIntent().getIntExtra("newsId", 0));
		ListView rows = ((PullToRefreshListView) comments.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		// The pull-to-refresh list wraps its adapter with header rows, so the wrapped adapter is
		// counted. It should hold 2 rows, as the count text said.
		waitUntil(() -> rows.getAdapter() != null && ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter().getCount() == 2);
	}

	@Test
	public void aGuestsVoteIsRefusedAndThereIsNothingAfterTheLastArticle() {
		// No logIn here, so the vote is cast as a guest.
		ArticleDetailActivity detail = open(1);
		((RadioButton) ((RadioGroup) detail.findViewById(R.id.option_rg)).getChildAt(0)).setChecked(true);
		detail.findViewById(R.id.vote_btn).performClick();
		waitUntil(() -> "请先登录".equals(lastToast()));
		// The choices stay visible because no results came back.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.option_rg).getVisibility());

		ArticleDetailActivity last = open(7);
		last.findViewById(R.id.next_btn).performClick();
		// Next finishes the current screen and starts another detail screen.
		assertTrue(last.isFinishing());
		ArticleDetailActivity after = follow();
		// The new screen is started with the same articleId, 7. It shows the last-article text in
		// its no-data layout.
		assertEquals(7, after.getIntent().getIntExtra("articleId", 0));
		waitUntil(() -> after.findViewById(R.id.no_data_layout) != null && texts(after.findViewById(R.id.no_data_layout)).contains("已经是最后一篇了"));
	}
}

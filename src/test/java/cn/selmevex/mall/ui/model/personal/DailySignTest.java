/*
 * Opens the daily quiz through RedirectTool.jump and follows the started ReportActivity, waiting
 * until its three answer rows are built. The tests pick options by row, submit, and compare the
 * toast, the problem title, the submit label and the cached score. The second test advances the
 * main looper's clock to move the article flipper, then taps it.
 */
package cn.selmevex.mall.ui.model.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ViewFlipper;

import java.time.Duration;

import org.junit.Test;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.AppTestBase;
import cn.selmevex.mall.common.RedirectTool;
import cn.selmevex.mall.common.cache.InfCache;

/** 每日签到: the daily quiz, opened through RedirectTool's page map as the server's entries do. */
public class DailySignTest extends AppTestBase {

	private static ReportActivity openQuiz() {
		RedirectTool.jump(9, "");
		ReportActivity report = follow();
		// Waiting for all three rows keeps option() from reading a row not yet added.
		waitUntil(() -> ((ViewGroup) report.findViewById(R.id.add_check_view)).getChildCount() == 3);
		return report;
	}

	private static CheckBox option(ReportActivity report, int i) {
		ViewGroup row = (ViewGroup) ((ViewGroup) report.findViewById(R.id.add_check_view)).getChildAt(i);
		// Each row holds its CheckBox as child 1.
		return (CheckBox) row.getChildAt(1);
	}

	@Test
	public void aRightAnswerMarksTheDayDoneAndAddsCatFood() {
		logIn();
		ReportActivity report = openQuiz();
		assertEquals("100猫粮可以抵扣多少话费？", text(report, R.id.title_view));
		report.findViewById(R.id.sub_view).performClick();
		// With nothing checked, the submit is refused locally before any request.
		assertEquals("请先选择答案", lastToast());

		// a wrong answer sends nothing and moves on to the next problem
		option(report, 1).performClick();
		report.findViewById(R.id.sub_view).performClick();
		assertEquals("回答错误，换一道题试试吧", lastToast());
		assertEquals("中国移动的客服电话是？", text(report, R.id.title_view));
		// The wrong answer leaves the score at its starting 500.
		assertEquals(500, InfCache.init(report).getScore());

		option(report, 1).performClick();
		report.findViewById(R.id.sub_view).performClick();
		waitUntil(() -> "回答正确".equals(lastToast()));
		assertEquals("已领取", text(report, R.id.sub_view));
		// The right answer adds 10: 500 becomes 510.
		assertEquals(510, InfCache.init(report).getScore());
		report.finish();

		// the rest of the day the quiz shows the right answer and takes none
		ReportActivity again = openQuiz();
		assertEquals("已领取", text(again, R.id.sub_view));
		// Reopened the same day, the quiz shows its done state: the label, and the first option
		// checked and no longer clickable.
		assertTrue(option(again, 0).isChecked());
		assertFalse(option(again, 0).isClickable());
	}

	@Test
	public void theArticlesBelowTheQuizFlipAndATapOpensOne() {
		logIn();
		ReportActivity report = openQuiz();
		ViewFlipper flipper = (ViewFlipper) report.findViewById(R.id.ad_flipper);
		assertTrue(report.findViewById(R.id.article_layout).isShown());
		assertEquals(3, flipper.getChildCount());
		assertEquals(0, flipper.getDisplayedChild());
		// Advancing the paused main looper by five seconds lets the flipper's timer move it from
		// child 0 to child 1.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(1, flipper.getDisplayedChild());
		View articles = report.findViewById(R.id.article_view);
		// A down and an up at the same point, 50 ms apart, make a tap on the articles.
		articles.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		articles.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10, 10, 0));
		Intent started = nextStarted();
		assertEquals("activity.mall.articlenewdetailactivity", started.getAction());
		assertEquals(2, started.getIntExtra("newsId", 0));
	}
}

/*
 * Tests the article detail screen reached from the home feed. The first test reads the article,
 * hides the first-visit guide with back, opens the step picture pager and swipes to the next
 * article. The second follows the login detour from share back to the article, then likes,
 * collects and joins, which opens the browser and starts the floating guide. The third covers a
 * guest's refused collect, an article with no target, and a WeChat id copied to the clipboard
 * while the float is off. Tests share state through SysCache flags, the backend replacement and
 * the queues of started intents and services.
 */
package cn.selmevex.mall.ui.model.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RatingBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.AppTestBase;
import cn.selmevex.mall.common.cache.SysCache;
import cn.selmevex.mall.service.TaskTeachWindow;
import cn.selmevex.mall.ui.model.common.PicActivity;

/** An article or task from the home feed: read it, like it, collect it, join it. */
public class ArticleNewDetailTest extends AppTestBase {

	/**
	 * Sends a down at fromX and an up at toX 50 ms later on the same clock, with y moving only
	 * from 200 to 210; 400 to 100 is a 300 px move to the left, read as a horizontal swipe.
	 */
	static void swipe(View view, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 200, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, toX, 210, 0));
	}

	@Test
	public void readTheArticleItsStepPicturesAndSwipeToTheNext() {
		ArticleNewDetailActivity detail = Articles.openFromFeed(0).get();
		assertTrue(texts(detail).containsAll(java.util.Arrays.asList(Articles.TITLE_1, "移动", "流量", "免费",
				"截止时间：2015-12-31", "活动有效期至12月31日", "有用", "没用")));
		assertTrue(shadowOf((WebView) detail.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data.contains("免费领取500M"));
		assertEquals(4f, ((RatingBar) detail.findViewById(R.id.room_ratingbar)).getRating(), 0f);
		assertEquals("2", text(detail, R.id.comments_count_view));

		// the first-visit guide: back only hides it, once
		assertEquals(View.VISIBLE, detail.findViewById(R.id.news_guide_view).getVisibility());
		// While the guide shows, back only hides it and the screen stays open; the first-visit
		// flag in SysCache is cleared, so the guide is not shown again.
		detail.onBackPressed();
		assertEquals(View.GONE, detail.findViewById(R.id.news_guide_view).getVisibility());
		assertFalse(detail.isFinishing());
		assertFalse(SysCache.init(detail).getFirstIntoNews());

		// step pictures: the second opens the pager on it
		ViewGroup steps = (ViewGroup) detail.findViewById(R.id.pic_slide_layout);
		assertEquals(2, steps.getChildCount());
		// Waits for the first step's thumbnail to load before tapping the second one.
		waitUntilLoaded(server.baseUrl() + "/files/step1_1-thumbnail.png");
		steps.getChildAt(1).performClick();
		PicActivity pics = follow();
		ViewPager pager = (ViewPager) pics.findViewById(R.id.picPager);
		assertEquals(2, pager.getAdapter().getCount());
		// Tapping the second of the 2 thumbnails opens the pager at index 1.
		assertEquals(1, pager.getCurrentItem());
		assertTrue(texts(pics).contains("输入手机号并领取流量"));

		// swiping right to left opens the next article of the feed
		swipe(detail.findViewById(R.id.scroll_view), 400, 100);
		// The leftward swipe finishes this screen and starts the detail of article id 2, the next
		// row of the feed.
		assertTrue(detail.isFinishing());
		Intent next = nextStarted();
		assertEquals(2, next.getIntExtra("newsId", 0));
		assertTrue(texts(Articles.open(next).get()).contains("关注公众号送10元话费"));
	}

	@Test
	public void afterLoggingInLikeCollectAndJoinWithTheFloatingGuide() {
		ArticleNewDetailActivity guest = Articles.openFromFeed(0).get();
		// share needs a login: the login screen comes back to this article
		guest.findViewById(R.id.share_view).performClick();
		assertTrue(guest.isFinishing());
		logIn(follow(), MOBILE, "123456");
		Intent[] back = new Intent[1];
		// The login answers after a delay, so the test polls until the intent back to the article
		// has been started.
		waitUntil(() -> (back[0] = nextStarted()) != null);
		assertEquals("activity.mall.articlenewdetailactivity", back[0].getAction());
		ActivityController<ArticleNewDetailActivity> c = Articles.open(back[0]);
		ArticleNewDetailActivity detail = c.get();

		detail.findViewById(R.id.zambia_view).performClick();
		// The like count reads 36 straight after the click, before the screen closes.
		assertEquals("36", text(detail, R.id.zan_bg_view));
		detail.findViewById(R.id.collect_layout).performClick();
		waitUntil(() -> "收藏成功".equals(lastToast()));

		// 参与: the task's page opens in the browser and the step guide floats over it
		detail.findViewById(R.id.join_view).performClick();
		Intent browser = nextStarted();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(server.baseUrl() + "/page/active.html?id=1", browser.getDataString());
		TaskTeachWindow window = Robolectric.buildService(TaskTeachWindow.class).create().get();
		Intent command;
		int startId = 0;
		while ((command = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			window.onStartCommand(command, 0, ++startId);
		}
		// Joining queued exactly two service starts, and both are replayed into the one window
		// service built above.
		assertEquals(2, startId);
		View text = window.getWindow(98);
		waitUntil(text::isAttachedToWindow);
		assertTrue(texts(text).contains("点击下方参与按钮打开活动页面"));

		// the vote goes out when the page closes; opened again, the page shows the stored state
		c.pause().stop().destroy();
		// Reopened with the same intent after the destroy, the screen shows the like as used and
		// the collect icon set, both taken from the stored state.
		ArticleNewDetailActivity again = Articles.open(back[0]).get();
		waitUntil(() -> !again.findViewById(R.id.zambia_view).isClickable());
		assertEquals("36", text(again, R.id.zan_bg_view));
		assertEquals(R.drawable.article_collect_logo,
				shadowOf(again.findViewById(R.id.collect_view).getBackground()).getCreatedFromResId());
	}

	@Test
	public void guestCollectIsRefusedNoTargetNoJoinAndAWeChatIdIsCopiedWithoutFloat() {
		// a guest's collect is refused by the server; without a target the join button is off
		ArticleNewDetailActivity none = Articles.openFromFeed(3).get();
		none.findViewById(R.id.collect_layout).performClick();
		// The refusal comes from the server's answer, so the toast is waited for.
		waitUntil(() -> "请先登录".equals(lastToast()));
		assertFalse(none.findViewById(R.id.join_view).isClickable());

		logIn();
		// With floating off, joining a WeChat target must start no guide service, as the last
		// assertion checks.
		SysCache.init(RuntimeEnvironment.getApplication()).setFloating(false);
		ArticleNewDetailActivity wechat = Articles.openFromFeed(1).get();
		wechat.findViewById(R.id.join_view).performClick();
		ClipboardManager clip = (ClipboardManager) wechat.getSystemService(Context.CLIPBOARD_SERVICE);
		// The WeChat id is copied to the clipboard, and the toast then asks for the WeChat client.
		assertEquals("mall_weixin", clip.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("请安装微信客户端", lastToast());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
	}
}

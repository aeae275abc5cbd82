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
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.AppTestBase;
import cn.selmevex.mall.common.cache.InfCache;
import cn.selmevex.mall.common.cache.SysCache;
import cn.selmevex.mall.service.TaskTeachWindow;
import cn.selmevex.mall.ui.model.common.PicActivity;
import cn.selmevex.mall.ui.model.home.TabActivity;
import cn.selmevex.mall.ui.model.login.LoginActivity;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

/** An article or task from the home feed: read it, like it, collect it, join it. */
public class ArticleNewDetailTest extends AppTestBase {

	static final String TITLE_1 = "移动用户专享：每月免费领取500M流量";

	/** Taps row `row` (from 0) of the home feed and opens the detail it starts. */
	public static ActivityController<ArticleNewDetailActivity> openFromFeed(int row) {
		TabActivity tab = Robolectric.buildActivity(TabActivity.class, new Intent("activity.mall.tabactivity")).setup().get();
		ListView feed = ((PullToRefreshListView) tab.findViewById(R.id.index_article_list)).getRefreshableView();
		waitUntil(() -> feed.getAdapter() != null && feed.getAdapter().getCount() > row + 1);
		nextStarted();
		feed.performItemClick(null, row + 1, row + 1);
		return open(nextStarted());
	}

	public static ActivityController<ArticleNewDetailActivity> open(Intent intent) {
		ActivityController<ArticleNewDetailActivity> c = Robolectric.buildActivity(ArticleNewDetailActivity.class, intent).setup();
		waitUntil(() -> ((TextView) c.get().findViewById(R.id.article_title_view)).getText().length() > 0);
		return c;
	}

	/** Logs the seed user in through the login screen. */
	public static void login() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent("activity.mall.loginactivity")).setup().get();
		((EditText) login.findViewById(R.id.username_view)).setText("13800138000");
		((EditText) login.findViewById(R.id.pwd_view)).setText("123456");
		login.findViewById(R.id.login_view).performClick();
		waitUntil(() -> InfCache.init(login).isLogin());
		waitUntil(login::isFinishing);
	}

	static void swipe(View view, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 200, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, toX, 210, 0));
	}

	@Test
	public void readTheArticleItsStepPicturesAndSwipeToTheNext() {
		ArticleNewDetailActivity detail = openFromFeed(0).get();
		assertTrue(texts(detail).containsAll(java.util.Arrays.asList(TITLE_1, "移动", "流量", "免费",
				"截止时间：2015-12-31", "活动有效期至12月31日", "有用", "没用")));
		assertTrue(shadowOf((WebView) detail.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data.contains("免费领取500M"));
		assertEquals(4f, ((RatingBar) detail.findViewById(R.id.room_ratingbar)).getRating(), 0f);
		assertEquals("2", ((TextView) detail.findViewById(R.id.comments_count_view)).getText().toString());

		// the first-visit guide: back only hides it, once
		assertEquals(View.VISIBLE, detail.findViewById(R.id.news_guide_view).getVisibility());
		detail.onBackPressed();
		assertEquals(View.GONE, detail.findViewById(R.id.news_guide_view).getVisibility());
		assertFalse(detail.isFinishing());
		assertFalse(SysCache.init(detail).getFirstIntoNews());

		// step pictures: the second opens the pager on it
		ViewGroup steps = (ViewGroup) detail.findViewById(R.id.pic_slide_layout);
		assertEquals(2, steps.getChildCount());
		steps.getChildAt(1).performClick();
		PicActivity pics = follow();
		ViewPager pager = (ViewPager) pics.findViewById(R.id.picPager);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
		assertTrue(texts(pics).contains("输入手机号并领取流量"));

		// swiping right to left opens the next article of the feed
		swipe(detail.findViewById(R.id.scroll_view), 400, 100);
		assertTrue(detail.isFinishing());
		Intent next = nextStarted();
		assertEquals(2, next.getIntExtra("newsId", 0));
		assertTrue(texts(open(next).get()).contains("关注公众号送10元话费"));
	}

	@Test
	public void afterLoggingInLikeCollectAndJoinWithTheFloatingGuide() {
		ArticleNewDetailActivity guest = openFromFeed(0).get();
		// share needs a login: the login screen comes back to this article
		guest.findViewById(R.id.share_view).performClick();
		assertTrue(guest.isFinishing());
		LoginActivity login = follow();
		((EditText) login.findViewById(R.id.username_view)).setText("13800138000");
		((EditText) login.findViewById(R.id.pwd_view)).setText("123456");
		login.findViewById(R.id.login_view).performClick();
		Intent[] back = new Intent[1];
		waitUntil(() -> (back[0] = nextStarted()) != null);
		assertEquals("activity.mall.articlenewdetailactivity", back[0].getAction());
		ActivityController<ArticleNewDetailActivity> c = open(back[0]);
		ArticleNewDetailActivity detail = c.get();

		detail.findViewById(R.id.zambia_view).performClick();
		assertEquals("36", ((TextView) detail.findViewById(R.id.zan_bg_view)).getText().toString());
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
		assertEquals(2, startId);
		View text = window.getWindow(98);
		waitUntil(text::isAttachedToWindow);
		assertTrue(texts(text).contains("点击下方参与按钮打开活动页面"));

		// the vote goes out when the page closes; opened again, the page shows the stored state
		c.pause().stop().destroy();
		ArticleNewDetailActivity again = open(back[0]).get();
		waitUntil(() -> !again.findViewById(R.id.zambia_view).isClickable());
		assertEquals("36", ((TextView) again.findViewById(R.id.zan_bg_view)).getText().toString());
		assertEquals(R.drawable.article_collect_logo,
				shadowOf(again.findViewById(R.id.collect_view).getBackground()).getCreatedFromResId());
	}

	@Test
	public void guestCollectIsRefusedNoTargetNoJoinAndAWeChatIdIsCopiedWithoutFloat() {
		// a guest's collect is refused by the server; without a target the join button is off
		ArticleNewDetailActivity none = openFromFeed(3).get();
		none.findViewById(R.id.collect_layout).performClick();
		waitUntil(() -> "请先登录".equals(lastToast()));
		assertFalse(none.findViewById(R.id.join_view).isClickable());

		login();
		SysCache.init(RuntimeEnvironment.getApplication()).setFloating(false);
		ArticleNewDetailActivity wechat = openFromFeed(1).get();
		wechat.findViewById(R.id.join_view).performClick();
		ClipboardManager clip = (ClipboardManager) wechat.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("mall_weixin", clip.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("请安装微信客户端", lastToast());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
	}
}

/*
 * Walks from the redirect entry into the promotions list and on to a promotion's page in
 * WebViewActivity, then drives that page through H5's helpers. It loads the served HTML, runs the
 * page's scripts and its buttons' onclick code in the web view, and checks how the app replies:
 * the cached score, a toast, the started share intent and the web screen finishing.
 */
package cn.selmevex.mall.ui.model.miao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.AppTestBase;
import cn.selmevex.mall.common.RedirectTool;
import cn.selmevex.mall.common.cache.InfCache;
import cn.selmevex.mall.common.sharesdk.ShareEntity;
import cn.selmevex.mall.ui.model.common.H5;
import cn.selmevex.mall.ui.model.common.WebViewActivity;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

/** 瞄一眼: the promotions list opens a promotion's H5 page, whose buttons call the app's JS object gmall. */
public class AimOneGlanceTest extends AppTestBase {

	@Test
	public void promotionPageCallsTheApp() throws Exception {
		logIn();
		InfCache inf = InfCache.init(RuntimeEnvironment.getApplication());
		// Read before the page's scripts run, so the later check sees only their reward of ten.
		int score = inf.getScore();
		// page 10 of page.js
		RedirectTool.jump(10, null);
		AimOneGlanceActivity glance = follow();
		ListView list = ((PullToRefreshListView) glance.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		// More than two rows means the pull-to-refresh header plus at least two promotions, so
		// position 1 is a real promotion.
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
		assertTrue(texts(list).contains("每月免费领流量"));
		list.performItemClick(null, 1, 0);

		WebViewActivity web = follow();
		String url = H5.loaded(web);
		// The loaded URL must carry the promotion id, the logged-in user's token and the client
		// fields, in this order.
		assertEquals(server.baseUrl() + "/page/active.html?id=1&token=" + inf.getToken() + "&appVersion=1&clientType=3", url);
		String html = H5.get(url);
		// joining earns 10 and the page syncs it
		H5.run(web, H5.scripts(html));
		assertEquals(score + 10, inf.getScore());
		H5.run(web, H5.onclick(html, "tip"));
		assertEquals("报名成功", lastToast());
		H5.run(web, H5.onclick(html, "share"));
		Intent share = nextStarted();
		assertEquals("activity.mall.sharedialogactivity", share.getAction());
		assertEquals("每月免费领流量", ((ShareEntity) share.getSerializableExtra("share")).title);
		H5.run(web, H5.onclick(html, "back"));
		waitUntil(web::isFinishing);
	}
}

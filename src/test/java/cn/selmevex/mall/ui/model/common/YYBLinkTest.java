/*
 * Checks deep links the way a browser meets them: each link is resolved through the package
 * manager with the browsable category, and whichever activity the manifest names is built. A plain
 * link lands on the link activity, which finishes and hands over to the tabs. A webview link
 * carries an encoded page address that reaches the web screen decoded and loads the agreement
 * page.
 */
package cn.selmevex.mall.ui.model.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.net.URLEncoder;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import cn.selmevex.mall.AppTestBase;
import cn.selmevex.mall.ui.model.home.TabActivity;

/** Deep links: gmallscheme://<any host> opens the tabs, gmallscheme://webview?url= opens the page. */
public class YYBLinkTest extends AppTestBase {

	/** What a browser does with a link: resolve it through the manifest and open it. */
	@SuppressWarnings("unchecked")
	private static Activity click(String uri) throws Exception {
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addCategory(Intent.CATEGORY_BROWSABLE);
		// resolveActivity gives null when no filter in the manifest matches, and reading
		// activityInfo then throws, so an unhandled link fails the test here.
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
		return Robolectric.buildActivity(cls, link).setup().get();
	}

	@Test
	public void linksOpenTheTabsOrAPage() throws Exception {
		Activity yyb = click("gmallscheme://home");
		assertTrue(yyb instanceof YYBLinkActivity);
		assertTrue(yyb.isFinishing());
		assertTrue(follow() instanceof TabActivity);

		String page = server.baseUrl() + "/page/agreement.html";
		// The address is URL-encoded so its own colon and slashes survive as the url query value;
		// the web screen must receive it decoded.
		click("gmallscheme://webview?url=" + URLEncoder.encode(page, "UTF-8"));
		WebViewActivity web = follow();
		assertEquals(page, web.getIntent().getStringExtra("url"));
		assertTrue(H5.get(H5.loaded(web)).contains("<h3>用户协议</h3>"));
	}
}

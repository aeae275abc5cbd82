package cn.selmevex.mall.ui.model.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.AppTestBase;
import cn.selmevex.mall.common.cache.DataCache;
import cn.selmevex.mall.http.handler.CustomerInfoHandler;
import cn.selmevex.mall.ui.model.home.WelcomeActivity;
import cn.selmevex.mall.ui.model.msg.MsgTypeActivity;
import cn.selmevex.mall.ui.model.setting.Version;

import com.leo.base.util.MD5;

/** The H5 container's rules: which pages get the token, and the JS object's answers to the page. */
public class WebViewRulesTest extends AppTestBase {

	private static WebViewActivity open(String url) {
		return Robolectric.buildActivity(WebViewActivity.class,
				new Intent("activity.mall.webviewactivity").putExtra("url", url)).setup().get();
	}

	@Test
	public void onlyPagesOfTheServersDomainsGetTheToken() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// the start's Init hands over the domain list
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		waitUntil(() -> !DataCache.init(app).isAddToken("http://other.example/a.html"));

		WebViewActivity other = open("http://other.example/a.html");
		assertEquals("http://other.example/a.html", H5.loaded(other));
		String page = server.baseUrl() + "/page/agreement.html";
		assertEquals(page + "?token=&appVersion=1&clientType=3", H5.loaded(open(page)));
		// an escape already in the address stays as it is
		assertEquals(page + "?q=a%2Fb&token=&appVersion=1&clientType=3", H5.loaded(open(page + "?q=a%2Fb")));

		// nor does a page of another domain get the secret's signature
		Version.sendVersionRequest(new CustomerInfoHandler(other));
		waitUntil(() -> !DataCache.init(app).getSecret().isEmpty());
		H5.run(other, "gmall.getSecret('abc','onSecret')");
		waitUntil(() -> H5.loaded(other).startsWith("javascript:onSecret"));
		assertEquals("javascript:onSecret('')", H5.loaded(other));

		// a link in the page is loaded once, by the screen
		WebView view = H5.view(other);
		assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, page));
		assertEquals(page, H5.loaded(other));
	}

	@Test
	public void theJsObjectAnswersThePage() throws Exception {
		String page = server.baseUrl() + "/page/agreement.html";
		WebViewActivity web = open(page);

		// getSecret signs with the secret that the version answer brought
		Version.sendVersionRequest(new CustomerInfoHandler(web));
		waitUntil(() -> !DataCache.init(web).getSecret().isEmpty());
		H5.run(web, "gmall.getSecret('abc','onSecret')");
		waitUntil(() -> H5.loaded(web).startsWith("javascript:onSecret"));
		assertEquals("javascript:onSecret('" + MD5.getMD5("abc" + DataCache.init(web).getSecret()) + "')", H5.loaded(web));

		// the page's back handler takes the back key once
		H5.run(web, "gmall.registerBackTapedFun('onBack')");
		web.onBackPressed();
		assertEquals("javascript:onBack()", H5.loaded(web));
		assertFalse(web.isFinishing());

		// goPage opens the app's own screen (page 4 of page.js)
		H5.run(web, "gmall.goPage(4,'',0)");
		assertEquals(MsgTypeActivity.class.getName(), nextStarted().getComponent().getClassName());

		// datePicker, called on the page's own thread, hands the chosen date to the page's callback
		// with the field's id
		Thread bridge = new Thread(() -> {
			try {
				H5.run(web, "gmall.datePicker('birthday','onDate')");
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		bridge.start();
		bridge.join();
		shadowOf(Looper.getMainLooper()).idle();
		ShadowDialog.getLatestDialog().findViewById(R.id.sub_btn).performClick();
		waitUntil(() -> H5.loaded(web).matches("javascript:onDate\\('birthday', '\\d{4}-\\d{1,2}-\\d{1,2}'\\)"));

		// reload loads the page again, with the token
		H5.run(web, "gmall.reload()");
		waitUntil(() -> H5.loaded(web).startsWith(page + "?token="));

		web.onBackPressed();
		assertTrue(web.isFinishing());
	}
}

package cn.selmevex.mall.ui.model.recharge;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.AppTestBase;
import cn.selmevex.mall.common.cache.DataCache;
import cn.selmevex.mall.common.cache.InfCache;
import cn.selmevex.mall.ui.model.common.WebViewActivity;
import cn.selmevex.mall.ui.model.home.TabActivity;
import cn.selmevex.mall.ui.model.login.LoginActivity;
import cn.selmevex.mall.ui.model.recharge.adapter.RechargeViewPagerAdapter;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/** What the recharge tests share: the way in from the 充值 tab, the phone's contacts, a QR picture. */
public abstract class RechargeTestBase extends AppTestBase {

	@Before
	public void freshCaches() {
		// the caches are singletons: drop the ones a former test's application left behind
		InfCache.init(RuntimeEnvironment.getApplication()).destroy();
		DataCache.init(RuntimeEnvironment.getApplication()).destroy();
	}

	/** The main screen (logged out), once the home tab has kept the recharge page's address. */
	static ActivityController<TabActivity> tab() {
		ActivityController<TabActivity> tab = Robolectric.buildActivity(TabActivity.class).setup();
		waitUntil(() -> DataCache.init(tab.get()).getFlowOrderUrl().length() > 0);
		return tab;
	}

	/** The main screen, logged in as the seed user (score 500) through 我的 → LoginActivity. */
	static ActivityController<TabActivity> loggedInTab() {
		ActivityController<TabActivity> tab = tab();
		tab.get().findViewById(R.id.tab_rb_4).performClick();
		tab.get().findViewById(R.id.not_login_layout).performClick();
		LoginActivity login = follow();
		((TextView) login.findViewById(R.id.username_view)).setText("13800138000");
		((TextView) login.findViewById(R.id.pwd_view)).setText("123456");
		login.findViewById(R.id.login_view).performClick();
		waitUntil(() -> login.isFinishing());
		return tab;
	}

	static View page(RechargeActivity recharge, int index) {
		ViewPager pager = (ViewPager) recharge.findViewById(R.id.pager);
		return ((RechargeViewPagerAdapter) pager.getAdapter()).fragments.get(index).getView();
	}

	/**
	 * 充值 tab → the H5 recharge page → taps its button (id "order" = 充流量, "card" = 流量卡), which
	 * calls the app's JS object as the page's onclick says → RechargeActivity.
	 */
	static RechargeActivity openRecharge(TabActivity tab, String button) throws Exception {
		tab.findViewById(R.id.tab_rb_2).performClick();
		WebViewActivity web = follow();
		WebView view = (WebView) web.findViewById(R.id.content_view);
		String html = get(shadowOf(view).getLastLoadedUrl());
		Matcher m = Pattern.compile("id=\"" + button + "\" onclick=\"gmall\\.goPage\\((\\d+),'([^']*)',(\\d+)\\)\"").matcher(html);
		assertTrue(html, m.find());
		Object gmall = shadowOf(view).getJavascriptInterface("gmall");
		Method goPage = gmall.getClass().getMethod("goPage", int.class, String.class, int.class);
		goPage.setAccessible(true);
		goPage.invoke(gmall, Integer.parseInt(m.group(1)), m.group(2).replace("&quot;", "\""), Integer.parseInt(m.group(3)));
		return follow();
	}

	static String get(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** Calls an interface of the backend as the app does (token of the logged-in user); returns respData. */
	JSONObject call(String name, String... params) throws Exception {
		StringBuilder body = new StringBuilder("token=" + InfCache.init(RuntimeEnvironment.getApplication()).getToken());
		for (int i = 0; i < params.length; i += 2) {
			body.append('&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
		}
		HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/interface/" + name).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.toString().getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = c.getInputStream()) {
			JSONObject resp = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			assertTrue(resp.toString(), resp.getInt("respCode") == 0);
			return new JSONObject(resp.getString("respData"));
		}
	}

	static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** A picture of a QR code holding the text, as the camera would see it. */
	static Bitmap qrPicture(String text) throws Exception {
		BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
		int[] pixels = new int[m.getWidth() * m.getHeight()];
		for (int y = 0; y < m.getHeight(); y++) {
			for (int x = 0; x < m.getWidth(); x++) {
				pixels[y * m.getWidth() + x] = m.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
			}
		}
		Bitmap b = Bitmap.createBitmap(m.getWidth(), m.getHeight(), Bitmap.Config.ARGB_8888);
		b.setPixels(pixels, 0, m.getWidth(), 0, 0, m.getWidth(), m.getHeight());
		return b;
	}

	/** The phone's address book (the system's contacts provider): rows of name, number, sort key. */
	static void contacts(String... rows) {
		Contacts provider = Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		provider.rows = rows;
	}

	public static class Contacts extends ContentProvider {
		String[] rows = {};

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			MatrixCursor c = new MatrixCursor(projection);
			for (int i = 0; i < rows.length; i += 3) {
				c.addRow(new Object[] { i, rows[i], rows[i + 1], rows[i + 2], i, 0L });
			}
			return c;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}

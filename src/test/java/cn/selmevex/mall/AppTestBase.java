package cn.selmevex.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.MallServer;
import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.common.cache.ArticleCache;
import cn.selmevex.mall.common.cache.BaiduCache;
import cn.selmevex.mall.common.cache.DataCache;
import cn.selmevex.mall.common.cache.DotCache;
import cn.selmevex.mall.common.cache.InfCache;
import cn.selmevex.mall.common.cache.SysCache;
import cn.selmevex.mall.common.queue.Pool;
import cn.selmevex.mall.ui.model.home.TabActivity;
import cn.selmevex.mall.ui.model.login.LoginActivity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import de.greenrobot.event.EventBus;

/**
 * Runs the app in Robolectric against a fresh backend replacement on a free port.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	/** The seed user 小猫: password 123456, 500 猫粮, invite code CAT001. */
	public static final String MOBILE = "13800138000";

	protected MallServer server;

	@Before
	public void startServer() throws Exception {
		// The caches are singletons that outlive a test's application: drop the former test's
		Context app = RuntimeEnvironment.getApplication();
		InfCache.init(app).destroy();
		SysCache.init(app).destroy();
		DataCache.init(app).destroy();
		DotCache.init(app).destroy();
		BaiduCache.init(app).destroy();
		ArticleCache.init(app).destroy();
		// so are the download pool, which broadcasts to the application it was made with, and the
		// event bus, which still holds a former test's activities
		Pool pool = (Pool) field(Pool.class, "pool").get(null);
		if (pool != null) {
			pool.destroy();
			field(Pool.class, "pool").set(null, null);
		}
		Map<?, ?> subscribers = (Map<?, ?>) field(EventBus.class, "typesBySubscriber").get(EventBus.getDefault());
		// The keys are copied first because unregister changes the map being walked.
		for (Object subscriber : new ArrayList<Object>(subscribers.keySet())) {
			EventBus.getDefault().unregister(subscriber);
		}
		// Port 0 lets the system pick a free port. The property is set afterwards so it holds the
		// chosen one.
		server = MallServer.start(0);
		System.setProperty("mall.server", server.baseUrl());
	}

	private static Field field(Class<?> type, String name) throws NoSuchFieldException {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}

	@After
	public void stopServer() {
		// a picture still loading would be shown on the next test's main looper, before its
		// application exists: the loader drops the tasks it has in hand
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().stop();
		}
		server.stop();
	}

	/**
	 * Runs the main looper until the condition holds: requests answer on worker threads. The
	 * looper's clock moves on with the real one, so delayed tasks run when they are due.
	 */
	public static void waitUntil(BooleanSupplier condition) {
		// A 15-second limit covers the whole wait. Each turn runs 10 ms of looper time, then
		// sleeps 10 ms so worker threads can answer.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Waits until the image loader holds the picture at this address. */
	public static void waitUntilLoaded(String url) {
		waitUntil(() -> !MemoryCacheUtils.findCachedBitmapsForImageUri(url, ImageLoader.getInstance().getMemoryCache()).isEmpty());
	}

	/** The next activity that the app started, or null. */
	public static Intent nextStarted() {
		// Idled first so a start posted to the main looper has been recorded.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Waits for the app to start an activity, resolves it through the manifest and opens it. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T follow() {
		Intent[] started = new Intent[1];
		// The array lets the lambda hand back the intent it found.
		waitUntil(() -> (started[0] = nextStarted()) != null);
		Intent intent = started[0];
		String name;
		if (intent.getComponent() != null) {
			name = intent.getComponent().getClassName();
		} else {
			// An implicit intent, such as an action string, is resolved through the manifest.
			ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
			if (info == null) {
				throw new AssertionError("no activity for " + intent);
			}
			name = info.activityInfo.name;
		}
		try {
			// setup() takes the activity through create, start and resume before it is returned.
			return (T) Robolectric.buildActivity((Class<T>) Class.forName(name), intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The texts of the visible TextViews (and buttons) of a view tree. */
	public static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		collect(view, out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		// A hidden or gone view drops its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			// Texts are trimmed and blank ones skipped.
			if (text != null && text.toString().trim().length() > 0) {
				out.add(text.toString().trim());
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}

	public static List<String> texts(Activity activity) {
		return texts(activity.getWindow().getDecorView());
	}

	public static String lastToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	public static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	public static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	/** Taps an entry and opens the screen that the program starts for it. */
	public static <T extends Activity> T open(View entry) {
		entry.performClick();
		return follow();
	}

	/** The program's main screen showing its 我的 tab. */
	public static ActivityController<TabActivity> myTab() {
		ActivityController<TabActivity> tab = Robolectric.buildActivity(TabActivity.class).setup();
		tab.get().findViewById(R.id.tab_rb_4).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return tab;
	}

	/** Types mobile and password on the login screen and taps 登录; waits for the answer. */
	public static void logIn(LoginActivity login, String mobile, String pwd) {
		type(login, R.id.username_view, mobile);
		type(login, R.id.pwd_view, pwd);
		// The count is taken before the tap so a new toast marks the answer, not an earlier one.
		int shown = ShadowToast.shownToastCount();
		login.findViewById(R.id.login_view).performClick();
		waitUntil(() -> ShadowToast.shownToastCount() > shown);
	}

	/** Logs a user in (password 123456) on the login screen, started by its action as the screens that need a login do. */
	public static void logIn(String mobile) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent("activity.mall.loginactivity")).setup().get();
		logIn(login, mobile, "123456");
		// A finishing screen marks a successful login. Otherwise the last toast is the failure
		// message.
		assertTrue(lastToast(), login.isFinishing());
	}

	/** Logs the seed user 小猫 in: for tests that need a logged-in user. */
	public static void logIn() {
		logIn(MOBILE);
	}

	/** What a pull from the list's end does: calls the list's own refresh listener (either kind). */
	@SuppressWarnings("unchecked")
	public static void pullUp(PullToRefreshListView list) {
		try {
			// The pull library keeps one of two listener fields. OnRefreshListener2 is tried first
			// because it has its own pull-up callback.
			java.lang.reflect.Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
			f.setAccessible(true);
			if (f.get(list) != null) {
				((PullToRefreshBase.OnRefreshListener2<ListView>) f.get(list)).onPullUpToRefresh(list);
				return;
			}
			f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener");
			f.setAccessible(true);
			((PullToRefreshBase.OnRefreshListener<ListView>) f.get(list)).onRefresh(list);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Taps the submit side of the ConfirmDialog shown last. */
	public static void confirm() {
		ShadowDialog.getLatestDialog().findViewById(R.id.right_view).performClick();
	}

	/** The body that the address answers with. */
	public static byte[] fetch(String url) throws java.io.IOException {
		try (InputStream in = new URL(url).openStream()) {
			return in.readAllBytes();
		}
	}

	/** Calls an interface of the backend with the token the app holds, as another device would; returns respData. */
	public JSONObject call(String name, String... params) throws Exception {
		// The token comes from the app's cache, so the app should be logged in first. Params are
		// name and value pairs; an odd count throws ArrayIndexOutOfBoundsException.
		StringBuilder body = new StringBuilder("token=" + InfCache.init(RuntimeEnvironment.getApplication()).getToken());
		for (int i = 0; i < params.length; i += 2) {
			// Only the values are URL-encoded; names are sent as given.
			body.append('&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
		}
		HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/interface/" + name).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.toString().getBytes(StandardCharsets.UTF_8));
		}
		// getInputStream throws IOException on an HTTP error status.
		try (InputStream in = c.getInputStream()) {
			JSONObject resp = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			// respCode 0 is success; any other code fails the test with respDesc as the message.
			assertEquals(resp.optString("respDesc"), 0, resp.getInt("respCode"));
			// respData is a JSON string inside the answer, so it is parsed a second time.
			return new JSONObject(resp.getString("respData"));
		}
	}
}

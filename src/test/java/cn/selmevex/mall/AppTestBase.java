package cn.selmevex.mall;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.MallServer;
import cn.selmevex.mall.common.cache.DataCache;
import cn.selmevex.mall.common.cache.DotCache;
import cn.selmevex.mall.common.cache.InfCache;
import cn.selmevex.mall.common.cache.SysCache;

/**
 * Runs the app in Robolectric against a fresh backend replacement on a free port.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected MallServer server;

	@Before
	public void startServer() throws java.io.IOException {
		// The caches are singletons that outlive a test's application: drop the former test's
		Context app = RuntimeEnvironment.getApplication();
		InfCache.init(app).destroy();
		SysCache.init(app).destroy();
		DataCache.init(app).destroy();
		DotCache.init(app).destroy();
		server = MallServer.start(0);
		System.setProperty("mall.server", server.baseUrl());
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * Runs the main looper until the condition holds: requests answer on worker threads. The
	 * looper's clock moves on with the real one, so delayed tasks run when they are due.
	 */
	public static void waitUntil(BooleanSupplier condition) {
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

	/** The next activity that the app started, or null. */
	public static Intent nextStarted() {
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Waits for the app to start an activity, resolves it through the manifest and opens it. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T follow() {
		Intent[] started = new Intent[1];
		waitUntil(() -> (started[0] = nextStarted()) != null);
		Intent intent = started[0];
		String name;
		if (intent.getComponent() != null) {
			name = intent.getComponent().getClassName();
		} else {
			ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
			if (info == null) {
				throw new AssertionError("no activity for " + intent);
			}
			name = info.activityInfo.name;
		}
		try {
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
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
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
}

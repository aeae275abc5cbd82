package cn.selmevex.mall.ui.model.article;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.AppTestBase;

/** An app's detail page: download the APK through the download queue, then install it. */
public class AppDetailTest extends AppTestBase {

	private static AppDetailActivity open() {
		Intent intent = new Intent("activity.mall.appdetailactivity").putExtra("appId", 1);
		AppDetailActivity detail = Robolectric.buildActivity(AppDetailActivity.class, intent).setup().get();
		// appInfo is set once the backend answered.
		waitUntil(() -> detail.appInfo != null);
		return detail;
	}

	@Test
	public void downloadCountsAndOffersTheInstall() {
		AppDetailActivity detail = open();
		assertEquals("流量助手", text(detail, R.id.name_view));
		// The APK is 20480 bytes: 20480 / 1024 / 1024 ≈ 0.0195, shown with two decimals as 0.02M.
		assertEquals("0.02M", text(detail, R.id.size_view));
		assertEquals("128次下载", text(detail, R.id.count_view));
		File apk = new File(detail.apkPath);

		detail.progressBar.performClick();
		// the queue downloads the APK; when it is complete the system installer is asked
		waitUntil(AppDetailTest::nextStartedInstall);
		// The finished file holds the whole 20480 bytes.
		assertEquals(20480, apk.length());

		// the finished download was counted (its post goes out beside the install), and the page
		// now offers the install
		AppDetailActivity[] again = new AppDetailActivity[1];
		// The count post goes out beside the install, so it may not have landed yet. The page is
		// opened again until it shows 129; the array keeps the last page opened for the lambda.
		waitUntil(() -> "129次下载".equals(text(again[0] = open(), R.id.count_view)));
		again[0].progressBar.performClick();
		// With the APK already on disk, the tap starts the installer and does not download again.
		Intent install = nextStarted();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(apk.getPath(), install.getData().getPath());
	}

	private static boolean nextStartedInstall() {
		Intent next = nextStarted();
		// nextStarted takes the intent off the queue, so starts other than ACTION_VIEW are dropped
		// while waiting.
		return next != null && Intent.ACTION_VIEW.equals(next.getAction());
	}
}

/*
 * Exercises the settings screen opened from the 我的 tab: the push switch is stored in SysCache,
 * clearing the cache deletes files in the cache folder under SDCardUtils' path, and the version
 * check either offers an UpgradeDialog that downloads the new apk or reports the app is current.
 * The download test writes half of the real apk under the name the download uses, then requires
 * the file to match the whole apk once the dialog's button reads 安装.
 */
package cn.selmevex.mall.ui.model.setting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.AppTestBase;
import cn.selmevex.mall.common.cache.SysCache;
import cn.selmevex.mall.common.view.dialog.UpgradeDialog;
import cn.selmevex.mall.ui.model.home.TabActivity;

import com.leo.base.util.SDCardUtils;

/** Settings from 我的: the switches, clearing the cache, the version check and download; about and contact. */
public class SettingsTest extends AppTestBase {

	private static SettingsActivity openSettings(ActivityController<TabActivity> tab) {
		tab.get().findViewById(R.id.my_seting).performClick();
		return follow();
	}

	@Test
	public void switchesCacheAndAResumedUpgradeDownload() throws Exception {
		ActivityController<TabActivity> tab = myTab();
		SettingsActivity settings = openSettings(tab);

		// the push switch is kept
		CheckBox push = (CheckBox) settings.findViewById(R.id.receive_push_checkbox);
		// Push starts switched on.
		assertTrue(push.isChecked());
		push.performClick();
		assertFalse(SysCache.init(settings).getReceivePush());
		// A newly opened settings screen reads the stored value back, unchecked.
		assertFalse(((CheckBox) openSettings(tab).findViewById(R.id.receive_push_checkbox)).isChecked());

		// clearing the cache empties the app's cache folder
		File dir = new File(SDCardUtils.getSdPath(settings) + "/cache/");
		// The file is named from the app name plus _1.1.0.apk, the name the upgrade download
		// writes to.
		File apkFile = new File(dir, settings.getString(R.string.app_name) + "_1.1.0.apk");
		dir.mkdirs();
		Files.write(apkFile.toPath(), new byte[] { 1, 2, 3 });
		settings.findViewById(R.id.clear_cache_layout).performClick();
		assertEquals("缓存清除成功", lastToast());
		assertFalse(apkFile.exists());

		// a download broken off halfway is resumed from where it stopped
		byte[] apk = fetch(server.baseUrl() + "/apk/app-1.1.0.apk");
		dir.mkdirs();
		// Half the apk's bytes, as if a download had stopped midway.
		Files.write(apkFile.toPath(), Arrays.copyOf(apk, apk.length / 2));

		settings.findViewById(R.id.verson_layout).performClick();
		waitUntil(() -> ShadowDialog.getLatestDialog() instanceof UpgradeDialog);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(texts(dialog.getWindow().getDecorView()).containsAll(Arrays.asList("发现新版本1.1.0", "1.新增每日答题")));
		TextView right = (TextView) dialog.findViewById(R.id.right_view);
		right.performClick();
		// The right button turns to 安装 when the download ends; by then progress must be 100 and
		// the file must equal the full apk.
		waitUntil(() -> "安装".equals(right.getText().toString()));
		assertEquals(100, ((ProgressBar) dialog.findViewById(R.id.upgrade_progress_view)).getProgress());
		assertArrayEquals(apk, Files.readAllBytes(apkFile.toPath()));
	}

	@Test
	public void anUpToDateAppIsToldSo() {
		// Publishes version 1 named 1.0, the same version About shows, so the check finds nothing
		// newer.
		server.publishVersion(1, "1.0", "无", 0);
		SettingsActivity settings = openSettings(myTab());
		settings.findViewById(R.id.verson_layout).performClick();
		waitUntil(() -> "当前已是最新版本".equals(lastToast()));
		assertFalse(ShadowDialog.getLatestDialog() instanceof UpgradeDialog);
	}

	@Test
	public void aboutOpensTheAgreementAndContactDials() {
		SettingsActivity settings = openSettings(myTab());
		settings.findViewById(R.id.about_us_layout).performClick();
		AboutUsActivity about = follow();
		assertEquals("1.0", text(about, R.id.verison_code));

		about.findViewById(R.id.xieyi_layout).performClick();
		Intent agreement = nextStarted();
		assertEquals("activity.mall.webviewactivity", agreement.getAction());
		// The agreement opens in the web view screen at the agreement page.
		assertTrue(agreement.getStringExtra("url").endsWith("/agreement/index.html"));

		about.findViewById(R.id.contect_layout).performClick();
		ContactUsActivity contact = follow();
		contact.findViewById(R.id.tel_layout).performClick();
		// The phone row dials through a tel: URI.
		assertEquals("tel:4000000000", nextStarted().getDataString());
		contact.findViewById(R.id.qq_layout).performClick();
		// The QQ row, with no QQ client installed, only shows a toast.
		assertEquals("请安装QQ客户端", lastToast());
	}
}

/*
 * Covers changing the password and logging out, both reached from the 我的 tab after logIn.
 * changePwd walks from the tab's account row to the change-password screen, fills the current and
 * new password and submits, leaving the caller to wait for the answer. The second change in the
 * first test reuses the same tab and old password, so its refusal shows the server kept the first
 * change.
 */
package cn.selmevex.mall.ui.model.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.AppTestBase;
import cn.selmevex.mall.common.cache.InfCache;
import cn.selmevex.mall.common.view.dialog.ConfirmDialog;
import cn.selmevex.mall.ui.model.home.TabActivity;

/** Account jobs of the settings screens: change the password, log out. */
public class AccountSettingsTest extends AppTestBase {

	private ChangePwdActivity changePwd(ActivityController<TabActivity> tab, String now, String again) {
		// 我的 → the account row → PersonEditActivity → its change-password entry
		tab.get().findViewById(R.id.info_layout).performClick();
		Activity edit = follow();
		edit.findViewById(R.id.update_password).performClick();
		ChangePwdActivity change = follow();
		((TextView) change.findViewById(R.id.login_password)).setText(now);
		((TextView) change.findViewById(R.id.change_pwd)).setText(again);
		// The submit returns before the server answers, so callers wait on the toast or on the
		// screen finishing.
		change.findViewById(R.id.register_view).performClick();
		return change;
	}

	@Test
	public void changePasswordWhileLoggedIn() {
		logIn();
		ActivityController<TabActivity> tab = myTab();
		ChangePwdActivity change = changePwd(tab, "123456", "654321");
		// A successful change closes the screen.
		waitUntil(change::isFinishing);
		assertEquals("密码修改成功", lastToast());
		// the old password is no longer the current one
		ChangePwdActivity refused = changePwd(tab, "123456", "abcdef");
		waitUntil(() -> "原密码错误".equals(lastToast()));
		// A refused change keeps the screen open for another try.
		assertFalse(refused.isFinishing());
	}

	@Test
	public void logOutFromSettings() {
		logIn();
		ActivityController<TabActivity> tab = myTab();
		tab.get().findViewById(R.id.my_seting).performClick();
		SettingsActivity settings = follow();
		assertEquals(View.VISIBLE, settings.findViewById(R.id.exit_layout).getVisibility());
		settings.findViewById(R.id.exit_login_layout).performClick();
		// The exit row shows a ConfirmDialog, which must hold the question and both buttons.
		ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
		assertTrue(texts(dialog.getWindow().getDecorView()).containsAll(Arrays.asList("主人确定退出吗？", "取消", "确定")));
		dialog.findViewById(R.id.right_view).performClick();
		waitUntil(() -> "已退出登录".equals(lastToast()));
		assertFalse(InfCache.init(settings).isLogin());

		// Pausing and resuming the tab makes it read the login state again, so the not-logged-in
		// layout replaces the account row.
		tab.pause().resume();
		assertEquals(View.VISIBLE, tab.get().findViewById(R.id.not_login_layout).getVisibility());
		assertEquals(View.GONE, tab.get().findViewById(R.id.info_layout).getVisibility());
	}
}

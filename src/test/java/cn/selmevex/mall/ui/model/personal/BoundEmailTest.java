/*
 * Fills BoundEmailActivity's password and e-mail fields, taps its button, then reads the toast,
 * whether the screen finished and what InfCache holds. Local checks answer at once, so their
 * toasts are asserted directly. A server reply ends with the screen finishing, which is waited for
 * first.
 */
package cn.selmevex.mall.ui.model.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.AppTestBase;
import cn.selmevex.mall.common.cache.InfCache;

/** Bind an e-mail to the account with the login password. */
public class BoundEmailTest extends AppTestBase {

	private static BoundEmailActivity open() {
		// setup() takes the activity through create, start and resume, so its views exist when it
		// is returned.
		return Robolectric.buildActivity(BoundEmailActivity.class, new Intent("activity.mall.boundemailactivity")).setup().get();
	}

	private static void bind(BoundEmailActivity screen, String pwd, String email) {
		((EditText) screen.findViewById(R.id.pwd_view)).setText(pwd);
		((EditText) screen.findViewById(R.id.email_view)).setText(email);
		screen.findViewById(R.id.bound_btn).performClick();
	}

	@Test
	public void bindsTheMailOnce() {
		logIn();
		BoundEmailActivity screen = open();
		bind(screen, "123456", "cat@example.com");
		waitUntil(screen::isFinishing);
		assertEquals("邮箱绑定成功", lastToast());
		assertEquals("cat@example.com", InfCache.init(screen).getString(InfCache.EMAIL_KEY, null));

		// the same mail again: already bound, no message
		BoundEmailActivity again = open();
		bind(again, "123456", "cat@example.com");
		waitUntil(again::isFinishing);
		// The second binding of the same address still finishes the screen; only the bound flag
		// kept in InfCache is checked.
		assertTrue((Boolean) InfCache.init(again).sp.get(InfCache.EMAIL_BOUND_KEY, false));
	}

	@Test
	public void emptyOrMalformedMailAndAWrongPasswordAreRefused() {
		logIn();
		BoundEmailActivity screen = open();
		// Each refusal below is toasted without a request, so the same screen is reused.
		bind(screen, "123456", "");
		assertEquals("请输入邮箱", lastToast());
		bind(screen, "12345", "cat@example.com");
		assertEquals("密码长度须为6-12位", lastToast());
		bind(screen, "123456", "cat.example.com");
		assertEquals("邮箱格式不正确", lastToast());
		assertFalse(screen.isFinishing());

		// A password that passes the local length check reaches the server, and its refusal also
		// finishes the screen.
		bind(screen, "654321", "cat@example.com");
		waitUntil(screen::isFinishing);
		assertEquals("密码错误", lastToast());
	}
}

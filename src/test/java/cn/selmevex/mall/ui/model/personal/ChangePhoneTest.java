/*
 * Exercises ChangePhoneActivity's two stages. Tapping the code button sends the password typed in
 * the first stage; once the server accepts it, that stage hides and the second shows, where the
 * new number gets a code and the verify button submits both. Local length checks toast at once,
 * and server answers are waited for through the toast or the visibility. A successful change
 * finishes the screen and updates the cached mobile, after which the new number must log in.
 */
package cn.selmevex.mall.ui.model.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.AppTestBase;
import cn.selmevex.mall.common.cache.InfCache;

/** Change the account's mobile: the password first, then a code sent to the new number. */
public class ChangePhoneTest extends AppTestBase {

	private static final String NEW_MOBILE = "13900139000";

	private static ChangePhoneActivity open() {
		return Robolectric.buildActivity(ChangePhoneActivity.class, new Intent("activity.mall.changephoneactivity")).setup().get();
	}

	/** Step 1 with the given password. */
	private static void password(ChangePhoneActivity screen, String pwd) {
		type(screen, R.id.pwd_view, pwd);
		screen.findViewById(R.id.getVerificodeBtn).performClick();
	}

	@Test
	public void changesTheMobile() {
		logIn();
		ChangePhoneActivity screen = open();
		password(screen, "123456");
		// The second stage is shown here, and the check below confirms the first is gone.
		waitUntil(() -> screen.findViewById(R.id.sendVefiLi).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, screen.findViewById(R.id.getVerifiCodeLi).getVisibility());

		type(screen, R.id.phone_eidtview_now, NEW_MOBILE);
		screen.findViewById(R.id.send_verity_view).performClick();
		// the code sent to the new number is filled in
		waitUntil(() -> !text(screen, R.id.verify_eidtview).isEmpty());
		// The filled code must be the one the test server last sent to this number.
		assertEquals(server.lastSmsCode(NEW_MOBILE), text(screen, R.id.verify_eidtview));
		screen.findViewById(R.id.verificat_view).performClick();
		waitUntil(screen::isFinishing);
		assertEquals("手机号更换成功", lastToast());
		assertEquals(NEW_MOBILE, InfCache.init(screen).getMobile());

		// the new number is now the login name
		logIn(NEW_MOBILE);
	}

	@Test
	public void wrongPasswordBadNumberAndWrongCodeAreRefused() {
		logIn();
		ChangePhoneActivity screen = open();
		password(screen, "12345");
		assertEquals("密码长度须为6-12位", lastToast());
		password(screen, "654321");
		waitUntil(() -> "密码错误".equals(lastToast()));
		// A refused password leaves the second stage hidden.
		assertEquals(View.GONE, screen.findViewById(R.id.sendVefiLi).getVisibility());

		password(screen, "123456");
		waitUntil(() -> screen.findViewById(R.id.sendVefiLi).getVisibility() == View.VISIBLE);
		// Seven digits fail the local eleven-digit check before any request.
		type(screen, R.id.phone_eidtview_now, "1390013");
		screen.findViewById(R.id.send_verity_view).performClick();
		assertEquals("请输入11位手机号码", lastToast());
		// a registered number gets no code
		type(screen, R.id.phone_eidtview_now, "13800138000");
		screen.findViewById(R.id.send_verity_view).performClick();
		waitUntil(() -> "该手机号已注册".equals(lastToast()));

		// a code for one number does not change to another
		ChangePhoneActivity next = open();
		password(next, "123456");
		waitUntil(() -> next.findViewById(R.id.sendVefiLi).getVisibility() == View.VISIBLE);
		type(next, R.id.phone_eidtview_now, NEW_MOBILE);
		next.findViewById(R.id.send_verity_view).performClick();
		waitUntil(() -> !text(next, R.id.verify_eidtview).isEmpty());
		// Editing the number after its code arrived makes the screen ask for a new code, so a code
		// only counts for the number it was sent to.
		type(next, R.id.phone_eidtview_now, "13700137000");
		next.findViewById(R.id.verificat_view).performClick();
		assertEquals("请先获取验证码", lastToast());
		type(next, R.id.phone_eidtview_now, NEW_MOBILE);
		// Picks a code that cannot match: if the server's code is 000000 the test types 111111,
		// otherwise 000000.
		type(next, R.id.verify_eidtview, "000000".equals(server.lastSmsCode(NEW_MOBILE)) ? "111111" : "000000");
		next.findViewById(R.id.verificat_view).performClick();
		waitUntil(() -> "验证码错误".equals(lastToast()));
		// A wrong code keeps the screen open.
		assertFalse(next.isFinishing());
	}
}

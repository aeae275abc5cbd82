/*
 * Exercises registration, login and password reset through the real screens against the test
 * server. Each test starts from the 我的 tab via myTab and reaches the login screen with openLogin.
 * sendCode compares toast counts so that its wait ends only on a new answer, and wrong turns the
 * server's lastSmsCode into a code known to be bad. receiveSms broadcasts a raw SMS-DELIVER PDU so
 * the app's SMS listener reads it as a real message.
 */
package cn.selmevex.mall.ui.model.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.AppTestBase;
import cn.selmevex.mall.common.cache.InfCache;
import cn.selmevex.mall.ui.model.common.WebViewActivity;
import cn.selmevex.mall.ui.model.home.TabActivity;

/** Account: register, log in, reset a forgotten password, and the rules they rest on. */
public class AccountTest extends AppTestBase {
	/**
	 * A mobile the server has not registered, unlike MOBILE, so a code may be sent to it.
	 */
	static final String NEW_MOBILE = "13900139000";

	/** 我的 → the not-logged-in row → LoginActivity. */
	static LoginActivity openLogin(ActivityController<TabActivity> tab) {
		return open(tab.get().findViewById(R.id.not_login_layout));
	}

	/** A code that differs from the one sent in its last digit. */
	static String wrong(String code) {
		// Needs at least six characters: it keeps the first five and sets the sixth to '1' if it
		// was '0', otherwise '0', so the result always differs. For example, 482930 gives 482931
		// and 482937 gives 482930. Anything after the sixth character is dropped.
		return code.substring(0, 5) + (code.charAt(5) == '0' ? '1' : '0');
	}

	/** Delivers an SMS to the phone as the radio does (one SMS-DELIVER PDU, UCS-2 text). */
	static void receiveSms(String from, String text) {
		ByteArrayOutputStream pdu = new ByteArrayOutputStream();
		pdu.write(0); // no SMSC
		pdu.write(0x04); // SMS-DELIVER
		// The address length counts digits, not bytes.
		pdu.write(from.length());
		pdu.write(0x81);
		// Two digits go in each byte, the second in the high nibble, and an odd last digit is
		// paired with 0xF. For 1069000000 the first bytes are 0x01 and 0x96. from must hold only
		// digits.
		for (int i = 0; i < from.length(); i += 2) {
			int high = i + 1 < from.length() ? from.charAt(i + 1) - '0' : 0xF;
			pdu.write(high << 4 | from.charAt(i) - '0');
		}
		pdu.write(0); // protocol
		pdu.write(0x08); // UCS-2
		pdu.writeBytes(new byte[] { 0x51, 0x21, 0x21, 0x01, 0, 0, 0 }); // time stamp
		// UTF-16BE gives two bytes per character with no byte-order mark; the length byte written
		// next is this byte count, so text over 127 characters overflows it.
		byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
		pdu.write(body.length);
		pdu.writeBytes(body);
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
				.putExtra("pdus", new Object[] { pdu.toByteArray() }).putExtra("format", "3gpp"));
		// Idling the main looper runs the receiver before returning, so callers can assert on the
		// filled field at once.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the send-code view and waits for the answer (the code fills in, or a message shows). */
	static void sendCode(Activity a) {
		// The count is taken before the tap so that toasts already shown cannot end the wait.
		int shown = ShadowToast.shownToastCount();
		a.findViewById(R.id.send_verity_view).performClick();
		waitUntil(() -> ShadowToast.shownToastCount() > shown);
	}

	@Test
	public void registerWithSmsCodeThenInviterCode() {
		ActivityController<TabActivity> tab = myTab();
		LoginActivity login = openLogin(tab);
		RegisterActivity reg = open(login.findViewById(R.id.register_view));

		reg.findViewById(R.id.xy_view).performClick();
		WebViewActivity agreement = follow();
		WebView web = (WebView) agreement.findViewById(R.id.content_view);
		// Only the prefix is checked, so anything the screen appends after the page address is
		// allowed.
		assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("http://share.example/agreement/index.html"));

		type(reg, R.id.phone_view, NEW_MOBILE);
		sendCode(reg);
		String code = server.lastSmsCode(NEW_MOBILE);
		// Before any SMS arrives, the field already holds the code the server recorded for this
		// mobile.
		assertEquals(code, text(reg, R.id.verify_eidtview));
		// the SMS itself fills the code in too (SmsListener)
		type(reg, R.id.verify_eidtview, "");
		receiveSms("1069000000", code + "（动态验证码），10分钟内有效，请勿泄露。");
		assertEquals(code, text(reg, R.id.verify_eidtview));
		type(reg, R.id.pwd_view, "abc123");
		reg.findViewById(R.id.register_view).performClick();
		RegisterToInviteActivity invite = follow();
		assertTrue(reg.isFinishing());
		// RegisterStateEvent closes the login screen too
		assertTrue(login.isFinishing());
		InfCache inf = InfCache.init(invite);
		assertTrue(inf.isLogin());
		assertEquals(NEW_MOBILE, inf.getMobile());
		// the invite rules from the answer, one numbered line each
		assertTrue(texts(invite).stream().anyMatch(t -> t.startsWith("3.")));

		// the replacement checks that the inviter code exists
		type(invite, R.id.invite_code_view, "NOPE01");
		invite.findViewById(R.id.sub_view).performClick();
		// The server's refusal comes back asynchronously and leaves the screen open, so the valid
		// code can be tried next.
		waitUntil(() -> "邀请码不存在".equals(lastToast()));
		type(invite, R.id.invite_code_view, "CAT001");
		invite.findViewById(R.id.sub_view).performClick();
		waitUntil(invite::isFinishing);
		assertEquals("提交成功", lastToast());
		// The tab is paused and resumed so its 我的 view shows the new user before its text is read.
		tab.pause().resume();
		assertTrue(texts(tab.get().findViewById(R.id.info_layout)).contains("猫友9000"));
	}

	@Test
	public void registerRules() {
		RegisterActivity reg = open(openLogin(myTab()).findViewById(R.id.register_view));
		// Length is checked before format: seven digits give the length message, while eleven
		// digits starting with 12 fail the format check.
		type(reg, R.id.phone_view, "1380013");
		reg.findViewById(R.id.send_verity_view).performClick();
		assertEquals("请输入11位手机号码", lastToast());
		type(reg, R.id.phone_view, "12800138000");
		reg.findViewById(R.id.send_verity_view).performClick();
		assertEquals("手机号码格式不正确", lastToast());
		// a registered mobile gets no code
		type(reg, R.id.phone_view, MOBILE);
		sendCode(reg);
		assertEquals("该手机号已注册", lastToast());
		// a code for another mobile is not taken
		type(reg, R.id.phone_view, NEW_MOBILE);
		sendCode(reg);
		// The mobile changes after the code was sent, and the refusal is asserted without waiting,
		// so the screen itself rejects it.
		type(reg, R.id.phone_view, "13600136000");
		type(reg, R.id.pwd_view, "abc123");
		reg.findViewById(R.id.register_view).performClick();
		assertEquals("请先获取验证码", lastToast());
		// the replacement checks the code it sent
		type(reg, R.id.phone_view, NEW_MOBILE);
		// The wrong code is sent to the server, whose answer arrives asynchronously; the user must
		// stay logged out.
		type(reg, R.id.verify_eidtview, wrong(server.lastSmsCode(NEW_MOBILE)));
		reg.findViewById(R.id.register_view).performClick();
		waitUntil(() -> "验证码错误".equals(lastToast()));
		assertFalse(InfCache.init(reg).isLogin());
	}

	@Test
	public void logInFromMyTab() {
		ActivityController<TabActivity> tab = myTab();
		LoginActivity login = openLogin(tab);
		logIn(login, MOBILE, "123456");
		assertTrue(login.isFinishing());
		assertEquals("登录成功", lastToast());
		tab.pause().resume();
		assertEquals(View.GONE, tab.get().findViewById(R.id.not_login_layout).getVisibility());
		assertTrue(texts(tab.get().findViewById(R.id.info_layout)).containsAll(Arrays.asList("小猫", "猫粮500")));
	}

	@Test
	public void logInRules() {
		ActivityController<TabActivity> tab = myTab();
		// a screen that needs login sends its action along; after login the program goes on to it
		Activity score = open(tab.get().findViewById(R.id.my_cat_record));
		assertEquals("请先登录", lastToast());
		assertTrue(score.isFinishing());
		LoginActivity login = follow();
		// The failures are tried in turn with one field wrong each: a ten-digit mobile, a
		// five-character password, an unregistered mobile, then a wrong password.
		logIn(login, "1380013800", "123456");
		assertEquals("请输入11位手机号码", lastToast());
		logIn(login, MOBILE, "12345");
		assertEquals("密码长度须为6-12位", lastToast());
		logIn(login, "13600136000", "123456");
		assertEquals("该手机号未注册", lastToast());
		logIn(login, MOBILE, "654321");
		assertEquals("密码错误", lastToast());
		assertFalse(InfCache.init(login).isLogin());
		logIn(login, MOBILE, "123456");
		assertTrue(login.isFinishing());
		// The action carried from the blocked screen is what starts once login succeeds.
		assertEquals("activity.mall.myscorerecordactivity", nextStarted().getAction());
	}

	@Test
	public void resetForgottenPassword() {
		LoginActivity login = openLogin(myTab());
		FindPwdActivity find = open(login.findViewById(R.id.forget_view));
		type(find, R.id.phone_view, MOBILE);
		sendCode(find);
		// The send-code answer fills the field, so the commit uses the server's own code.
		assertEquals(server.lastSmsCode(MOBILE), text(find, R.id.verify_eidtview));
		find.findViewById(R.id.commit_btn).performClick();
		waitUntil(() -> find.findViewById(R.id.reset_pwd_layout).getVisibility() == View.VISIBLE);
		type(find, R.id.pwd_view, "654321");
		find.findViewById(R.id.complete_btn).performClick();
		waitUntil(find::isFinishing);
		assertEquals("密码重置成功", lastToast());

		// The login screen left open under the reset screen now refuses the old password and
		// accepts the new one.
		logIn(login, MOBILE, "123456");
		assertEquals("密码错误", lastToast());
		logIn(login, MOBILE, "654321");
		assertTrue(login.isFinishing());
	}

	@Test
	public void resetPasswordRules() {
		FindPwdActivity find = open(openLogin(myTab()).findViewById(R.id.forget_view));
		type(find, R.id.phone_view, "13600136000");
		sendCode(find);
		assertEquals("该手机号未注册", lastToast());
		type(find, R.id.phone_view, MOBILE);
		sendCode(find);
		type(find, R.id.verify_eidtview, wrong(server.lastSmsCode(MOBILE)));
		find.findViewById(R.id.commit_btn).performClick();
		waitUntil(() -> "验证码错误".equals(lastToast()));
		// A wrong code keeps the reset layout hidden, so no new password can be entered.
		assertEquals(View.GONE, find.findViewById(R.id.reset_pwd_layout).getVisibility());
	}
}

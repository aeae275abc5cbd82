package cn.selmevex.mall.ui.model.personal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.AppTestBase;
import cn.selmevex.mall.common.cache.InfCache;
import cn.selmevex.mall.http.base.MHandler;
import cn.selmevex.mall.http.handler.LoginHandler;
import cn.selmevex.mall.ui.base.MallApplication;
import cn.selmevex.mall.ui.model.home.TabActivity;

import com.leo.base.entity.LMessage;
import com.leo.base.handler.ILHandlerCallback;

/** The 我的 tab of the program, logged in with the request LoginActivity sends. */
abstract class PersonalTestBase extends AppTestBase {
	/** Seed users (password 123456): 小猫 (invite code CAT001) and 小狗 (DOG002), whom 小猫 invited. */
	static final String CAT = "13800138000", DOG = "13700137000";

	/** TabActivity showing 我的, logged in as the seed user with this mobile. */
	static TabActivity me(String mobile) {
		// the caches are singletons: drop the one a former test's application left behind
		InfCache.init(RuntimeEnvironment.getApplication()).destroy();
		TabActivity tab = Robolectric.buildActivity(TabActivity.class).setup().get();
		send(new LoginHandler(tab), "CustomerAuthc", 400, "loginName", mobile, "password",
				MallApplication.get().encryptPassword("123456"));
		tab.findViewById(R.id.tab_rb_4).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return tab;
	}

	/** Sends one request through a handler of the app, waits for it and checks that it succeeded. */
	static LMessage send(MHandler handler, String name, int requestId, String... params) {
		LMessage[] answer = new LMessage[1];
		handler.setILHandlerCallback(new ILHandlerCallback() {
			@Override
			public void onResultSuccess(LMessage msg, int id) {
				answer[0] = msg;
			}

			@Override
			public void onResultFail(LMessage msg, int id) {
				answer[0] = msg;
			}
		});
		Map<String, String> map = new HashMap<String, String>();
		for (int i = 0; i < params.length; i += 2) {
			map.put(params[i], params[i + 1]);
		}
		handler.start(name, map, requestId);
		waitUntil(() -> answer[0] != null);
		assertEquals(answer[0].getStr(), 0, answer[0].getWhat());
		return answer[0];
	}

	/** Taps an entry and opens the screen that the program starts for it. */
	static <T extends Activity> T open(View entry) {
		entry.performClick();
		return follow();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}
}

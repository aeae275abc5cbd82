package cn.selmevex.mall.ui.model.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.AppTestBase;
import cn.selmevex.mall.common.cache.InfCache;
import cn.selmevex.mall.common.sharesdk.ShareEntity;
import cn.selmevex.mall.http.model.GameListResult.Game;
import cn.selmevex.mall.ui.model.common.H5;
import cn.selmevex.mall.ui.model.common.ShareDialogActivity;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

/** The H5 games: play one for 猫粮 and share it; the daily cap. */
public class GameTest extends AppTestBase {

	/** Logged in, the game list (started by its class: nothing in the program opens it) → a game. */
	private static GameActivity openGame(String name) {
		logIn();
		GameListActivity list = Robolectric.buildActivity(GameListActivity.class).setup().get();
		ListView rows = ((PullToRefreshListView) list.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		// The list loads asynchronously. Rows may include header rows, so every position is
		// scanned and only Game items are compared by name.
		waitUntil(() -> list.items.size() == 2);
		for (int i = 0; i < rows.getCount(); i++) {
			if (rows.getItemAtPosition(i) instanceof Game && ((Game) rows.getItemAtPosition(i)).gameName.equals(name)) {
				rows.performItemClick(null, i, 0);
			}
		}
		return follow();
	}

	/** The game page ends a round by opening meiriq://gameover?score=N, which the WebView hands to the app. */
	private static void endRound(GameActivity game, int points) {
		WebView web = (WebView) game.findViewById(R.id.content_view);
		// Robolectric runs no script, so the page's navigation is handed to the WebViewClient
		// directly.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "meiriq://gameover?score=" + points);
		// The score panel shows once the round's result has come back.
		waitUntil(() -> game.findViewById(R.id.score_layout).getVisibility() == View.VISIBLE);
	}

	@Test
	public void playAGameForCatFoodAndShareIt() throws Exception {
		GameActivity game = openGame("猫咪接鱼");
		ShadowWebView web = shadowOf((WebView) game.findViewById(R.id.content_view));
		String url = web.getLastLoadedUrl();
		assertEquals(server.baseUrl() + "/page/game.html?id=1", url);
		// The page resets points after each report. Each report therefore carries only that round.
		assertTrue(H5.get(url).contains("location.href='meiriq://gameover?score='+points;points=0;"));

		// 10 points earn one 猫粮
		endRound(game, 50);
		// 50 points at 10 a 猫粮 give 5. The account starts at 500, so 505.
		assertEquals("5", text(game, R.id.getscore));
		assertEquals(505, InfCache.init(game).getScore());
		// the app posts the visit's total, 90: only the 40 more earn
		endRound(game, 40);
		// The visit total of 90 earns 9, which is 4 more than before: 505 + 4 = 509.
		waitUntil(() -> InfCache.init(game).getScore() == 509);

		// share: the menu asks the page for its values, which come back through the JS object
		game.findViewById(R.id.right_menu).performClick();
		// Only the request to the page can be checked; no script answers it.
		assertTrue(web.getLastLoadedUrl().startsWith("javascript:window.jsparamsfromwebview.getinfo("));
		((GameActivity.JSParamsFromWebView) web.getJavascriptInterface("jsparamsfromwebview"))
				.getinfo("1", "猫咪接鱼", "", "", "我得了50分", url);
		ShareDialogActivity share = follow();
		ShareEntity entity = (ShareEntity) share.getIntent().getSerializableExtra("share");
		assertEquals(Integer.valueOf(208), entity.sourceCode);
		assertEquals(Integer.valueOf(1), entity.objId);
		assertEquals("猫咪接鱼", entity.objName);
		// The share dialog stays open, waiting for a choice.
		assertTrue(!share.isFinishing());
	}

	@Test
	public void aGameEarnsAtMostItsDailyCap() {
		GameActivity game = openGame("毛线球");
		// 20 points a 猫粮, at most 10 a day
		endRound(game, 15);
		assertEquals(View.VISIBLE, game.findViewById(R.id.desc_tv).getVisibility());
		assertEquals("再得20分就能获得猫粮", text(game, R.id.desc_tv));
		// A visit total of 415 at 20 a 猫粮 would give 20, capped at 10.
		endRound(game, 400);
		waitUntil(() -> "10".equals(text(game, R.id.getscore)));
		endRound(game, 400);
		waitUntil(() -> "今天这个游戏的猫粮已经领完了，明天再来吧".equals(text(game, R.id.desc_tv)));
		// 500 + 10 = 510. The third round earns nothing past the cap.
		assertEquals(510, InfCache.init(game).getScore());
	}
}

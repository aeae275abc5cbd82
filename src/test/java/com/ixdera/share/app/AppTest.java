/*
 * Opens the games list with appType 2 and checks its title and tab label, that the list loads
 * exactly one AppEntity, and that clicking that row opens AppDetailActivity showing the same app
 * name.
 */
package com.ixdera.share.app;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.AppTestBase;
import cn.selmevex.mall.data.entity.AppEntity;
import cn.selmevex.mall.ui.model.article.AppDetailActivity;

import com.ixdera.share.activity.app.AppActivity;

/** 开心玩游戏: the games' tabs list them; a row opens the app detail. */
public class AppTest extends AppTestBase {

	@Test
	public void gameTabsListAndRowOpensDetail() {
		logIn();
		AppActivity games = Robolectric.buildActivity(AppActivity.class,
				new Intent("activity.llmao.appactivity").putExtra("appType", 2)).setup().get();
		assertEquals("开心玩游戏", text(games, R.id.the_title_bar_text_id));
		assertEquals("游戏", text(games, R.id.app_game_list_id));
		ListView recommended = (ListView) games.findViewById(R.id.app_list_view);
		// Waits for the load first, so the count of exactly one is checked on a filled list.
		waitUntil(() -> recommended.getCount() > 0);
		assertEquals(1, recommended.getCount());
		assertEquals("猫咪跑酷", ((AppEntity) recommended.getItemAtPosition(0)).appName);
		recommended.performItemClick(null, 0, 0);
		AppDetailActivity detail = follow();
		waitUntil(() -> "猫咪跑酷".equals(text(detail, R.id.name_view)));
	}
}

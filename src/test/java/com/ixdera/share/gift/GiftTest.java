/*
 * Checks the gift grid: it waits for the grid's adapter to fill, reads the first gift's data and
 * opens the screen that gift's row leads to. It then checks that the gift's name appears there,
 * adds the gift to favourites and reads the name back from the backend's favourite list. The grid
 * screen's score line must end with the user's 500.
 */
package com.ixdera.share.gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.GridView;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.AppTestBase;
import cn.selmevex.mall.http.entity.GoodsInfo;

import com.ixdera.share.activity.gift.GiftDrawActivity;
import com.ixdera.share.activity.gift.HaveTryActivity;

/** 试手气: the gift grid opens a gift, whose 收藏 is recorded. */
public class GiftTest extends AppTestBase {

	@Test
	public void gridOpensGiftAndFavoursIt() throws Exception {
		logIn();
		HaveTryActivity have = Robolectric.buildActivity(HaveTryActivity.class, new Intent("activity.llmao.havetryactivity")).setup().get();
		GridView grid = (GridView) have.findViewById(R.id.changeGridview);
		waitUntil(() -> grid.getAdapter().getCount() > 0);
		GoodsInfo gift = (GoodsInfo) grid.getAdapter().getItem(0);
		// The row built for position 0 is the gift read above, so the opened screen must show that
		// gift's name.
		GiftDrawActivity draw = open(grid.getAdapter().getView(0, null, grid));
		waitUntil(() -> texts(draw).contains(gift.getGoodsName()));
		draw.findViewById(R.id.title_bar_right_btn_id).performClick();
		waitUntil(() -> "收藏成功!".equals(lastToast()));
		assertEquals(gift.getGoodsName(), call("FavoriteList").getJSONArray("elements").getJSONObject(0).getString("title"));
		assertTrue(text(have, R.id.score_view).endsWith("500"));
	}
}

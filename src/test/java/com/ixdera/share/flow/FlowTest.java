/*
 * Drives the flow-bag screens under Robolectric against the test backend. Each test logs in,
 * builds one activity from its intent action and extras, and waits for the backend's answer to
 * reach the views. It then clicks through, checking both the screen and the backend or the cached
 * score. The order test follows the buttons from a bag's detail to the confirm screen, fetches an
 * SMS code, types the code the server recorded and expects the success screen. The last test
 * checks the confirm step's two refusals.
 */
package com.ixdera.share.flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.AppTestBase;
import cn.selmevex.mall.common.cache.InfCache;

import com.ixdera.share.activity.flow.FlowActivity;
import com.ixdera.share.activity.flow.FlowChangeActivity;
import com.ixdera.share.activity.flow.FlowOrderActivity;
import com.ixdera.share.activity.flow.FlowOrderSureActivity;

/** 流量加油站: the bags, a detail with 收藏, an order checked by its SMS code. */
public class FlowTest extends AppTestBase {

	@Test
	public void stationListsBags() {
		logIn();
		FlowActivity station = Robolectric.buildActivity(FlowActivity.class, new Intent("activity.llmao.flowactivity")).setup().get();
		// Waiting for a bag name first means the assertion below reads a list that has already
		// loaded.
		waitUntil(() -> texts(station).contains("流量加油包50M"));
		assertTrue(texts(station).contains("200猫粮"));
	}

	@Test
	public void exchangeDetailAndFavorite() throws Exception {
		logIn();
		FlowChangeActivity detail = Robolectric.buildActivity(FlowChangeActivity.class,
				new Intent("activity.llmao.flowexchangeactivity").putExtra("id", 311)).setup().get();
		waitUntil(() -> texts(detail).contains("10M流量"));
		detail.findViewById(R.id.title_bar_right_btn_id).performClick();
		waitUntil(() -> "收藏成功!".equals(lastToast()));
		JSONObject fav = call("FavoriteList").getJSONArray("elements").getJSONObject(0);
		assertEquals(311, fav.getInt("id"));
		// The favourite must be the bag whose id 311 was passed in the intent, recorded with
		// processType 8.
		assertEquals(8, fav.getInt("processType"));
	}

	@Test
	public void orderWithSmsCodeSpendsScore() {
		logIn();
		FlowOrderActivity detail = Robolectric.buildActivity(FlowOrderActivity.class,
				new Intent("activity.llmao.orderflowactivity").putExtra("id", 301)).setup().get();
		waitUntil(() -> texts(detail).contains("200猫粮"));
		FlowOrderSureActivity sure = open(detail.findViewById(R.id.flow_detail_btn));
		View getCode = sure.findViewById(R.id.verification_button);
		waitUntil(() -> getCode.getVisibility() == View.VISIBLE);
		getCode.performClick();
		waitUntil(() -> "验证码已发送，请耐心等待".equals(lastToast()));
		// The typed code is the one the server recorded for MOBILE, so the order passes the
		// server's SMS check.
		type(sure, R.id.verification_view, server.lastSmsCode(MOBILE));
		sure.findViewById(R.id.immediately_change_view).performClick();
		Intent[] started = new Intent[1];
		// The one-element array lets the lambda keep the intent it polled, since a lambda cannot
		// assign a local variable.
		waitUntil(() -> (started[0] = nextStarted()) != null);
		assertEquals("activity.llmao.successactivity", started[0].getAction());
		// The user starts with 500 猫粮 and this bag costs 200, so the cached score must drop to
		// 300.
		assertEquals(300, InfCache.init(RuntimeEnvironment.getApplication()).getScore());
	}

	@Test
	public void emptyOrWrongCodeShowsMessage() {
		logIn();
		FlowOrderSureActivity sure = Robolectric.buildActivity(FlowOrderSureActivity.class,
				new Intent("activity.llmao.flowordersureactivity").putExtra("flowId", 301)).setup().get();
		View getCode = sure.findViewById(R.id.verification_button);
		waitUntil(() -> getCode.getVisibility() == View.VISIBLE);
		// The confirm click comes before any code is typed; the toast is asserted without a wait,
		// so the empty code must be refused at once.
		sure.findViewById(R.id.immediately_change_view).performClick();
		assertEquals("请输入验证码", lastToast());
		getCode.performClick();
		waitUntil(() -> server.lastSmsCode(MOBILE) != null);
		// "x" matches no sent code, so the server's check fails and no next screen may start.
		type(sure, R.id.verification_view, "x");
		sure.findViewById(R.id.immediately_change_view).performClick();
		waitUntil(() -> "验证码错误".equals(lastToast()));
		assertEquals(null, nextStarted());
	}
}

package cn.selmevex.mall.ui.model.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.AppTestBase;
import cn.selmevex.mall.common.cache.InfCache;
import cn.selmevex.mall.http.model.OrderListResult.OrderItem;
import cn.selmevex.mall.ui.model.login.LoginActivity;
import cn.selmevex.mall.ui.model.mall.fragment.OrdersFragment;
import cn.selmevex.mall.ui.model.mall.view.MallTabView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

/** The gift mall: exchange a gift for 猫粮, and the rules the exchange rests on. */
public class MallTest extends AppTestBase {

	/** The mall (started by its class: nothing in the program opens it), then a gift of its 人气 tab. */
	private static GoodsDetailActivity openGoods(int row) {
		// The mall is built directly from its class, and its goods load asynchronously.
		MallActivity mall = Robolectric.buildActivity(MallActivity.class).setup().get();
		MallTabView hot = (MallTabView) mall.findViewById(R.id.hot_tab);
		// Wait until the 人气 tab has filled; getChildAt(row) on an empty tab returns null, and the
		// click would throw.
		waitUntil(() -> hot.getChildCount() > 0);
		hot.getChildAt(row).performClick();
		GoodsDetailActivity detail = follow();
		// The detail screen keeps its scroll view hidden until the goods have loaded, so its
		// visibility marks the load as finished.
		waitUntil(() -> detail.findViewById(R.id.scrollview).getVisibility() == View.VISIBLE);
		return detail;
	}

	/** Taps 兑换, logs in where the program asks for it, and opens the order screen. */
	private static OrderSubmitActivity orderLoggingIn(GoodsDetailActivity detail) {
		detail.findViewById(R.id.buy_view).performClick();
		follow(); // the order screen sends a guest to log in
		assertEquals("请先登录", lastToast());
		// The login screen is the second screen started after the toast; the first follow()
		// consumed the order screen that sent the guest on.
		LoginActivity login = follow();
		logIn(login, MOBILE, "123456");
		return follow();
	}

	/** The orders screen's tab at this index (FragmentPagerAdapter's tag). */
	private static OrdersFragment ordersTab(OrderRecordActivity record, int index) {
		return (OrdersFragment) record.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.pager + ":" + index);
	}

	/** Taps an order's row (the pull-to-refresh list has a header row before them). */
	private static void tap(OrdersFragment tab, OrderItem order) {
		// The pull-to-refresh view wraps the real ListView, and that list's positions count the
		// header row.
		ListView rows = ((PullToRefreshListView) tab.getView().findViewById(R.id.order_list)).getRefreshableView();
		for (int i = 0; i < rows.getCount(); i++) {
			// Items are compared by identity, so the order must be an object taken from this tab's
			// dataList. If nothing matches, nothing is clicked.
			if (rows.getItemAtPosition(i) == order) {
				rows.performItemClick(null, i, 0);
			}
		}
	}

	@Test
	public void exchangeAGiftForCatFood() {
		GoodsDetailActivity detail = openGoods(1);
		// "100" is the gift's price in 猫粮, and 库存 is its stock.
		assertTrue(texts(detail).containsAll(Arrays.asList("10元话费", "100", "库存：50件")));

		OrderSubmitActivity submit = orderLoggingIn(detail);
		// a phone top-up: the number to recharge is the user's own to start with
		assertEquals("13800138000", text(submit, R.id.dump_eidtview));
		submit.findViewById(R.id.sure_view).performClick();

		OrderSureActivity sure = follow();
		assertTrue(texts(sure).containsAll(Arrays.asList("10元话费", "需要充值的手机号", "13800138000")));
		sure.findViewById(R.id.sure_view).performClick();

		PayResultActivity result = follow();
		// "400" is the balance left after the exchange: 500 − 100 = 400.
		assertTrue(texts(result).containsAll(Arrays.asList("兑换成功", "恭喜您,订单兑换成功!", "400")));

		result.findViewById(R.id.see_order_view).performClick();
		OrderRecordActivity record = follow();
		OrdersFragment all = ordersTab(record, 0);
		waitUntil(() -> all.dataList.size() == 1);
		OrderItem order = all.dataList.get(0);
		// The paid order has status 2, and its detail screen then reads 交易成功.
		assertEquals(2, order.status);
		tap(all, order);
		OrderDetailActivity orderDetail = follow();
		waitUntil(() -> texts(orderDetail).contains("交易成功"));
		assertTrue(texts(orderDetail).containsAll(Arrays.asList("10元话费", "需要充值的手机号", "13800138000")));
		// The cached score already holds the new balance, with no reload.
		assertEquals(400, InfCache.init(orderDetail).getScore());
	}

	@Test
	public void exchangeAGiftSentToAnAddress() {
		// Logged in first, so 兑换 goes straight to the order screen without the login detour.
		logIn();
		openGoods(4).findViewById(R.id.buy_view).performClick();
		// A one-element array lets the lambda hand the started intent out of waitUntil.
		Intent[] order = new Intent[1];
		waitUntil(() -> (order[0] = nextStarted()) != null);
		// The submit screen is built through a controller so that it can be paused and resumed
		// later.
		ActivityController<OrderSubmitActivity> submit = Robolectric.buildActivity(OrderSubmitActivity.class, order[0]).setup();

		// the receiver is entered on the address screen; an empty field is refused
		AddressListActivity address = open(submit.get().findViewById(R.id.address_add_view));
		address.findViewById(R.id.sure_view).performClick();
		// Only the tap with empty fields is refused; the screen stays open.
		assertEquals("请选择收货地址", lastToast());
		type(address, R.id.recieve_name_view, "王小猫");
		type(address, R.id.recieve_mobile_view, "13900139000");
		type(address, R.id.address_view, "北京市朝阳区猫街1号");
		address.findViewById(R.id.sure_view).performClick();
		// A saved address finishes the address screen.
		assertTrue(address.isFinishing());
		// Pause and resume, as happens when the address screen closes over it, so that the submit
		// screen shows the new receiver.
		submit.pause().resume();
		OrderSureActivity sure = open(submit.get().findViewById(R.id.sure_view));
		assertTrue(texts(sure).containsAll(Arrays.asList("猫咪抱枕", "王小猫", "13900139000", "北京市朝阳区猫街1号")));

		PayResultActivity result = open(sure.findViewById(R.id.sure_view));
		OrdersFragment all = ordersTab(open(result.findViewById(R.id.see_order_view)), 0);
		waitUntil(() -> all.dataList.size() == 1);
		tap(all, all.dataList.get(0));
		OrderDetailActivity detail = follow();
		waitUntil(() -> texts(detail).containsAll(Arrays.asList("王小猫", "北京市朝阳区猫街1号")));
	}

	@Test
	public void moreOpensTheGoodsListSortedByTab() {
		MallActivity mall = Robolectric.buildActivity(MallActivity.class).setup().get();
		MallTabView hot = (MallTabView) mall.findViewById(R.id.hot_tab);
		waitUntil(() -> hot.getChildCount() > 0);
		hot.findViewById(R.id.more_view).performClick();
		MallListActivity list = follow();
		android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) list.findViewById(R.id.pager);
		// Tab 2 of the goods list is sorted by price; its fragment is found by
		// FragmentPagerAdapter's tag.
		pager.setCurrentItem(2);
		ListView price = (ListView) list.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.pager + ":2").getView().findViewById(R.id.goods_list);
		// All five goods are listed. This plain list has no header row, so position 0 is the
		// cheapest.
		waitUntil(() -> price.getCount() == 5);
		// fewest 猫粮 first
		assertEquals(Arrays.asList("100M流量包", "80猫粮"), texts(price.getChildAt(0)));
		price.performItemClick(price.getChildAt(0), 0, 0);
		GoodsDetailActivity detail = follow();
		waitUntil(() -> texts(detail).contains("100M流量包"));
	}

	@Test
	public void collectingSoldOutGoodsAndTooFewCatFood() throws Exception {
		// a guest can't collect; the sold-out cup can't be ordered
		GoodsDetailActivity cup = openGoods(3);
		assertTrue(texts(cup).contains("已兑完"));
		// Sold-out goods leave the 兑换 button unclickable.
		assertFalse(cup.findViewById(R.id.buy_view).isClickable());
		cup.findViewById(R.id.collect_view).performClick();
		// Collecting as a guest is answered asynchronously, so the toast is waited for.
		waitUntil(() -> "请先登录".equals(lastToast()));

		// logged in: collect, then uncollect
		GoodsDetailActivity qb = openGoods(2);
		assertTrue(texts(qb).contains("Q币10个"));
		// Going to the order screen is what logs the user in; collecting on the same detail screen
		// then works.
		OrderSubmitActivity submit = orderLoggingIn(qb);
		qb.findViewById(R.id.collect_view).performClick();
		waitUntil(() -> "收藏成功".equals(lastToast()));
		qb.findViewById(R.id.collect_view).performClick();
		waitUntil(() -> "已取消收藏".equals(lastToast()));

		// a QQ number has at least 5 digits
		type(submit, R.id.dump_eidtview, "1234");
		submit.findViewById(R.id.sure_view).performClick();
		assertEquals("请输入正确的QQ号", lastToast());
		type(submit, R.id.dump_eidtview, "123456");
		submit.findViewById(R.id.sure_view).performClick();
		OrderSureActivity sure = follow();

		// meanwhile another device of the user spends 400 of the 500 猫粮: the backend refuses the 120
		for (int i = 0; i < 4; i++) {
			// Four orders of goods 1, each paid, spend 4 × 100 = 400, leaving 100, which is less
			// than the Q币's 120.
			String code = call("GoodsOrderPost", "goodsId", "1", "dummyBuyer", "13800138000").getString("orderCode");
			call("GoodsOrderPayment", "orderCode", code);
		}
		// The count is taken first because the last toast alone cannot show that a new one
		// appeared.
		int shown = ShadowToast.shownToastCount();
		sure.findViewById(R.id.sure_view).performClick();
		waitUntil(() -> ShadowToast.shownToastCount() > shown);
		assertEquals("猫粮不足", lastToast());
		Intent failed = nextStarted();
		// The refused payment still starts the next screen, with result 2.
		assertEquals(2, failed.getIntExtra("result", 0));
		// The cache keeps the backend's balance: 500 − 400 = 100.
		assertEquals(100, InfCache.init(sure).getScore());

		// the order waits to be paid: 待支付 opens it again on the confirm screen, whose own check
		// now knows the 猫粮 are too few
		Intent orders = new Intent("activity.mall.orderrecordactivity").putExtra("index", 1);
		OrderRecordActivity record = Robolectric.buildActivity(OrderRecordActivity.class, orders).setup().get();
		OrdersFragment waitPay = ordersTab(record, 1);
		waitUntil(() -> waitPay.dataList.size() == 1);
		tap(waitPay, waitPay.dataList.get(0));
		OrderSureActivity again = follow();
		waitUntil(() -> texts(again).contains("Q币10个"));
		assertTrue(texts(again).contains("123456"));
		again.findViewById(R.id.sure_view).performClick();
		assertEquals("猫粮不足", lastToast());
		// The confirm screen refuses by itself, before any request, so no screen is started.
		assertEquals(null, nextStarted());
	}
}

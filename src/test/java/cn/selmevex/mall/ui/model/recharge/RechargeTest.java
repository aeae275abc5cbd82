/*
 * Runs the recharge jobs through their screens. In the first test, a contact's number switches the
 * carrier and its packages, the order is paid by Alipay and marked paid on the server, and the
 * result screen and record list are checked. The second feeds the capture screen a blank frame and
 * then a QR picture, and activates the card it names. The third creates eleven orders through the
 * API and checks that the history shows them ten to a page.
 */
package cn.selmevex.mall.ui.model.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.llmao.activity.wxapi.WXPayEntryActivity;
import cn.selmevex.mall.PhoneProvider;
import cn.selmevex.mall.common.cache.InfCache;
import cn.selmevex.mall.common.camera.CameraStandIn;
import cn.selmevex.mall.ui.model.common.CaptureActivity;
import cn.selmevex.mall.ui.model.common.ContactListActivity;
import cn.selmevex.mall.ui.model.home.TabActivity;

import com.alipay.sdk.app.PayTask;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/** The recharge jobs from the 充值 and 我的 tabs: buy data and pay, activate a data card, the history. */
public class RechargeTest extends RechargeTestBase {

	@Test
	public void buyDataForAContactPayWithAlipayAndSeeTheRecord() throws Exception {
		// the phone's address book: _id, name, number, sort key, contact id, photo id
		PhoneProvider.serve(ContactsContract.AUTHORITY, new Object[] { 0, "张三", "+86 186 1234 5678", "zhang san", 0, 0L });
		// Logging in lets the order page fill in the account's own number.
		logIn();
		RechargeActivity recharge = openRecharge(tab().get(), "order");
		// Page 0 of the recharge screen is the order page and page 1 is the card page.
		View order = page(recharge, 0);
		GridView grid = (GridView) order.findViewById(R.id.grid_view);
		// the account's number is filled in: China Mobile's packages
		waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3);

		// pick another number from the address book: China Unicom's packages, 500 猫粮 used
		order.findViewById(R.id.logo_view).performClick();
		ContactListActivity contactList = follow();
		ListView people = (ListView) contactList.findViewById(R.id.acbuwa_list);
		waitUntil(() -> people.getAdapter() != null);
		// Position 0 is the only contact served. Its number "+86 186 1234 5678" later shows as
		// 18612345678.
		people.performItemClick(null, 0, 0);
		assertEquals("中国联通", text(order, R.id.desc_spname));
		// The Unicom number offers 2 packages, where the account's Mobile number offered 3.
		assertEquals(2, grid.getAdapter().getCount());
		assertEquals("￥4.9", text(order, R.id.total_pay_txt));

		order.findViewById(R.id.pay_view).performClick();
		WXPayEntryActivity pay = follow();
		assertEquals("合计 ￥4.9", text(pay, R.id.count_view));
		((CheckBox) pay.findViewById(R.id.airpay_checkbox)).setChecked(true);
		// This status is set for the next PayTask, so the payment ends as paid without leaving the
		// device.
		PayTask.setNextResultStatus("9000");
		pay.findViewById(R.id.pay_view).performClick();
		Intent[] result = new Intent[1];
		// A one-element array lets the lambda hand out the intent. peek leaves the intent queued,
		// so follow() below still gets the result screen.
		waitUntil(() -> (result[0] = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity()) != null);
		// Alipay's notice to the merchant's server (notifyUrl), which the app has no part in
		server.markOrderPaid(result[0].getStringExtra("orderCode"));

		PayResultActivity done = follow();
		// Runs everything the main looper has scheduled within the next five seconds, so delayed
		// work on the result screen can take place.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		waitUntil(() -> text(done, R.id.desc_view).contains("支付成功"));
		assertEquals("充值手机：18612345678", text(done, R.id.mobile_view));
		// the 500 猫粮 used are gone from the account
		assertEquals(0, InfCache.init(done).getScore());

		done.findViewById(R.id.oper_view).performClick();
		RechargeRecoreActivity records = follow();
		ListView rows = ((PullToRefreshListView) records.findViewById(R.id.flow_record_List)).getRefreshableView();
		waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
		// The record row shows the cleaned number, the product, the paid status and the price.
		assertTrue(texts(rows).containsAll(Arrays.asList("18612345678", "联通话费10元", "充值成功", "¥ 4.9")));
	}

	@Test
	public void activateADataCardByScanningItsQrCode() throws Exception {
		// No logIn: the card page and activation are used as a guest.
		RechargeActivity recharge = openRecharge(tab().get(), "card");
		View card = page(recharge, 1);
		// Waiting for the tips means the card page has loaded before the scan.
		waitUntil(() -> texts(card.findViewById(R.id.tip_view)).contains("2.每张充值卡只能使用一次"));

		// the scan button opens the capture screen, whose camera sees no code at first, then the
		// card's QR code
		CameraStandIn.setNextFrame(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
		card.findViewById(R.id.scanning_view).performClick();
		CaptureActivity capture = follow();
		// The blank 200x200 frame holds no code and is used up, so the screen stays open and keeps
		// polling.
		assertFalse(capture.isFinishing());
		CameraStandIn.setNextFrame(qrPicture("880000000002;234567"));
		// The screen finishes once a poll decodes the new frame. The text "880000000002;234567"
		// reaches the card page as a number and a password.
		waitUntil(capture::isFinishing);
		assertEquals("880000000002", text(card, R.id.flow_card_num));
		assertEquals("234567", text(card, R.id.flow_card_pass));

		((TextView) card.findViewById(R.id.mobile_view)).setText("13800138000");
		card.findViewById(R.id.sure_view).performClick();
		waitUntil(() -> "流量卡激活成功".equals(lastToast()));
		// A successful activation clears the card number field.
		assertEquals("", text(card, R.id.flow_card_num));
	}

	@Test
	public void rechargeHistoryIsPagedFromMyTab() throws Exception {
		logIn();
		TabActivity tab = myTab().get();
		// i from 10 to 19 gives ten numbers, 13800138010 to 13800138019, each an unpaid order of
		// package 101.
		for (int i = 10; i < 20; i++) {
			call("FlowCommit", "id", "101", "chargeMobile", "138001380" + i);
		}
		// The eleventh order, of package 301, is newest and is marked paid using the orderCode
		// from the call's answer.
		server.markOrderPaid(call("FlowCommit", "id", "301", "chargeMobile", "13312345678").getString("orderCode"));

		tab.findViewById(R.id.my_recharge_record).performClick();
		RechargeRecoreActivity records = follow();
		PullToRefreshListView list = (PullToRefreshListView) records.findViewById(R.id.flow_record_List);
		ListView rows = list.getRefreshableView();
		waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
		// newest first, ten a page
		assertEquals(10, ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter().getCount());
		// The paid 301 order and the unpaid 101 orders share the first page, so both statuses
		// appear.
		assertTrue(texts(rows).containsAll(Arrays.asList("电信话费10元", "充值成功", "充值中")));

		// Calling the pull-up handler directly asks for the second page.
		records.onPullUpToRefresh(list);
		// The list mode turns DISABLED when there is nothing more to load. It then holds 10 + 1
		// rows.
		waitUntil(() -> list.getMode() == PullToRefreshBase.Mode.DISABLED);
		assertEquals(11, ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter().getCount());
	}
}

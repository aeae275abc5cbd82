/*
 * Checks the recharge screens' rules through the UI: number and carrier checks when buying, how
 * the 猫粮 deduction is capped, what each pay route does on cancel, failure or a missing client, and
 * the data-card checks. toastAfter is the shared probe: it records the toast count, clicks, then
 * waits for a newer toast, so an earlier toast with the same text cannot pass a check. The payment
 * tests build the payment screen directly around an order created through call, and orderStatus
 * asks the server about that order by the number shown on screen.
 */
package cn.selmevex.mall.ui.model.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.llmao.activity.wxapi.WXPayEntryActivity;
import cn.selmevex.mall.common.RedirectTool;
import cn.selmevex.mall.common.camera.CameraStandIn;
import cn.selmevex.mall.http.resp.FlowSubmitResp;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/** The rules and error paths the recharge jobs rest on: numbers, 猫粮, payment outcomes, cards. */
public class RechargeRulesTest extends RechargeTestBase {

	/** Taps a button and waits for the toast it leads to. */
	static String toastAfter(View button) {
		int shown = ShadowToast.shownToastCount();
		button.performClick();
		waitUntil(() -> ShadowToast.shownToastCount() > shown);
		return lastToast();
	}

	@Test
	public void buyDataRefusesMalformedNumbersAndNumbersNoCarrierServes() throws Exception {
		View order = page(openRecharge(tab().get(), "order"), 0);
		GridView grid = (GridView) order.findViewById(R.id.grid_view);
		// The package grid must have loaded, or the pay click could be checked before there is a
		// package to buy.
		waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
		TextView mobile = (TextView) order.findViewById(R.id.mobile_view);

		// Ten digits: refused for length before anything else.
		mobile.setText("1380013800");
		assertEquals("请输入11位手机号码", toastAfter(order.findViewById(R.id.pay_view)));
		// Eleven digits, so the length check passes, but no carrier serves the number for this
		// package.
		mobile.setText("12012345678");
		assertEquals("该号码不支持此套餐", toastAfter(order.findViewById(R.id.pay_view)));
		// Neither refusal may start another screen.
		assertNull(nextStarted());
	}

	@Test
	public void scoreDeductionIsCappedByTheBalanceAndThePackage() throws Exception {
		logIn();
		View order = page(openRecharge(tab().get(), "order"), 0);
		GridView grid = (GridView) order.findViewById(R.id.grid_view);
		waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3);
		// 移动话费30元 (recommended) takes up to 1000 猫粮; the account has 500
		TextView score = (TextView) order.findViewById(R.id.score_input_view);
		// The deduction field starts at the whole balance, 500, which is under the package's cap
		// of 1000.
		assertEquals("500", score.getText().toString());
		// Typing 600, more than the 500 held, leaves 60 in the field, and the total that follows
		// is worked from that 60.
		score.setText("600");
		assertEquals("60", score.getText().toString());
		assertEquals("￥28.9", text(order, R.id.total_pay_txt));

		// 移动话费50元 takes none
		grid.performItemClick(null, 2, 2);
		assertFalse(((CheckBox) order.findViewById(R.id.flow_order_chk)).isChecked());
		assertEquals(View.GONE, order.findViewById(R.id.score_input_layout).getVisibility());
		assertEquals("￥49", text(order, R.id.total_pay_txt));
	}

	/** The payment screen for a new order of 移动话费10元, opened as the buy-data screen opens it. */
	WXPayEntryActivity payScreen() throws Exception {
		// Creates the order on the server for package 101 and copies the returned fields into the
		// FlowSubmitResp the payment screen reads under "subitResp".
		JSONObject o = call("FlowCommit", "id", "101", "chargeMobile", "13800138000");
		FlowSubmitResp resp = new FlowSubmitResp();
		resp.orderCode = o.getString("orderCode");
		resp.chargeMobile = o.getString("chargeMobile");
		resp.shortName = o.getString("shortName");
		resp.orderPrice = o.getString("orderPrice");
		Intent intent = new Intent("activity.mall.wxpayentryactivity").putExtra("subitResp", resp);
		return Robolectric.buildActivity(WXPayEntryActivity.class, intent).setup().get();
	}

	String orderStatus(WXPayEntryActivity pay) throws Exception {
		// Strips the label from the order number on screen to get the bare code.
		String code = text(pay, R.id.order_view).replace("订单号：", "");
		// Asks the server for the order's status; these tests expect "0" for an order still
		// unpaid.
		return call("FlowOrderValid", "orderCode", code, "payType", "1").getString("orderStatus");
	}

	@Test
	public void alipayCancelledKeepsTheOrderUnpaidAndUnpaidShowsTheFailure() throws Exception {
		WXPayEntryActivity pay = payScreen();
		// With no pay method checked, paying is refused.
		assertEquals("请选择支付方式", toastAfter(pay.findViewById(R.id.pay_view)));

		((CheckBox) pay.findViewById(R.id.airpay_checkbox)).setChecked(true);
		// The pay task's next result is 6001, which the screen reports as cancelled and handles
		// without leaving.
		PayTask.setNextResultStatus("6001");
		assertEquals("支付已取消", toastAfter(pay.findViewById(R.id.pay_view)));
		assertNull(nextStarted());
		// A cancel leaves the order unpaid on the server.
		assertEquals("0", orderStatus(pay));

		// A second tap on the same order is reported as failed and opens the result screen, while
		// the order stays unpaid.
		assertEquals("支付失败", toastAfter(pay.findViewById(R.id.pay_view)));
		PayResultActivity result = follow();
		assertTrue(text(result, R.id.desc_view).contains("充值未成功"));
		assertEquals("充值流量：移动话费10元", text(result, R.id.flow_view));
		assertEquals("0", orderStatus(pay));
	}

	@Test
	public void wechatPaidWithoutTheProvidersNoticeEndsAtTheFailure() throws Exception {
		WXPayEntryActivity pay = payScreen();
		((CheckBox) pay.findViewById(R.id.weixinpay_checkbox)).setChecked(true);
		// With no client package installed, this route is refused before any payment starts.
		assertEquals("未安装微信客户端，请选择其他支付方式", toastAfter(pay.findViewById(R.id.pay_view)));

		PackageInfo wechat = new PackageInfo();
		wechat.packageName = "com.tencent.mm";
		// Installing the package lets the route go on; setNextPayResult(0) is the answer the next
		// pay call receives.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
		WXAPIFactory.setNextPayResult(0);
		pay.findViewById(R.id.pay_view).performClick();
		PayResultActivity result = follow();
		// Advances the main looper 5 seconds so work the result screen has queued on a delay can
		// run before its text is checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		// the order is checked with the server, which has had no notice of a payment
		waitUntil(() -> text(result, R.id.desc_view).contains("充值未成功"));
		assertEquals("0", orderStatus(pay));
	}

	@Test
	public void dataCardFromAServerLinkIsCheckedAndUsableOnce() throws Exception {
		tab();
		// Jump type 12 carries a tabIndex and a cardInfo of number;password, which opens the
		// recharge screen on tab 1 with the password filled in.
		RedirectTool.jump(12, "{\"tabIndex\":1,\"cardInfo\":\"880000000001;123456\"}");
		View card = page(follow(), 1);
		assertEquals("123456", text(card, R.id.flow_card_pass));
		TextView number = (TextView) card.findViewById(R.id.flow_card_num);
		((TextView) card.findViewById(R.id.mobile_view)).setText("13800138000");
		// The first use of the card must succeed.
		assertEquals("流量卡激活成功", toastAfter(card.findViewById(R.id.sure_view)));

		number.setText("880000000001");
		((TextView) card.findViewById(R.id.flow_card_pass)).setText("123456");
		// The same card and password again are refused as already used, and a wrong password gets
		// its own message.
		assertEquals("该充值卡已被使用", toastAfter(card.findViewById(R.id.sure_view)));
		((TextView) card.findViewById(R.id.flow_card_pass)).setText("000000");
		assertEquals("卡号或密码错误", toastAfter(card.findViewById(R.id.sure_view)));
		number.setText("8800");
		// A 4-digit number fails the 8-digit minimum.
		assertEquals("流量卡卡号不能少于8位", toastAfter(card.findViewById(R.id.sure_view)));

		// a QR code that holds no card is refused and leaves the fields as they were
		CameraStandIn.setNextFrame(qrPicture("8800;1"));
		// The QR text "8800;1" is not a valid card, so the scan is refused and the number field
		// keeps the 8800 typed before.
		card.findViewById(R.id.scanning_view).performClick();
		follow();
		assertEquals("扫描结果不是有效的流量卡信息", lastToast());
		assertEquals("8800", number.getText().toString());
	}
}

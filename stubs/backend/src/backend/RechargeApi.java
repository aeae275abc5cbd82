package backend;

import static backend.MallServer.copy;
import static backend.MallServer.o;
import static backend.MallServer.page;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import backend.MallServer.Api;
import backend.MallServer.Fail;
import backend.MallServer.Req;
import backend.State.Order;
import backend.State.User;

/** Top-up: packages, orders (score used is deducted), pay parameters, order state, records, cards. */
final class RechargeApi {
	static final String[] CARRIERS = { "flow10086", "flow10010", "flow10000" };
	private final State st;

	private RechargeApi(State st) {
		this.st = st;
	}

	static void register(Map<String, Api> m, State st) {
		RechargeApi a = new RechargeApi(st);
		m.put("FlowInfo", r -> {
			JsonObject out = o("adInfo", st.seed.getAsJsonObject("recharge").get("adInfo").deepCopy());
			for (String c : CARRIERS)
				out.add(c, copy(st.seed.getAsJsonObject("recharge").get(c)));
			return out;
		});
		m.put("FlowCommit", a::commit);
		m.put("FlowPayParams", a::payParams);
		m.put("FlowOrderValid", a::orderValid);
		m.put("PayNotify", a::payNotify);
		m.put("ChargeRecordList", a::records);
		m.put("FlowCardData", r -> o("adInfo", st.seed.getAsJsonObject("recharge").get("adInfo").deepCopy(),
				"rule", st.seed.getAsJsonObject("recharge").get("cardRule")));
		m.put("FlowCardUse", a::cardUse);
	}

	/**
	 * id (package), chargeMobile (its prefix must belong to the package's carrier), score (points
	 * used, 100 = 1 yuan; at most the package's maxScore, the price and the user's balance).
	 */
	private JsonElement commit(Req r) throws Fail {
		int id = r.needInt("id");
		String mobile = AccountApi.mobile(r, "chargeMobile");
		int score = r.i("score", 0);
		JsonObject pkg = null, carrier = null;
		for (String c : CARRIERS) {
			JsonObject flow = st.seed.getAsJsonObject("recharge").getAsJsonObject(c);
			for (JsonElement e : flow.getAsJsonArray("elements"))
				if (e.getAsJsonObject().get("id").getAsInt() == id) {
					pkg = e.getAsJsonObject();
					carrier = flow;
				}
		}
		if (pkg == null)
			throw new Fail(State.E_NO_FLOW, "该套餐不存在");
		if (!carrier.get("spNum").getAsString().contains(mobile.substring(0, 3)))
			throw new Fail(State.E_NO_FLOW, "该号码不支持此套餐");
		int payPrice = pkg.get("payPrice").getAsInt();
		if (score < 0)
			throw new Fail(State.E_PARAM, "参数错误：score");
		User u = score > 0 ? r.login() : r.user;
		if (u != null && score > u.score)
			throw new Fail(State.E_SCORE, "猫粮不足");
		if (score > pkg.get("maxScore").getAsInt() || score > payPrice)
			throw new Fail(State.E_SCORE, "超过本套餐可使用的猫粮上限");
		Order o = new Order();
		o.id = st.nextId();
		o.orderCode = st.newOrderCode("F");
		o.userId = u == null ? 0 : u.id;
		o.flowId = id;
		o.chargeMobile = mobile;
		o.flowName = pkg.get("shortName").getAsString();
		o.iconPath = carrier.get("iconPath").getAsString();
		o.score = score;
		o.payPrice = payPrice - score;
		o.createTime = State.now();
		st.orders.add(o);
		if (score > 0)
			st.addScore(u, -score, "充值抵扣：" + o.flowName);
		if (o.payPrice == 0)
			st.markPaid(o.orderCode);
		return o("orderCode", o.orderCode, "chargeMobile", mobile, "shortName", o.flowName, "orderPrice", State.yuan(o.payPrice));
	}

	private Order order(Req r) throws Fail {
		Order o = st.order(r.need("orderCode"), r.user);
		if (o == null)
			throw new Fail(State.E_NO_ORDER, "订单不存在");
		return o;
	}

	/** payType 1 Alipay, 2 WeChat; only for an unpaid order. */
	private JsonElement payParams(Req r) throws Fail {
		Order o = order(r);
		if (o.status == 1)
			throw new Fail(State.E_PAID, "订单已支付");
		JsonObject pay = st.seed.getAsJsonObject("recharge").getAsJsonObject("pay");
		int payType = r.needInt("payType");
		if (payType == 1)
			return o("alpayParam", o("partner", pay.get("partner"), "sellerId", pay.get("sellerId"), "totalFee", State.yuan(o.payPrice),
					"notifyUrl", st.base + "/interface/PayNotify", "returnUrl", st.base + "/page/flow.html",
					"outTradeNo", o.orderCode, "subject", o.flowName, "body", o.chargeMobile + " " + o.flowName,
					"alipayPrivateKey", st.alipayKey, "itBPay", "30m"));
		if (payType != 2)
			throw new Fail(State.E_PARAM, "参数错误：payType");
		Map<String, String> w = new TreeMap<>();
		w.put("appid", pay.get("wechatAppId").getAsString());
		w.put("partnerid", pay.get("wechatPartnerId").getAsString());
		// The prepay id here is only "wx" plus the order code. In WeChat Pay the prepay id is
		// issued by WeChat's own server when an order is placed with it, so WeChat would not take
		// this one.
		w.put("prepayid", "wx" + o.orderCode);
		w.put("package", "Sign=WXPay");
		w.put("noncestr", st.random(16));
		w.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : w.entrySet())
			sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
		sb.append("key=").append(pay.get("wechatKey").getAsString());
		return o("wechatParam", o("appid", w.get("appid"), "partnerid", w.get("partnerid"), "prepayid", w.get("prepayid"),
				"packageVal", w.get("package"), "noncestr", w.get("noncestr"), "timestamp", w.get("timestamp"),
				"sign", md5(sb.toString()).toUpperCase()));
	}

	/** orderStatus 0 unpaid, 1 paid. */
	private JsonElement orderValid(Req r) throws Fail {
		return o("orderStatus", order(r).status == 1 ? 1 : 0);
	}

	/** The payment provider's callback (notifyUrl): outTradeNo is paid. */
	private JsonElement payNotify(Req r) throws Fail {
		String code = r.s("outTradeNo").isEmpty() ? r.need("out_trade_no") : r.s("outTradeNo");
		if (!st.markPaid(code))
			throw new Fail(State.E_NO_ORDER, "订单不存在");
		return null;
	}

	/** The user's orders and card uses, newest first; status 1 done, 0 waiting for payment. */
	private JsonElement records(Req r) throws Fail {
		User u = r.login();
		List<JsonObject> rows = new ArrayList<>();
		for (Order o : st.orders)
			if (o.userId == u.id)
				rows.add(0, o("id", o.id, "iconPath", o.iconPath, "payPrice", State.yuan(o.payPrice),
						"chargeMobile", o.chargeMobile, "flowName", o.flowName, "createTime", o.createTime,
						"orderCode", o.orderCode, "status", o.status));
		return page(rows, r.pageNo(), NewsApi.PAGE);
	}

	/** cardNo (8-15) and cardPwd (4-8) must match a seeded card that is not used yet. */
	private JsonElement cardUse(Req r) throws Fail {
		String no = r.need("cardNo"), pwd = r.need("cardPwd");
		String mobile = AccountApi.mobile(r, "chargeMobile");
		JsonObject card = st.cards.get(no);
		if (no.length() < 8 || no.length() > 15 || pwd.length() < 4 || pwd.length() > 8 || card == null
				|| !card.get("cardPwd").getAsString().equals(pwd))
			throw new Fail(State.E_CARD, "卡号或密码错误");
		if (card.has("usedBy"))
			throw new Fail(State.E_CARD_USED, "该充值卡已被使用");
		card.addProperty("usedBy", mobile);
		card.addProperty("usedTime", State.now());
		Order o = new Order();
		o.id = st.nextId();
		o.orderCode = st.newOrderCode("C");
		o.userId = r.viewer();
		o.chargeMobile = mobile;
		o.flowName = card.get("name").getAsString();
		o.iconPath = card.get("iconPath").getAsString();
		o.payPrice = card.get("value").getAsInt();
		o.status = 1;
		o.createTime = State.now();
		st.orders.add(o);
		return o("orderCode", o.orderCode, "flowName", o.flowName, "chargeMobile", mobile);
	}

	static String md5(String s) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, d));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}

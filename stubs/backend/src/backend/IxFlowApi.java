package backend;

import static backend.MallServer.o;
import static backend.MallServer.page;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import backend.MallServer.Api;
import backend.MallServer.Fail;
import backend.MallServer.Req;
import backend.State.Order;
import backend.State.Sms;
import backend.State.User;

/**
 * The earlier version's flow station (flowType 1 订购, 2 兑换, 3 优惠): bags, the check an order
 * needs (none, image code or SMS code), orders paid in 猫粮 (a money part stays unpaid, in the
 * program's orders), and the favourites of every area (FavoritePost/List/Delete).
 */
final class IxFlowApi {
	/** A wrong code, and no code to check against: the screen stays for another try. */
	static final int E_CODE = 9003, E_NO_CODE = 9006;
	static final int SMS_FLOW = 9;
	private final State st;
	private final Map<Integer, String> imageCodes = new HashMap<>(); // user id -> the code the image shows

	private IxFlowApi(State st) {
		this.st = st;
	}

	static void register(Map<String, Api> m, State st) {
		IxFlowApi a = new IxFlowApi(st);
		m.put("FlowBagList", a::bags);
		m.put("FlowDetail", r -> a.view(a.bag(r)));
		m.put("FlowOrderValidate", a::validate);
		m.put("FlowSmsVcode", a::sms);
		m.put("FlowOrderPost", a::order);
		m.put("FavoritePost", a::favoritePost);
		m.put("FavoriteList", a::favoriteList);
		m.put("FavoriteDelete", a::favoriteDelete);
		// processType 7: the order detail (flowType 1, 3), 8: the exchange detail (flowType 2)
		st.ixFavoriteTargets.put(7, id -> a.target(id, false));
		st.ixFavoriteTargets.put(8, id -> a.target(id, true));
	}

	private JsonObject find(int id) {
		for (JsonElement e : st.seed.getAsJsonArray("ixFlowBags"))
			if (e.getAsJsonObject().get("id").getAsInt() == id)
				return e.getAsJsonObject();
		return null;
	}

	private JsonObject bag(Req r) throws Fail {
		JsonObject b = find(r.needInt("flowId"));
		if (b == null)
			throw new Fail(State.E_NO_FLOW, "此流量缺货，请兑换别的流量吧!");
		return b;
	}

	private JsonObject target(int id, boolean exchange) {
		JsonObject b = find(id);
		if (b == null || (b.get("flowType").getAsInt() == 2) != exchange)
			return null;
		return o("title", b.get("flowName"), "smallIcon", b.get("flowImage"));
	}

	/** What a bag costs: 猫粮, yuan, or both. */
	private static String price(JsonObject b) {
		int score = b.get("score").getAsInt(), money = b.get("payPrice").getAsInt();
		if (money == 0)
			return score + "猫粮";
		return score == 0 ? State.yuan(money) + "元" : score + "猫粮+" + State.yuan(money) + "元";
	}

	private JsonObject view(JsonObject b) {
		return o("id", b.get("id"), "flowType", b.get("flowType"), "flowName", b.get("flowName"),
				"flowImage", b.get("flowImage"), "price", price(b), "desc", b.get("desc"));
	}

	/** flowType: the bags of that kind; 6: the gifts (the mall's goods). */
	private JsonElement bags(Req r) throws Fail {
		int type = r.needInt("flowType");
		JsonArray out = new JsonArray();
		if (type == 6)
			for (JsonElement e : st.seed.getAsJsonArray("mallGoods")) {
				JsonObject g = e.getAsJsonObject();
				out.add(o("id", g.get("goodsId"), "flowType", 6, "flowName", g.get("goodsName"), "flowImage", g.get("picPath"),
						"price", g.get("score").getAsInt() + "猫粮", "desc", ""));
			}
		for (JsonElement e : st.seed.getAsJsonArray("ixFlowBags"))
			if (e.getAsJsonObject().get("flowType").getAsInt() == type)
				out.add(view(e.getAsJsonObject()));
		return out;
	}

	/** status 1: a code is needed, verifyType 1 the image's (a new one each time), 2 an SMS code. */
	private JsonElement validate(Req r) throws Fail {
		User u = r.login();
		int type = bag(r).get("verifyType").getAsInt();
		if (type != 1)
			return o("status", type == 0 ? 0 : 1, "verifyType", type);
		String code = st.random(4);
		imageCodes.put(u.id, code);
		return o("status", 1, "verifyType", 1, "image", image(code));
	}

	/** Sends an order code to the user's own mobile. */
	private JsonElement sms(Req r) throws Fail {
		User u = r.login();
		bag(r);
		Sms sms = new Sms();
		sms.sendId = String.valueOf(st.nextId());
		sms.mobile = u.mobile;
		sms.code = st.newSmsCode();
		sms.smsType = SMS_FLOW;
		sms.sentAt = System.currentTimeMillis();
		st.smsById.put(sms.sendId, sms);
		st.lastSms.put(u.mobile, sms);
		return null;
	}

	/**
	 * flowId, authCode (checked as the bag asks, whatever verifyType says): the 猫粮 is spent and the
	 * order recorded; a money part leaves it unpaid.
	 */
	private JsonElement order(Req r) throws Fail {
		User u = r.login();
		JsonObject b = bag(r);
		int type = b.get("verifyType").getAsInt();
		String code = r.s("authCode");
		if (type == 1) {
			String shown = imageCodes.get(u.id);
			if (shown == null)
				throw new Fail(E_NO_CODE, "请先获取验证码");
			if (!shown.equals(code))
				throw new Fail(E_CODE, "验证码错误");
			imageCodes.remove(u.id);
		} else if (type == 2) {
			Sms sms = st.lastSms.get(u.mobile);
			if (sms == null || sms.smsType != SMS_FLOW || sms.used
					|| System.currentTimeMillis() - sms.sentAt > AccountApi.SMS_VALID_MILLIS)
				throw new Fail(E_NO_CODE, "验证码已失效，请重新获取");
			if (!sms.code.equals(code))
				throw new Fail(E_CODE, "验证码错误");
			sms.used = true;
		}
		int score = b.get("score").getAsInt();
		if (score > u.score)
			throw new Fail(State.E_SCORE, "猫粮不足");
		Order o = new Order();
		o.id = st.nextId();
		o.orderCode = st.newOrderCode("X");
		o.userId = u.id;
		o.flowId = b.get("id").getAsInt();
		o.chargeMobile = u.mobile;
		o.flowName = b.get("flowName").getAsString();
		o.iconPath = b.get("flowImage").getAsString();
		o.score = score;
		o.payPrice = b.get("payPrice").getAsInt();
		o.createTime = State.now();
		st.orders.add(o);
		if (score > 0)
			st.addScore(u, -score, "流量订购：" + o.flowName);
		if (o.payPrice == 0)
			st.markPaid(o.orderCode);
		String desc = "订单号" + o.orderCode + (score > 0 ? "，已使用" + score + "猫粮" : "")
				+ (o.payPrice > 0 ? "，另需支付" + State.yuan(o.payPrice) + "元，待支付" : "，流量将在24小时内到账");
		return o("orderCode", o.orderCode, "desc", desc);
	}

	// ---- favourites of all areas ----

	private JsonElement favoritePost(Req r) throws Fail {
		User u = r.login();
		int id = r.needInt("favoriteId"), type = r.needInt("processType");
		java.util.function.IntFunction<JsonObject> targets = st.ixFavoriteTargets.get(type);
		JsonObject t = targets == null ? null : targets.apply(id);
		if (t == null)
			throw new Fail(State.E_COLLECT, "收藏的内容不存在");
		if (!st.addFavorite(u, type, id, t))
			throw new Fail(State.E_COLLECT, "您已收藏过了");
		return null;
	}

	private JsonElement favoriteList(Req r) throws Fail {
		User u = r.login();
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject f : st.ixFavorites)
			if (f.get("userId").getAsInt() == u.id) {
				JsonObject row = f.deepCopy();
				row.remove("userId");
				rows.add(row);
			}
		return page(rows, r.pageNo(), NewsApi.PAGE);
	}

	/** favoriteId 0: all of the user's; else that one (of processType, when given). */
	private JsonElement favoriteDelete(Req r) throws Fail {
		if (!st.removeFavorites(r.login(), r.i("processType", 0), r.needInt("favoriteId")))
			throw new Fail(State.E_COLLECT, "收藏已清空");
		return null;
	}

	// ---- the image code: a plain PNG of its digits (seven segments each), in Base64 ----

	private static final int[] SEGMENTS = { 0x3f, 0x06, 0x5b, 0x4f, 0x66, 0x6d, 0x7d, 0x07, 0x7f, 0x6f };

	private static String image(String code) {
		BufferedImage img = new BufferedImage(24 * code.length() + 8, 40, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < img.getHeight(); y++)
			for (int x = 0; x < img.getWidth(); x++)
				img.setRGB(x, y, 0xffffff);
		for (int i = 0; i < code.length(); i++) {
			int s = SEGMENTS[code.charAt(i) - '0'], x = 8 + 24 * i;
			int[][] rects = { { x, 4, 14, 3 }, { x + 12, 4, 3, 16 }, { x + 12, 19, 3, 16 }, { x, 33, 14, 3 },
					{ x, 19, 3, 16 }, { x, 4, 3, 16 }, { x, 18, 14, 3 } };
			for (int k = 0; k < 7; k++)
				if ((s >> k & 1) != 0)
					for (int dy = 0; dy < rects[k][3]; dy++)
						for (int dx = 0; dx < rects[k][2]; dx++)
							img.setRGB(rects[k][0] + dx, rects[k][1] + dy, 0x203080);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(img, "png", out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return Base64.getEncoder().encodeToString(out.toByteArray());
	}
}

package backend;

import static backend.MallServer.o;
import static backend.MallServer.page;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import backend.MallServer.Api;
import backend.MallServer.Fail;
import backend.MallServer.Req;
import backend.State.User;

/**
 * The gift mall and the H5 games: goods (stock, exchange count), favourites, orders paid with the
 * user's 猫粮 (a prize record and a score record per exchange), game rooms and the 猫粮 a game
 * score earns (capped per game and day). Goods and games are seeded from seed.json (mallGoods,
 * mallAds, games, gameAds).
 */
final class MallApi {
	static final int E_NO_GOODS = 1041, E_SOLD_OUT = 1042, E_NO_GAME = 1043;
	/** order status: 0 to pay, 1 to deliver, 2 done, 20 closed */
	static final int TO_PAY = 0, TO_DELIVER = 1, DONE = 2, CLOSED = 20;
	static final int PAGE = NewsApi.PAGE;

	static final class Goods {
		int goodsId, goodsType, score, stock, exchangeCount, preference;
		String goodsName, money, realPrice, picPath, pictures, introduction, createTime;
		JsonObject dummyInfo;
	}

	static final class GoodsOrder {
		int id, userId, goodsId, status, orderType, recieverId, score;
		String orderCode, orderTime, name, mobile, money, receiveName, receiveMobile, receiveAddress, dummyValue,
				snapshot;
	}

	private final State st;
	private final List<Goods> goods = new ArrayList<>();
	private final List<GoodsOrder> orders = new ArrayList<>(); // oldest first
	private final Map<String, Integer> gameEarned = new HashMap<>(); // "user:game:day" -> 猫粮 earned
	private final Map<String, long[]> gameVisits = new HashMap<>(); // "user:game" -> {visit start (s), points posted}

	private MallApi(State st) {
		this.st = st;
		for (JsonElement e : st.seed.getAsJsonArray("mallGoods"))
			goods.add(MallServer.GSON.fromJson(e, Goods.class));
	}

	static void register(Map<String, Api> m, State st) {
		MallApi a = new MallApi(st);
		m.put("GoodsRoom", a::goodsRoom);
		m.put("GoodsDetail", a::goodsDetail);
		m.put("MyFavoritePost", a::favoritePost);
		m.put("MyFavoriteDel", a::favoriteDel);
		m.put("GoodsOrderPost", a::orderPost);
		m.put("GoodsOrderPayment", a::orderPayment);
		m.put("GoodsOrderValid", a::orderValid);
		m.put("GoodsOrderDetail", a::orderDetail);
		m.put("GoodsOrderList", a::orderList);
		m.put("GameRoom", a::gameRoom);
		m.put("GameEndPost", a::gameEnd);
	}

	// ---- goods ----

	private Goods goods(int id) throws Fail {
		for (Goods g : goods)
			if (g.goodsId == id)
				return g;
		throw new Fail(E_NO_GOODS, "礼品不存在");
	}

	private JsonObject goodsJson(Goods g, Req r) {
		JsonObject o = MallServer.GSON.toJsonTree(g).getAsJsonObject();
		o.remove("exchangeCount");
		o.remove("preference");
		o.remove("createTime");
		o.addProperty("collectState", st.favorite(r.viewer(), 5, g.goodsId) != null ? 1 : 0);
		return o;
	}

	private JsonArray goodsArray(List<Goods> list, Req r) {
		JsonArray out = new JsonArray();
		for (Goods g : list)
			out.add(goodsJson(g, r));
		return out;
	}

	/** searchType 1: most exchanged first, 2: newest first, 3: fewest 猫粮 first. */
	private JsonElement goodsRoom(Req r) throws Fail {
		int type = r.needInt("searchType");
		List<Goods> sorted = new ArrayList<>(goods);
		if (type == 1)
			sorted.sort(Comparator.comparingInt((Goods g) -> g.exchangeCount).reversed());
		else if (type == 2)
			sorted.sort(Comparator.comparing((Goods g) -> g.createTime).reversed());
		else if (type == 3)
			sorted.sort(Comparator.comparingInt((Goods g) -> g.score));
		else
			throw new Fail(State.E_PARAM, "参数错误：searchType");
		List<Goods> preference = new ArrayList<>();
		for (Goods g : goods)
			if (g.preference == 1)
				preference.add(g);
		return o("goodsList", goodsArray(sorted, r), "adList", st.seed.get("mallAds").deepCopy(), "preferenceList",
				goodsArray(preference, r));
	}

	/** The goods, and up to four others of the same type as related goods. */
	private JsonElement goodsDetail(Req r) throws Fail {
		Goods g = goods(r.needInt("id"));
		List<Goods> related = new ArrayList<>();
		for (Goods x : goods)
			if (x != g && x.goodsType == g.goodsType && related.size() < 4)
				related.add(x);
		return o("goodsInfo", goodsJson(g, r), "preferenceList", goodsArray(related, r));
	}

	private JsonElement favoritePost(Req r) throws Fail {
		User u = r.login();
		Goods g = goods(r.needInt("favoriteId"));
		if (!st.addFavorite(u, 5, g.goodsId, o("title", g.goodsName, "smallIcon", g.picPath)))
			throw new Fail(State.E_COLLECT, "您已收藏过该礼品");
		return null;
	}

	private JsonElement favoriteDel(Req r) throws Fail {
		User u = r.login();
		if (!st.removeFavorites(u, 5, r.needInt("favoriteId")))
			throw new Fail(State.E_COLLECT, "该礼品未收藏");
		return null;
	}

	// ---- orders ----

	private GoodsOrder order(User u, String code, int id) throws Fail {
		for (GoodsOrder go : orders)
			if (go.userId == u.id && (code != null ? code.equals(go.orderCode) : go.id == id))
				return go;
		throw new Fail(State.E_NO_ORDER, "订单不存在");
	}

	/**
	 * An order to pay: virtual goods need the number to recharge (a mobile for types 2 and 3),
	 * real goods a delivery address. payWay 1: 猫粮 only; 2: cash too.
	 */
	private JsonElement orderPost(Req r) throws Fail {
		User u = r.login();
		Goods g = goods(r.needInt("goodsId"));
		if (g.stock <= 0)
			throw new Fail(E_SOLD_OUT, "礼品已兑完");
		GoodsOrder go = new GoodsOrder();
		if (g.goodsType == 2) {
			go.dummyValue = r.s("dummyBuyer");
			if (go.dummyValue.isEmpty())
				throw new Fail(State.E_PARAM, "请输入需要充值的号码");
			int dummyType = g.dummyInfo.get("type").getAsInt();
			if ((dummyType == 2 || dummyType == 3) && !go.dummyValue.matches("1\\d{10}"))
				throw new Fail(State.E_MOBILE, "请输入正确的手机号码");
		} else {
			go.receiveName = r.s("receiveName");
			go.receiveMobile = r.s("receivePhone");
			go.receiveAddress = r.s("receiveAddress");
			if (go.receiveName.isEmpty() || go.receiveAddress.isEmpty())
				throw new Fail(State.E_PARAM, "请选择收货地址");
		}
		go.id = st.nextId();
		go.userId = u.id;
		go.goodsId = g.goodsId;
		go.status = TO_PAY;
		go.orderType = r.i("orderType", 0);
		go.recieverId = r.i("receiveId", 0);
		go.orderCode = st.newOrderCode("GO");
		go.orderTime = State.now();
		go.name = u.nickName;
		go.mobile = u.mobile;
		go.score = g.score;
		go.money = g.money;
		go.snapshot = g.goodsName + "，" + g.score + "猫粮，下单时库存" + g.stock + "件";
		orders.add(go);
		boolean cash = Double.parseDouble(g.money) > 0;
		return o("orderCode", go.orderCode, "orderTime", go.orderTime, "payWay", cash ? 2 : 1, "payTypeSelect",
				cash ? "1,2" : null);
	}

	/**
	 * Pays an order with 猫粮: refused when the user has too few or the goods are sold out (which
	 * closes the order). Virtual goods are recharged at once (done), real goods wait for delivery.
	 */
	private JsonElement orderPayment(Req r) throws Fail {
		User u = r.login();
		GoodsOrder go = order(u, r.need("orderCode"), 0);
		if (go.status != TO_PAY)
			throw new Fail(State.E_PAID, "订单已支付");
		Goods g = goods(go.goodsId);
		if (g.stock <= 0) {
			go.status = CLOSED;
			throw new Fail(E_SOLD_OUT, "礼品已兑完，订单已关闭");
		}
		if (u.score < go.score)
			throw new Fail(State.E_SCORE, "猫粮不足");
		st.addScore(u, -go.score, "兑换礼品" + g.goodsName);
		g.stock--;
		g.exchangeCount++;
		go.status = g.goodsType == 2 ? DONE : TO_DELIVER;
		u.prizeRecords.add(0, o("id", st.nextId(), "giftName", g.goodsName, "iconPath", g.picPath, "createTime",
				State.now()));
		return null;
	}

	/** 1 paid, 0 not yet. */
	private JsonElement orderValid(Req r) throws Fail {
		GoodsOrder go = order(r.login(), r.need("orderCode"), 0);
		return new com.google.gson.JsonPrimitive(go.status == TO_PAY ? 0 : 1);
	}

	private JsonElement orderDetail(Req r) throws Fail {
		GoodsOrder go = order(r.login(), null, r.needInt("orderId"));
		Goods g = goods(go.goodsId);
		JsonObject info = o("orderCode", go.orderCode, "orderTime", go.orderTime, "status", go.status, "orderType",
				go.orderType, "recieverId", go.recieverId, "name", go.name, "mobile", go.mobile, "score", go.score,
				"money", go.money, "totalMoney", go.money, "receiveName", go.receiveName, "receiveMobile",
				go.receiveMobile, "receiveAddress", go.receiveAddress, "expressInfo", "", "discountScore", 0,
				"discountType", 0, "discountMoney", "0");
		JsonObject goodsInfo = o("goodsId", g.goodsId, "goodsName", g.goodsName, "goodsType", g.goodsType, "score",
				go.score, "money", go.money, "picPath", g.picPath);
		JsonObject dummy = o("type", g.goodsType == 2 ? g.dummyInfo.get("type").getAsInt() : 0, "value",
				go.dummyValue == null ? "" : go.dummyValue);
		return o("orderInfo", info, "goodsInfo", goodsInfo, "dummyInfo", dummy, "snapshotInfo", go.snapshot);
	}

	/** The user's orders, newest first; status -1 = all. */
	private JsonElement orderList(Req r) throws Fail {
		User u = r.login();
		int status = r.i("status", -1);
		List<JsonObject> out = new ArrayList<>();
		for (GoodsOrder go : orders)
			if (go.userId == u.id && (status == -1 || go.status == status)) {
				Goods g = goods(go.goodsId);
				out.add(0, o("orderId", go.id, "orderCode", go.orderCode, "orderTime", go.orderTime, "status",
						go.status, "goodsName", g.goodsName, "picPath", g.picPath, "score", go.score, "money", go.money));
			}
		return page(out, r.pageNo(), PAGE);
	}

	// ---- games ----

	private static JsonObject game(State st, String id) {
		for (JsonElement e : st.seed.getAsJsonArray("games"))
			if (e.getAsJsonObject().get("gameId").getAsString().equals(id))
				return e.getAsJsonObject();
		return null;
	}

	/** A page of games ({pageNo, totalPages, games}) and the ads. */
	private JsonElement gameRoom(Req r) throws Fail {
		List<JsonObject> all = new ArrayList<>();
		for (JsonElement e : st.seed.getAsJsonArray("games")) {
			JsonObject g = e.getAsJsonObject();
			all.add(o("gameId", g.get("gameId"), "gameName", g.get("gameName"), "gameIcon", g.get("gameIcon"), "gameDesc",
					g.get("gameDesc"), "gameUrl", st.base + "/page/game.html?id=" + g.get("gameId").getAsString()));
		}
		JsonObject p = page(all, r.pageNo(), PAGE);
		p.add("games", p.remove("elements"));
		p.add("ads", st.seed.get("gameAds").deepCopy());
		return p;
	}

	/**
	 * Every pointsPerScore game points earn one 猫粮, at most dayMax per game and day. The app posts the
	 * points of its visit so far (opened gameTime seconds ago): only their increase earns.
	 */
	private JsonElement gameEnd(Req r) throws Fail {
		User u = r.login();
		JsonObject game = game(st, r.need("gameId"));
		if (game == null)
			throw new Fail(E_NO_GAME, "游戏不存在");
		int per = game.get("pointsPerScore").getAsInt();
		String visitKey = u.id + ":" + game.get("gameId").getAsString(), key = visitKey + ":" + State.today();
		int left = game.get("dayMax").getAsInt() - gameEarned.getOrDefault(key, 0);
		long start = System.currentTimeMillis() / 1000 - r.i("gameTime", 0);
		long[] visit = gameVisits.get(visitKey);
		if (visit == null || Math.abs(start - visit[0]) > 2) // another visit
			gameVisits.put(visitKey, visit = new long[] { start, 0 });
		int total = r.i("gameScore", 0);
		int earned = Math.min(total / per - (int) visit[1] / per, left);
		visit[1] = total;
		String desc = "";
		if (earned > 0) {
			gameEarned.merge(key, earned, Integer::sum);
			st.addScore(u, earned, "玩游戏" + game.get("gameName").getAsString());
		} else if (left <= 0) {
			desc = "今天这个游戏的猫粮已经领完了，明天再来吧";
		} else {
			desc = "再得" + per + "分就能获得猫粮";
		}
		return o("score", earned, "desc", desc);
	}

	/**
	 * The H5 game page: tap to catch fish, 结束 sends the round's points to the app as meiriq://gameover?score=N
	 * and starts the count again.
	 * The variables gameID..gameLink are what the app's share menu reads.
	 */
	static String gamePage(State st, String id) {
		JsonObject game = id == null ? null : game(st, id);
		if (game == null)
			return null;
		String name = Pages.esc(game.get("gameName").getAsString());
		String js = "var gameID='" + game.get("gameId").getAsString() + "',gameTitle='" + name + "',gameIconUrl='"
				+ Pages.esc(game.get("gameIcon").getAsString()) + "',gameDetail='" + Pages.esc(game.get("gameDesc").getAsString())
				+ "',gameResult='',gameLink=location.href,points=0;"
				+ "function tap(){points+=10;gameResult='我得了'+points+'分';document.getElementById('points').innerHTML=points;}"
				+ "function over(){location.href='meiriq://gameover?score='+points;points=0;document.getElementById('points').innerHTML=0;}";
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
				+ "<title>" + name + "</title><script>" + js + "</script></head><body><h3>" + name + "</h3>"
				+ "<p>得分：<span id=\"points\">0</span></p><button id=\"tap\" onclick=\"tap()\">接鱼</button>"
				+ "<button id=\"over\" onclick=\"over()\">结束</button></body></html>";
	}
}

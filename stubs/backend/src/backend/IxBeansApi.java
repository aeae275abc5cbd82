package backend;

import static backend.MallServer.o;
import static backend.MallServer.page;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import backend.MallServer.Api;
import backend.MallServer.Fail;
import backend.MallServer.Req;
import backend.State.User;

/**
 * The earlier version's gifts, beans and apps (com.ixdera.share gift/, beans/, app/): the gifts are the
 * gift mall's goods (GiftList pages GoodsRoom's goods; FavoritePost processType 5 names one), the ways
 * to earn 猫粮 (ScoreEarningWay), the apps to activate (AppActivatableList) and their activation
 * (AppProcessPost: the app's 猫粮 once per user), the public accounts to follow (FollowList, FollowPost:
 * once per user), and the apps and games lists (AppList). Seeded from seed.json (apps, scoreWays, follows).
 */
final class IxBeansApi {
	static final int E_NO_APP = 1071, E_ACTIVATED = 1072, E_NO_FOLLOW = 1073, E_FOLLOWED = 1074;
	static final int PAGE = NewsApi.PAGE;

	private final State st;
	private final Map<Integer, Set<Integer>> activated = new HashMap<>(); // user id -> app ids
	private final Map<Integer, Set<Integer>> followed = new HashMap<>(); // user id -> follow ids

	private IxBeansApi(State st) {
		this.st = st;
	}

	static void register(Map<String, Api> m, State st) {
		IxBeansApi a = new IxBeansApi(st);
		Api goodsRoom = m.get("GoodsRoom");
		m.put("GiftList", r -> {
			r.p.put("searchType", "2");
			List<JsonObject> rows = new ArrayList<>();
			for (JsonElement e : goodsRoom.call(r).getAsJsonObject().getAsJsonArray("goodsList"))
				rows.add(e.getAsJsonObject());
			return page(rows, r.pageNo(), PAGE);
		});
		m.put("ScoreEarningWay", r -> st.seed.get("scoreWays").deepCopy());
		m.put("AppActivatableList", a::activatable);
		m.put("AppProcessPost", a::process);
		m.put("FollowList", a::follows);
		m.put("FollowPost", a::follow);
		m.put("AppList", a::apps);
		st.ixFavoriteTargets.put(5, a::gift);
	}

	private JsonObject gift(int goodsId) {
		for (JsonElement e : st.seed.getAsJsonArray("mallGoods"))
			if (e.getAsJsonObject().get("goodsId").getAsInt() == goodsId)
				return o("title", e.getAsJsonObject().get("goodsName"), "smallIcon", e.getAsJsonObject().get("picPath"));
		return null;
	}

	/** The entry of a seed list (apps, follows) with that id, or null. */
	private JsonObject find(String list, int id) {
		for (JsonElement e : st.seed.getAsJsonArray(list))
			if (e.getAsJsonObject().get("id").getAsInt() == id)
				return e.getAsJsonObject();
		return null;
	}

	// ---- apps ----

	private static JsonObject row(JsonObject app) {
		return o("appId", app.get("id"), "appName", app.get("appName"), "pkgName", app.get("pkgName"), "iconPath",
				app.get("iconPath"), "versionName", app.get("versionName"), "size", app.get("size"), "score",
				app.get("score"), "times", app.get("times"));
	}

	/** The apps that earn 猫粮 when activated, but for those the user has activated. */
	private JsonElement activatable(Req r) throws Fail {
		Set<Integer> done = activated.getOrDefault(r.login().id, Set.of());
		List<JsonObject> rows = new ArrayList<>();
		for (JsonElement e : st.seed.getAsJsonArray("apps")) {
			JsonObject app = e.getAsJsonObject();
			if (app.get("score").getAsInt() > 0 && !done.contains(app.get("id").getAsInt()))
				rows.add(row(app));
		}
		return page(rows, r.pageNo(), PAGE);
	}

	/** An app run for its time: its 猫粮, once per user. */
	private JsonElement process(Req r) throws Fail {
		User u = r.login();
		int id = r.needInt("id");
		JsonObject app = find("apps", id);
		if (app == null || app.get("score").getAsInt() == 0)
			throw new Fail(E_NO_APP, "抱歉~应用不存在或已被下架");
		if (!activated.computeIfAbsent(u.id, k -> new HashSet<>()).add(id))
			throw new Fail(E_ACTIVATED, "您已激活过该应用");
		int score = app.get("score").getAsInt();
		st.addScore(u, score, "激活" + app.get("appName").getAsString());
		return o("score", score, "processName", "激活", "status", 1, "runTime", app.get("times"));
	}

	/** appType 1 apps, 2 games; listType 0 recommended, 1 all, 2 newest first. */
	private JsonElement apps(Req r) throws Fail {
		int appType = r.needInt("appType"), listType = r.i("listType", 1);
		List<JsonObject> rows = new ArrayList<>();
		for (JsonElement e : st.seed.getAsJsonArray("apps")) {
			JsonObject app = e.getAsJsonObject();
			if (app.get("appType").getAsInt() == appType && (listType != 0 || app.get("groom").getAsInt() == 1))
				rows.add(app);
		}
		if (listType == 2)
			rows.sort((x, y) -> y.get("createTime").getAsString().compareTo(x.get("createTime").getAsString()));
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject app : rows)
			out.add(row(app));
		return page(out, r.pageNo(), PAGE);
	}

	// ---- follows ----

	/** The public accounts the user has not followed yet. */
	private JsonElement follows(Req r) throws Fail {
		Set<Integer> done = followed.getOrDefault(r.login().id, Set.of());
		List<JsonObject> rows = new ArrayList<>();
		for (JsonElement e : st.seed.getAsJsonArray("follows"))
			if (!done.contains(e.getAsJsonObject().get("id").getAsInt()))
				rows.add(e.getAsJsonObject().deepCopy());
		return page(rows, r.pageNo(), PAGE);
	}

	/** A follow: the account's 猫粮, once per user. */
	private JsonElement follow(Req r) throws Fail {
		User u = r.login();
		int id = r.needInt("followId");
		JsonObject account = find("follows", id);
		if (account == null)
			throw new Fail(E_NO_FOLLOW, "公众号不存在");
		if (!followed.computeIfAbsent(u.id, k -> new HashSet<>()).add(id))
			throw new Fail(E_FOLLOWED, "您已领取过关注的智慧豆");
		st.addScore(u, account.get("score").getAsInt(), "关注" + account.get("followName").getAsString());
		return null;
	}
}

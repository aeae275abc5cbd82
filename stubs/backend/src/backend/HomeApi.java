package backend;

import static backend.MallServer.copy;
import static backend.MallServer.o;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import backend.MallServer.Api;
import backend.MallServer.Fail;
import backend.MallServer.Req;

/** Start and home: install, init, version, dots, notices, the find menu and the activity list. */
final class HomeApi {
	private final State st;

	private HomeApi(State st) {
		this.st = st;
	}

	static void register(Map<String, Api> m, State st) {
		HomeApi a = new HomeApi(st);
		m.put("InstallPost", a::installPost);
		m.put("Init", a::init);
		m.put("Version", r -> st.version.deepCopy());
		m.put("Dot", a::dot);
		m.put("DotPost", a::dotPost);
		m.put("NoticeList", a::noticeList);
		m.put("NoticeUpdate", a::noticeUpdate);
		m.put("FoundInfo", a::foundInfo);
		m.put("ActiveList", a::activeList);
	}

	private JsonElement installPost(Req r) throws Fail {
		st.installs.add(o("osName", r.s("osName"), "channelCode", r.s("channelCode"), "channelName", r.s("channelName"),
				"createTime", State.now()));
		return o("installCount", st.installs.size());
	}

	private JsonElement init(Req r) {
		return o("version", st.version.deepCopy(), "systemConfig", copy(st.seed.get("systemConfig")),
				"score", r.user == null ? 0 : r.user.score);
	}

	private JsonElement dot(Req r) {
		Set<Integer> cleared = st.clearedDots.getOrDefault(r.viewer(), Set.of());
		JsonArray menus = new JsonArray();
		for (JsonElement e : st.seed.getAsJsonArray("dotMenus")) {
			int id = e.getAsInt();
			menus.add(o("menuId", id, "dotStatus", cleared.contains(id) ? 0 : 1));
		}
		return o("menuList", menus);
	}

	private JsonElement dotPost(Req r) throws Fail {
		int menuId = r.needInt("menuId");
		st.clearedDots.computeIfAbsent(r.viewer(), k -> new HashSet<>()).add(menuId);
		return null;
	}

	private JsonElement noticeList(Req r) {
		Set<Integer> hidden = st.hiddenNotices.getOrDefault(r.viewer(), Set.of());
		JsonArray notices = new JsonArray();
		for (JsonElement e : st.seed.getAsJsonArray("notices"))
			if (!hidden.contains(e.getAsJsonObject().get("id").getAsInt()))
				notices.add(e.deepCopy());
		String notify = "1".equals(r.s("isNew")) ? "newUserNotify" : "notify";
		return o("noticeInfo", notices, "notify", copy(st.seed.get(notify)), "adDlgInfo", copy(st.seed.get("adDlgInfo")),
				"flowUrl", st.base + "/page/flow.html");
	}

	/** noticeId: one id or a comma list ("3,7,"); those notices are hidden from this viewer. */
	private JsonElement noticeUpdate(Req r) throws Fail {
		Set<Integer> ids = State.ids(r.need("noticeId"));
		Set<Integer> known = new HashSet<>();
		for (JsonElement e : st.seed.getAsJsonArray("notices"))
			known.add(e.getAsJsonObject().get("id").getAsInt());
		ids.retainAll(known);
		if (ids.isEmpty())
			throw new Fail(State.E_PARAM, "公告不存在");
		st.hiddenNotices.computeIfAbsent(r.viewer(), k -> new HashSet<>()).addAll(ids);
		return null;
	}

	private JsonElement foundInfo(Req r) {
		JsonObject f = st.seed.getAsJsonObject("findInfo");
		JsonArray groups = new JsonArray();
		for (JsonElement g : f.getAsJsonArray("menuGroup"))
			groups.add(o("menuList", g.deepCopy()));
		return o("id", f.get("id"), "luckUrl", f.get("luckUrl"), "menuGroup", groups);
	}

	private JsonElement activeList(Req r) {
		JsonArray list = new JsonArray();
		for (JsonElement e : st.seed.getAsJsonArray("activeList")) {
			JsonObject a = e.getAsJsonObject();
			int id = a.get("id").getAsInt();
			int joined = a.get("joinNum").getAsInt() + st.activeJoins.getOrDefault(id, Set.of()).size();
			list.add(o("id", id, "activeName", a.get("activeName"), "iconPath", a.get("iconPath"),
					"dateTxt", "活动时间：<font color=\"#ff6c00\">" + a.get("dateTxt").getAsString() + "</font>",
					"joinTxt", "已有<font color=\"#ff6c00\">" + joined + "</font>人参与",
					"url", st.base + "/page/active.html?id=" + id));
		}
		return o("activeList", list);
	}
}

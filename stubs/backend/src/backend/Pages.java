package backend;

import java.util.HashSet;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import backend.State.Article;
import backend.State.User;

/**
 * The H5 pages the app opens in its WebView (which appends token, appVersion and clientType):
 * flow.html (recharge), agreement.html, active.html (calls the app's JS object gmall), share.html.
 * game.html?id=N is the H5 game of MallApi.gamePage.
 */
final class Pages {
	private Pages() {
	}

	static String render(State st, String name, Map<String, String> q) {
		User u = st.userByToken(q.get("token"));
		switch (name) {
		case "flow.html":
			return flow(st, u);
		case "agreement.html":
			return html("用户协议", "<h3>用户协议</h3>" + st.seed.get("agreement").getAsString());
		case "active.html":
			return active(st, u, q.get("id"));
		case "game.html":
			return MallApi.gamePage(st, q.get("id"));
		case "share.html":
			return share(st, q.get("newsId"));
		default:
			return null;
		}
	}

	private static String html(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
				+ "<title>" + esc(title) + "</title></head><body>" + body + "</body></html>";
	}

	static String esc(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
				.replace("'", "&#39;");
	}

	private static String flow(State st, User u) {
		StringBuilder sb = new StringBuilder("<h3>话费充值</h3>");
		sb.append("<p id=\"score\">").append(u == null ? "登录后可使用猫粮抵扣" : "我的猫粮：" + u.score).append("</p>");
		JsonObject rc = st.seed.getAsJsonObject("recharge");
		for (String c : RechargeApi.CARRIERS) {
			JsonObject flow = rc.getAsJsonObject(c);
			sb.append("<h4>").append(esc(flow.get("spName").getAsString())).append("</h4><ul>");
			for (JsonElement e : flow.getAsJsonArray("elements")) {
				JsonObject p = e.getAsJsonObject();
				sb.append("<li>").append(esc(p.get("shortName").getAsString())).append(" ￥")
						.append(State.yuan(p.get("payPrice").getAsInt())).append("</li>");
			}
			sb.append("</ul>");
		}
		sb.append("<button id=\"tip\" onclick=\"gmall.tip('请在应用内的充值页面下单')\">充值</button>");
		// the app's own recharge screens (page 12 in its page.js): tab 0 buy, tab 1 data card
		sb.append("<button id=\"order\" onclick=\"gmall.goPage(12,'{&quot;tabIndex&quot;:0}',0)\">充流量</button>");
		sb.append("<button id=\"card\" onclick=\"gmall.goPage(12,'{&quot;tabIndex&quot;:1}',0)\">流量卡</button>");
		return html("话费充值", sb.toString());
	}

	/**
	 * Opening it with a token counts the user as a participant of the activity; the first time, the
	 * user earns the activity's joinScore and the page tells the app the change (gmall.syncScore).
	 */
	private static String active(State st, User u, String id) {
		JsonObject active = null;
		for (JsonElement e : st.seed.getAsJsonArray("activeList"))
			if (e.getAsJsonObject().get("id").getAsString().equals(id))
				active = e.getAsJsonObject();
		if (active == null)
			return null;
		int reward = 0;
		if (u != null && st.activeJoins.computeIfAbsent(active.get("id").getAsInt(), k -> new HashSet<>()).add(u.id)) {
			reward = active.get("joinScore").getAsInt();
			st.addScore(u, reward, "参与活动：" + active.get("activeName").getAsString());
		}
		String name = esc(active.get("activeName").getAsString());
		StringBuilder sb = new StringBuilder("<h3>").append(name).append("</h3>");
		sb.append("<p>").append(esc(active.get("desc").getAsString())).append("</p>");
		sb.append("<button id=\"tip\" onclick=\"gmall.tip('").append(u == null ? "请先登录后参与活动" : "报名成功")
				.append("')\">参与</button>");
		sb.append("<button id=\"share\" onclick=\"gmall.share(").append(active.get("id").getAsString())
				.append(",201,'").append(name).append("','").append(name).append("','").append(st.base)
				.append("/page/active.html?id=").append(active.get("id").getAsString()).append("','')\">分享</button>");
		sb.append("<button id=\"back\" onclick=\"gmall.back(1)\">返回</button>");
		if (reward > 0)
			sb.append("<script>if(window.gmall){gmall.syncScore(").append(reward).append(");}</script>");
		return html(active.get("activeName").getAsString(), sb.toString());
	}

	private static String share(State st, String newsId) {
		Article a = newsId != null && newsId.matches("\\d+") ? st.article(Integer.parseInt(newsId)) : null;
		if (a == null)
			return html("分享", "<h3>" + esc(st.seed.getAsJsonObject("share").get("appTitle").getAsString()) + "</h3>");
		return html(a.title, "<h3>" + esc(a.title) + "</h3>" + a.content);
	}
}

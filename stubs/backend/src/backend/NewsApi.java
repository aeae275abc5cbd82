package backend;

import static backend.MallServer.o;
import static backend.MallServer.page;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import backend.MallServer.Api;
import backend.MallServer.Fail;
import backend.MallServer.Req;
import backend.State.Article;
import backend.State.Comment;
import backend.State.User;

/** Articles (news): lists, search, detail, votes, collections, comments, and sharing. */
final class NewsApi {
	static final int NEWS_PAGE = 5, PAGE = 10, COMMENT_MAX = 100;
	private final State st;

	private NewsApi(State st) {
		this.st = st;
	}

	static void register(Map<String, Api> m, State st) {
		NewsApi a = new NewsApi(st);
		m.put("NewsList", a::newsList);
		m.put("NewsSearch", a::newsSearch);
		m.put("NewsDetail", a::newsDetail);
		m.put("NewsGetFlow", a::getFlow);
		m.put("NewsGood", a::good);
		m.put("NewsCollectPost", a::collectPost);
		m.put("NewsCollectList", a::collectList);
		m.put("NewsCommentList", a::commentList);
		m.put("NewsCommentPost", a::commentPost);
		m.put("ShareWayList", a::shareWays);
		m.put("ShareRecordPost", a::shareRecord);
		m.put("ShareContentList", a::shareContents);
	}

	/** A list row (NewsListResp.NewsVO / NewsResp.Article / ReportResp.CommonArticleResp). */
	static JsonObject row(Article a) {
		return o("id", a.id, "title", a.title, "smallIcon", a.smallIcon, "bigIcon", a.bigIcon, "tags", a.tags,
				"optNum", a.optNum, "isAgio", a.isAgio);
	}

	private Article article(Req r) throws Fail {
		Article a = st.article(r.needInt("newsId"));
		if (a == null)
			throw new Fail(State.E_NO_NEWS, "抱歉~文章不存在或已删除");
		return a;
	}

	private JsonElement newsList(Req r) throws Fail {
		List<JsonObject> rows = new ArrayList<>();
		for (Article a : st.articles)
			rows.add(row(a));
		return page(rows, r.pageNo(), NEWS_PAGE);
	}

	/** newsType 0 all (newest) else that kind; pcode 0 all carriers else that one; xcode 0 all provinces. */
	private List<Article> search(Req r) throws Fail {
		int newsType = r.i("newsType", 0), pcode = r.i("pcode", 0), xcode = r.i("xcode", 0);
		List<Article> out = new ArrayList<>();
		for (Article a : st.articles)
			if ((newsType == 0 || a.newsType == newsType) && (pcode == 0 || a.pcode == 0 || a.pcode == pcode)
					&& (xcode == 0 || a.xcode == 0 || a.xcode == xcode))
				out.add(a);
		return out;
	}

	private JsonElement newsSearch(Req r) throws Fail {
		List<JsonObject> rows = new ArrayList<>();
		for (Article a : search(r))
			rows.add(row(a));
		return o("agioNews", new JsonArray(), "newsInfo", page(rows, r.pageNo(), NEWS_PAGE));
	}

	/**
	 * The article newsId (the app already sends the neighbour's id when swiping, touchType 1 prev /
	 * 2 next); preId/nextId are its neighbours in the list it was opened from (from 0 home list, 1
	 * the search list with newsType/pcode/xcode, 2 the user's collection), 0 at the ends.
	 */
	private JsonElement newsDetail(Req r) throws Fail {
		Article a = article(r);
		a.optNum++;
		User u = r.user;
		List<Integer> order = new ArrayList<>();
		int from = r.i("from", 0);
		if (from == 2 && u != null)
			order.addAll(u.collects);
		else
			for (Article x : from == 1 ? search(r) : st.articles)
				order.add(x.id);
		int at = order.indexOf(a.id);
		int preId = at > 0 ? order.get(at - 1) : 0;
		int nextId = at >= 0 && at < order.size() - 1 ? order.get(at + 1) : 0;
		JsonObject info = o("id", a.id, "title", a.title, "tags", a.tags, "endDate", a.endDate, "effectDesc", a.effectDesc,
				"content", a.content, "statement", a.statement, "goodUpDesc", a.goodUpDesc, "goodDownDesc", a.goodDownDesc,
				"goodUpNum", a.goodUpNum, "goodDownNum", a.goodDownNum,
				"goodStatus", u == null ? 0 : u.goods.getOrDefault(a.id, 0), "commentNum", st.commentCount(a.id),
				"starNum", a.starNum, "isCollect", u != null && u.collects.contains(a.id) ? 1 : 0,
				"androidValue", a.androidValue, "iosValue", a.iosValue, "steps", a.steps.deepCopy());
		return o("newsInfo", info, "preId", preId, "nextId", nextId);
	}

	/** Joining the article's offer: once per user, adds the article's flowScore. */
	private JsonElement getFlow(Req r) throws Fail {
		User u = r.login();
		Article a = article(r);
		if (a.androidValue == null || a.androidValue.isEmpty())
			throw new Fail(State.E_PARAM, "该活动暂不可参与");
		if (!u.joined.add(a.id))
			throw new Fail(State.E_JOINED, "您已参与过该活动");
		if (a.flowScore > 0)
			st.addScore(u, a.flowScore, "参与活动：" + a.title);
		return o("score", a.flowScore);
	}

	/** goodType 1 useful, 2 useless; one vote per user and article. */
	private JsonElement good(Req r) throws Fail {
		User u = r.login();
		Article a = article(r);
		int type = r.needInt("goodType");
		if (type != 1 && type != 2)
			throw new Fail(State.E_PARAM, "参数错误：goodType");
		if (u.goods.containsKey(a.id))
			throw new Fail(State.E_GOOD_TWICE, "您已经评价过了");
		u.goods.put(a.id, type);
		if (type == 1)
			a.goodUpNum++;
		else
			a.goodDownNum++;
		return o("goodUpNum", a.goodUpNum, "goodDownNum", a.goodDownNum);
	}

	/** optType 0 add, 1 delete. */
	private JsonElement collectPost(Req r) throws Fail {
		User u = r.login();
		int newsId = r.needInt("newsId");
		int optType = r.needInt("optType");
		if (optType == 0) {
			Article a = article(r);
			if (u.collects.contains(a.id))
				throw new Fail(State.E_COLLECT, "您已收藏过该文章");
			u.collects.add(0, a.id);
		} else if (optType == 1) {
			if (!u.collects.remove(Integer.valueOf(newsId)))
				throw new Fail(State.E_COLLECT, "该文章未收藏");
		} else
			throw new Fail(State.E_PARAM, "参数错误：optType");
		return null;
	}

	private JsonElement collectList(Req r) throws Fail {
		User u = r.login();
		List<JsonObject> rows = new ArrayList<>();
		for (int id : u.collects) {
			Article a = st.article(id);
			if (a != null)
				rows.add(row(a));
		}
		return page(rows, r.pageNo(), PAGE);
	}

	/** Newest first; a user's comment shows the user's current nickname and avatar. */
	private JsonElement commentList(Req r) throws Fail {
		Article a = article(r);
		List<JsonObject> rows = new ArrayList<>();
		for (Comment c : st.comments)
			if (c.newsId == a.id) {
				User u = st.users.get(c.userId);
				rows.add(0, o("id", c.id, "nickName", u != null ? u.nickName : c.nickName,
						"headIcon", u != null ? u.headIcon : c.headIcon, "content", c.content, "createTime", c.createTime,
						"answerName", c.answerName, "answer", c.answer));
			}
		return page(rows, r.pageNo(), PAGE);
	}

	private JsonElement commentPost(Req r) throws Fail {
		User u = r.login();
		Article a = article(r);
		String content = r.s("content");
		if (content.isEmpty())
			throw new Fail(State.E_COMMENT, "评论内容不能为空");
		if (content.codePointCount(0, content.length()) > COMMENT_MAX)
			throw new Fail(State.E_COMMENT, "评论内容不能超过" + COMMENT_MAX + "字");
		Comment c = new Comment();
		c.id = st.nextId();
		c.newsId = a.id;
		c.userId = u.id;
		c.content = content;
		c.createTime = State.now();
		st.comments.add(c);
		return o("id", c.id, "commentNum", st.commentCount(a.id));
	}

	// ---- share ----

	private JsonObject shareItem(int id) {
		for (JsonElement e : st.seed.getAsJsonObject("share").getAsJsonArray("contents"))
			if (e.getAsJsonObject().get("id").getAsInt() == id)
				return e.getAsJsonObject();
		return null;
	}

	/** Score the user would get now for sharing (sourceCode, objId): first share only, within the daily cap. */
	private int shareScore(User u, String sourceCode, String objId) {
		if (u == null)
			return 0;
		JsonObject cfg = st.seed.getAsJsonObject("share");
		int today = 0;
		for (JsonObject s : st.shares)
			if (s.get("userId").getAsInt() == u.id) {
				if (s.get("sourceCode").getAsString().equals(sourceCode) && s.get("objId").getAsString().equals(objId))
					return 0;
				if (s.get("createTime").getAsString().startsWith(State.today()))
					today += s.get("score").getAsInt();
			}
		int score = cfg.get("score").getAsInt();
		if (sourceCode.equals("202")) {
			JsonObject item = shareItem(Integer.parseInt(objId));
			score = item == null ? 0 : item.get("score").getAsInt();
		}
		return Math.max(0, Math.min(score, cfg.get("maxScore").getAsInt() - today));
	}

	/** sourceCode 201 app, 202 share-list item, 207 invite, 223 news (objId = newsId); others share the app. */
	private JsonElement shareWays(Req r) throws Fail {
		String sourceCode = r.need("sourceCode");
		String objId = r.s("objId").isEmpty() ? "0" : r.s("objId");
		JsonObject cfg = st.seed.getAsJsonObject("share");
		String title = cfg.get("appTitle").getAsString();
		String url = st.base + "/page/share.html";
		String iconPath = cfg.get("appIcon").getAsString();
		if (sourceCode.equals("223")) {
			Article a = st.article(r.i("objId", 0));
			if (a == null)
				throw new Fail(State.E_NO_NEWS, "抱歉~文章不存在或已删除");
			title = a.title;
			url += "?newsId=" + a.id;
			iconPath = a.smallIcon;
		} else if (sourceCode.equals("202")) {
			JsonObject item = shareItem(r.i("objId", 0));
			if (item == null)
				throw new Fail(State.E_PARAM, "分享内容不存在");
			title = item.get("title").getAsString();
			url += "?shareId=" + item.get("id").getAsInt();
			iconPath = item.get("iconPath").getAsString();
		}
		String content = cfg.getAsJsonObject("texts").get(sourceCode.equals("207") ? "invite" : "default").getAsString();
		JsonArray ways = new JsonArray();
		for (JsonElement e : cfg.getAsJsonArray("ways")) {
			JsonObject w = e.getAsJsonObject();
			ways.add(o("shareTypeId", w.get("shareTypeId"), "shareTypeName", w.get("shareTypeName"), "id", w.get("shareTypeId"),
					"shareTypeIcon", w.get("shareTypeIcon"), "title", title, "content", content, "url", url, "iconPath", iconPath));
		}
		return o("score", shareScore(r.user, sourceCode, objId), "maxScore", cfg.get("maxScore"),
				"copyContent", title + "," + content, "shareTypeList", ways);
	}

	private JsonElement shareRecord(Req r) throws Fail {
		String sourceCode = r.need("sourceCode");
		String objId = r.s("objId").isEmpty() ? "0" : r.s("objId");
		int typeId = r.needInt("shareTypeId");
		boolean known = false;
		for (JsonElement e : st.seed.getAsJsonObject("share").getAsJsonArray("ways"))
			known |= e.getAsJsonObject().get("shareTypeId").getAsInt() == typeId;
		if (!known)
			throw new Fail(State.E_PARAM, "不支持的分享方式");
		int score = shareScore(r.user, sourceCode, objId);
		st.shares.add(o("userId", r.viewer(), "sourceCode", sourceCode, "objId", objId, "objName", r.s("objName"),
				"shareTypeId", typeId, "account", r.s("account"), "score", score, "createTime", State.now()));
		if (score > 0)
			st.addScore(r.user, score, "分享奖励");
		return o("score", score);
	}

	private JsonElement shareContents(Req r) {
		JsonArray list = new JsonArray();
		for (JsonElement e : st.seed.getAsJsonObject("share").getAsJsonArray("contents")) {
			JsonObject c = e.getAsJsonObject();
			int count = c.get("baseCount").getAsInt();
			for (JsonObject s : st.shares)
				if (s.get("sourceCode").getAsString().equals("202") && s.get("objId").getAsString().equals(c.get("id").getAsString()))
					count++;
			list.add(o("id", c.get("id"), "title", c.get("title"), "content", c.get("content"), "iconPath", c.get("iconPath"),
					"linkIcon", c.get("iconPath"), "score", c.get("score"),
					"scoreTxt", "分享可得<font color=\"#ff6c00\">" + c.get("score").getAsInt() + "</font>猫粮",
					"countTxt", "已有<font color=\"#ff6c00\">" + count + "</font>人分享"));
		}
		int self = 0;
		for (JsonObject s : st.shares)
			if (r.user != null && s.get("userId").getAsInt() == r.user.id)
				self += s.get("score").getAsInt();
		String selfTxt = r.user == null ? "登录后分享可获得猫粮奖励"
				: "您已通过分享获得<font color=\"#ff6c00\">" + self + "</font>猫粮";
		return o("selfScore", self, "selfScoreTxt", selfTxt, "shareList", list);
	}
}

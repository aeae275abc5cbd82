package backend;

import static backend.MallServer.o;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import backend.MallServer.Api;
import backend.MallServer.Fail;
import backend.MallServer.Req;
import backend.State.Article;
import backend.State.User;

/**
 * The other-version article detail (ArticleDetail224 with its video, related offers and vote;
 * ArticleAnswer, ArticleFavoritePost, ArticleJoin) over the same articles, collections and joins as
 * NewsApi, and the app detail and download (AppDetail, AppDownPost; the APK is served under
 * <base>/files/).
 */
final class ArticleApi {
	static final int AGIO_ROWS = 3;
	private final State st;
	/** questionId -> optionId -> votes. */
	private final Map<Integer, Map<Integer, Integer>> votes = new HashMap<>();
	/** questionId -> the option each user chose (user id -> optionId). */
	private final Map<Integer, Map<Integer, Integer>> answers = new HashMap<>();
	private final Map<Integer, Integer> downCounts = new HashMap<>();

	private ArticleApi(State st) {
		this.st = st;
		for (JsonElement e : st.seed.getAsJsonArray("articleExtras")) {
			JsonObject q = e.getAsJsonObject().getAsJsonObject("question");
			Map<Integer, Integer> counts = new LinkedHashMap<>();
			for (JsonElement opt : q.getAsJsonArray("options"))
				counts.put(opt.getAsJsonObject().get("optionId").getAsInt(), opt.getAsJsonObject().get("selectCount").getAsInt());
			votes.put(q.get("questionId").getAsInt(), counts);
			answers.put(q.get("questionId").getAsInt(), new HashMap<>());
		}
		for (JsonElement e : st.seed.getAsJsonArray("apps")) {
			JsonObject app = e.getAsJsonObject();
			int id = app.get("id").getAsInt();
			downCounts.put(id, app.get("downCount").getAsInt());
			st.files.put(apkName(id), apk(app));
		}
	}

	static void register(Map<String, Api> m, State st) {
		ArticleApi a = new ArticleApi(st);
		m.put("ArticleDetail224", a::detail);
		m.put("ArticleAnswer", a::answer);
		m.put("ArticleFavoritePost", a::favorite);
		m.put("ArticleJoin", a::join);
		m.put("AppDetail", a::appDetail);
		m.put("AppDownPost", a::appDown);
	}

	// ---- article ----

	private Article article(Req r) throws Fail {
		Article a = st.article(r.needInt("articleId"));
		if (a == null)
			throw new Fail(State.E_NO_NEWS, "抱歉~文章不存在或已删除");
		return a;
	}

	private JsonObject extra(int articleId) {
		for (JsonElement e : st.seed.getAsJsonArray("articleExtras"))
			if (e.getAsJsonObject().get("id").getAsInt() == articleId)
				return e.getAsJsonObject();
		return null;
	}

	/** Each option with its votes and its share of all votes in percent. */
	private JsonArray options(JsonObject question) {
		Map<Integer, Integer> counts = votes.get(question.get("questionId").getAsInt());
		int total = 0;
		for (int c : counts.values())
			total += c;
		JsonArray list = new JsonArray();
		for (JsonElement e : question.getAsJsonArray("options")) {
			int id = e.getAsJsonObject().get("optionId").getAsInt();
			int c = counts.get(id);
			list.add(o("optionId", id, "optionTxt", e.getAsJsonObject().get("optionTxt"), "selectCount", c,
					"percent", total == 0 ? 0 : Math.round(c * 100f / total)));
		}
		return list;
	}

	/** targetType: 0 nothing to join, 1 a WeChat id to copy, 2 a link to open. */
	private static int targetType(Article a) {
		if (a.androidValue == null || a.androidValue.isEmpty())
			return 0;
		return a.androidValue.startsWith("http") ? 2 : 1;
	}

	/** nextFlag 1: the article after this one in the list (none after the last). */
	private JsonElement detail(Req r) throws Fail {
		Article a = article(r);
		if (r.i("nextFlag", 0) == 1) {
			int at = st.articles.indexOf(a);
			if (at == st.articles.size() - 1)
				throw new Fail(State.E_NO_NEWS, "已经是最后一篇了");
			a = st.articles.get(at + 1);
		}
		a.optNum++;
		User u = r.user;
		int comments = st.commentCount(a.id);
		int effective = a.endDate == null || a.endDate.isEmpty() ? 0 : a.endDate.compareTo(State.today()) >= 0 ? 1 : 2;
		JsonObject extra = extra(a.id);
		JsonObject info = o("id", a.id, "title", a.title, "createTime", a.createTime, "readNum", a.optNum, "tags", a.tags,
				"videoUrl", extra == null ? "" : extra.get("videoUrl").getAsString(),
				"commentTxt", comments == 0 ? "" : comments + "条评论", "contentType", 2, "linkUrl", "", "content", a.content,
				"effectiveState", effective, "isFavorite", u != null && u.collects.contains(a.id) ? 1 : 0,
				"targetType", targetType(a), "androidValue", a.androidValue);
		JsonArray agio = new JsonArray();
		for (Article x : st.articles)
			if (x.isAgio != 0 && x.id != a.id && agio.size() < AGIO_ROWS)
				agio.add(NewsApi.row(x));
		JsonObject out = o("articleInfo", info, "agioList", agio);
		if (extra != null) {
			JsonObject q = extra.getAsJsonObject("question");
			int qid = q.get("questionId").getAsInt();
			out.add("questionData", o("questionId", qid, "title", q.get("title"),
					"isAnswer", u != null && answers.get(qid).containsKey(u.id) ? 1 : 0, "optionList", options(q)));
		}
		return out;
	}

	/** One vote per user and question. */
	private JsonElement answer(Req r) throws Fail {
		User u = r.login();
		Article a = article(r);
		JsonObject extra = extra(a.id);
		int qid = r.needInt("questionId");
		if (extra == null || extra.getAsJsonObject("question").get("questionId").getAsInt() != qid)
			throw new Fail(State.E_PARAM, "投票不存在");
		Map<Integer, Integer> counts = votes.get(qid);
		int option = r.needInt("optionId");
		if (!counts.containsKey(option))
			throw new Fail(State.E_PARAM, "参数错误：optionId");
		if (answers.get(qid).containsKey(u.id))
			throw new Fail(State.E_GOOD_TWICE, "您已经投过票了");
		answers.get(qid).put(u.id, option);
		counts.merge(option, 1, Integer::sum);
		return o("optionList", options(extra.getAsJsonObject("question")));
	}

	/** favorite is the state the app shows now: 1 takes the article out of the collection, 0 puts it in. */
	private JsonElement favorite(Req r) throws Fail {
		User u = r.login();
		Article a = article(r);
		int now = r.needInt("favorite");
		if (now == 1) {
			if (!u.collects.remove(Integer.valueOf(a.id)))
				throw new Fail(State.E_COLLECT, "该文章未收藏");
		} else {
			if (u.collects.contains(a.id))
				throw new Fail(State.E_COLLECT, "您已收藏过该文章");
			u.collects.add(0, a.id);
		}
		return o("isFavorite", now == 1 ? 0 : 1);
	}

	/** Taking part: the article's flowScore, once per user (as NewsGetFlow). */
	private JsonElement join(Req r) throws Fail {
		User u = r.login();
		Article a = article(r);
		if (targetType(a) == 0)
			throw new Fail(State.E_PARAM, "该活动暂不可参与");
		int score = 0;
		if (u.joined.add(a.id) && a.flowScore > 0) {
			score = a.flowScore;
			st.addScore(u, score, "参与活动：" + a.title);
		}
		return o("score", score);
	}

	// ---- apps ----

	private static String apkName(int appId) {
		return "app" + appId + ".apk";
	}

	/** The app's APK: size bytes that start with its package and version. */
	private static byte[] apk(JsonObject app) {
		byte[] data = new byte[app.get("size").getAsInt()];
		byte[] tag = ("APK " + app.get("pkgName").getAsString() + " " + app.get("versionName").getAsString() + "\n")
				.getBytes(StandardCharsets.UTF_8);
		for (int i = 0; i < data.length; i++)
			data[i] = i < tag.length ? tag[i] : (byte) (i * 17);
		return data;
	}

	private JsonObject app(Req r) throws Fail {
		int id = r.needInt("appId");
		for (JsonElement e : st.seed.getAsJsonArray("apps"))
			if (e.getAsJsonObject().get("id").getAsInt() == id)
				return e.getAsJsonObject();
		throw new Fail(State.E_PARAM, "抱歉~应用不存在或已被下架");
	}

	private JsonElement appDetail(Req r) throws Fail {
		JsonObject app = app(r);
		int id = app.get("id").getAsInt();
		return o("appId", id, "appName", app.get("appName"), "pkgName", app.get("pkgName"), "versionName",
				app.get("versionName"), "size", st.files.get(apkName(id)).length, "iconPath", app.get("iconPath"),
				"imgPath", app.get("imgPath"), "appDesc", app.get("appDesc"), "downTxt", downCounts.get(id) + "次下载",
				"downPath", st.base + "/files/" + apkName(id));
	}

	/** A finished download. */
	private JsonElement appDown(Req r) throws Fail {
		int id = app(r).get("id").getAsInt();
		downCounts.merge(id, 1, Integer::sum);
		return o("downCount", downCounts.get(id));
	}
}

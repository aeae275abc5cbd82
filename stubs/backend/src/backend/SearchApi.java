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

/**
 * Search over the articles: groupType 1 文章 (every article whose title or tags hold the word), 2 活动
 * (of those, the ones the user can take part in: androidValue set). SearchKeyword and SearchDefault
 * answer the groups with a few rows each, SearchModule one group page by page.
 */
final class SearchApi {
	static final int TYPE_ARTICLE = 1, TYPE_ACTIVITY = 2, GROUP_ROWS = 3, PAGE = NewsApi.NEWS_PAGE;
	private final State st;

	private SearchApi(State st) {
		this.st = st;
	}

	static void register(Map<String, Api> m, State st) {
		SearchApi a = new SearchApi(st);
		m.put("SearchKeyword", a::keyword);
		m.put("SearchDefault", a::byDefault);
		m.put("SearchModule", a::module);
	}

	private static boolean inGroup(Article a, int type) {
		return type == TYPE_ARTICLE || type == TYPE_ACTIVITY && a.androidValue != null && !a.androidValue.isEmpty();
	}

	private List<Article> find(String word, int type) {
		String w = word.toLowerCase();
		List<Article> out = new ArrayList<>();
		for (Article a : st.articles)
			if (inGroup(a, type) && (a.title.toLowerCase().contains(w) || a.tags != null && a.tags.toLowerCase().contains(w)))
				out.add(a);
		return out;
	}

	private static JsonObject group(int type, List<Article> found) {
		JsonArray rows = new JsonArray();
		for (int i = 0; i < Math.min(GROUP_ROWS, found.size()); i++)
			rows.add(NewsApi.row(found.get(i)));
		return o("groupName", type == TYPE_ARTICLE ? "文章" : "活动", "groupType", type, "dataList", rows);
	}

	/** The groups holding the word; groups with nothing found are left out. */
	private JsonElement keyword(Req r) throws Fail {
		String word = r.need("searchWord");
		JsonArray groups = new JsonArray();
		for (int type : new int[] { TYPE_ARTICLE, TYPE_ACTIVITY }) {
			List<Article> found = find(word, type);
			if (!found.isEmpty())
				groups.add(group(type, found));
		}
		return o("groupList", groups);
	}

	/** The default search word stands for one article (id) shown in the group of its type. */
	private JsonElement byDefault(Req r) throws Fail {
		int type = r.needInt("type");
		Article a = st.article(r.needInt("id"));
		JsonArray groups = new JsonArray();
		if (a != null && (type == TYPE_ARTICLE || type == TYPE_ACTIVITY) && inGroup(a, type))
			groups.add(group(type, List.of(a)));
		return o("groupList", groups);
	}

	private JsonElement module(Req r) throws Fail {
		int type = r.needInt("type");
		if (type != TYPE_ARTICLE && type != TYPE_ACTIVITY)
			throw new Fail(State.E_PARAM, "参数错误：type");
		List<JsonObject> rows = new ArrayList<>();
		for (Article a : find(r.need("searchWord"), type))
			rows.add(NewsApi.row(a));
		return page(rows, r.pageNo(), PAGE);
	}
}

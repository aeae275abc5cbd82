package cn.selmevex.mall.ui.model.article;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.AppTestBase;
import cn.selmevex.mall.http.resp.NewsResp;
import cn.selmevex.mall.ui.model.home.TabActivity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/** 筛选 on the home feed: filter by carrier and province, page, open an article. */
public class ArticleListTest extends AppTestBase {

	/**
	 * Reads through the pull header's wrapper. Before an adapter is set, the list is empty, so
	 * waits can keep polling.
	 */
	static List<Integer> ids(ListView list) {
		List<Integer> out = new ArrayList<Integer>();
		if (list.getAdapter() != null) {
			android.widget.ListAdapter a = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
			for (int i = 0; i < a.getCount(); i++) {
				out.add(((NewsResp.Article) a.getItem(i)).id);
			}
		}
		return out;
	}

	/** Picks row index of the drop-down menu that is showing. */
	static void choose(int index) {
		ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.list_view);
		// Position and id are both the index; no row view is needed for the listener.
		menu.performItemClick(null, index, index);
	}

	@Test
	public void filterByCarrierAndProvincePagesAndOpensTheArticle() {
		TabActivity tab = Robolectric.buildActivity(TabActivity.class, new Intent("activity.mall.tabactivity")).setup().get();
		tab.findViewById(R.id.index_title_shaixuan).performClick();
		ArticleListActivity screen = follow();
		PullToRefreshListView refresh = (PullToRefreshListView) screen.findViewById(R.id.article_free_list);
		ListView list = refresh.getRefreshableView();
		// The first page has 5 articles.
		waitUntil(() -> ids(list).size() == 5);

		// pulling up appends the last page and stops further paging
		pullUp(refresh);
		// There are 7 in all. Once the last page is in, the mode drops the pull from the end, so
		// paging stops.
		waitUntil(() -> ids(list).size() == 7);
		assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, refresh.getMode());

		// 移动: articles for all carriers or China Mobile, from page 1 again
		screen.findViewById(R.id.title_view).performClick();
		// Changing a filter loads from page 1 again.
		choose(1);
		waitUntil(() -> ids(list).equals(Arrays.asList(1, 2, 3, 6, 7)));
		assertEquals("移动", text(screen, R.id.title_view));

		// 上海 (from the area asset): the 广东 offer goes
		screen.findViewById(R.id.province_view).performClick();
		choose(2);
		waitUntil(() -> ids(list).equals(Arrays.asList(1, 2, 3, 7)));
		assertEquals("上海", text(screen, R.id.province_view));

		// a tap opens the detail with the filters (row 0 is the pull header)
		list.performItemClick(null, 2, 2);
		ArticleNewDetailActivity detail = follow();
		assertEquals(2, detail.getIntent().getIntExtra("newsId", 0));
		// The chosen filters travel with the article as pcode and xcode.
		assertEquals(1, detail.getIntent().getIntExtra("pcode", 0));
		assertEquals(9, detail.getIntent().getIntExtra("xcode", 0));
		waitUntil(() -> texts(detail).contains("关注公众号送10元话费"));
	}
}

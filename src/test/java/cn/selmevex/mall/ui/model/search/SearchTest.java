/*
 * Walks the search flow from the SearchRecordActivity box, opened with recommend_tag "流量,话费" as
 * its suggested words: submitting a word stores it in SearchPrefs history and opens the grouped
 * results, and a group's more button opens that group's paged list. History is one
 * comma-terminated string, "流量," after a single search, and the box shows its history section only
 * when that string holds words. The second test seeds the string directly to check the empty-word
 * refusal and clear-all.
 */
package cn.selmevex.mall.ui.model.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.AppTestBase;
import cn.selmevex.mall.common.prefs.SearchPrefs;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/** Search: the box with history and suggested words, the results by group, one group's paged results. */
public class SearchTest extends AppTestBase {

	private SearchRecordActivity open() {
		Intent intent = new Intent("activity.mall.searchrecordactivity");
		intent.putExtra("recommend_tag", "流量,话费");
		// The comma-separated tags become the suggested words under their title.
		return Robolectric.buildActivity(SearchRecordActivity.class, intent).setup().get();
	}

	@Test
	public void searchAWordThenOpenOneGroup() {
		SearchRecordActivity record = open();
		// no history yet: the suggested words flow under their title
		assertEquals(View.VISIBLE, record.findViewById(R.id.recommend_group_display).getVisibility());
		assertTrue(texts(record.findViewById(R.id.recommend_group_content)).containsAll(List.of("流量", "话费")));

		((EditText) record.findViewById(R.id.search_edit)).setText("流量");
		record.findViewById(R.id.search_submit).performClick();
		// Each stored word ends with a comma, so one search gives "流量,".
		assertEquals("流量,", SearchPrefs.getInstance(record).getHistory());

		SearchGroupActivity groups = follow();
		ListView groupList = (ListView) groups.findViewById(R.id.search_group_list);
		// The word yields two groups, read by position: 0 for 文章, 1 for 活动.
		waitUntil(() -> groupList.getAdapter() != null && groupList.getAdapter().getCount() == 2);
		// Builds row 0's view straight from the adapter to read its texts, the group title first.
		View articles = groupList.getAdapter().getView(0, null, groupList);
		List<String> shown = texts(articles);
		assertEquals("文章", shown.get(0));
		assertTrue(shown.contains("移动用户专享：每月免费领取500M流量"));
		// 活动 holds only what can be joined
		assertTrue(texts(groupList.getAdapter().getView(1, null, groupList)).contains("下载应用送流量"));
		assertTrue(!texts(groupList.getAdapter().getView(1, null, groupList)).contains("联通流量包半价"));
		// an empty word is refused there too, with nothing left loading
		((EditText) groups.findViewById(R.id.search_edit)).setText("");
		groups.findViewById(R.id.search_submit).performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		articles.findViewById(R.id.search_group_more).performClick();
		SearchModuleActivity module = follow();
		PullToRefreshListView list = (PullToRefreshListView) module.findViewById(R.id.search_model_list);
		waitUntil(() -> list.getRefreshableView().getAdapter() != null && list.getRefreshableView().getAdapter().getCount() > 0);
		ListAdapter rows = list.getRefreshableView().getAdapter();
		// 1, 3, 4 and 6 hold the word (header and footer rows of the pull list aside): one page, no more pulling
		int found = 0;
		// Only non-null items are counted, leaving out the header and footer rows of the pull
		// list, so 4 means the four matching entries.
		for (int i = 0; i < rows.getCount(); i++)
			found += rows.getItem(i) != null ? 1 : 0;
		assertEquals(4, found);
		assertEquals("文章", text(module, R.id.search_model_type));
		// All matches fit one page, so pulling for more is off.
		assertEquals(PullToRefreshBase.Mode.DISABLED, list.getMode());

		// the history shows when the box is opened again
		SearchRecordActivity again = open();
		assertEquals(View.VISIBLE, again.findViewById(R.id.search_history_llayout).getVisibility());
		// Once history exists, recommend_line_diplay shows together with the history block.
		assertEquals(View.VISIBLE, again.findViewById(R.id.recommend_line_diplay).getVisibility());
	}

	@Test
	public void emptyWordIsRefusedAndClearAllForgetsTheHistory() {
		// Seeds two words; the history list shows them in stored order, "话费" at 0.
		SearchPrefs.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).saveHistory("话费,流量,");
		SearchRecordActivity record = open();
		ListView history = (ListView) record.findViewById(R.id.search_history_list);
		assertEquals(2, history.getAdapter().getCount());
		assertEquals("话费", history.getAdapter().getItem(0));

		// The box is empty, so submit is refused with a toast and no screen starts.
		record.findViewById(R.id.search_submit).performClick();
		assertEquals("请输入搜索关键词", lastToast());
		assertNull(nextStarted());

		record.findViewById(R.id.clear_all).performClick();
		// Clear all empties the stored string and hides the history block.
		assertEquals("", SearchPrefs.getInstance(record).getHistory());
		assertEquals(View.GONE, record.findViewById(R.id.search_history_llayout).getVisibility());
	}
}

/*
 * Opens the help centre and checks its paging. The first answer fills ten questions. Calling the
 * list's refresh listener directly, as a pull from the end would, brings the count to twelve.
 */
package cn.selmevex.mall.ui.model.left;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.AppTestBase;
import cn.selmevex.mall.http.resp.QuestAndAnswerResp;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/** The help centre: its questions page by page. */
public class HelpCenterTest extends AppTestBase {

	@Test
	public void pagesThroughTheQuestions() {
		HelpCenterActivity help = Robolectric
				.buildActivity(HelpCenterActivity.class, new Intent("activity.mall.helpcenteractivity")).setup().get();
		PullToRefreshListView list = (PullToRefreshListView) help.findViewById(R.id.help_center_list);
		ListView rows = list.getRefreshableView();
		// The list wraps its adapter in a HeaderViewListAdapter, so counts and items are read from
		// the wrapped adapter to leave header rows out.
		waitUntil(() -> rows.getAdapter() != null && ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter().getCount() == 10);
		assertEquals("猫粮是什么？", ((QuestAndAnswerResp.QuestAndAnswer) ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter().getItem(0)).faqContent);
		assertEquals(PullToRefreshBase.Mode.PULL_FROM_END, list.getMode());
		// a pull from the end adds the second page
		help.refreshListener.onRefresh(list);
		waitUntil(() -> ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter().getCount() == 12);
	}
}

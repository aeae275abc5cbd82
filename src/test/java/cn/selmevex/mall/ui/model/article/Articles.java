package cn.selmevex.mall.ui.model.article;

import static cn.selmevex.mall.AppTestBase.nextStarted;
import static cn.selmevex.mall.AppTestBase.waitUntil;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.ui.model.home.TabActivity;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

/** The way to an article of the home feed, which several tests take. */
public final class Articles {
	/** The title of the feed's first article (id 1). */
	public static final String TITLE_1 = "移动用户专享：每月免费领取500M流量";

	private Articles() {
	}

	/** Taps row `row` (from 0) of the home feed and opens the detail it starts. */
	public static ActivityController<ArticleNewDetailActivity> openFromFeed(int row) {
		TabActivity tab = Robolectric.buildActivity(TabActivity.class, new Intent("activity.mall.tabactivity")).setup().get();
		ListView feed = ((PullToRefreshListView) tab.findViewById(R.id.index_article_list)).getRefreshableView();
		// The adapter's count includes the pull header, hence more than row + 1.
		waitUntil(() -> feed.getAdapter() != null && feed.getAdapter().getCount() > row + 1);
		// Drops any start already queued, so the next one taken is the detail that the click
		// starts.
		nextStarted();
		// Position row + 1 skips the pull header at position 0.
		feed.performItemClick(null, row + 1, row + 1);
		return open(nextStarted());
	}

	/** Opens the article detail for the intent and waits for it to show the article. */
	public static ActivityController<ArticleNewDetailActivity> open(Intent intent) {
		ActivityController<ArticleNewDetailActivity> c = Robolectric.buildActivity(ArticleNewDetailActivity.class, intent).setup();
		// A non-empty title means the article has loaded.
		waitUntil(() -> ((TextView) c.get().findViewById(R.id.article_title_view)).getText().length() > 0);
		return c;
	}
}

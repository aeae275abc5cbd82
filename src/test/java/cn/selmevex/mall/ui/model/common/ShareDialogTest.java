/*
 * Drives one logged-in session through three share dialogs. The article's share view opens the
 * first dialog, and its first share way reports success and closes it. The Find tab's second menu
 * row then opens the share list, where an item's share button and the row holding the user's own
 * score each open the dialog again. Every screen is reached through follow, so the steps must run
 * in this order. The share list afterwards reports the 5 猫粮 earned by sharing.
 */
package cn.selmevex.mall.ui.model.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.AppTestBase;
import cn.selmevex.mall.common.sharesdk.ShareEntity;
import cn.selmevex.mall.http.resp.ShareResp;
import cn.selmevex.mall.ui.model.article.ArticleNewDetailActivity;
import cn.selmevex.mall.ui.model.article.Articles;
import cn.selmevex.mall.ui.model.home.ShareActivity;
import cn.selmevex.mall.ui.model.home.TabActivity;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

/** Sharing an article, then the app from 分享有惊喜 (Find tab). */
public class ShareDialogTest extends AppTestBase {

	/**
	 * The grid's adapter arrives asynchronously, so the count is read only after the wait; six
	 * share ways and the 5-猫粮 label are expected for the article dialog and the app dialog alike,
	 * and returning the dialog lets a caller wrap follow() directly.
	 */
	private static ShareDialogActivity loaded(ShareDialogActivity dialog) {
		GridView ways = (GridView) dialog.findViewById(R.id.shareWaylist);
		waitUntil(() -> ways.getAdapter() != null);
		assertEquals(6, ways.getAdapter().getCount());
		assertEquals("(可得5猫粮)", text(dialog, R.id.score_view));
		return dialog;
	}

	@Test
	public void shareAnArticleThenCopyTheAppFromTheShareList() {
		logIn();
		ArticleNewDetailActivity detail = Articles.openFromFeed(0).get();
		detail.findViewById(R.id.share_view).performClick();
		ShareDialogActivity dialog = loaded(follow());
		assertEquals("分享给小伙伴们", text(dialog, R.id.title_view));

		// 微信好友: the platform reports completion and the share is recorded
		((GridView) dialog.findViewById(R.id.shareWaylist)).performItemClick(null, 0, 0);
		// Position 0 with a null view picks the first share way; its success toast comes
		// asynchronously, so the wait must end before the dialog can be checked as finishing.
		waitUntil(() -> "分享成功!".equals(lastToast()));
		assertTrue(dialog.isFinishing());

		// Find tab, 分享流量: 分享有惊喜 shows the items and what sharing earned
		TabActivity tab = Robolectric.buildActivity(TabActivity.class, new Intent("activity.mall.tabactivity")).setup().get();
		// tab_rb_3 is the Find tab; its menus come from a server answer, and the wait needs more
		// than one row because row 1 is tapped next.
		tab.findViewById(R.id.tab_rb_3).performClick();
		ListView menus = (ListView) tab.findViewById(R.id.find_listView);
		waitUntil(() -> menus.getAdapter() != null && menus.getAdapter().getCount() > 1);
		// populateItems creates the list's child views, without which getChildAt(1) would have no
		// row to tap.
		shadowOf(menus).populateItems();
		((ViewGroup) menus.getChildAt(1).findViewById(R.id.line_layout)).getChildAt(0).performClick();
		ShareActivity list = follow();
		waitUntil(() -> texts(list).contains("分享充值优惠"));
		assertTrue(texts(list).contains("您已通过分享获得5猫粮"));

		// an item's 分享 shares it once its picture has loaded
		ListView items = ((PullToRefreshListView) list.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		// The tap waits until the item at position 2 reaches status 1, then uses the child view at
		// the same index.
		waitUntil(() -> ((ShareResp.Share) items.getItemAtPosition(2)).status == 1);
		items.getChildAt(2).findViewById(R.id.share_btn).performClick();
		ShareDialogActivity item = follow();
		assertEquals("分享应用给好友", ((ShareEntity) item.getIntent().getSerializableExtra("share")).objName);

		// its first row shares the app; 复制 copies the text with the link
		((View) list.findViewById(R.id.self_score_view).getParent()).performClick();
		ShareDialogActivity app = loaded(follow());
		app.findViewById(R.id.copy_btn).performClick();
		assertEquals("复制成功", lastToast());
		String copied = ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString();
		// The copied text must hold the share page under the test server's own base URL, so a link
		// to any other host fails here.
		assertTrue(copied, copied.contains(server.baseUrl() + "/page/share.html"));
		assertTrue(app.isFinishing());
	}
}

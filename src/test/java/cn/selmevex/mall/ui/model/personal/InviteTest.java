/*
 * Opens the invite screens through RedirectTool.jump and checks them by their toasts, labels,
 * started intents and the cached score. The friend-invite test copies the code, starts the share
 * dialog and opens the invite records from the title bar. The invite-code tests submit codes on a
 * screen whose button appears only after its status check returns, then reopen it to see the
 * accepted status kept.
 */
package cn.selmevex.mall.ui.model.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.AppTestBase;
import cn.selmevex.mall.common.RedirectTool;
import cn.selmevex.mall.common.cache.InfCache;
import cn.selmevex.mall.common.sharesdk.ShareEntity;

/** 邀请好友 and 填写邀请码, opened through RedirectTool's page map as the server's entries do. */
public class InviteTest extends AppTestBase {

	private static InviteCodeActivity openInviteCode() {
		RedirectTool.jump(6, "");
		InviteCodeActivity code = follow();
		// the button shows once InviteCheck has answered
		waitUntil(() -> code.findViewById(R.id.submit_btn).isShown());
		return code;
	}

	private static void submit(InviteCodeActivity code, String text) {
		((EditText) code.findViewById(R.id.my_invite_code)).setText(text);
		code.findViewById(R.id.submit_btn).performClick();
	}

	@Test
	public void friendInviteCopiesOrSharesTheCodeAndListsTheInvitedFriends() {
		logIn();
		RedirectTool.jump(5, "");
		FriendInviteActivity invite = follow();
		assertEquals("你的邀请码:CAT001", text(invite, R.id.my_invite_code));
		invite.findViewById(R.id.copy_btn).performClick();
		ClipboardManager clipboard = (ClipboardManager) invite.getSystemService(Context.CLIPBOARD_SERVICE);
		// Only the code is copied, without the prefix the label shows.
		assertEquals("CAT001", clipboard.getText().toString());
		assertEquals("复制成功", lastToast());

		invite.findViewById(R.id.submit_btn).performClick();
		Intent share = nextStarted();
		assertEquals("activity.mall.sharedialogactivity", share.getAction());
		// The share entity started from this screen carries source code 207.
		assertEquals(Integer.valueOf(207), ((ShareEntity) share.getSerializableExtra("share")).sourceCode);

		InviteRecordActivity records = open(invite.findViewById(R.id.title_bar_right));
		ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) records
				.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		// One header row plus the two invited friends.
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1 + 2);
		// populateItems builds the row views, so their text can be read.
		org.robolectric.Shadows.shadowOf(list).populateItems();
		assertTrue(texts(list).contains("小狗"));
	}

	@Test
	public void aFriendsCodeIsAcceptedOnceAndRewarded() {
		logIn();
		InviteCodeActivity code = openInviteCode();
		submit(code, "DOG002");
		waitUntil(() -> "提交成功".equals(lastToast()));
		assertEquals("点击查看", text(code, R.id.submit_btn));
		// An accepted code adds 20: 500 becomes 520.
		assertEquals(520, InfCache.init(code).getScore());
		code.finish();

		// checked again on the next visit: the input is gone and the button shows the records
		InviteCodeActivity again = openInviteCode();
		// After acceptance the screen hides the input and shows the status, and the button leads
		// to the score records.
		assertFalse(again.findViewById(R.id.my_invite_code).isShown());
		assertTrue(again.findViewById(R.id.invite_status_view).isShown());
		again.findViewById(R.id.submit_btn).performClick();
		assertEquals("activity.mall.myscorerecordactivity", nextStarted().getAction());
	}

	@Test
	public void emptyUnknownOrOwnCodesAreRefused() {
		logIn();
		InviteCodeActivity code = openInviteCode();
		submit(code, "");
		// An empty code is refused locally; the other codes need the server's answer and are
		// waited for.
		assertEquals("邀请码不能为空", lastToast());
		submit(code, "NOPE99");
		waitUntil(() -> "邀请码不存在".equals(lastToast()));
		submit(code, "CAT001");
		waitUntil(() -> "不能填写自己的邀请码".equals(lastToast()));
		assertTrue(code.findViewById(R.id.my_invite_code).isShown());
		// None of the refused codes changes the 500 score.
		assertEquals(500, InfCache.init(code).getScore());
	}
}

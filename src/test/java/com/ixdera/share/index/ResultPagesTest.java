/*
 * Builds the success and fail screens from intents made by hand and checks that each shows the
 * extras it receives. On success, the share button must open the share screen with a ShareEntity
 * carrying the object id and source code from the extras. On fail, the back button must finish the
 * screen.
 */
package com.ixdera.share.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.AppTestBase;
import cn.selmevex.mall.common.sharesdk.ShareEntity;
import cn.selmevex.mall.ui.model.common.ShareDialogActivity;

import com.ixdera.share.activity.common.FailActivity;
import com.ixdera.share.activity.common.SuccessActivity;

/** The result pages show what their caller passes; success shares the object. */
public class ResultPagesTest extends AppTestBase {

	@Test
	public void successSharesAndFailShows() {
		logIn();
		// as FlowOrderSureActivity passes them
		Intent ok = new Intent("activity.llmao.successactivity").putExtra("objId", 3).putExtra("objName", "100M流量包")
				.putExtra("imgPath", "").putExtra("url", "").putExtra("result", "恭喜订购提交成功！")
				.putExtra("desc", "订单已提交").putExtra("source", 205);
		SuccessActivity success = Robolectric.buildActivity(SuccessActivity.class, ok).setup().get();
		assertEquals("100M流量包", text(success, R.id.the_title_bar_text_id));
		assertEquals("恭喜订购提交成功！", text(success, R.id.result_view));
		assertEquals("订单已提交", text(success, R.id.desc_view));
		ShareDialogActivity share = open(success.findViewById(R.id.share_view));
		// The entity arrives as a Serializable extra named share; source 205 and objId 3 must pass
		// through unchanged.
		ShareEntity entity = (ShareEntity) share.getIntent().getSerializableExtra("share");
		// The casts make both sides int, so assertEquals compares numbers rather than an int
		// against a boxed value.
		assertEquals(205, (int) entity.sourceCode);
		assertEquals(3, (int) entity.objId);

		Intent fail = new Intent("activity.llmao.failactivity").putExtra("title", "100M流量包").putExtra("result", "订购失败!")
				.putExtra("desc", "猫粮不足");
		FailActivity failed = Robolectric.buildActivity(FailActivity.class, fail).setup().get();
		assertTrue(texts(failed).containsAll(java.util.Arrays.asList("100M流量包", "订购失败!", "猫粮不足")));
		failed.findViewById(R.id.title_bar_back_btn_id).performClick();
		// Back on the fail page only finishes it; no next screen is checked.
		assertTrue(failed.isFinishing());
	}
}

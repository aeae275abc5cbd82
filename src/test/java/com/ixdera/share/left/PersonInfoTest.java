/*
 * Tests the profile screen and the editors it opens, logging in before each test. Each editor is
 * opened by a click, filled in and submitted. answer then hands the editor's result back to the
 * screen that started it, since Robolectric does not pass results between activities by itself.
 * Assertions check both what the screens show and the profile the backend now stores, read through
 * CustomerDetail and CustomerInfo.
 */
package com.ixdera.share.left;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.AppTestBase;

import com.ixdera.share.activity.left.PersonAddressActivity;
import com.ixdera.share.activity.left.PersonInfoActivity;

/** The earlier version's profile: level and tags, one field edited, the job, the address, the tags. */
public class PersonInfoTest extends AppTestBase {

	@Before
	public void logInFirst() {
		logIn();
	}

	private static PersonInfoActivity open() {
		PersonInfoActivity a = Robolectric.buildActivity(PersonInfoActivity.class,
				new Intent("activity.llmao.personinfoactivity")).setup().get();
		// The profile layout becomes visible once the profile has loaded, so callers only read a
		// filled screen.
		waitUntil(() -> a.findViewById(R.id.person_info_layout).getVisibility() == View.VISIBLE);
		return a;
	}

	/** The screen that started `to` for a result gets what `to` set when it finished. */
	private static void answer(Activity from, Activity to) {
		// The last toast is the assertion's message, so a refused submit reports why it was
		// refused.
		assertTrue(lastToast(), to.isFinishing());
		// filed under the intent as it was sent, before follow() named its class in it
		Intent started = shadowOf(from).getNextStartedActivityForResult().intent.setComponent(null);
		// receiveResult passes the editor's result code and data to the starting screen's
		// onActivityResult, as a real return would.
		shadowOf(from).receiveResult(started, shadowOf(to).getResultCode(), shadowOf(to).getResultIntent());
	}

	private JSONObject profile() throws Exception {
		return call("CustomerDetail").getJSONObject("personInfo");
	}

	@Test
	public void showsLevelAndTags() throws Exception {
		// Tags 2 and 5 are bound before the screen opens, and the screen must name them 美食 and 游戏.
		call("TagBindPost", "addTagIds", "2,5", "delTagIds", "");
		PersonInfoActivity a = open();
		assertEquals("LV2 喵士", text(a, R.id.level_view));
		assertEquals("500/1000", text(a, R.id.level_value_view));
		assertEquals(Arrays.asList("美食", "游戏"), texts(a.findViewById(R.id.tag_list_layout)));
	}

	@Test
	public void nickNameEditedStays() throws Exception {
		PersonInfoActivity info = open();
		Activity list = open(info.findViewById(R.id.edit_view));
		Activity edit = open(list.findViewById(R.id.edit_nickname_layout));
		type(edit, R.id.edit_text_view, "大猫2号");
		edit.findViewById(R.id.submit_btn).performClick();
		// The nickname reaches the list only through this result; the list's submit then sends it,
		// as CustomerInfo confirms.
		answer(list, edit);
		list.findViewById(R.id.submit_view).performClick();
		waitUntil(list::isFinishing);
		assertEquals("大猫2号", call("CustomerInfo").getString("nickName"));
		answer(info, list);
		assertEquals("大猫2号", text(info, R.id.nick_name_view));
	}

	@Test
	public void jobPicked() throws Exception {
		Activity list = open(open().findViewById(R.id.edit_view));
		Activity jobs = open(list.findViewById(R.id.edit_job_layout));
		ListView rows = (ListView) jobs.findViewById(R.id.job_list);
		// Row 1 is IT/互联网, which the backend stores as jobTypeId 2.
		shadowOf(rows).performItemClick(1);
		jobs.findViewById(R.id.submit_view).performClick();
		answer(list, jobs);
		assertEquals("IT/互联网", text(list, R.id.job_view));
		list.findViewById(R.id.submit_view).performClick();
		waitUntil(list::isFinishing);
		assertEquals(2, profile().getInt("jobTypeId"));
	}

	@Test
	public void addressSaved() throws Exception {
		Activity address = open(open().findViewById(R.id.my_address_btn));
		type(address, R.id.user_name_view, "张小猫");
		type(address, R.id.address_view, "北京市朝阳区1号");
		type(address, R.id.contact_phone_view, "13911112222");
		address.findViewById(R.id.sure_view).performClick();
		waitUntil(address::isFinishing);
		assertEquals("北京市朝阳区1号", profile().getString("address"));
		assertEquals("13911112222", profile().getString("contactNumber"));
		assertEquals("张小猫", call("CustomerInfo").getString("realName"));
	}

	@Test
	public void addressOpensWithoutTheProfileHeld() {
		// as when the process comes back on this screen: nothing holds the profile
		Activity address = Robolectric.buildActivity(PersonAddressActivity.class,
				new Intent("activity.llmao.personaddressactivity")).setup().get();
		// The contact phone must default to the login mobile even when no profile has been loaded.
		assertEquals(MOBILE, text(address, R.id.contact_phone_view));
	}

	@Test
	public void tagsBound() throws Exception {
		PersonInfoActivity info = open();
		ViewGroup row = (ViewGroup) ((ViewGroup) info.findViewById(R.id.tag_list_layout)).getChildAt(0);
		// The row's last child is the button that opens the tag editor.
		Activity tags = open(row.getChildAt(row.getChildCount() - 1));
		waitUntil(() -> tags.findViewById(R.id.tag_layout).getVisibility() == View.VISIBLE);
		// findViewById(3) picks the view whose id is tag id 3, so this click selects tag 3, shown
		// as 电影.
		tags.findViewById(R.id.newtag_list_layout).findViewById(3).performClick();
		tags.findViewById(R.id.submit_view).performClick();
		waitUntil(tags::isFinishing);
		assertEquals(3, call("CustomerDetail").getJSONArray("tags").getJSONObject(0).getInt("id"));
		answer(info, tags);
		assertEquals(Arrays.asList("电影"), texts(info.findViewById(R.id.tag_list_layout)));
	}
}

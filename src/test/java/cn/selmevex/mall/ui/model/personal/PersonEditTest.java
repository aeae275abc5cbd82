/*
 * Opens the profile screen from the 我的 tab and edits each field through the dialog it shows,
 * taking the latest dialog from ShadowDialog and clicking its items or setting its wheels. Each
 * edit is awaited on the screen's text rather than asserted at once. Reopening the screen then
 * checks that the backend kept all four fields. The avatar test answers the camera, gallery and
 * crop intents by hand through Robolectric's shadow activity, writes the picture files those
 * intents point at, and compares the uploaded file with the cropped bytes.
 */
package cn.selmevex.mall.ui.model.personal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.EditText;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.AppTestBase;
import cn.selmevex.mall.PhoneProvider;
import cn.selmevex.mall.common.cache.InfCache;
import cn.selmevex.mall.ui.model.home.TabActivity;
import cn.selmevex.mall.ui.model.personal.dialog.PersonInfoDialog;

import com.leo.base.view.wheel.WheelView;

/** 我的 → 个人资料: nickname, sex, birthday, area and the avatar, stored by the backend. */
public class PersonEditTest extends AppTestBase {

	private static PersonEditActivity openProfile(TabActivity tab) {
		PersonEditActivity edit = open(tab.findViewById(R.id.info_layout));
		// Waiting for the layout to show keeps the field checks from running before it appears.
		waitUntil(() -> edit.findViewById(R.id.person_layout).isShown());
		return edit;
	}

	private static Dialog dialog() {
		// Returns the dialog opened by the last tap, which the helpers below read.
		return ShadowDialog.getLatestDialog();
	}

	private static void pick(int item) {
		ViewGroup items = (ViewGroup) dialog().findViewById(R.id.item_layout);
		// Items are tapped by index within item_layout: in the sex dialog 0 gives 男, and in the
		// avatar dialog 0 is the gallery and 1 the camera.
		items.getChildAt(item).findViewById(R.id.item_txt).performClick();
	}

	private static void await(Activity a, int id, String text) {
		waitUntil(() -> text.equals(text(a, id)));
	}

	@Test
	public void profileIsSavedInTheServersFormAndShownAgain() {
		logIn();
		TabActivity tab = myTab().get();
		PersonEditActivity edit = openProfile(tab);
		assertEquals("小猫", text(edit, R.id.nick_name_view));
		assertEquals("女", text(edit, R.id.sex_view));
		assertEquals("1990-05-20", text(edit, R.id.birth_view));
		assertEquals("北京 北京", text(edit, R.id.address_view));

		edit.findViewById(R.id.nick_name_layout).performClick();
		((EditText) dialog().findViewById(R.id.edit_view)).setText("大猫");
		dialog().findViewById(R.id.sub_btn).performClick();
		await(edit, R.id.nick_name_view, "大猫");
		assertEquals("资料修改成功", lastToast());
		edit.findViewById(R.id.sex_layout).performClick();
		pick(0);
		await(edit, R.id.sex_view, "男");

		edit.findViewById(R.id.birth_layout).performClick();
		WheelView years = (WheelView) dialog().findViewById(R.id.year_wheel);
		// Item 100 is the current year, so stepping back by the years since 1991 selects 1991:
		// with 34 years since, the index is 66.
		years.setCurrentItem(100 - (Calendar.getInstance().get(Calendar.YEAR) - 1991));
		dialog().findViewById(R.id.sub_btn).performClick();
		// the wheels give "1991-5-20"; the screen sends it padded
		await(edit, R.id.birth_view, "1991-05-20");

		edit.findViewById(R.id.address_layout).performClick();
		PersonInfoDialog area = (PersonInfoDialog) dialog();
		// The area dialog reuses the year and month wheel ids for province and city.
		WheelView provinces = (WheelView) area.findViewById(R.id.year_wheel);
		provinces.setCurrentItem(3);
		// Called directly so the dialog reacts to the new province before the city wheel is set;
		// city index 1 then means 宁波 within 浙江's list.
		area.onScrollingFinished(provinces);
		((WheelView) area.findViewById(R.id.month_wheel)).setCurrentItem(1);
		area.findViewById(R.id.sub_btn).performClick();
		await(edit, R.id.address_view, "浙江 宁波");

		edit.finish();
		PersonEditActivity again = openProfile(tab);
		assertEquals("大猫", text(again, R.id.nick_name_view));
		assertEquals("男", text(again, R.id.sex_view));
		assertEquals("1991-05-20", text(again, R.id.birth_view));
		assertEquals("浙江 宁波", text(again, R.id.address_view));
		// The cached nickname follows the saved one.
		assertEquals("大猫", InfCache.init(tab).getNickName());
	}

	@Test
	public void nicknameOutsideTheRulesIsNotSent() {
		logIn();
		PersonEditActivity edit = openProfile(myTab().get());
		edit.findViewById(R.id.nick_name_layout).performClick();
		Dialog dialog = dialog();
		((EditText) dialog.findViewById(R.id.edit_view)).setText("猫2");
		dialog.findViewById(R.id.sub_btn).performClick();
		// 猫2 has a digit in it, so it breaks the rule and is toasted without a request.
		assertEquals("昵称须为2-6个汉字或字母", lastToast());
		// the dialog stays open: nothing went to the screen or the server
		assertTrue(dialog.isShowing());
		assertEquals("小猫", text(edit, R.id.nick_name_view));
	}

	private static File writePicture(File file, int seed) throws Exception {
		byte[] bytes = new byte[512];
		for (int i = 0; i < bytes.length; i++) {
			// Byte i is i * seed cut to eight bits, so seed 3 gives 44 at i = 100; seeds 3, 5 and
			// 7 give the camera, gallery and cropped files different contents.
			bytes[i] = (byte) (i * seed);
		}
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), bytes);
		return file;
	}

	@Test
	public void avatarFromCameraOrGalleryIsCroppedAndUploaded() throws Exception {
		logIn();
		PersonEditActivity edit = openProfile(myTab().get());
		// camera: the photo is written where the intent asks, then goes to the cropper
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		edit.findViewById(R.id.head_icon_layout).performClick();
		pick(1);
		IntentForResult camera = shadowOf(edit).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		writePicture(new File(photo.getPath()), 3);
		// The camera result carries no data, yet the crop must start on the output URI the screen
		// passed.
		shadowOf(edit).receiveResult(camera.intent, Activity.RESULT_OK, null);
		IntentForResult crop = shadowOf(edit).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		assertEquals(photo, crop.intent.getData());
		assertEquals(300, crop.intent.getIntExtra("outputX", 0));

		// gallery: the picked picture is looked up in the MediaStore (one row: its path), cropped and uploaded
		File picture = writePicture(new File(edit.getCacheDir(), "DCIM/cat.jpg"), 5);
		PhoneProvider.serve("media", new Object[] { picture.getPath() });
		edit.findViewById(R.id.head_icon_layout).performClick();
		pick(0);
		IntentForResult gallery = shadowOf(edit).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
		shadowOf(edit).receiveResult(gallery.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		crop = shadowOf(edit).getNextStartedActivityForResult();
		assertEquals(Uri.fromFile(picture), crop.intent.getData());
		Uri output = crop.intent.getParcelableExtra("output");
		// The crop output is written before the crop result is delivered, and these bytes are what
		// the upload must carry.
		byte[] cropped = Files.readAllBytes(writePicture(new File(output.getPath()), 7).toPath());
		shadowOf(edit).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
		waitUntil(() -> "头像上传成功".equals(lastToast()));

		String url = InfCache.init(edit).getHeadIcon();
		assertTrue(url, url.startsWith(server.baseUrl() + "/files/"));
		// The file served at the cached avatar URL must match the cropped bytes exactly.
		assertArrayEquals(cropped, fetch(url));
	}
}

package cn.selmevex.mall.ui.model.common;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.selmevex.mall.AppTestBase;

import com.nostra13.universalimageloader.core.ImageLoader;

/** The picture viewer, left before its picture has loaded. */
public class PicViewerTest extends AppTestBase {

	@Test
	public void leavingBeforeThePictureLoads() throws Exception {
		String url = server.baseUrl() + "/files/gift_pillow_b.png";
		Intent intent = new Intent("activity.mall.picactivity").putExtra("pics", url);
		// The loader's tasks are held, so the picture cannot arrive while the viewer is alive.
		ImageLoader.getInstance().pause(); // the picture's load waits
		Robolectric.buildActivity(PicActivity.class, intent).setup().pause().stop().destroy();
		// it is loaded after the viewer has gone: its callbacks do nothing
		ImageLoader.getInstance().resume();
		waitUntilLoaded(url);
		// The sleep and the idle let the late load's callbacks reach the main looper and run after
		// destroy. The test passes if nothing throws.
		Thread.sleep(100);
		shadowOf(Looper.getMainLooper()).idle();
	}
}

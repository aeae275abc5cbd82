/*
 * Tests the floating step guide service, which keeps a text window under id 98 and a picture
 * window under id 99 and switches between them. Switch requests reach the service as
 * started-service intents. deliver() replays them into a single service instance, so each click
 * that asks for a switch must be followed by deliver() before the windows are read. Closing the
 * last remaining window stops the service.
 */
package cn.selmevex.mall.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.AppTestBase;
import cn.selmevex.mall.http.resp.NewsDetailResp;

/** The floating step guide: text window, picture window, minimise, close. */
public class TaskTeachWindowTest extends AppTestBase {

	/**
	 * Built from the first delivered command and reused afterwards, so every command reaches the
	 * same instance, as with a real started service.
	 */
	private TaskTeachWindow service;
	/**
	 * Incremented before each onStartCommand, so every delivered command gets a fresh start id,
	 * starting at 1.
	 */
	private int startId;

	/** Hands the service (found through the manifest) the requests started since the last call, as the system would. */
	private void deliver() {
		Intent command;
		while ((command = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveService(command, 0));
			if (service == null) {
				service = Robolectric.buildService(TaskTeachWindow.class, command).create().get();
			}
			service.onStartCommand(command, 0, ++startId);
		}
		waitUntil(() -> true);
	}

	@Test
	public void switchesBetweenTextAndPictureWindowsMinimisesAndCloses() {
		NewsDetailResp resp = new NewsDetailResp();
		ArrayList<NewsDetailResp.StepVO> steps = new ArrayList<NewsDetailResp.StepVO>();
		NewsDetailResp.StepVO step = resp.new StepVO();
		step.stepTitle = "第一步";
		step.stepDesc = "打开活动页面";
		// The step picture is served by the backend replacement, so the picture window has a real
		// image to load.
		step.stepImg = server.baseUrl() + "/files/step1_1.png";
		steps.add(step);
		Bundle data = new Bundle();
		data.putSerializable("data", steps);
		TaskTeachWindow.showWindow(RuntimeEnvironment.getApplication(), data);
		deliver();
		View text = service.getWindow(98);
		assertTrue(text.isAttachedToWindow());
		assertTrue(texts(text).contains("打开活动页面"));

		// minimised, only the small icon is left
		text.findViewById(R.id.task_teach_min_iv).performClick();
		// The switch to the small icon is waited for rather than checked at once; the content
		// layout must be gone by then.
		waitUntil(() -> text.findViewById(R.id.task_teach_content_small_iv).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, text.findViewById(R.id.task_teach_content_layout).getVisibility());
		// When minimised, the window is moved to x = 0.
		assertEquals(0, service.getWindow(98).getLayoutParams().x);

		// to the picture window and back
		text.findViewById(R.id.task_teach_change_pic).performClick();
		deliver();
		// Showing the picture window removes the text window, so only one of the two exists at a
		// time.
		assertNull(service.getWindow(98));
		View pic = service.getWindow(99);
		assertTrue(pic.isAttachedToWindow());
		assertTrue(texts(pic).contains("打开活动页面"));
		pic.findViewById(R.id.task_teach_change_text).performClick();
		deliver();
		assertNull(service.getWindow(99));
		assertTrue(texts(service.getWindow(98)).contains("打开活动页面"));

		// closing the last window stops the service
		service.getWindow(98).findViewById(R.id.task_teach_close_iv).performClick();
		assertNull(service.getWindow(98));
		// Closing takes effect inside the click itself, with no deliver() needed: the window is
		// gone and the service has stopped itself.
		assertTrue(shadowOf(service).isStoppedBySelf());
	}
}

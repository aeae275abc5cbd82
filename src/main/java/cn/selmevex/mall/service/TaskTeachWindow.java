/*
 * Runs a StandOut floating-window service that shows a list of task steps in one of two windows: a
 * compact text window and a full-screen picture-and-text window. showWindow sends the steps to the
 * service, and onReceiveData saves them in testData before it shows a window. createAndAttachView
 * reads testData, so the list must arrive before the window is shown. Buttons switch windows by
 * sending request codes back to this service, shrink a window to a small icon, or close it.
 * Dragging the text window near the left edge shrinks it to the icon, and a quick tap on the icon
 * restores it.
 */
package cn.selmevex.mall.service;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.common.view.TaskTeachPicTextFilpper;
import cn.selmevex.mall.common.view.TaskTeachTextFilpper;
import cn.selmevex.mall.http.resp.NewsDetailResp;

import com.leo.base.util.ScreenUtils;
import com.eltevel.lib.StandOutWindow;
import com.eltevel.lib.constants.StandOutFlags;
import com.eltevel.lib.ui.Window;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class TaskTeachWindow extends StandOutWindow implements View.OnClickListener {

	/**
	 * Request code that shows the text window; it carries the step list, or null when switching
	 * back from the picture window.
	 */
	public static final int STARTUP_CODE = 11;
	public static final int PICTEXT_CODE = 12;
	/** 屏幕距离 **/
	private static final int SCREEN_DISTANCE = 30;
	private static final int PIC_TEXT_WINDWO_ID = 99;
	private static final int TEXT_WINDWO_ID = 98;
	/**
	 * Time of the last ACTION_DOWN, used on ACTION_UP to tell a tap (under 100 ms) from a drag.
	 */
	private long times = 0;

	/**
	 * Step list shared by both windows, handed to the flipper views when a window's view is
	 * created.
	 */
	private List<NewsDetailResp.StepVO> testData = new ArrayList<NewsDetailResp.StepVO>();

	/**
	 * Data is sent to the text window id with STARTUP_CODE; the bundle should hold the step list
	 * under "data".
	 */
	public static void showWindow(Context ctx, Bundle bundle) {
		sendData(ctx, TaskTeachWindow.class, TEXT_WINDWO_ID, STARTUP_CODE,
				bundle, null, TEXT_WINDWO_ID);
	}

	@Override
	public String getAppName() {
		return "";
	}

	@Override
	public int getAppIcon() {
		return 0;
	}

	@Override
	public void createAndAttachView(int id, FrameLayout frame) {
		LayoutInflater inflater = LayoutInflater.from(this);
		// The window id picks the layout: PIC_TEXT_WINDWO_ID gets the picture layout, and any
		// other id gets the text layout.
		if (id == PIC_TEXT_WINDWO_ID) {
			View ll = inflater.inflate(R.layout.task_teach_pic_window, frame,
					true);
			ll.findViewById(R.id.task_teach_pic_min_iv).setOnClickListener(this);
			ll.findViewById(R.id.task_teach_change_text).setOnClickListener(this);
			TaskTeachPicTextFilpper tpFilpper = (TaskTeachPicTextFilpper) ll
					.findViewById(R.id.task_teach_pic_text_layout);
			tpFilpper.initData(testData);
		} else {
			View ll = inflater.inflate(R.layout.task_teach_window, frame, true);
			ll.findViewById(R.id.task_teach_close_iv).setOnClickListener(this);
			ll.findViewById(R.id.task_teach_min_iv).setOnClickListener(this);
			ll.findViewById(R.id.task_teach_change_pic).setOnClickListener(this);
			TaskTeachTextFilpper filpper = (TaskTeachTextFilpper) ll
					.findViewById(R.id.task_teach_text_layout);
			filpper.initData(testData);
		}
	}

	@Override
	public void onClick(View v) {
		StandOutLayoutParams params = null;
		Window window = null;
		switch (v.getId()) {
		case R.id.task_teach_min_iv:
			//最小化
			window = getWindow(TEXT_WINDWO_ID);
			params = window.getLayoutParams();
			//距离左侧边距
			params.x = 0;
			minWindow(TEXT_WINDWO_ID, window, params);
			MobclickAgent.onEvent(getApplicationContext(), "300_TaskWindowMinEID");
			break;
		case R.id.task_teach_change_pic:
			//切换到图片浮标
			sendData(TEXT_WINDWO_ID, TaskTeachWindow.class, PIC_TEXT_WINDWO_ID, PICTEXT_CODE, null);
			MobclickAgent.onEvent(getApplicationContext(), "300_TaskWindowPicEID");
			break;
		case R.id.task_teach_pic_min_iv:
			//最小化
			window = getWindow(PIC_TEXT_WINDWO_ID);
			params = window.getLayoutParams();
			//距离左侧边距
			params.x = 0;
			minWindow(PIC_TEXT_WINDWO_ID, window, params);
			MobclickAgent.onEvent(getApplicationContext(), "300_TaskWindowMinEID");
			break;
		case R.id.task_teach_change_text:
			//切换到文字浮标
			sendData(PIC_TEXT_WINDWO_ID, TaskTeachWindow.class, TEXT_WINDWO_ID, STARTUP_CODE, null);
			MobclickAgent.onEvent(getApplicationContext(), "300_TaskWindowTextEID");
			break;
		case R.id.task_teach_close_iv:
			//关闭浮标
			close(TEXT_WINDWO_ID);
			MobclickAgent.onEvent(getApplicationContext(), "300_TaskWindowCloseEID");
			break;
		}
	}

	@Override
	public boolean onTouchBody(int id, Window window, View view,
			MotionEvent event) {
		// These are the window's live params, changed in place and applied later by
		// updateViewLayout.
		StandOutLayoutParams params = window.getLayoutParams();
		// 滑动距离小于屏幕一定距离时，不允许拖动到屏幕外，并且缩小界面
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			// Example: a drag leaving x at 25 docks the text window at x = 0 as an icon, while x
			// at 31 restores it. The picture window is never shrunk here.
			if (params.x <= SCREEN_DISTANCE) {
				if (TEXT_WINDWO_ID == id) {
					// 距离左侧边距
					params.x = 0;
					minWindow(id, window, params);
				}
			} else {
				restoreWindow(id, window, params);
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			// A tap counts only when it lasts under 100 ms and the window is already docked. It
			// then moves the window back to the text window's default spot and restores it.
			if (System.currentTimeMillis() - times < 100
					&& params.x <= SCREEN_DISTANCE) {//如果是单击事件，并且位置已经在屏幕左侧边
				//获取文字窗口默认坐标
				int winX = getTextWindowX();
				int winY = getTextWindowY();
				params.x = winX;
				params.y = winY;
				restoreWindow(id, window, params);
			}
		} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
			times = System.currentTimeMillis();
		}
		return false;
	}

	/**
	 * 还原界面
	 * 
	 * @param id
	 * @param window
	 * @param params
	 */
	private void restoreWindow(final int id, final Window window,
			final StandOutLayoutParams params) {
		final View contentLayout = window
				.findViewById(R.id.task_teach_content_layout);
		final ImageView smallView = (ImageView) window
				.findViewById(R.id.task_teach_content_small_iv);

		// 还原界面
		smallView.post(new Runnable() {

			@Override
			public void run() {
				// The work is posted to the icon view so it runs on that view's queue after
				// pending layout.
				if (TEXT_WINDWO_ID == id) {
					// Size comes from getParams, which for the text window is WRAP_CONTENT.
					StandOutLayoutParams _params = getParams(id, window);
					smallView.setImageDrawable(null);
					// Measures the window with its content shown and moves it by half the height
					// difference, undoing the half-height shift in minWindow, so the restored
					// window is centred on the icon's row.
					contentLayout.setVisibility(View.VISIBLE);
					window.measure(View.MeasureSpec.makeMeasureSpec(ScreenUtils.getScreenWidth(getApplicationContext()), View.MeasureSpec.AT_MOST),
							View.MeasureSpec.makeMeasureSpec(ScreenUtils.getScreenHeight(getApplicationContext()), View.MeasureSpec.AT_MOST));
					params.y = params.y + (window.getHeight() / 2) - (window.getMeasuredHeight() / 2);
					params.width = _params.width;
					params.height = _params.height;
				} else if (PIC_TEXT_WINDWO_ID == id) {
					getParams(id, window);
					smallView.setImageDrawable(null);
					// Full screen at the origin, the same values getParams gives for this id.
					params.x = 0;
					params.y = 0;
					params.width = LayoutParams.MATCH_PARENT;
					params.height = LayoutParams.MATCH_PARENT;
				}
				// The new position and size are applied before the content is shown again.
				updateViewLayout(id, params);
				contentLayout.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * 最小化窗口
	 * 
	 * @param id
	 * @param window
	 * @param params
	 */
	private void minWindow(final int id, final Window window,
			final StandOutLayoutParams params) {
		final View contentLayout = window
				.findViewById(R.id.task_teach_content_layout);
		final ImageView smallView = (ImageView) window
				.findViewById(R.id.task_teach_content_small_iv);
		// 缩小界面
		final Drawable drawable = getResources().getDrawable(
				R.drawable.task_teach_window_small);
		// The icon is shown and the content hidden at once, while the resize waits for the posted
		// task.
		smallView.setImageDrawable(drawable);
		contentLayout.setVisibility(View.GONE);

		smallView.post(new Runnable() {

			@Override
			public void run() {
				// Keeps the icon centred on the old window's middle: with a 400 px tall window and
				// an 80 px icon, y moves down by 200 - 40 = 160.
				params.y = params.y + (params.height / 2)
						- (drawable.getIntrinsicHeight() / 2);
				params.width = drawable.getIntrinsicWidth();
				params.height = drawable.getIntrinsicHeight();
				updateViewLayout(id, params);
				smallView.setVisibility(View.VISIBLE);
			}
		});
	}

	@Override
	public StandOutLayoutParams getParams(int id, Window window) {
		StandOutLayoutParams params = null;
		if (id == TEXT_WINDWO_ID) {
			int winX = getTextWindowX();
			int winY = getTextWindowY();
			params = new StandOutLayoutParams(id,
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, winX,
					winY);
		} else if (id == PIC_TEXT_WINDWO_ID) {
			params = new StandOutLayoutParams(id, LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT, 0, 0);
		}
		// Null for any id other than the two windows.
		return params;
	}

	private int getTextWindowX() {
		Drawable drawable = getResources().getDrawable(
				R.drawable.task_teach_window_top);
		int screenWidth = ScreenUtils.getScreenWidth(getApplicationContext());
		// Centres a window as wide as the top drawable: a 1080 px screen and a 600 px drawable
		// give 540 - 300 = 240.
		return (screenWidth / 2) - (drawable.getIntrinsicWidth() / 2);
	}

	private int getTextWindowY() {
		// A quarter of the screen height, e.g. 1920 / 4 = 480.
		return ScreenUtils.getScreenHeight(getApplicationContext()) / 4;
	}

	@Override
	public int getFlags(int id) {
		// Adds dragging by the body, keeps the window inside the screen edges, and stops the
		// window from taking focus.
		return super.getFlags(id)
				| StandOutFlags.FLAG_BODY_MOVE_ENABLE
				| StandOutFlags.FLAG_WINDOW_EDGE_LIMITS_ENABLE
				| StandOutFlags.FLAG_WINDOW_FOCUSABLE_DISABLE;

	}

	@Override
	public void onReceiveData(int id, int requestCode, Bundle data,
			Class<? extends StandOutWindow> fromCls, int fromId) {
		switch (requestCode) {
		case STARTUP_CODE:
			if (data != null) {
				// The list is stored before show() so that createAndAttachView passes it to the
				// text flipper.
				testData = (List<NewsDetailResp.StepVO>) data.getSerializable("data");
			} else {
				// Null data marks a switch back from the picture window, which is closed here.
				close(PIC_TEXT_WINDWO_ID);
			}
			show(TEXT_WINDWO_ID);
			break;
		case PICTEXT_CODE:
			// The picture window is shown first, then the text window is closed.
			show(PIC_TEXT_WINDWO_ID);
			close(TEXT_WINDWO_ID);
			break;
		default:
			break;
		}
	}
}

/*
 * Full-screen dialog that draws two hint views at screen positions the caller supplies and closes
 * when a tap reaches its root layout. All five setters must be called before the dialog is first
 * shown. onCreate reads anchorLocation and targetLocation directly. It places the anchor hint at
 * the anchor's top-left corner and pushes the target hint down by targetHeight so it sits just
 * below the target.
 */
package com.ixdera.share.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import cn.selmevex.llmao.activity.R;

/**
 * 首次登录的引导浮层：在签到按钮（anchor）和消息按钮（target）的位置各显示一条提示，点击关闭
 */
public class FlowPopup extends Dialog implements View.OnClickListener {
	/**
	 * Two-element {x, y} array; onCreate reads only indices 0 and 1, and so does targetLocation.
	 */
	private int[] anchorLocation;
	private int anchorWidth;
	private int[] targetLocation;
	private int targetWidth;
	private int targetHeight;

	public FlowPopup(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.home_flow_popup);
		// Stretches the window over the whole screen, so the hint views can be offset anywhere on
		// it rather than inside a wrapped dialog window.
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		place(findViewById(R.id.popup_anchor_view), anchorLocation[0], anchorLocation[1], anchorWidth);
		// Adding targetHeight puts the hint's top edge at the target's bottom edge. For example, a
		// target at y=100 with height 48 gives the hint a topMargin of 148.
		place(findViewById(R.id.popup_target_view), targetLocation[0], targetLocation[1] + targetHeight, targetWidth);
		// Both hints close together on a tap that reaches the root layout.
		findViewById(R.id.popup_layout).setOnClickListener(this);
	}

	/**
	 * The view's parent must be a FrameLayout, because its layout params are cast to
	 * FrameLayout.LayoutParams. The margins act as offsets from the parent's top-left, and width
	 * only sets a minimum, so longer content can widen the view.
	 */
	private static void place(View view, int x, int y, int width) {
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
		params.leftMargin = x;
		params.topMargin = y;
		view.setLayoutParams(params);
		view.setMinimumWidth(width);
	}

	@Override
	public void onClick(View v) {
		dismiss();
	}

	public void setAnchorLocation(int[] anchorLocation) {
		this.anchorLocation = anchorLocation;
	}

	public void setAnchorWidth(int anchorWidth) {
		this.anchorWidth = anchorWidth;
	}

	public void setTargetLocation(int[] targetLocation) {
		this.targetLocation = targetLocation;
	}

	public void setTargetWidth(int targetWidth) {
		this.targetWidth = targetWidth;
	}

	public void setTargetHeight(int targetHeight) {
		this.targetHeight = targetHeight;
	}
}

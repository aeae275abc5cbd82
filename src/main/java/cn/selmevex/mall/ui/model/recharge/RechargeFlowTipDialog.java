/*
 * Shows the given tip text in a bottom dialog and closes when the cancel view is tapped. In
 * onCreate, after setContentView, the window is sized to full width and content height, pinned to
 * the bottom and given its own enter and exit animation.
 */
package cn.selmevex.mall.ui.model.recharge;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.common.view.TipView;

/**
 * 【模块】充值模块<br/>
 * 【功能】充值流量，底部提示
 */
public class RechargeFlowTipDialog extends Dialog {
	private Context context;
	private String content;
	private Window window = null;

	public RechargeFlowTipDialog(Context context, String content) {
		super(context, R.style.DialogTheme);
		this.context = context;
		this.content = content;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recharge_flow_tip_dialog_layout);
		window = getWindow();
		window.setWindowAnimations(R.style.AnimationDialogActivity);
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		TipView tipView = (TipView) findViewById(R.id.tip_view);
		// The text passed to the constructor reaches the TipView only here, when the dialog is
		// first created.
		tipView.initTipDate(content);

		findViewById(R.id.cancle_view).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

}

/*
 * Dismiss listener for the pay-result page's countdown dialog. Whatever way the dialog closes, it
 * asks the activity to check the order again.
 */
package cn.selmevex.mall.ui.model.mall;

import android.content.DialogInterface;

import cn.selmevex.mall.common.view.dialog.LoadDialog;

/**
 * 返回商户的倒计时框关闭后查询订单支付结果
 */
class BackDismissListener implements DialogInterface.OnDismissListener {
	private final PayResultActivity activity;
	private final LoadDialog dialog;

	BackDismissListener(PayResultActivity activity, LoadDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onDismiss(DialogInterface d) {
		// Runs on every dismiss.
		activity.requestOrderValid();
	}
}

package cn.selmevex.mall.ui.model.mall;

import android.content.DialogInterface;

import cn.selmevex.mall.common.view.BackHallDialog;

/**
 * 返回商户的倒计时框关闭后查询订单支付结果
 */
class BackDismissListener implements DialogInterface.OnDismissListener {
	private final PayResultActivity activity;
	private final BackHallDialog dialog;

	BackDismissListener(PayResultActivity activity, BackHallDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onDismiss(DialogInterface d) {
		activity.requestOrderValid();
	}
}

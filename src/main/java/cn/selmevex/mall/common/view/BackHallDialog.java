package cn.selmevex.mall.common.view;

import android.content.Context;

import cn.selmevex.mall.common.view.dialog.LoadDialog;

/**
 * 加载/返回提示框：LoadDialog，可倒计时后自动关闭
 */
public class BackHallDialog extends LoadDialog {

	public BackHallDialog(Context context, int theme, int msg) {
		super(context, theme, msg);
	}

	public BackHallDialog(Context context, int theme, String msg) {
		super(context, theme, msg);
	}

	/**
	 * 显示剩余秒数，到0时关闭（须在show之后调用）
	 */
	public void setCountDown(int seconds) {
		showTime(seconds);
	}
}

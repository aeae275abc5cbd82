/*
 * Each run lowers ChangePhoneActivity's countdown by one. While it stays above zero, the run shows
 * the seconds left and calls startCountdown again; at zero it restores the send button.
 */
package cn.selmevex.mall.ui.model.personal;

import cn.selmevex.llmao.activity.R;

/**
 * 更换手机号：获取验证码后每秒倒数，到0后可以重新获取
 */
class CountdownRunnable implements Runnable {
	private static final int SECONDS = 30;
	private final ChangePhoneActivity activity;

	CountdownRunnable(ChangePhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.sendVerifyView == null) {
			return;
		}
		activity.countdown--;
		if (activity.countdown > 0) {
			activity.sendVerifyView.setText(activity.getString(R.string.change_phone_countdown, activity.countdown));
			activity.startCountdown();
		} else {
			// At zero the count resets to 30 for the next send, and the button text and
			// clickability come back; for example, a run that moves 1 to 0 ends here.
			activity.countdown = SECONDS;
			activity.sendVerifyView.setText(R.string.change_phone_send_vcode);
			activity.sendVerifyView.setClickable(true);
		}
	}
}

/*
 * Counts the activity's shared countdown field down by one on each run and reschedules itself
 * until it reaches zero.
 */
package com.ixdera.share.activity.flow;

/**
 * 重发验证码倒计时：每秒一次，到0时可以重新获取
 */
class ResendRunnable implements Runnable {
	private final FlowOrderSureActivity activity;

	ResendRunnable(FlowOrderSureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Decrements before testing: from 30 the first tick shows 29. When 1 drops to 0, the count
		// resets to 30 and the button unlocks.
		if (--activity.countdown > 0) {
			activity.verificationButton.setText(activity.countdown + "秒后重新获取");
			activity.scheduleResend();
		} else {
			activity.countdown = 30;
			activity.verificationButton.setText("获取验证码");
			activity.verificationButton.setClickable(true);
		}
	}
}

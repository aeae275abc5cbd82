/*
 * Keeps BoundEmailActivity's bind button in step with the password field; only onTextChanged does
 * any work, and it runs on every edit.
 */
package cn.selmevex.mall.ui.model.personal;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import cn.selmevex.llmao.activity.R;

/**
 * 绑定邮箱：输入了密码才能点绑定
 */
class PwdTextWatcher implements TextWatcher {
	private final BoundEmailActivity activity;

	PwdTextWatcher(BoundEmailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// TextUtils.isEmpty is true for null or zero length, so any character, even a space,
		// enables the button and switches it to the active background.
		boolean enabled = !TextUtils.isEmpty(s);
		activity.boundButton.setBackgroundResource(enabled ? R.drawable.task_btn_bg : R.drawable.task_btn_detail_fisheed_bg);
		activity.boundButton.setClickable(enabled);
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}

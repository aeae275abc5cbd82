/*
 * Clears any preset amount choice whenever the custom amount field changes.
 */
package com.ixdera.share.activity.friend;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 自填数量：输入时取消已选的固定数量，提交时用输入的数
 */
class CountTextWatcher implements TextWatcher {
	private final ScoreToggleActivity activity;

	CountTextWatcher(ScoreToggleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// A selectedValue of 0 marks that no preset is chosen. Every edit, even clearing the
		// field, hides all four preset markers.
		activity.selectedValue = 0;
		activity.tenSelView.setVisibility(View.GONE);
		activity.twentySelView.setVisibility(View.GONE);
		activity.fiftySelView.setVisibility(View.GONE);
		activity.hundredSelView.setVisibility(View.GONE);
	}
}

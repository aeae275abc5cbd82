/*
 * Passes the password underline image and the new focus state to the activity's setFocusBackground
 * on every focus change, whether focus is gained or lost.
 */
package cn.selmevex.mall.ui.model.personal;

import android.view.View;
import android.widget.ImageView;

import cn.selmevex.llmao.activity.R;

/**
 * 绑定邮箱：密码输入框获得焦点时下划线变色
 */
class PwdFocusListener implements View.OnFocusChangeListener {
	private final BoundEmailActivity activity;

	PwdFocusListener(BoundEmailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		activity.setFocusBackground((ImageView) activity.findViewById(R.id.pwd_bg), hasFocus);
	}
}

/*
 * Collects the current password, a new one and a confirmation, checks them locally, then sends
 * both passwords encrypted in a CustomerChangePwd request. The activity is its own click listener
 * and HTTP callback: the commit button calls submit, and the response either ends the activity on
 * success or shows the server's message on error. Each field also gets a FocusBackgroundListener
 * that swaps the image beneath it as focus comes and goes.
 */
package cn.selmevex.mall.ui.model.left;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.EditText;
import android.widget.ImageView;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.http.HttpCallback;
import cn.selmevex.mall.http.HttpResponse;
import cn.selmevex.mall.http.request.HttpRequest;
import cn.selmevex.mall.ui.base.BaseNormalActivity;
import cn.selmevex.utils.T;

import java.util.HashMap;
import java.util.Map;

public class ChangePwdActivity extends BaseNormalActivity implements
		OnClickListener, HttpCallback {

	private EditText preField, newField, againField;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_change_pwd_layout);
		initViews();
	}
	
	private void initViews(){
		preField = (EditText) findViewById(R.id.pre_pwd_view);
		newField = (EditText) findViewById(R.id.new_pwd_view);
		againField = (EditText) findViewById(R.id.again_pwd_view);
		preField.setOnFocusChangeListener(new FocusBackgroundListener((ImageView)findViewById(R.id.pre_bg)));
		newField.setOnFocusChangeListener(new FocusBackgroundListener((ImageView)findViewById(R.id.new_bg)));
		againField.setOnFocusChangeListener(new FocusBackgroundListener((ImageView)findViewById(R.id.again_bg)));
		findViewById(R.id.commit_btn).setOnClickListener(this);
	}

	@Override
	public void setCls() {
		clsName = "ChangePwdActivity";
	}

	@Override
	public void onHttpSuccess(int reqCode, HttpResponse res) {
		// Skips all UI work if the activity is already finishing when the response arrives;
		// onHttpError does the same.
		if (isFinishing()) return;
		T.toast(ctx, R.string.change_pwd_success);
		finish();
	}

	@Override
	public void onHttpError(int reqCode, int errCode, String desc) {
		if (isFinishing()) return;
		T.toast(ctx, desc);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.commit_btn:
			submit();
			break;
		}
	}

	/**
	 * The checks run in a fixed order, and the first failure shows its message and stops: any
	 * field blank after trimming, any length outside 6 to 12, the new password and confirmation
	 * differing, then the new password equal to the current one. For example, a current password
	 * of abcdef with new and confirmation both abcdef passes the first three checks and stops at
	 * the last.
	 */
	private void submit() {
		// 校验
		if (isAnyEmpty(preField, newField, againField)) {
			// 存在空
			T.toast(ctx, R.string.pwd_can_not_null);
			return;
		}
		
		if(isLengthInvalid(preField, newField, againField)){
			T.toast(ctx, R.string.pwd_length_err);
			return;
		}

		if (!newField.getText().toString()
				.equals(againField.getText().toString())) {
			// 确认错误
			T.toast(ctx, R.string.pwd_confirm_err);
			return;
		}

		if (preField.getText().toString()
				.equals(newField.getText().toString())) {
			// 新旧密码一致
			T.toast(ctx, R.string.pwd_change_fail);
			return;
		}

		String prepwd = preField.getText().toString().trim();
		// Read from the confirmation field; the earlier equality check means it matches the
		// new-password field.
		String newpwd = againField.getText().toString().trim();

		// Request code 17 comes back as reqCode in the callbacks, but neither callback here reads
		// it.
		HttpRequest request = new HttpRequest(ctx, 17, this);
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("oldPassword", encryptPassword(prepwd));
		param.put("newPassword", encryptPassword(newpwd));
		request.send("CustomerChangePwd", param, true);
	}

	/**
	 * ORs a trimmed-empty test over every field, so a field holding only spaces counts as empty.
	 * With no fields the result is false.
	 */
	private boolean isAnyEmpty(EditText... editText) {
		boolean isEmpty = false;
		for (int i = 0; i < editText.length; i++) {
			isEmpty = isEmpty
					|| TextUtils.isEmpty(editText[i].getText().toString()
							.trim());
		}
		return isEmpty;
	}
	
	/**
	 * Measures the untrimmed text, so a valid length is 6 to 12 characters inclusive. A field of 5
	 * or 13 characters makes the result true, and one bad field is enough.
	 */
	private boolean isLengthInvalid(EditText... editTexts){
		boolean lengthErr = false;
		for (int i = 0; i < editTexts.length; i++) {
			lengthErr = lengthErr || editTexts[i].getText().toString().length() < 6
					|| editTexts[i].getText().toString().length() > 12;
		}
		return lengthErr;
	}
	
	@Override
	protected void onDestroy() {
		preField = null;
		newField = null;
		againField = null;
		super.onDestroy();
	}

	/**
	 * Holds the image drawn under one field and switches it between two drawables as that field
	 * gains or loses focus.
	 */
	class FocusBackgroundListener implements OnFocusChangeListener{
		ImageView background;
		
		public FocusBackgroundListener(ImageView background) {
			this.background = background;
		}
		
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if(hasFocus){
				background.setBackgroundResource(R.drawable.register_edit_bottom_bg);
			}else{
				background.setBackgroundResource(R.drawable.register_black_bottom_bg);
			}
		}
	}
}

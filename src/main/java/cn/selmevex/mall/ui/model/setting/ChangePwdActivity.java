/*
 * Lets the user change a password using two fields, a checkbox that unmasks the second field, and
 * a submit button that is enabled only while text is present. A tap runs changePwdRequest. It
 * validates locally, encrypts both values through MallApplication and hands them to
 * CustomerInfoHandler as request 603. The result comes back to onResultSuccess or onResultFail,
 * and both close the progress dialog opened before the request.
 */
package cn.selmevex.mall.ui.model.setting;

import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.http.base.MHandler;
import cn.selmevex.mall.http.handler.CustomerInfoHandler;
import cn.selmevex.mall.ui.base.BaseNormalActivity;
import cn.selmevex.mall.ui.base.MallApplication;

import com.leo.base.entity.LMessage;
import com.leo.base.util.StringUtils;
import com.leo.base.widget.T;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改密码
 *
 */
public class ChangePwdActivity extends BaseNormalActivity implements View.OnClickListener{

	/**
	 * Holds the current password, which is sent as oldPassword.
	 */
	private EditText nowView;
	/**
	 * Holds the new password, which is sent as newPassword; it is the only field the show-password
	 * checkbox affects.
	 */
	private EditText againView;
	/**
	 * Created in init with this activity as the receiver of its results.
	 */
	private MHandler handler;
	private Button registerBtn;

	@Override
	protected boolean isEmpty() {
		return false;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		setContentView(R.layout.activity_change_pwd_layout);
		handler=new CustomerInfoHandler(this);
		
		nowView=(EditText)findViewById(R.id.login_password);
		againView=(EditText)findViewById(R.id.change_pwd);
		CheckBox showPwdCheck=(CheckBox)findViewById(R.id.show_pwd_check);
		showPwdCheck.setOnCheckedChangeListener(checkChangeListener);
		
		registerBtn = (Button)findViewById(R.id.register_view);
		registerBtn.setOnClickListener(this);
		// The button starts unclickable; MyTextWather turns it on once a field has text.
		registerBtn.setClickable(false);
		
		// Both watchers drive the same button, and each looks only at its own field. The last
		// edited field therefore decides the state: typing in the first field and then clearing
		// the second disables the button, even though the first still has text.
		nowView.addTextChangedListener(new MyTextWather(registerBtn));
		againView.addTextChangedListener(new MyTextWather(registerBtn));
	}

	@Override
	protected void initData() {
		
	}
	
	
	CompoundButton.OnCheckedChangeListener checkChangeListener=new CompoundButton.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if(isChecked){
				// Swapping the transformation method moves the cursor, which is why the selection
				// is reset below.
				againView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			}else{
				againView.setTransformationMethod(PasswordTransformationMethod.getInstance());
			}
			// Puts the cursor back at the end of the text, but only when there is text to place it
			// after.
			if (!StringUtils.isBlank(againView.getText().toString().trim())){
	            Editable etable = againView.getText();
	            Selection.setSelection(etable, etable.length());
			}
		}
	};
	
	private void changePwdRequest(){
		// The equality check runs before the blank checks, so two empty fields are equal and show
		// pwd_change_fail. Each failed check toasts and returns without sending anything.
		if(nowView.getText().toString().equals(againView.getText().toString())) {
			T.ss(R.string.pwd_change_fail);
			return;
		}
		if(StringUtils.isBlank(nowView.getText().toString())) {
			T.ss(R.string.pwd_can_not_null);
			return;
		}
		if(StringUtils.isBlank(againView.getText().toString())) {
			T.ss(R.string.pwd_can_not_null);
			return;
		}
		// The accepted length is 6 to 12 characters inclusive, counted on the untrimmed text. For
		// example, "abc12" (5) fails and "abc123" (6) passes.
		if(nowView.getText().toString().length()<6||nowView.getText().toString().length()>12) {
			T.ss(R.string.pwd_length_err);
			return;
		}
		if(againView.getText().toString().length()<6||againView.getText().toString().length()>12) {
			T.ss(R.string.pwd_length_err);
			return;
		}
		showProgressDialog("");
		Map<String, String> params=new HashMap<String, String>();
		// Trimming happens only here, after validation. For example, " abc123 " passes the length
		// check as 8 characters and is sent encrypted as the six-character abc123.
		params.put("oldPassword", MallApplication.get().encryptPassword(nowView.getText().toString().trim()));
		params.put("newPassword", MallApplication.get().encryptPassword(againView.getText().toString().trim()));
		// 603 is the request id that comes back with the result callbacks.
		handler.start("CustomerChangePwd", params, 603);
	}
	
	/**
	 * requestId is not checked here because this activity sends only request 603. Success closes
	 * the dialog, toasts and finishes the screen.
	 */
	@Override
	public void onResultSuccess(LMessage msg,int requestId){
		super.onResultSuccess(msg,requestId);
		dismissProgressDialog();
		T.ss(R.string.update_pwd_success);
		finish();
	}

	@Override
	public void onResultFail(LMessage msg,int requestId){
		super.onResultFail(msg,requestId);
		dismissProgressDialog();
		// The message text from the failed result is shown as-is.
		T.ss(msg.getStr());
	}
	
	@Override
	public void onClick(View v) {
		switch (R.id.commit_btn) {
		case R.id.commit_btn:
			changePwdRequest();
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		nowView=null;
		againView=null;
		registerBtn=null;
		super.onDestroy();
	}

	@Override
	public String getCls() {
		return "ChangePwdActivity";
	}
	
	/**
	 * 监听文本输入框变化（按钮可点击属性）
	 */
	class MyTextWather implements TextWatcher {
		
		private Button btn;
		
		public MyTextWather(Button btn) {
			this.btn = btn;
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {}
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
			// Any non-empty content enables the button, even a single space; blank values are
			// rejected later by changePwdRequest.
			if(!TextUtils.isEmpty(s.toString())) {
				btn.setBackgroundResource(R.drawable.selector_repoert_sub_btn);
				btn.setTextColor(getResources().getColor(R.color.gmall_c1));
				btn.setClickable(true);
			}else{
				btn.setBackgroundResource(R.drawable.login_default_btn);
				btn.setTextColor(getResources().getColor(R.color.gmall_c7));
				btn.setClickable(false);
			}
		}
		
		@Override
		public void afterTextChanged(Editable s) {}
		
	}

}

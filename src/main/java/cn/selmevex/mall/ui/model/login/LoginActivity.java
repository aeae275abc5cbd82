/*
 * A phone-number login screen that pre-fills the last account saved in SysCache. It validates the
 * number and password locally, encrypts the password and sends request 400 with push channel and
 * machine ids. On success it saves the entered number and calls the inherited redirect(). Register
 * and forgot-password links open other activities, and a RegisterStateEvent closes this screen.
 */
package cn.selmevex.mall.ui.model.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.common.cache.BaiduCache;
import cn.selmevex.mall.common.cache.SysCache;
import cn.selmevex.mall.common.view.PhoneEditText;
import cn.selmevex.mall.event.RegisterStateEvent;
import cn.selmevex.mall.http.handler.LoginHandler;
import cn.selmevex.mall.ui.base.MallApplication;

import com.leo.base.entity.LMessage;
import com.leo.base.util.RegexUtils;
import com.leo.base.util.StringUtils;
import com.leo.base.widget.T;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends BaseLoginActivity implements View.OnClickListener {
	private PhoneEditText userNameView;
	private EditText pwdView;
	private TextView loginView;
	private SysCache cache;
	/**
	 * Set on each login click so onResultSuccess saves exactly the number that was submitted.
	 */
	private String userName;
	
	@Override
	protected void init(Bundle savedInstanceState) {
		setContentView(R.layout.activity_login_layout);
		handler = new LoginHandler(this);
		cache = SysCache.init(mContext);
		userNameView = (PhoneEditText) findViewById(R.id.username_view);
		pwdView = (EditText) findViewById(R.id.pwd_view);
		loginView = (TextView) findViewById(R.id.login_view);
		findViewById(R.id.register_view).setOnClickListener(this);
		loginView.setOnClickListener(this);
		// The login view starts unclickable; tw enables it once either field has text.
		loginView.setClickable(false);
		findViewById(R.id.forget_view).setOnClickListener(this);
		userNameView.addTextChangedListener(tw);
		pwdView.addTextChangedListener(tw);
		registerEvent();
		SysCache cache = SysCache.init(this);
		if(cache!=null){
			String account = cache.getLoginAccount();
			// Puts the last saved account in the field and moves the cursor to the end of it.
			if(!TextUtils.isEmpty(account)){
				userNameView.setText(account);
				userNameView.setSelection(userNameView.getText().toString().length());
			}
		}
	}
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.register_view:
			intent.setAction("activity.mall.registeractivity");
			// Extras this screen was opened with are passed on to registration.
			Bundle bundle = getIntent().getExtras();
			if (bundle != null) {
				intent.putExtras(bundle);
			}
			break;
		case R.id.login_view:
			// Checks in order: an empty account, an invalid mobile, an empty password, then a
			// length outside 6 to 12; each shows a toast and returns before any request.
			userName = userNameView.getPhone();
			// The password is trimmed first, so "  abc123  " becomes six characters and passes the
			// length check.
			String pwd = pwdView.getText().toString().trim();
			if (!TextUtils.isEmpty(userName)) {
				if (!RegexUtils.checkMobile(userName)) {
					T.ss(R.string.mobile_input_err);
					return;
				} else {
					if (TextUtils.isEmpty(pwd)) {
						T.ss(R.string.pwd_can_not_null);
						return;
					} else {
						if( pwd.length()<6||pwd.length()>12){
							T.ss(R.string.pwd_length_err);
							return;
						}
						pwd = MallApplication.get().encryptPassword(pwd);
						sendLoginRequest(userName, pwd);
					}
				}
			} else {
				T.ss(R.string.account_can_not_null);
				return;
			}
			break;
		case R.id.forget_view:
			intent.setAction("activity.mall.findpwdactivity");
			// The typed password is cleared before the reset screen opens.
			pwdView.setText("");
			break;
		default:
			break;
		}
		if(intent.getAction()!=null){
			startActivity(intent);
		}
	}

	private void sendLoginRequest(String userName, String pwd) {
		showProgressDialog("");
		Map<String, String> params = new HashMap<String, String>();
		params.put("loginName", userName);
		params.put("password", pwd);
		params.put("channelId", BaiduCache.init(mContext).getChannleId());
		params.put("machineId", BaiduCache.init(mContext).getMachineId());
		handler.start("CustomerAuthc", params, 400);
	}

	@Override
	public void onResultSuccess(LMessage msg, int requestId) {
		super.onResultSuccess(msg, requestId);
		dismissProgressDialog();
		cache.setLoginAccount(userName);
		T.ss(R.string.login_success);
		redirect();
	}

	@Override
	public void onResultFail(LMessage msg, int requestId) {
		super.onResultFail(msg, requestId);
		dismissProgressDialog();
		T.ss(msg.getStr());
	}
	
	@Override
	protected void initData() {
		
	}
	
	@Override
	protected boolean isEmpty() {
		return false;
	}
	
	@Override
	public String getCls() {
		return "LoginActivity";
	}
	
	TextWatcher tw = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			String userName = userNameView.getText().toString();
			String pwd = pwdView.getText().toString();
			// Login becomes active when either field is non-blank, for example a number with an
			// empty password; the click handler then reports what is missing.
			if(StringUtils.isBlank(userName)&&StringUtils.isBlank(pwd)){
				loginView.setBackgroundResource(R.drawable.login_default_btn);
				loginView.setTextColor(getResources().getColor(R.color.gmall_c7));
				loginView.setClickable(false);
			}else{
				loginView.setBackgroundResource(R.drawable.red_pressed_btn);
				loginView.setTextColor(getResources().getColor(R.color.white));
				loginView.setClickable(true);
			}
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			
		}
	};
	
	/**
	 * Any registration-state event closes this login screen.
	 */
	public void onEventMainThread(RegisterStateEvent event){
		finish();
	}
	
	@Override
	protected void onDestroy() {
		userNameView=null;
		pwdView=null;
		super.onDestroy();
	}

}

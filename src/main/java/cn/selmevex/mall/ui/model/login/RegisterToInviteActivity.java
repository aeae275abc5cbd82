/*
 * Shown right after registration: displays the invite rule passed in the "tip" extra and lets the
 * user submit an invite code or skip. Submitting sends one "InviteCodePost" request through
 * FindHandler. Success and skipping both end in successRedirect(), so either path leaves the
 * screen the same way.
 */
package cn.selmevex.mall.ui.model.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.common.view.TipView;
import cn.selmevex.mall.http.handler.FindHandler;
import cn.selmevex.mall.ui.base.MallApplication;

import com.leo.base.entity.LMessage;
import com.leo.base.util.StringUtils;
import com.leo.base.widget.T;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册成功后立即填写邀请码界面
 * 
 */
public class RegisterToInviteActivity extends BaseLoginActivity implements View.OnClickListener {

	@Override
	protected void init(Bundle savedInstanceState) {
		setContentView(R.layout.activity_register_invite_layout);
		TipView tipView = (TipView) findViewById(R.id.tip_view);
		Bundle bundle = getIntent().getExtras();
		if(bundle!= null){
			// Without extras the tip view is left uninitialised.
			tipView.initTipDate(bundle.getString("tip"));
		}
		findViewById(R.id.sub_view).setOnClickListener(this);
		findViewById(R.id.go_view).setOnClickListener(this);
		handler =  new FindHandler(this);
	}
	@Override
	protected void initData() {
		
	}

	@Override
	protected boolean isEmpty() {
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sub_view:
			EditText inviteCodeView = (EditText) findViewById(R.id.invite_code_view);
			String inviteCode = inviteCodeView.getText().toString();
			// Only blank input is rejected here; any other text is sent to the server as entered.
			if(StringUtils.isBlank(inviteCode)){
				T.ss(this,R.string.invite_code_can_not_null);
			}else{
				sendInviteCodeRequest(inviteCode);
			}
			break;
		case R.id.go_view:
			successRedirect();
			break;
		default:
			break;
		}
		
	}
	/**
	 * 提交邀请码
	 */
	private void sendInviteCodeRequest(String inviteCode) {
		showProgressDialog("");
		Map<String,String> params = new HashMap<String,String>();
		params.put("inviteCode", inviteCode);
		handler.start("InviteCodePost", params, 800);
	}
	@Override
	public void onResultSuccess(LMessage msg, int requestId) {
		// requestId is not checked because this screen only sends request 800.
		super.onResultSuccess(msg, requestId);
		dismissProgressDialog();
		T.ss(R.string.sub_success);
		successRedirect();
	}
	/**
	 * 操作成功跳转界面
	 */
	private void successRedirect(){
		// When this is the only tracked activity, opens the tab screen so finishing does not leave
		// the app empty; otherwise redirect() decides where to go.
		if(MallApplication.get().getActivityCount() <= 1){
			Intent intent = new Intent("activity.mall.tabactivity");
			startActivity(intent);
			this.finish();
		}else{
			this.redirect();
		}
	}
	@Override
	public void onResultFail(LMessage msg, int requestId) {
		// On failure the user stays on the screen with the server message shown and can retry or
		// skip.
		super.onResultFail(msg, requestId);
		dismissProgressDialog();
		T.ss(msg.getStr());
	}
	@Override
	public String getCls() {
		return "RegisterToInviteActivity";
	}
}

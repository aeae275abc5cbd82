/*
 * Runs the phone-number registration screen: the user asks for an SMS verification code, enters
 * the code and a password, and submits the registration. Text watchers on the three inputs keep
 * the register and send-code buttons enabled or disabled, and a 30-second countdown in the shared
 * handler blocks repeat code requests. Network replies come back through onResultSuccess and
 * onResultFail, keyed by request id: 100 for the code request and 401 for registration. The code
 * reply is stored in vcode and the phone number in verifiyMobile, and registration only proceeds
 * when both match the current input. A successful registration hands off to the invite-code
 * screen.
 */
package cn.selmevex.mall.ui.model.login;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.common.cache.BaiduCache;
import cn.selmevex.mall.common.cache.ChannelCache;
import cn.selmevex.mall.common.cache.SysCache;
import cn.selmevex.mall.common.view.PhoneEditText;
import cn.selmevex.mall.common.view.dialog.ConfirmDialog;
import cn.selmevex.mall.event.RegisterStateEvent;
import cn.selmevex.mall.http.handler.CommonHandler;
import cn.selmevex.mall.http.handler.LoginHandler;
import cn.selmevex.mall.http.resp.LoginResp;
import cn.selmevex.mall.http.resp.VCodeResp;
import cn.selmevex.mall.ui.base.MallApplication;

import com.leo.base.entity.LMessage;
import com.leo.base.listener.SmsListener;
import com.leo.base.util.RegexUtils;
import com.leo.base.util.StringUtils;
import com.leo.base.widget.T;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/**
 * 注册界面
 * 
 */
public class RegisterActivity extends BaseLoginActivity implements View.OnClickListener,SmsListener.SmsCallback,ConfirmDialog.ConfirmListener{
	private TextView verificatView;//获取验证码
	private PhoneEditText phoneEidtview;//手机号码
	private EditText verifyEidtview;//验证码
	private EditText pwdView;//密码
	private Button registerBtn;
	private VCodeResp vcode;
	private boolean isSendVerify;//是否已经发送验证码
	/**
	 * Shows or hides the password when the checkbox changes, then moves the cursor to the end of
	 * any non-blank text so it stays after the last character.
	 */
	CompoundButton.OnCheckedChangeListener checkChangeListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			if (isChecked) {
				pwdView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			} else {
				pwdView.setTransformationMethod(PasswordTransformationMethod.getInstance());
			}
			if(!StringUtils.isBlank(pwdView.getText().toString())){
				Editable etable = pwdView.getText();
				Selection.setSelection(etable, etable.length());
			}
		}
	};
	/**
	 * 输入变化时刷新注册按钮状态
	 */
	TextWatcher tw = new TextWatcher() {
        @Override  
        public void onTextChanged(CharSequence s, int start, int before,  
                int count) {
        	changeBtnStatus();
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
     * Refreshes the register button, then enables the send-code button only when getPhone() has
     * exactly 11 characters; a 10- or 12-character value disables it.
     */
    TextWatcher phoneTw = new TextWatcher() {
        @Override  
        public void onTextChanged(CharSequence s, int start, int before,  
                int count) {
        	changeBtnStatus();
        	String phone = phoneEidtview.getPhone();
        	if(!StringUtils.isBlank(phone) && phone.length() == 11){
        		verifyBtnStaus(true);
        	}else{
        		verifyBtnStaus(false);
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
     * Seconds left in the code countdown; it is reset to 30 when the countdown ends.
     */
    private int time =30;
    private String verifiyMobile;//验证手机号
    /**
     * One countdown tick, posted every second by verificatCode(). Each tick decrements time and
     * reschedules itself, so the label shows 29, 28, … 1. When time reaches 0, the button is
     * re-enabled and time is reset. The isFinishing() check stops the ticks once the activity is
     * closing.
     */
    Runnable run =new Runnable() {
		@Override
		public void run() {
			if(!isFinishing()){
				time--;
				if(time == 0){
					verificatView.setText("重新获取");
					verifyBtnStaus(true);
					time = 30;
				}else if(verificatView!= null){
					verificatView.setText(time+"(秒)");
					verificatCode();
				}
			}
		}
	};
    private CommonHandler cHandler;
	@Override
	protected void init(Bundle savedInstanceState) {
		handler =  new LoginHandler(this);
		cHandler = new CommonHandler(this);
		setContentView(R.layout.activity_register_layout);
		verificatView = (TextView) findViewById(R.id.send_verity_view);
		phoneEidtview = (PhoneEditText) findViewById(R.id.phone_view);
		verifyEidtview = (EditText) findViewById(R.id.verify_eidtview);
		CheckBox showPwdCheck = (CheckBox) findViewById(R.id.show_pwd_check);
		showPwdCheck.setOnCheckedChangeListener(checkChangeListener);
		verificatView.setOnClickListener(this);
        // Stays unclickable until phoneTw or verifyBtnStaus(true) enables it.
        verificatView.setClickable(false);
		pwdView = (EditText) findViewById(R.id.pwd_view);
		registerBtn = (Button) findViewById(R.id.register_view);
		registerBtn.setOnClickListener(this);
		verifyBtnStaus(false);
		TextView xyView = (TextView) findViewById(R.id.xy_view);
		xyView.setOnClickListener(this);
		xyView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); 
        
		// The verify and password fields only refresh the register button; the phone field also
		// controls the send-code button.
		verifyEidtview.addTextChangedListener(tw);
		pwdView.addTextChangedListener(tw);
		phoneEidtview.addTextChangedListener(phoneTw);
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
		case R.id.register_view:
			String phone = phoneEidtview.getPhone();
			// Registration needs all of these to pass: a valid phone number equal to the number
			// the code was requested for, a non-blank code, a received code reply, and a trimmed
			// password of 6–12 characters. For example, a 5-character password such as "abc12"
			// only shows pwd_length_err.
			if(checkMobile(phone)){
			    if(verifiyMobile!= null && verifiyMobile.equals(phone)){
				  String pwd = pwdView.getText().toString().trim();
					if(StringUtils.isBlank(verifyEidtview.getText().toString().trim())){
						T.ss(R.string.vcode_can_not_null);
					}else{
						if(vcode == null){
							T.ss(R.string.vcode_not_send);
							return;
						}
						if(StringUtils.isBlank(pwd)){
							T.ss(R.string.pwd_can_not_null);
						}else{
							if(pwd.length()>=6 && pwd.length()<=12){
								sendRegRequest(verifyEidtview.getText().toString().trim(),pwd);
							}else{
								T.ss(R.string.pwd_length_err);
							}
						}
					}
			    }else{
			    	T.ss(R.string.vcode_not_send);
			    }
			}
			break;
		case R.id.send_verity_view:
			// The number is recorded before validation, so a failed check still replaces the
			// number used by the match on the register path.
			verifiyMobile = phoneEidtview.getPhone();
			if(checkMobile(verifiyMobile)){
				// Disabled at once so a second tap cannot send a duplicate request while request
				// 100 is pending.
				verificatView.setClickable(false);
			   sendVcodeRequest();
			}
			break;
		case R.id.xy_view:
			Intent intent =new Intent("activity.mall.webviewactivity");
			Bundle extras = new Bundle();
			extras.putString("url", "http://share.example/agreement/index.html");
			intent.putExtras(extras);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * 验证按钮是否可用
	 */
	private void verifyBtnStaus(boolean isUse){
		verificatView.setClickable(isUse);
		if(isUse){
			verificatView.setBackgroundResource(R.drawable.get_verify_pressed_btn);
			  XmlPullParser xrp = getResources().getXml(R.color.get_verify_text_color_selector);
			// Removing before adding leaves phoneTw attached once, even after onResultSuccess
			// cleared the phone field's listeners.
			phoneEidtview.removeTextChangedListener(phoneTw);
			phoneEidtview.addTextChangedListener(phoneTw);
	           try {
	               ColorStateList csl = ColorStateList.createFromXml(getResources(), xrp);
	               verificatView.setTextColor(csl);
	           } catch (Exception e) {
	           }
		}else{
			verificatView.setBackgroundResource(R.drawable.get_verify_default_btn);
			verificatView.setTextColor(getResources().getColor(R.color.gmall_c7));
		}
	}
	@Override
	public void onBackPressed() {
		goBack();
	}
	
	private void goBack(){
		// isSendVerify is set when a code reply arrives and cleared once an SMS is received; only
		// in between does leaving need confirmation.
		if(isSendVerify){
			ConfirmDialog dialog = new ConfirmDialog(mContext, this,"验证码短信可能略有延迟，确定返回并重新开始?",0);
			dialog.setSubTxt("确定");
			dialog.setCancelTxt("取消");
			dialog.show();
		}else{
			back();
		}
	}
	@Override
	public void onLeftClickListener() {
		goBack();
	}
	/**
	 * 提交注册请求
	 */
	private void sendRegRequest(String verify, String pwd) {
		showProgressDialog("");
		Map<String,String> params = new HashMap<String,String>();
		// Uses verifiyMobile, which the click path has already checked equals the current phone
		// input.
		params.put("loginName", verifiyMobile);
		params.put("vcode", verify);
		// sendId from the code reply links this registration to that code request.
		params.put("sendId", vcode.sendId);
		params.put("password", MallApplication.get().encryptPassword(pwd));
		params.put("channelId", BaiduCache.init(this).getChannleId());
		params.put("machineId", BaiduCache.init(this).getMachineId());
		params.put("channelName", ChannelCache.init(this).getChannelName());
		// Request id 401 routes the reply to the registration branch of onResultSuccess.
		handler.start("CustomerReg", params, 401);
	}
	private void sendVcodeRequest() {
		showProgressDialog("");
		Map<String,String> params = new HashMap<String,String>();
		params.put("mobile", verifiyMobile);
		params.put("verifyType", "2");
		params.put("smsType", "2");
		// Request id 100 routes the reply to the code branch of onResultSuccess and onResultFail.
		cHandler.start("VCode", params, 100);
	}
	@Override
	public void onResultSuccess(LMessage msg, int requestId) {
		super.onResultSuccess(msg, requestId);
		dismissProgressDialog();
		switch (requestId) {
		case 100:
			// A null reply leaves the state unchanged and the send-code button disabled.
			vcode =  (VCodeResp) msg.getObj();
			if(vcode != null){
				isSendVerify = true;
				T.ss(R.string.verify_success);
				// Once phoneTw is removed, editing the number can no longer re-enable the
				// send-code button during the countdown. It is re-added only by
				// verifyBtnStaus(true), at countdown end or after a failure.
				phoneEidtview.clearTextChangedListeners();//验证成功后清除监听
				verifyBtnStaus(false);
				verificatCode();
				// Pre-fills the field with the code from the reply, then listens for the SMS using
				// the sender number, start position and length given in the reply.
				verifyEidtview.setText(vcode.smsCode);
				SmsListener.register(this, vcode.spNum, vcode.startPosition, vcode.smsLength, this);
			}
			break;
		case 401:
			T.ss(R.string.reg_success);
			SysCache.init(this).setIsNewReg(1);//设为新用户注册
			EventBus.getDefault().post(new RegisterStateEvent());//发送注册成功事件
			LoginResp loginResp = (LoginResp) msg.getObj();
			// Forwards any extras this screen received, plus the "tip" invite rule when a login
			// reply is present, to the invite-code screen.
			Intent intent =new Intent("activity.mall.registertoinviteactivity");
			Bundle b = getIntent().getExtras();
			if(loginResp!= null){
				if(b == null){
					b = new Bundle();
				}
				b.putString("tip", loginResp.inviteRule);
			}
			if(b != null){
				intent.putExtras(b);
			}
			startActivity(intent);
			// Finishing keeps the user from returning to the completed registration form.
			finish();
			break;
		default:
			break;
		}
	}
	@Override
	public void onResultFail(LMessage msg, int requestId) {
		super.onResultFail(msg, requestId);
		T.ss(msg.getStr());
		dismissProgressDialog();
		switch (requestId) {
		case 100:
			// Only a failed code request re-enables its button; a failed registration just shows
			// the message.
			verifyBtnStaus(true);
			break;
		default:
			break;
		}
	}
	/**
	 * 验证码倒计时
	 */
	private void verificatCode(){
		// Uses the LoginHandler created in init as the timer, so the countdown shares that
		// handler.
		handler.postDelayed(run, 1000);
	}
	@Override
	protected void onDestroy() {
		registerBtn = null;
		phoneEidtview = null;
		verifyEidtview = null;
		pwdView = null;
		verificatView = null;
		verifiyMobile = null;
		vcode = null;
		super.onDestroy();
	}
	@Override
	public void onSubmit(int backCode) {
		back();
	}
	@Override
	public void onCancel(int backCode) {
		
	}
	@Override
	public void onReceive(String spNum, String body) {
		if(!StringUtils.isBlank(body)){
			isSendVerify = false;
			verifyEidtview.setText(body);
			SmsListener.unregister(this);//关闭监听器
		}
	}
	/**
	 * 控制用户信息输入完成的按钮变化
	 */
	private void changeBtnStatus(){
		String phone = phoneEidtview.getPhone();
		String verifyCode = verifyEidtview.getText().toString();
		String pwd = pwdView.getText().toString();
		// The button is disabled only when all three fields are blank; any single non-blank field
		// enables it.
		if(StringUtils.isBlank(verifyCode) && StringUtils.isBlank(pwd) && StringUtils.isBlank(phone)){
			registerBtn.setBackgroundResource(R.drawable.login_default_btn);
			registerBtn.setTextColor(getResources().getColor(R.color.gmall_c8));
			registerBtn.setClickable(false);
		}else{
			registerBtn.setBackgroundResource(R.drawable.red_pressed_btn);
			registerBtn.setTextColor(getResources().getColor(R.color.white));
			registerBtn.setClickable(true);
		}
	}
	/**
	 * Checks in order: blank, then shorter than 11 characters, then RegexUtils.checkMobile. Each
	 * failure shows its own message and stops further checks, so "138" reports mobile_input_err
	 * without running the regex.
	 */
	private boolean checkMobile(String mobile){
		boolean valid = false;
		if(StringUtils.isBlank(mobile)){
			T.ss(R.string.mobile_can_not_null);
		}else if(mobile.length()<11){
			T.ss(R.string.mobile_input_err);
		}else if (!RegexUtils.checkMobile(mobile)) {
			T.ss(R.string.mobile_format_err);
		}else{
			valid = true;
		}
		return valid;
	}
	@Override
	public String getCls() {
		return "RegisterActivity";
	}
}

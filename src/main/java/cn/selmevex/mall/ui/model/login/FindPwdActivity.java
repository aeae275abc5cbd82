/*
 * Resets a password in two steps on one screen: first the user requests an SMS code for a phone
 * number and has it checked, then enters a new password. Request ids tie the steps together: 100
 * sends the code, 101 validates it, 402 submits the encrypted password, and onResultSuccess and
 * onResultFail branch on them. A successful send stores the response in vcode and the number in
 * mobile, both of which the later steps reuse. It also starts a one-second countdown that keeps
 * the send button disabled. The SMS listener may fill the code field automatically. Text watchers
 * enable the send, commit and complete buttons only when their inputs allow it.
 */
package cn.selmevex.mall.ui.model.login;

import android.content.res.ColorStateList;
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
import android.widget.TextView;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.common.view.PhoneEditText;
import cn.selmevex.mall.http.handler.CommonHandler;
import cn.selmevex.mall.http.handler.LoginHandler;
import cn.selmevex.mall.http.resp.VCodeResp;
import cn.selmevex.mall.ui.base.BaseNormalActivity;
import cn.selmevex.mall.ui.base.MallApplication;

import com.leo.base.entity.LMessage;
import com.leo.base.listener.SmsListener;
import com.leo.base.util.RegexUtils;
import com.leo.base.util.StringUtils;
import com.leo.base.widget.T;

import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class FindPwdActivity extends BaseNormalActivity implements View.OnClickListener,SmsListener.SmsCallback{
	private CommonHandler cHandler;
	private CheckBox showPwdCheck;
	private PhoneEditText phoneView;
	private EditText verifyEidtview,pwdView;
	private TextView verificatView;
	/**
	 * Seconds left in the resend countdown; restored to 30 when a cycle ends. Setting it to 1 ends
	 * the cycle on the next tick.
	 */
	private int index = 30;
	/**
	 * Null until request 100 succeeds; its sendId is sent with both the validation and the reset
	 * request.
	 */
	private VCodeResp vcode;
	/**
	 * The number the code was sent to; validation is refused if the phone field no longer matches
	 * it.
	 */
	private String mobile;
	private Button completeBtn;
	
	CompoundButton.OnCheckedChangeListener checkChangeListener = new CompoundButton.OnCheckedChangeListener() {
		public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
			if (isChecked) {
				pwdView.setTransformationMethod(HideReturnsTransformationMethod
						.getInstance());
			} else {
				pwdView.setTransformationMethod(PasswordTransformationMethod
						.getInstance());
			}
			// Moves the cursor to the end after the switch, and only when the field has text.
			if (!StringUtils.isBlank(pwdView.getText().toString())) {
				Editable etable = pwdView.getText();
				Selection.setSelection(etable, etable.length());
			}
		}
	};
	
	/**
	 * Each tick decrements and re-posts itself. From 30, the label shows 29 down to 1 seconds; on
	 * the 30th tick index hits 0, the retry label appears, sending is re-enabled and index goes
	 * back to 30.
	 */
	Runnable run = new Runnable() {
        public void run() {
            index--;
            if (index == 0) {
                verificatView.setText("重新获取");
                verifyBtnStaus(true);
                index = 30;
            } else {
                if (verificatView != null) {
                    verificatView.setText(index + "(秒)");
                    // Re-posts only while the view still exists.
                    verificatCode();
                }
            }
        }
    };
    
	@Override
	protected void init(Bundle savedInstanceState) {
		setContentView(R.layout.activity_find_pwd_by_phone_layout);
		handler = new LoginHandler(this);
		cHandler = new CommonHandler(this);
		findViewById(R.id.complete_btn).setOnClickListener(this);
		showPwdCheck = (CheckBox) findViewById(R.id.show_pwd_check);
		phoneView = (PhoneEditText)findViewById(R.id.phone_view);
		verificatView = (TextView)findViewById(R.id.send_verity_view);
		verifyEidtview = (EditText)findViewById(R.id.verify_eidtview);
		pwdView = (EditText)findViewById(R.id.pwd_view);
		verificatView.setOnClickListener(this);
		// Sending starts disabled; phoneTw enables it once the number has 11 characters.
		verifyBtnStaus(false);
		
		Button commitBtn = (Button)findViewById(R.id.commit_btn);
		commitBtn.setOnClickListener(this);
		// Commit stays unclickable until MyTextWather sees text in the code field; the complete
		// button below works the same way with the password field.
		commitBtn.setClickable(false);
		verifyEidtview.addTextChangedListener(new MyTextWather(commitBtn));
		phoneView.addTextChangedListener(phoneTw);
		
		completeBtn = (Button)findViewById(R.id.complete_btn);
		completeBtn.setOnClickListener(this);
		completeBtn.setClickable(false);
		pwdView.addTextChangedListener(new MyTextWather(completeBtn));
		showPwdCheck.setOnCheckedChangeListener(checkChangeListener);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.send_verity_view:
			// Disabled at once to block repeated sends; it is re-enabled by a format error, any
			// request failure or the end of the countdown.
			verificatView.setClickable(false);
			sendVcodeRequest();
			break;
		case R.id.commit_btn:
			sendVcodeValidRequest();
			break;
		case R.id.complete_btn:
			// Blocks double submission; onResultFail for 402 makes it clickable again, and so does
			// the password watcher on the next edit.
			completeBtn.setClickable(false);
			sendFindPwdRequest();
			break;
		default:
			break;
		}
	}
	
	private void sendFindPwdRequest(){
		// Checks in order: empty password, then a length outside 6 to 12, before anything is sent.
		if(getEmpty(pwdView)){
			T.ss(R.string.pwd_can_not_null);
		}else if(getLengthCorrect(pwdView)){
			T.ss(R.string.pwd_length_err);
		}else{
			showProgressDialog("");
			Map<String,String> params = new HashMap<String, String>();
			params.put("loginName", phoneView.getPhone());
			params.put("sendId", vcode.sendId);
			params.put("vcode", verifyEidtview.getText().toString());
			// Only the output of encryptPassword is sent, never the typed password.
			params.put("password", MallApplication.get().encryptPassword(pwdView.getText().toString()));
			handler.start("CustomerFindPwd", params, 402);
		}
	}
	
	private void sendVcodeValidRequest() {
        // Checks, in order: phone present, mobile format, code present, a code actually sent, and
        // the number unchanged since sending. mobile is non-null at that last check because vcode
        // can only be set after sendVcodeRequest has assigned mobile.
        if(getEmpty(phoneView)){
            T.ss(R.string.mobile_can_not_null);
        }else if(!RegexUtils.checkMobile(phoneView.getPhone())){
            T.ss(R.string.mobile_format_err);
        }else if(getEmpty(verifyEidtview)){
        	T.ss(R.string.vcode_can_not_null);
        }else if(vcode==null){
        	T.ss(R.string.vcode_not_send);
        } else if(!mobile.equals(phoneView.getPhone())){
        	T.ss(R.string.vcode_not_send);
        } else{
            showProgressDialog("");
            Map<String,String> params = new HashMap<String, String>();
            params.put("vcode", verifyEidtview.getText().toString());
            params.put("sendId", vcode.sendId);
            params.put("mobile", mobile);
            handler.start("VCodeCheck", params, 101);
        }
    }
	
	private void sendVcodeRequest() {
        // Stored before validation, so each send attempt overwrites it, even one with an invalid
        // number.
        mobile = phoneView.getPhone();
        if(!RegexUtils.checkMobile(mobile)){
        	T.ss(R.string.mobile_format_err);
            verifyBtnStaus(true);
        }else{
            showProgressDialog("");
            Map<String,String> params = new HashMap<String, String>();
            params.put("mobile", mobile);
            params.put("verifyType", "2");
            params.put("smsType", "1");
            cHandler.start("VCode", params, 100);
        }
    }
	
	@Override
	public void onResultSuccess(LMessage msg, int requestId) {
		super.onResultSuccess(msg, requestId);
		dismissProgressDialog();
		switch (requestId) {
		case 100:
			// A null response leaves the UI unchanged.
			vcode = (VCodeResp) msg.getObj();
			if(vcode!=null){
				T.ss(R.string.verify_success);
				// Removing the phone watchers keeps edits from re-enabling sending during the
				// countdown; verifyBtnStaus(true) attaches phoneTw again later.
				phoneView.clearTextChangedListeners();
				verifyBtnStaus(false);
				verificatCode();
				// Pre-fills the code from the response; the SMS listener can overwrite it when a
				// matching message arrives.
				verifyEidtview.setText(vcode.smsCode);
				SmsListener.register(this, vcode.spNum, vcode.startPosition,
						vcode.smsLength, this);
			}
			break;
		case 101:
			// Code accepted: the phone and code section is hidden and the password section shown.
			findViewById(R.id.reset_pwd_layout).setVisibility(View.VISIBLE);
			findViewById(R.id.get_seccode_layout).setVisibility(View.GONE);
			break;
		case 402:
			// Ends any running countdown on its next tick before the screen closes.
			index = 1;
			T.ss(R.string.change_pwd_success);
			finish();
			break;
		}
		
	}
	
	@Override
	public void onResultFail(LMessage msg, int requestId) {
		super.onResultFail(msg, requestId);
		dismissProgressDialog();
		// Any failure makes sending possible again, even while a countdown is running.
		verifyBtnStaus(true);
		T.ss(msg.getStr());
		// The code is cleared for failures in the code steps; for 402 the user is on the password
		// step and keeps the code.
		if (requestId != 402) {
			verifyEidtview.setText("");
		}
		// Forces the countdown to end on the next tick: index-- gives 0, which resets the button
		// and label.
		index = 1;
		switch (requestId) {
		case 402:
			completeBtn.setClickable(true);
			break;
		}
	}
	
	/**
	 * Toggles the send view between a clickable style with a color selector and a disabled grey
	 * style.
	 */
	private void verifyBtnStaus(boolean isUse){
        verificatView.setClickable(isUse);
        if (isUse) {
            verificatView.setBackgroundResource(R.drawable.get_verify_pressed_btn);
            XmlPullParser xrp = getResources().getXml(R.color.get_verify_text_color_selector);
            // Removing before adding keeps phoneTw from being registered twice, and puts it back
            // after the watchers were cleared on a successful send.
            phoneView.removeTextChangedListener(phoneTw);
            phoneView.addTextChangedListener(phoneTw);
            try {
                // If the selector fails to load, the exception is swallowed and the previous text
                // color stays.
                ColorStateList csl = ColorStateList.createFromXml(getResources(), xrp);
                verificatView.setTextColor(csl);
            } catch (Exception e) {
            }
        } else {
            verificatView.setBackgroundResource(R.drawable.get_verify_default_btn);
            verificatView.setTextColor(getResources().getColor(R.color.gmall_c7));
        }
	}
	
	private void verificatCode(){
		// Uses the same handler field that runs requests; each call schedules one tick one second
		// later.
		handler.postDelayed(run, 1000);
	}
	
	/**
	 * Returns true if any given field is empty, since a true value sticks for the rest of the
	 * loop; with no arguments it returns false.
	 */
	private boolean getEmpty(EditText... editText){
		boolean isEmpty = false;
		for (int i = 0; i < editText.length; i++) {
			if(isEmpty||TextUtils.isEmpty(editText[i].getText().toString())){
				isEmpty = true;
			}else{
				isEmpty = false;
			}
		}
		return isEmpty;
	}
	
	/**
	 * Returns true when any field's length is outside 6 to 12: lengths 5 or 13 give true, 6 or 12
	 * give false.
	 */
	private boolean getLengthCorrect(EditText... editText){
		boolean lengthRight = false;
		for (int i = 0; i < editText.length; i++) {
			if(lengthRight||(editText[i].getText().toString().length()<6||editText[i].getText().toString().length()>12)){
				lengthRight = true;
			}else{
				lengthRight = false;
			}
		}
		return lengthRight;
	}
	
	@Override
	public void onReceive(String spNumber, String data) {
		// The first non-empty code fills the field and stops listening, so later messages are
		// ignored.
		if (!TextUtils.isEmpty(data)) {
			verifyEidtview.setText(data);
			SmsListener.unregister(this);
		}
	}
	
	TextWatcher phoneTw = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			String phone = phoneView.getPhone();
			// Sending is enabled only when getPhone returns exactly 11 characters.
			if(StringUtils.isBlank(phone)||phone.length()!=11){
				verifyBtnStaus(false);
			}else{
				verifyBtnStaus(true);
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
	 * Enables its button with the red style when the watched field has any text, and reverts it to
	 * the grey, unclickable style when the field is empty.
	 */
	class MyTextWather implements TextWatcher{
		private Button btn;
		public MyTextWather(Button btn){
			this.btn = btn;
		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if(!TextUtils.isEmpty(s.toString())){
				btn.setBackgroundResource(R.drawable.red_pressed_btn);
				btn.setTextColor(getResources().getColor(R.color.white));
				btn.setClickable(true);
			}else{
				btn.setBackgroundResource(R.drawable.login_default_btn);
				btn.setTextColor(getResources().getColor(R.color.gmall_c7));
				btn.setClickable(false);
			}
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}
		@Override
		public void afterTextChanged(Editable s) {
			
		}
		
	}
	
	@Override
	public void onDestroy() {
		if (handler != null) {
			// Removes a pending tick so the countdown does not run after destruction.
			handler.removeCallbacks(run);
			run=null;
        }
		if (cHandler != null) {
			cHandler.stopAllThread();
			cHandler = null;
        }
		// Unregistered here too, in case no SMS arrived.
		SmsListener.unregister(this);
		phoneView=null;
		verifyEidtview=null;
		pwdView=null;
		verificatView=null;
		vcode=null;
		mobile=null;
		completeBtn=null;
		super.onDestroy();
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
		return "FindPwdActivity";
	}
}

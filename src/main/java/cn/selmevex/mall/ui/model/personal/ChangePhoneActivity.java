/*
 * Changes the account's mobile number in two steps. First the password is checked locally and then
 * by the server (request 22, CustomerValidPwd), and success swaps the first section of the layout
 * for the second. There the user sends an SMS code to the new number (request 1), which records
 * the number in firstPhone and starts a countdown, then submits the number and code (request 10,
 * CustomerChangeMobile). The SMS response fills the code field and registers SmsListener, whose
 * onReceive can also fill it. A successful change stores the number in InfCache and closes the
 * screen.
 */
package cn.selmevex.mall.ui.model.personal;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.leo.base.listener.SmsListener;
import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.http.HttpCallback;
import cn.selmevex.mall.http.HttpResponse;
import cn.selmevex.mall.http.model.SmsInfo;
import cn.selmevex.mall.http.request.HttpRequest;
import cn.selmevex.mall.http.request.VCodeRequest;
import cn.selmevex.mall.common.cache.InfCache;
import cn.selmevex.mall.ui.base.BaseNormalActivity;
import com.leo.base.util.RegexUtils;
import com.leo.base.widget.T;

import java.util.HashMap;
import java.util.Map;

public class ChangePhoneActivity extends BaseNormalActivity implements View.OnClickListener
        , SmsListener.SmsCallback, HttpCallback {
    private EditText pwdEdit;
    private EditText phoneEdit;

    private EditText verifyEdit;
    private Button getCodeBtn;
    TextView sendVerifyView;
    /**
     * Read only in onHttpError, where true suppresses the error toast.
     */
    boolean hasError;
    /**
     * Response of the SMS request; submitPhoneChange sends nothing until it is set, and its sendId
     * goes out with the code.
     */
    private SmsInfo smsInfo;
    private Button verifyBtn;
    private String newPhone;

    /**
     * Starting value for the countdown that countdownTask runs; the runnable is given this
     * activity.
     */
    int countdown = 30;
    private Handler handler = new Handler();
    Runnable countdownTask = new CountdownRunnable(this);
    /**
     * Number the SMS code was sent to; submission is refused if the phone field no longer matches
     * it.
     */
    private String firstPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_phone_no_layout);
        initViews();
    }

    private void initViews() {
        // 第一步
        pwdEdit = (EditText) findViewById(R.id.pwd_view);
        phoneEdit = (EditText) findViewById(R.id.phone_eidtview_now);
        getCodeBtn = (Button) findViewById(R.id.getVerificodeBtn);
        getCodeBtn.setOnClickListener(this);
        // Both action buttons start unclickable: ButtonEnableWatcher enables getCodeBtn once the
        // password field has text and verifyBtn once the phone field has text.
        getCodeBtn.setClickable(false);
        pwdEdit.addTextChangedListener(new ButtonEnableWatcher(getCodeBtn));


        sendVerifyView = (TextView) findViewById(R.id.send_verity_view);
        sendVerifyView.setOnClickListener(this);
        //第二步
        verifyEdit = (EditText) findViewById(R.id.verify_eidtview);
        verifyBtn = (Button) findViewById(R.id.verificat_view);
        verifyBtn.setOnClickListener(this);
        verifyBtn.setClickable(false);
        phoneEdit.addTextChangedListener(new ButtonEnableWatcher(verifyBtn));

        pwdEdit.setOnFocusChangeListener(new FocusBgListener((ImageView) findViewById(R.id.pwd_bg)));
        verifyEdit.setOnFocusChangeListener(new FocusBgListener((ImageView) findViewById(R.id.verify_bg)));
        phoneEdit.setOnFocusChangeListener(new FocusBgListener((ImageView) findViewById(R.id.phone_bg)));
    }

    @Override
    public void setCls() {
        clsName = "ChangePhoneActivity";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.getVerificodeBtn:
                if (TextUtils.isEmpty(pwdEdit.getText().toString())) {
                    T.toast(this, R.string.pwd_can_not_null);
                }else if ((pwdEdit.getText().toString().length()) < 6 || (pwdEdit.getText().toString().length()) > 12) {
                    T.toast(this, R.string.pwd_length_err);
                }else{
                    verifyPassword();
                }
                break;
            case R.id.send_verity_view:
                onSendVerifyClick();
                break;
            case R.id.verificat_view:
                submitPhoneChange();
                break;
        }
    }

    private void onSendVerifyClick() {
        // The number is recorded before validation so that submission can later compare against
        // the exact value used for the SMS.
        firstPhone = phoneEdit.getText().toString();
        if (checkPhone(firstPhone)) {
            // The send link is disabled before the request, and the countdown starts whatever the
            // request's outcome.
            sendVerifyView.setClickable(false);
            requestSmsCode();
            startCountdown();
        }
    }

    private void verifyPassword(){
        HttpRequest request = new HttpRequest(ctx, 22, this);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("password", encryptPassword(pwdEdit.getText().toString()));
        request.send("CustomerValidPwd", params, true);
    }

    private void submitPhoneChange() {
        if(TextUtils.isEmpty(verifyEdit.getText())){
            T.toast(this, R.string.vcode_can_not_null);
        }else {
            newPhone = phoneEdit.getText().toString();
            if (checkPhone(newPhone)) {
                // If the field was edited after the code was sent, the code-not-sent message is
                // shown and no request is made.
                if(!newPhone.equals(firstPhone)){
                    T.toast(ctx, R.string.vcode_not_send);
                }else {

                    HttpRequest request = new HttpRequest(ctx, 10, this);
                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("newMobile", newPhone);
                    // Without a stored SMS response nothing is sent and no message is shown.
                    if (smsInfo != null) {
                    	params.put("vcode", verifyEdit.getText().toString());
                    	params.put("sendId", smsInfo.getSendId());
                    	request.send("CustomerChangeMobile", params, true);
                    }
                }
            }
        }
    }

    private void showVerifyInput() {
    	// Hides the password step and shows the SMS step; it runs only after the server accepts
    	// the password.
    	findViewById(R.id.getVerifiCodeLi).setVisibility(View.GONE);
    	findViewById(R.id.sendVefiLi).setVisibility(View.VISIBLE);
    }

    /**
     * 检查手机号合法性
     */
    private boolean checkPhone(String phone) {
        boolean passed = false;
        // Checks stop at the first failure: empty, shorter than 11 characters, then the mobile
        // regex. Each failure shows its own toast and returns false.
        if (TextUtils.isEmpty(phone)) {
            T.toast(ctx, R.string.mobile_can_not_null);
        } else if (phone.length() < 11) {
            T.toast(ctx, R.string.mobile_input_err);
        } else if (!RegexUtils.checkMobile(phone)) {
            T.toast(ctx, R.string.mobile_format_err);
        } else {
            passed = true;
        }
        return passed;
    }

    /**
     * 发送短信验证码请求
     */
    private void requestSmsCode() {
        // The format is checked again here because this method reads the field's current text
        // directly.
        if (!RegexUtils.checkMobile(phoneEdit.getText().toString())) {
            T.toast(ctx, R.string.mobile_format_err);
        } else {
            // Request id 1 routes the response to the SMS branch of onHttpSuccess.
            VCodeRequest request = new VCodeRequest(this, 1, this);
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("mobile", phoneEdit.getText().toString());
            params.put("verifyType", 2);
            params.put("smsType", 2);
            request.send("CustomerVCode", params, true);
        }
    }

    @Override
    public void onHttpSuccess(int requestId, HttpResponse response) {
        if (isFinishing())
            return;
        switch (requestId) {
            case 1:// 短信请求
                smsInfo = (SmsInfo) response.getData();
                if (smsInfo != null) {
                    // The code field is pre-filled from the response, and the listener is
                    // registered with the app id, template and expiry from the same response so
                    // that onReceive can also fill the field.
                    verifyEdit.setText(smsInfo.getVcode());
                    SmsListener.register(ctx, smsInfo.getAppId(), smsInfo.getTemplateId(),
                            smsInfo.getExpireSeconds(), this);
                }
                break;
            case 10://手机换绑
                T.toast(ctx, R.string.mobile_change_success);
                // newPhone was set in submitPhoneChange just before request 10 was sent.
                InfCache.init(ctx).setMobile(newPhone);
                finish();
                break;
            case 22://验证密码
                showVerifyInput();
                break;
        }
    }

    @Override
    public void onHttpError(int requestId, int code, String message) {
        // Errors from all three requests only show the message; the screen stays open so the user
        // can retry.
        if (hasError)
            return;
        T.toast(this,message);
    }

    /**
     * 启动倒计时
     */
    final void startCountdown() {
        // Posts countdownTask once after one second; any later ticks depend on that runnable.
        handler.postDelayed(countdownTask, 1000);
    }

    @Override
    protected void onDestroy() {
        if (handler != null) {
            // Removing pending callbacks keeps the countdown from running after the activity is
            // destroyed.
            handler.removeCallbacks(countdownTask);
            handler = null;
            countdownTask = null;
        }
        pwdEdit = null;
        phoneEdit = null;
        verifyEdit = null;
        getCodeBtn = null;
        sendVerifyView = null;
        smsInfo = null;
        verifyBtn = null;
        newPhone = null;
        SmsListener.unregister(ctx);
        super.onDestroy();
    }

	@Override
	public void onReceive(String spNum, String code) {
		// A code is applied only if it is non-empty and the field still exists; the activity then
		// unregisters from SmsListener.
		if (!TextUtils.isEmpty(code) && verifyEdit != null) {
			verifyEdit.setText(code);
			SmsListener.unregister(ctx);
		}
	}

    /**
     * Switches the given underline image between the focused and unfocused drawables as its field
     * gains or loses focus.
     */
    class FocusBgListener implements View.OnFocusChangeListener {
        ImageView bg;

        public FocusBgListener(ImageView bg) {
            this.bg = bg;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus)
                bg.setBackgroundResource(R.drawable.register_edit_bottom_bg);
            else
                bg.setBackgroundResource(R.drawable.register_black_bottom_bg);
        }
    }

    /**
     * Makes its button clickable with the active background while the watched text is non-empty;
     * clearing the text disables it again.
     */
    class ButtonEnableWatcher implements TextWatcher {
        private Button button;

        public ButtonEnableWatcher(Button button) {
            this.button = button;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            if (!TextUtils.isEmpty(s.toString())) {
                button.setBackgroundResource(R.drawable.task_btn_bg);
                button.setClickable(true);
            } else {
                button.setBackgroundResource(R.drawable.task_btn_detail_fisheed_bg);
                button.setClickable(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }
}

/*
 * Binds an email address to the account after the user re-enters the password. The click handler
 * checks the input locally, then sends request 9 to CustomerChangeEmail with the password passed
 * through encryptPassword. On success the address is cached in InfCache and the screen closes. On
 * error the screen also closes, and error code 1018 marks the email as bound instead of showing
 * the server message.
 */
package cn.selmevex.mall.ui.model.personal;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.http.HttpCallback;
import cn.selmevex.mall.http.HttpResponse;
import cn.selmevex.mall.http.request.HttpRequest;
import cn.selmevex.mall.common.cache.InfCache;
import cn.selmevex.mall.ui.base.BaseNormalActivity;
import com.leo.base.util.RegexUtils;
import com.leo.base.widget.T;

import java.util.HashMap;
import java.util.Map;

/**
 * 绑定邮箱
 * 
 */
public class BoundEmailActivity extends BaseNormalActivity implements View.OnClickListener, HttpCallback {

    private EditText pwdEdit, emailEdit;
    Button boundButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bound_email_layout);
        initViews();
    }

    private void initViews() {
        pwdEdit = (EditText) findViewById(R.id.pwd_view);
        pwdEdit.setOnFocusChangeListener(new PwdFocusListener(this));
        emailEdit = (EditText) findViewById(R.id.email_view);
        emailEdit.setOnFocusChangeListener(new EmailFocusListener(this));
        boundButton = (Button) findViewById(R.id.bound_btn);
        boundButton.setOnClickListener(this);
        pwdEdit.addTextChangedListener(new PwdTextWatcher(this));
    }

    @Override
    public void setCls() {
        clsName = "BoundEmailActivity";
    }

    /**
     * Swaps the underline drawable of iv between the focused and unfocused styles.
     */
    void setFocusBackground(ImageView iv, boolean hasFocus) {
        if (hasFocus)
            iv.setBackgroundResource(R.drawable.register_edit_bottom_bg);
        else
            iv.setBackgroundResource(R.drawable.register_black_bottom_bg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bound_btn:
                String pwd = pwdEdit.getText().toString();
                String email = emailEdit.getText().toString();
                // Checks stop at the first failure, in this order: empty password, empty email,
                // password length outside 6 to 32, then email format. For example, a 5-character
                // password with a valid email gets the length message.
                if (TextUtils.isEmpty(pwd)) {
                    T.toast(this, R.string.pwd_can_not_null);
                } else if (TextUtils.isEmpty(email)) {
                    T.toast(this, R.string.mail_can_not_null);
                } else if (pwd.length() < 6 || pwd.length() > 32) {
                    T.toast(this, R.string.pwd_length_err);
                } else if (!RegexUtils.checkEmail(email)) {
                    T.toast(this, R.string.mail_format_err);
                } else {
                    submitBinding(pwd, email);
                }
                break;
        }
    }

    private void submitBinding(String pwd, String email) {
        // Request id 9 comes back to both callbacks, which treat every id the same.
        HttpRequest request = new HttpRequest(ctx, 9, this);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("newEmail", email);
        params.put("password", encryptPassword(pwd));
        request.send("CustomerChangeEmail", params, true);
    }

    @Override
    public void onHttpSuccess(int requestId, HttpResponse response) {
        // If the activity is already closing when the response arrives, the toast and cache update
        // are skipped.
        if (isFinishing())
            return;
        T.toast(this, R.string.mail_send_success);

        InfCache us = InfCache.init(ctx);
        // The cached address is read from the field when the response arrives, not taken from the
        // value that was sent.
        us.setEmail(emailEdit.getText().toString());
        finish();

    }

    @Override
    public void onHttpError(int requestId, int code, String message) {
        if (isFinishing())
            return;
        // Code 1018 marks the email as bound in the cache without a toast; any other code shows
        // the server message.
        if(code == 1018){
            InfCache.init(ctx).setEmailBound(true);
        }else{
            T.toast(ctx, message);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        // Views are released so no widget references remain after destruction.
        pwdEdit = null;
        emailEdit = null;
        boundButton = null;
        super.onDestroy();
    }
}

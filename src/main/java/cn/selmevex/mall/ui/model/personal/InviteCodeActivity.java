/*
 * Lets the user enter a friend's invite code once, and afterwards offers a link to the score
 * record instead. initData sends the check request (808), whose string result becomes isInvited.
 * Submitting a code sends request 804, and its success sets isInvited to 1. Both paths then call
 * isInviteStatus, which switches the screen between input mode and view mode. The same submit
 * button either sends the code or opens the score record, depending on isInvited.
 */
package cn.selmevex.mall.ui.model.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.common.cache.DataCache;
import cn.selmevex.mall.http.handler.FindHandler;
import cn.selmevex.mall.ui.base.BaseNormalActivity;

import com.leo.base.entity.LMessage;
import com.leo.base.widget.T;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * 填写邀请码
 * 
 */
public class InviteCodeActivity extends BaseNormalActivity implements View.OnClickListener {

    private Button submitBtn;
    private TextView inviteStatusView;
    private EditText myInviteCode;
    /**
     * 0 means no code has been submitted yet, and any other value puts the screen in view mode. It
     * stays at 0 until the check result arrives.
     */
    private int isInvited;

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.invite_code_layout);
        isNeedLogin = true;
        handler = new FindHandler(this);
        submitBtn = (Button) findViewById(R.id.submit_btn);
        submitBtn.setOnClickListener(this);
        myInviteCode = (EditText) findViewById(R.id.my_invite_code);
        inviteStatusView = (TextView) findViewById(R.id.invite_status_view);
        DataCache cache = DataCache.init(mContext);
        ((TextView) findViewById(R.id.desc_view)).setText("成功提交好友的邀请码，你即可获得" + cache.getInvitedScoreData() + "猫粮，邀请者即可获得"
                + cache.getInvitionScoreData() + "猫粮");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.submit_btn:
            if (isInvited == 0) {
                // 发送邀请码
                String code = myInviteCode.getText().toString();
                // An empty field shows a message instead of sending a request.
                if (!TextUtils.isEmpty(code)) {
                    sendInviteCodeRequest(code);
                } else {
                    T.ss(R.string.invite_code_can_not_null);
                }
            } else {
                // 查看
                Intent intent = new Intent("activity.mall.myscorerecordactivity");
                startActivity(intent);
            }

            break;
        }
    }

    private void sendInviteCheckRequest() {
        showProgressDialog("");
        // Sends no parameters; onResultSuccess reads the result as a numeric string.
        handler.start("InviteCheck", null, 808);
    }

    private void sendInviteCodeRequest(String code) {
        showProgressDialog("");
        Map<String, String> params = new HashMap<String, String>();
        params.put("inviteCode", code);
        handler.start("InviteCodePost", params, 804);
    }

    @Override
    public void onResultSuccess(LMessage msg, int requestId) {
        super.onResultSuccess(msg, requestId);
        dismissProgressDialog();
        switch (requestId) {
        case 804:
            T.ss(R.string.sub_success);
            isInvited = 1;
            isInviteStatus();
            break;
        case 808:
            // The check result arrives as a string holding an integer. For example, "0" keeps
            // input mode and "1" switches to view mode.
            isInvited = Integer.valueOf((String) msg.getObj());
            isInviteStatus();
            break;
        }
    }

    private void isInviteStatus() {
        // The button is made visible here in both states. In view mode its text changes to the
        // prompt for viewing records.
        submitBtn.setVisibility(View.VISIBLE);
        if (isInvited == 0) {
            myInviteCode.setVisibility(View.VISIBLE);
            inviteStatusView.setVisibility(View.GONE);
        } else {
            myInviteCode.setVisibility(View.GONE);
            inviteStatusView.setVisibility(View.VISIBLE);
            submitBtn.setText("点击查看");
        }

    }

    @Override
    public void onResultFail(LMessage msg, int requestId) {
        super.onResultFail(msg, requestId);
        dismissProgressDialog();
        T.ss(msg.getStr());
    }

    @Override
    protected void onDestroy() {
        myInviteCode = null;
        inviteStatusView = null;
        submitBtn = null;
        super.onDestroy();
    }

    @Override
    public String getCls() {
        return "InviteCodeActivity";
    }

    @Override
    protected void initData() {
        sendInviteCheckRequest();
    }

    @Override
    protected boolean isEmpty() {
        return false;
    }

}

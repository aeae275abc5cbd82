/*
 * Shows the invitation screen: the user's invite code and bonus score from UserSession, plus a
 * friend count and earned score fetched once from "FriendInvitation" through InvitationRequest. A
 * response fills the two counters, and a failure sets both to zero and toasts the error. The
 * buttons open the invite record screen or a share dialog, both by implicit intent action.
 */
package com.ixdera.share.activity.friend;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.selmevex.llmao.activity.R;

import com.ixdera.data.UserSession;
import com.ixdera.net.InvitationRequest;
import com.ixdera.net.response.ApiResponse;
import com.ixdera.net.listener.ResponseListener;
import com.ixdera.net.model.InviteInfo;
import com.ixdera.util.FileUtils;
import com.ixdera.util.ToastUtil;
import com.ixdera.share.activity.base.BaseActivity;

/**
 * 好友邀请
 */
@SuppressLint("ResourceAsColor")
public class FriendInviteActivity extends BaseActivity implements View.OnClickListener, ResponseListener {
    /**
     * Filled only by onResponse or onFailure, which both return early once the activity is
     * destroyed.
     */
    private TextView friendCountView;
    private TextView scoreView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.friend_invite_layout);
        TextView titleText = (TextView) findViewById(R.id.the_title_bar_text_id);
        titleText.setText("邀请好友");
        TextView myCodeView = (TextView) findViewById(R.id.my_code_view);
        myCodeView.setText(UserSession.getInstance(activityContext).getInviteCode());

        findViewById(R.id.title_bar_back_btn_id).setOnClickListener(this);
        findViewById(R.id.submit_btn).setOnClickListener(this);
        findViewById(R.id.title_bar_right_btn_id).setOnClickListener(this);
        findViewById(R.id.detail_layout).setOnClickListener(this);

        friendCountView = (TextView) findViewById(R.id.friend_count_view);
        TextView score = (TextView) findViewById(R.id.dd_count_view);
        UserSession user = UserSession.getInstance(activityContext);
        score.setText("系统赠送您" + user.getBonusScore() + "智慧豆");
        scoreView = (TextView) findViewById(R.id.score_view);
        loadInvitation();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.title_bar_back_btn_id:
            this.finish();
            break;

        case R.id.detail_layout:
        case R.id.title_bar_right_btn_id:
            // The detail row and the title bar's right button lead to the same record screen.
            Intent intent = new Intent("activity.llmao.inviterecordactivity");
            startActivity(intent);
            break;

        case R.id.submit_btn:
            // Share dialog extras: the title and objName are the app name, the image comes from
            // FileUtils.getImagePath, the content and url are empty, the id is 0, and sourceCode
            // 208 is passed as is.
            Intent shareIntent = new Intent("activity.llmao.sharedialogactivity");
            shareIntent.putExtra("dlgTitle", "邀请好友");
            shareIntent.putExtra("title", activityContext.getResources().getString(R.string.app_name));
            shareIntent.putExtra("content", "");
            shareIntent.putExtra("imgPath", FileUtils.getImagePath(activityContext));
            shareIntent.putExtra("url", "");
            shareIntent.putExtra("objName", activityContext.getResources().getString(R.string.app_name));
            shareIntent.putExtra("sourceCode", 208);
            shareIntent.putExtra("id", 0);
            startActivity(shareIntent);
            // Plays the dialog's enter animation; 0 gives the outgoing activity no exit animation.
            overridePendingTransition(R.anim.dialog_enter, 0);
            break;
        }
    }

    private void loadInvitation() {
        // Request code 0 is the only request this screen makes, so onResponse does not check the
        // code.
        new InvitationRequest(activityContext, 0, this).execute("FriendInvitation", 0, null);
    }

    @Override
    public void onResponse(int requestCode, ApiResponse response) {
        if (this.isDestroyed) {
            return;
        }
        // The data is cast straight to InviteInfo. Counts are concatenated with "" because
        // setText(int) would treat an int as a resource id.
        InviteInfo info = (InviteInfo) response.getData();
        friendCountView.setText(info.getFriendCount() + "");
        scoreView.setText(info.getScore() + "");
    }

    @Override
    public void onFailure(int requestCode, int errCode, String err) {
        if (this.isDestroyed) {
            return;
        }
        // On failure both counters fall back to "0" instead of staying blank.
        friendCountView.setText("0");
        scoreView.setText("0");
        ToastUtil.show(activityContext, err);
    }
}

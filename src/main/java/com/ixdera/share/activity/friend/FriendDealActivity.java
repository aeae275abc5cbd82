/*
 * Shows one incoming friend request message and lets the user accept or refuse it through the
 * "FriendRelationPost" API. The launching intent supplies the message id, its list position,
 * msgStatus and redirectType, where 2 shows "accepted", 3 shows "refused" and anything else shows
 * the accept and refuse buttons. An unread message (status 0) is marked read on open with request
 * code 20, and the decision is posted with code 21; only code 21 is acted on in the callbacks.
 * Every way out goes through returnToMessageList, which for unread messages restarts the message
 * list with the clicked index, the outcome and a refresh flag.
 */
package com.ixdera.share.activity.friend;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.http.HttpCallback;
import cn.selmevex.mall.http.HttpResponse;

import com.ixdera.net.ApiPostRequest;
import com.leo.base.widget.T;
import com.ixdera.share.activity.base.BaseActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 处理好友请求
 */
public class FriendDealActivity extends BaseActivity implements View.OnClickListener, HttpCallback {
    private int msgId;
    private int clickIndex;
    private int redirectType;
    private TextView agreeView;
    private TextView refuseView;
    /**
     * Set to 1 only after the decision request succeeds, and passed to the message list as
     * "dealStatus".
     */
    private int dealStatus;
    /**
     * Outcome in redirectType terms: 2 accepted, 3 refused, 0 none; when it is 0 the original
     * redirectType is passed back instead.
     */
    private int resultType;
    /**
     * msgStatus from the intent; 0 triggers markMessageRead and also decides whether
     * returnToMessageList restarts the list.
     */
    private int status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.friend_deal_layout);
        initViews();
    }

    private void initViews() {
        Intent intent = getIntent();
        msgId = intent.getIntExtra("msgId", 0);
        clickIndex = intent.getIntExtra("clickIndex", 0);
        redirectType = intent.getIntExtra("redirectType", 0);
        status = intent.getIntExtra("msgStatus", 0);
        TextView msgView = (TextView) findViewById(R.id.message_view);
        msgView.setText(intent.getStringExtra("content"));
        TextView titleView = (TextView) findViewById(R.id.title_view);
        titleView.setText(intent.getStringExtra("title"));
        TextView titleText = (TextView) findViewById(R.id.the_title_bar_text_id);
        titleText.setText("添加好友");
        findViewById(R.id.title_bar_back_btn_id).setOnClickListener(this);
        refuseView = (TextView) findViewById(R.id.agree_not_view);
        refuseView.setOnClickListener(this);
        agreeView = (TextView) findViewById(R.id.agree_view);
        agreeView.setOnClickListener(this);

        TextView resultView = (TextView) findViewById(R.id.deal_result_view);
        if (redirectType == 2) {
            resultView.setText("已同意");
            resultView.setVisibility(View.VISIBLE);
        } else if (redirectType == 3) {
            resultView.setText("已拒绝");
            resultView.setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.btn_layout).setVisibility(View.VISIBLE);
        }
        if (status == 0) {
            markMessageRead();
        }
    }

    private void sendFriendRelation(int type) {
        ApiPostRequest apiRequest = new ApiPostRequest(this, 21, this);
        Map params = new HashMap();
        params.put("id", msgId);
        params.put("type", type); // 1 同意 2不同意
        apiRequest.send("FriendRelationPost", params, true);
    }

    private void markMessageRead() {
        ApiPostRequest apiRequest = new ApiPostRequest(this, 20, this);
        Map params = new HashMap();
        params.put("id", msgId);
        apiRequest.send("MessageReadAllPost", params, false);
    }

    @Override
    public void onHttpSuccess(int requestCode, HttpResponse response) {
        if (this.isDestroyed) {
            return;
        }
        if (21 == requestCode) {
            dealStatus = 1;
            returnToMessageList();
        }
    }

    @Override
    public void onHttpError(int requestCode, int errCode, String err) {
        if (this.isDestroyed) {
            return;
        }
        if (21 == requestCode) {
            T.toast(activityContext, err);
            // Error 1201 is handled like an acceptance: resultType becomes 2 and the screen
            // returns to the list. Any other error resets resultType to 0, so a later exit reports
            // the original redirectType.
            if (errCode == 1201) {
                resultType = 2;
                returnToMessageList();
            } else {
                resultType = 0;
            }
        }
    }

    private void returnToMessageList() {
        // Only a message opened with status 0 restarts the list; any other status just finishes.
        if (status == 0) {
            Intent intent = new Intent("activity.llmao.messagelistactivity");
            Bundle bundle = new Bundle();
            bundle.putInt("clickIndex", clickIndex);
            // Example: a message arrives with redirectType 1 and the user taps refuse (resultType
            // 3); after success the bundle carries 3. If the user backs out without choosing,
            // resultType is 0 and the bundle carries 1.
            bundle.putInt("redirectType", resultType == 0 ? redirectType : resultType);
            intent.putExtra("dealStatus", dealStatus);
            intent.putExtra("isRefresh", true);
            intent.putExtras(bundle);
            startActivity(intent);
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            returnToMessageList();
        }
        // The back key still returns false (not consumed), after returnToMessageList has already
        // called finish.
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.title_bar_back_btn_id:
            returnToMessageList();
            break;

        case R.id.agree_view:
            // Both buttons are disabled before posting so a second tap cannot send a second
            // decision, and resultType records the choice before the response arrives.
            agreeView.setClickable(false);
            refuseView.setClickable(false);
            resultType = 2;
            sendFriendRelation(1);
            break;

        case R.id.agree_not_view:
            agreeView.setClickable(false);
            refuseView.setClickable(false);
            resultType = 3;
            sendFriendRelation(2);
            break;

        default:
            break;
        }
    }
}

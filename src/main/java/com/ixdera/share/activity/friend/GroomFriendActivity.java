/*
 * Shows up to six friend suggestions in a grid, drawn at random from the list returned by
 * "FriendRecommendList". The full list is fetched once into allFriends. showRandomRecommend
 * refills displayedFriends from it and binds a new FriendRecommendAdapter, and the button
 * reshuffles by calling it again. Tapping add on a suggestion opens the add-message screen for
 * that friend. Request code 2 is the list fetch and its failure closes the screen; any other
 * successful request code is reported as a friend request sent.
 */
package com.ixdera.share.activity.friend;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.http.HttpCallback;
import cn.selmevex.mall.http.HttpResponse;

import com.ixdera.net.ApiPostRequest;
import com.ixdera.net.model.FriendInfo;
import com.leo.base.widget.T;
import com.ixdera.share.activity.friend.adapter.FriendRecommendAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 推荐好友
 */
public class GroomFriendActivity extends FriendBaseActivity implements View.OnClickListener, HttpCallback,
    FriendRecommendAdapter.OnItemClickListener {
    private GridView recommendGrid;
    /**
     * Everything the server returned, kept whole so each reshuffle draws from the full set.
     */
    private List allFriends = new ArrayList();
    /**
     * Current grid contents, at most six; onAddFriend indexes into it by grid position.
     */
    private List displayedFriends = new ArrayList();
    private Button recommendButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.groom_friend_layout);
        findViewById(R.id.title_bar_back_btn_id).setOnClickListener(this);
        recommendGrid = (GridView) findViewById(R.id.recommendGridview);
        recommendButton = (Button) findViewById(R.id.btn_view);
        recommendButton.setOnClickListener(this);
        TextView titleText = (TextView) findViewById(R.id.the_title_bar_text_id);
        titleText.setText("推荐好友");
        requestRecommendList();
    }

    private void requestRecommendList() {
        new ApiPostRequest(activityContext, 2, this).send(
            "FriendRecommendList", null, true);
    }

    @Override
    public void onHttpSuccess(int requestCode, HttpResponse response) {
        if (this.isDestroyed) {
            return;
        }
        if (requestCode == 2) {
            List list = (List) response.getData();
            if (list != null && list.size() > 0) {
                allFriends.addAll(list);
                showRandomRecommend();
            } else {
                T.toast(activityContext, "暂无数据");
            }
        } else {
            T.show(activityContext, "好友请求已发送,等待对方处理", 3500);
        }
    }

    private void showRandomRecommend() {
        if (displayedFriends != null) {
            displayedFriends.clear();
        } else {
            displayedFriends = new ArrayList();
        }
        int length = allFriends.size();
        // With six or fewer candidates, all of them are shown in server order, so reshuffling
        // changes nothing.
        if (allFriends.size() <= 6) {
            displayedFriends.addAll(allFriends);
        } else {
            Random ra = new Random();
            // flag marks indices already taken so the six picks are distinct, and each draw is
            // retried until it hits an unused index. Example: with 10 friends after 5 picks, a
            // draw lands on a free index with chance 5/10. The loop ends because length > 6 always
            // leaves free indices.
            boolean flag[] = new boolean[length];
            for (int i = 0; i < 6; i++) {
                int next = ra.nextInt(length);
                while (flag[next]) {
                    next = ra.nextInt(length);
                }
                flag[next] = true;
                FriendInfo friendInfo = (FriendInfo) allFriends.get(next);
                displayedFriends.add(friendInfo);
            }
        }
        // A new adapter is built for every draw, with this activity as its add-friend listener.
        FriendRecommendAdapter adapter = new FriendRecommendAdapter(activityContext, displayedFriends, this);
        recommendGrid.setAdapter(adapter);
        findViewById(R.id.groom_friend_view).setVisibility(View.VISIBLE);
        // Re-enables the button that onClick disabled before the reshuffle.
        recommendButton.setClickable(true);
    }

    @Override
    public void onHttpError(int requestCode, int errCode, String err) {
        if (this.isDestroyed) {
            return;
        }
        T.toast(activityContext, err);
        // Only a failed list fetch closes the screen; other failures only toast.
        if (requestCode == 2) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.title_bar_back_btn_id:
            this.finish();
            break;

        case R.id.btn_view:
            recommendButton.setClickable(false);
            showRandomRecommend();
            break;

        default:
            break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != allFriends) {
            allFriends.clear();
            allFriends = null;
        }
        recommendGrid = null;
        recommendButton = null;
    }

    @Override
    public void onAddFriend(int position) {
        // An empty list is skipped; the position comes from the adapter bound to displayedFriends.
        if (null != displayedFriends && displayedFriends.size() > 0) {
            FriendInfo friend = (FriendInfo) displayedFriends.get(position);
            Intent intent = new Intent("activity.llmao.friendaddmsgactivity");
            intent.putExtra("mobile", friend.getMobile());
            intent.putExtra("name", friend.getName());
            intent.putExtra("friendIconUrl", friend.getIconUrl());
            // flag 1 is passed as is to the add-message screen.
            intent.putExtra("flag", 1);
            startActivity(intent);
        }
    }
}

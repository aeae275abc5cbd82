/*
 * Shows the user's friend list as a pull-to-refresh list that loads page by page from the
 * "FriendList" API. onCreate binds a FriendListAdapter to the shared items list and asks for the
 * first page. Each successful response appends its rows to items and refreshes the adapter. An
 * empty first page shows an empty-state view, while an empty later page only shows a toast.
 * Pulling works only from the list's end and is switched off once the server's total count fits in
 * one page, and any failed request closes the screen.
 */
package com.ixdera.share.activity.friend;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.common.view.EmptyViewHelper;
import cn.selmevex.mall.http.HttpCallback;
import cn.selmevex.mall.http.HttpResponse;

import com.ixdera.net.ApiPostRequest;
import com.leo.base.widget.T;
import com.ixdera.share.activity.base.BaseActivity;
import com.ixdera.share.activity.friend.adapter.FriendListAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 好友列表
 */
public class FriendCircleActivity extends BaseActivity implements View.OnClickListener, HttpCallback {
    private PullToRefreshListView refreshListView;
    private FriendListAdapter adapter;
    /**
     * Backing list shared with the adapter; responses append to it, so pages accumulate instead of
     * replacing each other.
     */
    private List items = new ArrayList();
    int currentPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.friend_circle_layout);
        findViewById(R.id.back_view).setOnClickListener(this);
        findViewById(R.id.add_view).setOnClickListener(this);
        refreshListView = (PullToRefreshListView) findViewById(R.id.friend_list);
        refreshListView.setOnRefreshListener(new RefreshListener(this));
        refreshListView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.PULL_FROM_END);
        adapter = new FriendListAdapter(activityContext, items);
        refreshListView.setAdapter(adapter);
        loadFriendList();
    }

    /**
     * Requests page currentPage; RefreshListener advances it before each pull.
     */
    final void loadFriendList() {
        // Only page 1 gets a nonzero message id, so send's third argument is true for the first
        // request and false for every later page.
        int msgId = currentPage > 1 ? 0 : R.string.load_default;
        ApiPostRequest apiRequest = new ApiPostRequest(activityContext, 0, this);
        Map params = new HashMap();
        params.put("pageNo", currentPage);
        apiRequest.send("FriendList", params, msgId != 0);
    }

    @SuppressWarnings("rawtypes")
    @Override
    public void onHttpSuccess(int requestCode, HttpResponse response) {
        if (this.isDestroyed) {
            return;
        }
        List list = (List) response.getData();
        if (list != null && list.size() > 0) {
            items.addAll(list);
            adapter.notifyDataSetChanged();
        } else {
            if (currentPage == 1) {
                LinearLayout listLayout = (LinearLayout) findViewById(R.id.list_layout);
                EmptyViewHelper.show(activityContext, listLayout, R.string.data_empty, false, 1);
            } else {
                T.toast(activityContext, "数据已加载完成");
            }
        }
        // The pull animation is ended in every success case, before the mode may be switched off
        // below.
        refreshListView.onRefreshComplete();
        // Example: totalCount 8 and pageSize 10 gives 8 <= 10, so everything fitted in one page
        // and pulling for more is disabled.
        if (response.getTotalCount() <= response.getPageSize()) {
            refreshListView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.DISABLED);
        }
    }

    @Override
    public void onHttpError(int requestCode, int errCode, String err) {
        if (this.isDestroyed) {
            return;
        }
        // Any request error stops the pull, toasts the server's message and closes the screen.
        refreshListView.onRefreshComplete();
        T.toast(activityContext, err);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The list and views are dropped after super.onDestroy; both HTTP callbacks return early
        // on isDestroyed before touching these fields.
        items.clear();
        items = null;
        refreshListView = null;
        adapter = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back_view:
            finish();
            break;

        case R.id.add_view:
            // The add-friend screen is opened by an implicit intent action string, not by class.
            Intent intent = new Intent("activity.llmao.friendaddactivity");
            startActivity(intent);
            break;
            
        default :
            break;
        }
    }
}

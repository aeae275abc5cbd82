/*
 * Shows the user's past feedback in a pull-to-refresh list and lets them post new feedback. Both
 * network calls report back through onResponse and onError, which pick a branch by request id: 0
 * for the list load and 11 for the post. The list field is the same object the adapter renders, so
 * responses change it in place and then tell the adapter. A successful post adds a local entry at
 * the top instead of reloading. Each callback returns early once isDestroyed is set, because
 * onDestroy nulls the list and the views.
 */
package com.ixdera.share.activity.left;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.selmevex.llmao.activity.R;

import com.ixdera.net.ApiListRequest;
import com.ixdera.net.ApiPostRequest;
import com.ixdera.net.callback.ResponseListener;
import com.ixdera.net.model.FeedbackItem;
import com.ixdera.net.response.ApiResponse;
import com.ixdera.share.activity.base.BaseActivity;
import com.ixdera.share.activity.left.adapter.FeedbackAdapter;
import com.ixdera.util.AppUtil;
import com.ixdera.util.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 在线反馈
 *
 */
public class OnlineFeedbackActivity extends BaseActivity implements OnClickListener, ResponseListener {
	private EditText suggestView;
	private Button submitButton;
	private PullToRefreshListView feedbackList;
	private FeedbackAdapter feedbackAdapter;
	/**
	 * Handed to FeedbackAdapter in initViews and changed in place afterwards, so replacing this
	 * reference would leave the adapter showing the old list.
	 */
	private List feedbackItems = new ArrayList();
	/**
	 * Trimmed text taken when submit is clicked. onResponse case 11 reads it again to build the
	 * local item, so it must not change between sending and success.
	 */
	private String feedbackContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        super.setContentView(R.layout.online_feed_back_layout);

        //初始化widgets
        initViews();

        // Called after initViews because the response handler uses feedbackList and
        // feedbackAdapter.
        loadFeedbacks(R.string.load_default);
    }

    /**
     * 初始化widgets
     */
    private void initViews()
    {
        // Set before it is passed to the adapter and used for toasts.
        activityContext = this;

        //初始化标题栏
        findViewById(R.id.title_bar_back_btn_id).setOnClickListener(this);
        ((TextView)findViewById(R.id.the_title_bar_text_id)).setText("在线反馈");

        suggestView = (EditText)findViewById(R.id.suggest_view);

        submitButton = (Button)findViewById(R.id.sub_view);
        submitButton.setOnClickListener(this);

        feedbackList = (PullToRefreshListView)findViewById(R.id.pull_refresh_list);
        // Only a pull at the bottom of the list fires refreshListener. onResponse switches the
        // mode to DISABLED once the last page has arrived.
        feedbackList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        feedbackList.setOnRefreshListener(refreshListener);

        feedbackAdapter = new FeedbackAdapter(activityContext,feedbackItems);
        feedbackList.setAdapter(feedbackAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_back_btn_id:
                finish();
                break;
            case R.id.sub_view:
                // Trimming makes input that is only whitespace count as empty.
                feedbackContent = suggestView.getText().toString().trim();
                if (!"".equals(feedbackContent) && feedbackContent != null) {
                    submitFeedback();
                } else {
                    // Duration 0 is Toast.LENGTH_SHORT.
                    Toast.makeText(activityContext, "建议的内容不可为空", 0).show();
                }
                break;
        }
    }

    /**
     * 加载在线反馈列表
     */
    private void loadFeedbacks(int msgID) {

        // Request id 0 comes back as requestId in onResponse and onError. msgID is passed to send
        // unchanged.
        ApiListRequest api = new ApiListRequest(this,0, this);
        Map<String,Object> params = new HashMap<String,Object>();
        // Sends the current pageNo, which starts at 1.
        params.put("pageNo",pageNo);

        api.send("CustomerFeedbackList",msgID,params);
    }

    /**
     * 提交新的反馈
     */
    private void submitFeedback() {
        // Request id 11 sends a success to case 11 of onResponse.
        ApiPostRequest api = new ApiPostRequest(this,11, this);
        Map<String,Object> params = new HashMap<String,Object>();
        params.put("askContent",feedbackContent);
        params.put("clientVersion",AppUtil.getVersionName(activityContext));
        api.send("CustomerFeedbackPost",R.string.in_sub_message,params);
    }


    /**
     * Suppresses the lint warning for the SimpleDateFormat built below without a Locale.
     */
    @SuppressLint("SimpleDateFormat")
	@Override
    public void onResponse(int requestId, ApiResponse response) {
        if(isDestroyed) return;
        switch (requestId){
            case 0:
                if(response.getData() != null){
                    // Adds this page after the earlier ones instead of replacing them.
                    feedbackItems.addAll((List<FeedbackItem>) response.getData());
                    feedbackList.setVisibility(View.VISIBLE);
                    feedbackAdapter.notifyDataSetChanged();
                }else if(response.getPageNo()!=1){
                    ToastUtil.show(activityContext, "数据已加载完成");
                }

                // Runs in both branches so the pull indicator always resets.
                feedbackList.onRefreshComplete();
                // For example, totalPages 3 and pageNo 3 disables pulling. totalPages 0 also
                // disables it.
                if(response.getTotalPages()<=response.getPageNo()){
                    feedbackList.setMode(PullToRefreshBase.Mode.DISABLED);
                }
                break;

            case 11:
            	ToastUtil.show(activityContext, "提交成功");
            	 SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            	FeedbackItem item = new FeedbackItem(
            			feedbackContent,sdf.format(new Date()),"自动回复：已收到您提的问题，我们会尽快回复");
            	// Index 0 puts the new entry first without reloading the list from the server.
            	feedbackItems.add(0, item);
            	suggestView.setText("");
            	// Binding the adapter again redraws the list so the new first item shows.
            	feedbackList.setAdapter(feedbackAdapter);
            	
            	break;
        }
    }

    @Override
    public void onError(int requestId, int errorCode, String errorMsg) {
        if(isDestroyed) return;
        switch (requestId){
            case 0:
                ToastUtil.show(activityContext, errorMsg);
                feedbackList.onRefreshComplete();
                // A failure on the first page closes the screen. A failure on a later page only
                // shows the toast.
                if(pageNo==1) finish();
                break;
            case 11:
            	ToastUtil.show(activityContext, "提交失败");
                break;
        }
    }

    /**刷新监听器*/
    PullToRefreshBase.OnRefreshListener refreshListener = new FeedbackRefreshListener(this);

    /**
     * Page sent with each list request. onError compares it with 1.
     */
    int pageNo = 1;
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Checked for null because this method nulls the list.
        if(feedbackItems!=null){
            feedbackItems.clear();
            feedbackItems = null;
        }

        feedbackList = null;
        feedbackAdapter = null;

        suggestView = null;
        submitButton = null;
        feedbackContent = null;

    }
}

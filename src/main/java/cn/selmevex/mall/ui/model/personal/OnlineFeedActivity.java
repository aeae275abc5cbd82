/*
 * Runs a feedback chat: request 607 loads earlier feedback entries plus an optional welcome
 * message, and request 608 posts the text typed in the input box. Loaded pages are inserted at the
 * top of the list, while each posted question is appended at the bottom and the list is kept
 * scrolled down. The 607 response is kept in resp because its reply texts supply the automatic
 * answer under the first question posted afterwards. The input box rejects characters outside the
 * Basic Multilingual Plane, and onClick limits a question to 100 characters.
 */
package cn.selmevex.mall.ui.model.personal;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.common.cache.DeviceCache;
import cn.selmevex.mall.common.cache.InfCache;
import cn.selmevex.mall.common.view.ClearEditText;
import cn.selmevex.mall.http.handler.CustomerInfoHandler;
import cn.selmevex.mall.http.resp.FeedbackResp;
import cn.selmevex.mall.ui.base.BaseNormalActivity;
import cn.selmevex.mall.ui.model.personal.adapter.OnlineFeedBackListAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.leo.base.entity.LMessage;
import com.leo.base.util.ListUtils;
import com.leo.base.util.StringUtils;
import com.leo.base.widget.T;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 在线反馈页面
 */
public class OnlineFeedActivity extends BaseNormalActivity implements View.OnClickListener {
    private PullToRefreshListView listView;
    private OnlineFeedBackListAdapter adapter;
    private ClearEditText suggestView;
    private Button subView;
    private String suggestValue;
    /**
     * Cleared after the first automatic reply, so one posted question gets one.
     */
    private boolean isAutoReply = true;
    /**
     * Last feedback-list response; it stays null until a 607 request succeeds.
     */
    private FeedbackResp resp;


    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_feedback_list);
        suggestView = (ClearEditText) findViewById(R.id.suggest_view);
        // Any insertion that contains a surrogate character is dropped (see EMOJI_FILTER).
        suggestView.setFilters(new InputFilter[]{EMOJI_FILTER});
        handler = new CustomerInfoHandler(this);
        subView = (Button) findViewById(R.id.sub_view);
        subView.setOnClickListener(this);
        listView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        listView.setOnRefreshListener(this);
    }

    public void sendRequest() {
        showProgressDialog("");
        Map<String, String> params = new HashMap<String, String>();
        params.put("pageNo", pageNo + "");
        handler.start("FeedbackList", params, 607);
    }

    public void sendQuestionRequest() {
        showProgressDialog("");
        Map<String, String> params = new HashMap<String, String>();
        params.put("askContent", suggestValue);
        // clientVersion is the app version code turned into a string.
        params.put("clientVersion", DeviceCache.init().getAppVersionCode(this).toString());

        handler.start("FeedbackPost", params, 608);
    }

    @Override
    public void onResultSuccess(LMessage msg, int requestId) {
        super.onResultSuccess(msg, requestId);
        dismissProgressDialog();
        switch (requestId) {
            case 607:
                resp = (FeedbackResp) msg.getObj();
                listView.onRefreshComplete();
                if (resp != null) {
                    if (!ListUtils.isEmpty(resp.feedbackList.elements)) {
                        setData(resp.feedbackList.elements);
                    }
                    // A non-blank welcomeText becomes a synthetic entry with an empty question,
                    // converted to half-width characters. Because setData(list) inserts at the
                    // top, it lands above the entries of the same page, and each successful load
                    // adds another one.
                    if (!StringUtils.isBlank(resp.welcomeText)) {
                        List<FeedbackResp.Feed> list = new ArrayList<>();
                        FeedbackResp.Feed feed = new FeedbackResp.Feed();
                        feed.askContent = "";
                        feed.answerContent = ToDBC(resp.welcomeText);
                        feed.askTime = "";
                        list.add(feed);
                        setData(list);
                    }
                    // Example: totalPages 2 and pageNo 2 disables further pulls.
                    if (resp.feedbackList.totalPages <= resp.feedbackList.pageNo) {
                        listView.setMode(PullToRefreshBase.Mode.DISABLED);
                    }

                }
                handleLayout(msg.getWhat(), null);
                listView.onRefreshComplete();
                break;
            case 608:
                FeedbackResp.Feed feed = new FeedbackResp.Feed();
                feed.askContent = suggestValue;
                // The automatic reply needs an earlier successful 607 response; until then the
                // flag stays set and the question is shown without an answer. Login state picks
                // loginReply or notLoginReply.
                if (isAutoReply && resp != null) {
                    if (InfCache.init(this).isLogin()) {
                        feed.answerContent = resp.loginReply;
                    } else {
                        feed.answerContent = resp.notLoginReply;
                    }
                    isAutoReply = false;
                }
                // The input is cleared only after the server has accepted the post, so a failed
                // post keeps the typed text.
                suggestView.setText("");
                setData(feed);//刷新单个数据
                // Keeps the list scrolled to the newest row so the posted question stays in view.
                listView.getRefreshableView().setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);

                break;
        }
    }

    @Override
    public void onResultFail(LMessage msg, int requestId) {
        super.onResultFail(msg, requestId);
        dismissProgressDialog();
        handleLayout(msg.getWhat(), msg.getStr());
        listView.onRefreshComplete();
    }

    /**
     * Creates the adapter from the first batch; later batches go in front of the rows already
     * shown.
     */
    private void setData(List<FeedbackResp.Feed> list) {
        if (adapter == null) {
            adapter = new OnlineFeedBackListAdapter(this, list);
            listView.setAdapter(adapter);
        } else {
            adapter.getAdapter().addDatasToFirst(list);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Appends one entry after the existing rows, or creates the adapter with a one-item list if
     * none exists yet.
     */
    private void setData(FeedbackResp.Feed feed) {
        if (adapter == null) {
            List<FeedbackResp.Feed> list = new ArrayList<>();
            list.add(feed);
            adapter = new OnlineFeedBackListAdapter(this, list);
            listView.setAdapter(adapter);
        } else {
            adapter.getAdapter().addDataLast(feed);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        listView = null;
        adapter = null;
        suggestView = null;
        subView = null;
        suggestValue = null;
        resp = null;
        super.onDestroy();
    }

    @Override
    public String getCls() {
        return "OnlineFeedActivity";
    }

    @Override
    protected void initData() {
        sendRequest();
    }

    @Override
    protected boolean isEmpty() {
        // Always false, so the base class never treats this page as empty.
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sub_view:
                // Length counts UTF-16 chars after trimming. For example, 101 characters shows the
                // length toast and sends nothing.
                suggestValue = suggestView.getText().toString().trim();
                if (StringUtils.isBlank(suggestValue)) {
                    T.ss(R.string.feedback_can_not_null);
                } else if (suggestValue.length() > 100) {
                    T.ss(R.string.feedback_length);
                } else {
                    sendQuestionRequest();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 过滤输入的表情
     */
    public static InputFilter EMOJI_FILTER = new InputFilter() {

        // Returning "" discards the whole inserted range when any of its chars is a surrogate, as
        // most emoji are; returning null accepts the input unchanged. Pasting two letters followed
        // by an emoji in one insertion therefore drops all of it.
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                   int dstart, int dend) {
            for (int index = start; index < end; index++) {
                int type = Character.getType(source.charAt(index));
                if (type == Character.SURROGATE) {
                    return "";
                }
            }
            return null;

        }

    };

    /**
     * Converts full-width forms to ASCII. The ideographic space U+3000 (12288) becomes a plain
     * space, and U+FF01 to U+FF5E (65281 to 65374) are shifted down by 65248 onto 33 to 126, so
     * full-width 'Ａ' (65313) becomes 'A' (65). Other characters pass through unchanged, and the
     * input must not be null.
     */
    public static String ToDBC(String input) {
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == 12288) {
                c[i] = (char) 32;
                continue;
            }
            if (c[i] > 65280 && c[i] < 65375)
                c[i] = (char) (c[i] - 65248);
        }
        return new String(c);
    }
}

/*
 * Shows the list of frequently asked questions. Pages come from the "SystemFaq" request (609), and
 * each one is appended to the same adapter. initData sends the first page, and pull-from-end
 * refreshes are routed to this activity. Like the first load, every refresh ends in
 * onResultSuccess or onResultFail, which close the progress dialog, stop the refresh indicator and
 * update the empty or error layout.
 */
package cn.selmevex.mall.ui.model.personal;

import android.os.Bundle;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.http.handler.CustomerInfoHandler;
import cn.selmevex.mall.http.resp.QuestAndAnswerResp;
import cn.selmevex.mall.ui.base.BaseNormalActivity;
import cn.selmevex.mall.ui.model.personal.adapter.CommonProblemListAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.leo.base.entity.LMessage;
import com.leo.base.util.ListUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommonQuestionActivity extends BaseNormalActivity {

    private PullToRefreshListView listView;
    private CommonProblemListAdapter adapter;

    /**
     * Reports empty until a page with at least one entry has created the adapter.
     */
    @Override
    protected boolean isEmpty() {
        return adapter == null || adapter.getCount() == 0;
    }

    /**
     * The first non-empty page creates the adapter, and later pages are added after it.
     */
    private void setData(List<QuestAndAnswerResp.QuestAndAnswer> list) {
        if (adapter == null) {
            adapter = new CommonProblemListAdapter(this, list);
            listView.setAdapter(adapter);
        } else {
            adapter.getAdapter().addDatasToLast(list);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        listView = null;
        adapter = null;
        super.onDestroy();
    }

    @Override
    public String getCls() {
        return "CommonQuestionActivity";
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_faq_layout);
        handler = new CustomerInfoHandler(this);
        listView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        listView.setOnRefreshListener(this);
    }

    public void sendRequest() {
        showProgressDialog("");
        Map<String, String> params = new HashMap<String, String>();
        params.put("pageNo", "" + pageNo);
        handler.start("SystemFaq", params, 609);
    }

    @Override
    public void onResultSuccess(LMessage msg, int requestId) {
        super.onResultSuccess(msg, requestId);
        dismissProgressDialog();
        QuestAndAnswerResp resp = (QuestAndAnswerResp) msg.getObj();
        listView.onRefreshComplete();
        // A null response or an empty elements list leaves the list unchanged. For a non-null
        // response the page check still runs; for example, totalPages 1 with pageNo 1 stops
        // further pulls.
        if (resp != null) {
            if (!ListUtils.isEmpty(resp.elements)) {
                setData(resp.elements);
            }
            if (resp.totalPages <= resp.pageNo) {
                listView.setMode(PullToRefreshBase.Mode.DISABLED);
            }

        }
        // No custom text is passed, so an empty result shows whatever default handleLayout uses.
        handleLayout(msg.getWhat(), null);
        listView.onRefreshComplete();
    }

    @Override
    public void onResultFail(LMessage msg, int requestId) {
        super.onResultFail(msg, requestId);
        dismissProgressDialog();
        handleLayout(msg.getWhat(), msg.getStr());
        listView.onRefreshComplete();
    }

    @Override
    protected void initData() {
        sendRequest();
    }

}

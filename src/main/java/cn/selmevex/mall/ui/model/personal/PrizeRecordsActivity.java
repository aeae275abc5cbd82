/*
 * Shows the logged-in user's prize records as a paged list that grows when pulled from the bottom.
 * Each request sends the current pageNo under request id 606. A successful reply appends its
 * elements to the adapter, which is created on the first non-empty page, and turns pulling off
 * once the reply's pageNo reaches totalPages. Success and failure both dismiss the progress
 * dialog, pass the outcome to handleLayout and end the refresh animation.
 */
package cn.selmevex.mall.ui.model.personal;

import android.os.Bundle;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.http.handler.CustomerInfoHandler;
import cn.selmevex.mall.http.resp.PrizeRecordResp;
import cn.selmevex.mall.ui.base.BaseNormalActivity;
import cn.selmevex.mall.ui.model.personal.adapter.PrizeRecordListAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.leo.base.entity.LMessage;
import com.leo.base.util.ListUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的中奖纪录
 */
public class PrizeRecordsActivity extends BaseNormalActivity {

    private PullToRefreshListView listView;
    private PrizeRecordListAdapter adapter;

    @Override
    protected void onDestroy() {
        // References are dropped before the base class runs its own teardown.
        adapter = null;
        listView = null;
        super.onDestroy();
    }

    @Override
    public String getCls() {
        return "PrizeRecordsActivity";
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        this.setContentView(R.layout.prize_record_layout);
        isNeedLogin = true;
        handler = new CustomerInfoHandler(this);
        listView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        // Only pulling up from the end of the list fires the refresh listener; pulling down does
        // nothing.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        listView.setOnRefreshListener(this);
    }

    @Override
    protected void initData() {
        sendRequest();
    }

    public void sendRequest() {
        showProgressDialog("");
        Map<String, String> params = new HashMap<String, String>();
        // The page number is sent as a decimal string because the request parameters are a
        // string-to-string map.
        params.put("pageNo", "" + pageNo);
        handler.start("PrizeRecordList", params, 606);
    }

    @Override
    public void onResultSuccess(LMessage msg, int requestId) {
        super.onResultSuccess(msg, requestId);
        dismissProgressDialog();
        PrizeRecordResp resp = (PrizeRecordResp) msg.getObj();
        listView.onRefreshComplete();
        if (resp != null) {
            if (!ListUtils.isEmpty(resp.elements)) {
                setData(resp.elements);
            }
            // Paging stops when the reply marks this page as the last. For example, totalPages 3
            // with pageNo 3 disables the pull, while pageNo 2 leaves it on; totalPages 0 also
            // disables it.
            if (resp.totalPages <= resp.pageNo) {
                listView.setMode(PullToRefreshBase.Mode.DISABLED);
            }
        }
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
    protected boolean isEmpty() {
        // Reports empty until setData has built an adapter holding at least one row, so an empty
        // first page still counts as empty.
        return adapter == null || adapter.getCount() == 0;
    }

    private void setData(List<PrizeRecordResp.PrizeRecord> list) {
        // The first non-empty page creates and attaches the adapter; later pages are appended to
        // the end of the existing data, and the list is told to redraw.
        if (adapter == null) {
            adapter = new PrizeRecordListAdapter(this, list);
            listView.setAdapter(adapter);
        } else {
            adapter.getAdapter().addDatasToLast(list);
            adapter.notifyDataSetChanged();
        }
    }
}

/*
 * Lists the people the user has invited, page by page, from the "InviteList" request (803).
 * initData sends the first page, and pull-from-end refreshes come back to this activity. setData
 * appends each successful page, and pulling is switched off once the reported page count is
 * reached. Both result callbacks close the progress dialog, end the refresh indicator and let
 * handleLayout show the list, the empty state or the error state.
 */
package cn.selmevex.mall.ui.model.personal;

import android.os.Bundle;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.http.handler.FindHandler;
import cn.selmevex.mall.http.resp.InviteListResp;
import cn.selmevex.mall.ui.base.BaseNormalActivity;
import cn.selmevex.mall.ui.model.personal.adapter.InviteRecordListAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.leo.base.entity.LMessage;
import com.leo.base.util.ListUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InviteRecordActivity extends BaseNormalActivity {

    private PullToRefreshListView listView;
    private InviteRecordListAdapter adapter;

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.invite_record_layout);
        handler = new FindHandler(this);
        listView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        listView.setOnRefreshListener(this);
    }

    @Override
    protected void initData() {
        sendRequest();
    }

    /**
     * True until a non-empty page has created the adapter, and true again if the adapter holds no
     * rows.
     */
    @Override
    protected boolean isEmpty() {
        return adapter == null || adapter.getCount() == 0;
    }

    /**
     * The first non-empty page creates and attaches the adapter. Later pages are appended, so the
     * rows stay in request order.
     */
    private void setData(List<InviteListResp.InviteList> list) {
        if (adapter == null) {
            adapter = new InviteRecordListAdapter(this, list);
            listView.setAdapter(adapter);
        } else {
            adapter.getAdapter().addDatasToLast(list);
            adapter.notifyDataSetChanged();
        }
    }

    private void sendRequest() {
        showProgressDialog("");
        Map<String, String> params = new HashMap<String, String>();
        params.put("pageNo", "" + pageNo);
        handler.start("InviteList", params, 803);
    }

    @Override
    public void onResultSuccess(LMessage msg, int requestId) {
        super.onResultSuccess(msg, requestId);
        dismissProgressDialog();
        listView.onRefreshComplete();
        InviteListResp resp = (InviteListResp) msg.getObj();
        if (resp != null) {
            if (!ListUtils.isEmpty(resp.elements)) {
                setData(resp.elements);
            }
            // There are no more pages once pageNo reaches totalPages. For example, totalPages 2
            // with pageNo 2 disables pulling, while pageNo 1 keeps it.
            if (resp.totalPages <= resp.pageNo) {
                listView.setMode(PullToRefreshBase.Mode.DISABLED);
            }

        }
        handleLayout(msg.getWhat(), null);
    }

    @Override
    public void onResultFail(LMessage msg, int requestId) {
        super.onResultFail(msg, requestId);
        dismissProgressDialog();
        listView.onRefreshComplete();
        handleLayout(msg.getWhat(), msg.getStr());
    }

    @Override
    protected void onDestroy() {
        adapter = null;
        listView = null;
        super.onDestroy();
    }

    @Override
    public String getCls() {
        return "InviteRecordActivity";
    }
}

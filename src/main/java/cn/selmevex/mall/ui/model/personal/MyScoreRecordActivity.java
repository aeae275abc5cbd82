/*
 * Shows the signed-in user's score records as a list that loads further pages when pulled up from
 * the bottom. initData sends request 605 for the current pageNo. onResultSuccess appends each
 * page's records through setData and turns paging off once the last page has arrived. Both result
 * callbacks close the progress dialog and the pull indicator.
 */
package cn.selmevex.mall.ui.model.personal;

import android.os.Bundle;
import android.view.View;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.http.handler.CustomerInfoHandler;
import cn.selmevex.mall.http.resp.ScoreRecordResp;
import cn.selmevex.mall.ui.base.BaseNormalActivity;
import cn.selmevex.mall.ui.model.personal.adapter.MyScoreRecordAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.leo.base.entity.LMessage;
import com.leo.base.util.ListUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的积分记录页面
 */

public class MyScoreRecordActivity extends BaseNormalActivity {
    private PullToRefreshListView listView;
    private MyScoreRecordAdapter adapter;

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_score_record_layout);
        isNeedLogin = true;
        handler = new CustomerInfoHandler(this);
        listView = (PullToRefreshListView) findViewById(R.id.scoreRecordList);
        // Only a pull from the bottom fires the listener set below, so this list loads further
        // pages and never reloads the first one.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        listView.setOnRefreshListener(this);
    }

    @Override
    public String getCls() {
        return "MyScoreRecordActivity";
    }

    @Override
    protected void onDestroy() {
        listView = null;
        adapter = null;
        super.onDestroy();
    }

    @Override
    protected void initData() {
        sendRequest();
    }

    public void sendRequest() {
        showProgressDialog("");
        Map<String, String> params = new HashMap<String, String>();
        // pageNo is kept by the base activity and is sent as a decimal string.
        params.put("pageNo", pageNo + "");
        handler.start("ScoreRecordList", params, 605);
    }

    @Override
    protected boolean isEmpty() {
        // Reports empty until a non-empty page has created the adapter, and again whenever the
        // adapter holds no rows.
        return adapter == null || adapter.getCount() == 0;
    }

    private void setData(List<ScoreRecordResp.ScoreRecord> list) {
        // The first non-empty page creates the adapter; later pages are appended below the rows
        // already shown.
        if (adapter == null) {
            adapter = new MyScoreRecordAdapter(this, list);
            listView.setAdapter(adapter);
        } else {
            adapter.getAdapter().addDatasToLast(list);
            adapter.notifyDataSetChanged();
        }
        listView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResultSuccess(LMessage msg, int requestId) {
        super.onResultSuccess(msg, requestId);
        dismissProgressDialog();
        listView.onRefreshComplete();
        ScoreRecordResp resp = (ScoreRecordResp) msg.getObj();
        // A null response skips the list update but still goes through handleLayout.
        if (resp != null) {
            if (!ListUtils.isEmpty(resp.elements)) {
                setData(resp.elements);
            }
            // Paging stops once the page number reaches the total. For example, totalPages 3 with
            // pageNo 3 disables the pull, and so does a response with totalPages 0.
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
        handleLayout(msg.getWhat(), msg.getStr());
        listView.onRefreshComplete();
    }
}

/*
 * Lists the user's saved news articles page by page and lets the user open or remove one. init
 * wires the pull-from-end list to this activity for refresh, tap and long press. initData sends
 * the first page request (1006), and setData appends each successful page until the server reports
 * no more pages. A long press records the row in mNewsVO and opens a confirmation dialog.
 * Confirming sends the removal request (1007), and its success drops that row from the adapter.
 * Both requests report back through onResultSuccess or onResultFail, keyed by request id.
 */
package cn.selmevex.mall.ui.model.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.common.view.dialog.ConfirmDialog;
import cn.selmevex.mall.http.handler.NewsHandler;
import cn.selmevex.mall.http.resp.FavoriteResp;
import cn.selmevex.mall.http.resp.NewsListResp;
import cn.selmevex.mall.ui.base.BaseNormalActivity;
import cn.selmevex.mall.ui.model.personal.adapter.CollectRecordListAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.leo.base.entity.LMessage;
import com.leo.base.util.ListUtils;
import com.leo.base.widget.T;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 收藏记录
 *
 */
public class CollectRecordActivity extends BaseNormalActivity implements AdapterView.OnItemClickListener,
        ConfirmDialog.ConfirmListener, AdapterView.OnItemLongClickListener {

    private PullToRefreshListView listView;
    private CollectRecordListAdapter adapter;
    /**
     * Holds the row chosen by the last long press. The removal request and the cleanup after
     * removal both read it, so it must be set before onSubmit runs.
     */
    private NewsListResp.NewsVO mNewsVO;

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.collect_record_layout);
        isNeedLogin = true;
        handler = new NewsHandler(this);
        listView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        // Only pulling from the end is enabled; it loads the next page rather than reloading the
        // first.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
        listView.getRefreshableView().setOnItemLongClickListener(this);
    }

    @Override
    protected void initData() {
        sendRequest();
    }

    @Override
    protected boolean isEmpty() {
        return adapter == null || adapter.getCount() == 0;
    }

    /**
     * The first non-empty page creates the adapter and attaches it to the list. Later pages are
     * appended to the existing data, so the list order follows the request order.
     */
    private void setData(List<NewsListResp.NewsVO> list) {
        if (adapter == null) {
            adapter = new CollectRecordListAdapter(this, list);
            listView.setAdapter(adapter);
        } else {
            adapter.getAdapter().addDatasToLast(list);
            adapter.notifyDataSetChanged();
        }
    }

    private void sendRequest() {
        showProgressDialog("");
        Map<String, String> params = new HashMap<String, String>();
        // pageNo is the inherited page counter, sent as a string.
        params.put("pageNo", "" + pageNo);
        handler.start("NewsCollectList", params, 1006);
    }

    private void deleteCollectRequest() {
        showProgressDialog("");
        Map<String, String> params = new HashMap<String, String>();
        params.put("newsId", "" + mNewsVO.id);
        params.put("optType", "1");// 1:删除
        handler.start("NewsCollectPost", params, 1007);
    }

    @Override
    public void onItemClick(AdapterView<?> mAdapterView, View mView, int i, long l) {
        // The list's positions are one ahead of the adapter data, so i - 1 maps back. For example,
        // a tap on the first article arrives as 1 and reads item 0.
        NewsListResp.NewsVO mNewsVO = (NewsListResp.NewsVO) adapter.getAdapter().getItem(i - 1);
        Intent mIntent = new Intent("activity.mall.articlenewdetailactivity");
        Bundle mBundle = new Bundle();
        mBundle.putInt("newsId", mNewsVO.id);
        mBundle.putInt("from", NewsHandler.TYPE_FROM_COLLECT);
        mIntent.putExtras(mBundle);
        startActivity(mIntent);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        mNewsVO = (NewsListResp.NewsVO) adapter.getAdapter().getItem(position - 1);
        delectComments();
        return true;
    }

    // 确认是否取消该信息
    private void delectComments() {
        // onSubmit checks for this backCode, 0, before it sends the removal.
        ConfirmDialog dialog = new ConfirmDialog(this, this, "真的不喜欢我了吗？", 0);
        dialog.setSubTxt("确定");
        dialog.setCancelTxt("取消");
        dialog.show();
    }

    @Override
    public void onResultSuccess(LMessage msg, int requestId) {
        super.onResultSuccess(msg, requestId);
        dismissProgressDialog();
        switch (requestId) {
        case 1006:
            listView.onRefreshComplete();
            FavoriteResp resp = (FavoriteResp) msg.getObj();
            if (resp != null) {
                if (!ListUtils.isEmpty(resp.elements)) {
                    setData(resp.elements);
                }
                // Pulling is turned off once the current page reaches the total. For example,
                // totalPages 3 with pageNo 3 disables it, while pageNo 2 keeps it.
                if (resp.totalPages <= resp.pageNo) {
                    listView.setMode(PullToRefreshBase.Mode.DISABLED);
                }
            }
            handleLayout(msg.getWhat(), "暂时还没有收藏内容哦！");
            break;
        case 1007:
            T.ss("删除成功");
            if (mNewsVO != null && adapter != null) {
                adapter.getAdapter().delData(mNewsVO);
                adapter.notifyDataSetChanged();
            }
            // Once the last saved item is removed, handleLayout is asked to show the empty state
            // with no message.
            if (adapter.getCount() == 0) {
                handleLayout(msg.getWhat(), null);
            }
            break;
        }
    }

    @Override
    public void onResultFail(LMessage msg, int requestId) {
        super.onResultFail(msg, requestId);
        dismissProgressDialog();
        if (requestId == 1006) {
            listView.onRefreshComplete();
        }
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
        return "CommentsRecordActivity";
    }

    @Override
    public void onSubmit(int backCode) {
        if (backCode == 0) {
            deleteCollectRequest();
        }
    }

    @Override
    public void onCancel(int backCode) {

    }

}

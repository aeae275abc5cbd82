/*
 * Shows a list of menu groups fetched by one request with id 805, and keeps the response in resp
 * so a later initData can rebind it without another fetch. setData builds the adapter once and
 * attaches a click callback to it. A click records a digest of the item's tipPath in DataCache,
 * sends a dot post for the menu id and jumps to the item's target. A login change drops the
 * adapter and fetches again, so the next setData builds a fresh one.
 */
package cn.selmevex.mall.ui.model.home.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.common.RedirectTool;
import cn.selmevex.mall.common.cache.DataCache;
import cn.selmevex.mall.common.cache.DotCache;
import cn.selmevex.mall.event.LoginStateEvent;
import cn.selmevex.mall.http.handler.CommonHandler;
import cn.selmevex.mall.http.handler.FindHandler;
import cn.selmevex.mall.http.resp.FindInfoResp;
import cn.selmevex.mall.http.resp.ForwardResp;
import cn.selmevex.mall.ui.base.BaseFragment;
import cn.selmevex.mall.ui.model.home.adapter.FindAdapter;

import com.leo.base.entity.LMessage;
import com.leo.base.util.L;
import com.leo.base.util.ListUtils;
import com.leo.base.util.MD5;
import com.leo.base.util.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FindFragment extends BaseFragment {

    private ListView               listView;

    private FindAdapter            adapter;

    private FindInfoResp           resp;

    private DataCache              dataCache;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isInitData = true;
        handler = new FindHandler(this);
        // The click callback in setData reads and extends the stored tip string through this
        // cache.
        dataCache = DataCache.init(mActivity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_find, container, false);
    }

    @Override
    protected void initUI() {
        listView = (ListView) getView().findViewById(R.id.find_listView);
    }

    @Override
    public void initData(boolean isPage) {
        // isEmpty is true when there is no response or its menuGroup is empty; in that case the
        // menu is fetched, otherwise the cached resp is rebound with no network call.
        if (isEmpty()) {
            sendRequest();
        } else {
            setData(resp.menuGroup);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter outlives pauses, so its rows are redrawn on return to pick up data that
        // changed while the fragment was hidden.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

    }

    public void onEventMainThread(LoginStateEvent event) {
        L.e("log", "FindFragment===onEventMainThread====LoginStateEvent:" + event.isLogin());
        // A login change can alter the menu, so the adapter's list and the adapter are dropped
        // before the fresh request rebuilds them.
        if (adapter != null) {
            adapter.getAdapter().destroyList();
            adapter = null;
        }
        sendRequest();
    }

    public void sendRequest() {
        showProgressDialog("");
        // The id 805 is the one onResultSuccess switches on to read a FindInfoResp.
        handler.start("FoundInfo", null, 805);
    }

    @Override
    public void onResultSuccess(LMessage msg, int requestId) {
        super.onResultSuccess(msg, requestId);
        dismissProgressDialog();

        switch (requestId) {
        case 805:

            resp = (FindInfoResp) msg.getObj();

            // An empty menuGroup leaves the screen as it was; isEmpty stays true, so the next
            // initData fetches again.
            if (!ListUtils.isEmpty(resp.menuGroup)) {
                setData(resp.menuGroup);
            }

            break;

        default:
            break;
        }
    }

    @Override
    public void onResultFail(LMessage msg, int requestId) {
        super.onResultFail(msg, requestId);
        dismissProgressDialog();
        handleLayout(msg.getWhat(), msg.getStr());
    }

    private void setData(List<FindInfoResp.FindInfoList> list) {
        // When an adapter already exists, the list argument is not used and the same adapter is
        // reattached, so new data shows only after the adapter is set to null, as the login
        // handler does.
        if (adapter == null) {
            adapter = new FindAdapter(mActivity, list);
            adapter.setViewClick(new FindAdapter.ViewClick() {

                @Override
                public void onClick(int position, View mView) {
                    // The clicked view's tag holds the index into the group's menuList as a
                    // string, while position picks the group.
                    int selectPositions = Integer.valueOf(mView.getTag().toString());
                    FindInfoResp.FindInfoList list = (FindInfoResp.FindInfoList) adapter.getAdapter().getItem(position);
                    ForwardResp forwardResp = list.menuList.get(selectPositions).pageType;

                    if (!StringUtils.isBlank(list.menuList.get(selectPositions).tipPath)) {
                        // A digest of the path is stored rather than the path itself; tip digests
                        // are joined with "##", so a store of "a" followed by a click with digest
                        // "b" becomes "a##b".
                        String tipth = MD5.getMD5(list.menuList.get(selectPositions).tipPath);
                        if (dataCache.getFindInfoData() == null) {
                            dataCache.setFindInfoData(tipth);
                        } else {
                            // A substring check stops the same digest from being added twice.
                            if (!dataCache.getFindInfoData().contains(tipth)) {
                                dataCache.setFindInfoData(dataCache.getFindInfoData() + "##" + tipth);
                            }
                        }
                    }

                    sendRequestDotPost(list.menuList.get(selectPositions).menuId);
                    RedirectTool.jump(forwardResp.pageType, forwardResp.openValue);
                }
            });
        }
        listView.setAdapter(adapter);

        handleLayout(0, null);
    }

    @Override
    protected String getCls() {
        return "FindFragment";
    }

    @Override
    public void onDestroy() {
        // Fields are released before the base teardown.
        adapter = null;
        listView = null;
        resp = null;
        super.onDestroy();
    }

    @Override
    protected boolean isEmpty() {
        return resp == null || ListUtils.isEmpty(resp.menuGroup);
    }

    private void sendRequestDotPost(int menuId) {
        // The dot is updated for every menu id, including 0, but only a nonzero id is posted to
        // the server.
        DotCache.init(mActivity).updateDot(menuId);
        Map<String, String> params = new HashMap<String, String>();
        params.put("menuId", "" + menuId);
        if (menuId != 0) {
            handler = new CommonHandler(this);
            // The result comes back with id 110, which onResultSuccess leaves to its default
            // branch.
            handler.start("DotPost", params, 110);
        }
    }
}

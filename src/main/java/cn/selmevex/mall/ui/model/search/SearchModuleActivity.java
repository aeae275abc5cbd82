/*
 * Searches within one group named by the intent and lists its articles page by page. The keyword,
 * group name and group type are read from the extras during init. initData then asks for the first
 * page if a keyword exists, and the search button starts over at page 1 with the typed word. Each
 * request sends type, keyword and pageNo as request 1002. A success appends or replaces rows, sets
 * the group title, and turns pull-up loading on or off from the page counts in the response.
 */
package cn.selmevex.mall.ui.model.search;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.http.handler.SearchHandler;
import cn.selmevex.mall.http.resp.NewsResp;
import cn.selmevex.mall.http.resp.SearchResp;
import cn.selmevex.mall.common.view.ClearEditText;
import cn.selmevex.mall.ui.base.BaseNormalActivity;
import cn.selmevex.mall.ui.model.search.adapter.SearchModuleAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.leo.base.entity.LMessage;
import com.leo.base.util.ListUtils;
import com.leo.base.util.StringUtils;
import com.leo.base.widget.T;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 固定分组搜索结果页
 */
public class SearchModuleActivity extends BaseNormalActivity implements View.OnClickListener {
    private PullToRefreshListView listView; // 分组列表
    private SearchModuleAdapter adapter;
    private TextView typeText; // 具体搜索的分组标题
    private Button submitButton; // 搜索按钮
    private ClearEditText searchEdit; // 关键字输入框
    private ImageView backView; // 返回图标

    private String searchWord; // 搜索关键词
    private String groupName; // 搜索目标分组名称
    /**
     * Sent as the type parameter and, when the adapter is first built, compared with
     * TYPE_ACTIVITY.
     */
    private int groupType; // 搜索目标分组标识
    private SearchResp groupResult;

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_search_model_layout);
        handler = new SearchHandler(this);
        initViews();
        // Read in init so the fields are set before initData sends the first request.
        readIntentArgs();
    }

    private void initViews() {
        typeText = (TextView) findViewById(R.id.search_model_type);
        submitButton = (Button) findViewById(R.id.search_submit);
        searchEdit = (ClearEditText) findViewById(R.id.search_edit);
        submitButton.setOnClickListener(this);
        listView = (PullToRefreshListView) findViewById(R.id.search_model_list);
        // Only pulling from the bottom is allowed, which acts as load-more; a response on the last
        // page disables it.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        // this is accepted as a refresh listener although the class declares only OnClickListener,
        // so the callback comes from BaseNormalActivity.
        listView.setOnRefreshListener(this);
        backView = (ImageView) findViewById(R.id.search_back);
        backView.setOnClickListener(this);
    }

    /**
     * 显示数据列表
     * 
     * @param results
     */
    private void showElements(List<NewsResp.Article> results) {
        boolean isCheck = true;
        if (adapter == null) {
            // Articles of the activity type get isCheck false and every other type keeps true;
            // this is fixed once, when the adapter is built.
            if (groupType == SearchResp.TYPE_ACTIVITY) {
                isCheck = false;
            }
            adapter = new SearchModuleAdapter(this, results, isCheck);
            listView.setAdapter(adapter);
        } else {
            // Later pages are appended; page 1 clears first so a new search does not mix with old
            // results.
            if (pageNo == 1) {
                adapter.getData().clear();
            }
            adapter.getData().addItems(results);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.search_submit: {
            search(searchEdit.getText().toString().trim());
            break;
        }
        case R.id.search_back: {
            back();
            break;
        }
        }
    }

    /**
     * 搜索对应的结果
     */
    private void search(String key) {
        // An empty keyword gets a toast and leaves the current list and page as they are.
        if (!StringUtils.isEmpty(key)) {
            searchWord = key;
            pageNo = 1;
            requestModules();
            // Rows are cleared right after the request is sent, so the old results vanish while
            // the new page loads.
            if (adapter != null) {
                adapter.getData().clear();
                adapter.notifyDataSetChanged();
            }
        } else {
            T.ss(R.string.main_search_key_null);
        }
    }

    @Override
    public String getCls() {
        return SearchModuleActivity.class.getSimpleName();
    }

    @Override
    protected void initData() {
        requestModules();
    }

    private void requestModules() {
        // Without a keyword nothing is sent and no dialog appears, e.g. when the extras carried
        // none.
        if (!StringUtils.isEmpty(searchWord)) {
            showProgressDialog("");
            Map<String, String> parms = new HashMap<String, String>();
            parms.put("type", String.valueOf(groupType));
            parms.put("searchWord", searchWord);
            // pageNo is the inherited counter; search resets it to 1 for a new query.
            parms.put("pageNo", pageNo + "");
            handler.request("SearchModule", parms, 1002);
        }
    }

    private void readIntentArgs() {
        searchWord = getIntent().getExtras().getString("searchWord");
        groupName = getIntent().getExtras().getString("groupName");
        // getInt returns 0 when the extra is absent, and that 0 is then sent as the type.
        groupType = getIntent().getExtras().getInt("groupType");
        if (!StringUtils.isEmpty(searchWord)) {
            searchEdit.setText(searchWord);
            searchEdit.setSelection(searchEdit.getText().toString().length());
        }
    }

    @Override
    public void onResultSuccess(LMessage msg, int what) {
        super.onResultSuccess(msg, what);
        dismissProgressDialog();
        // Stops the pull-up indicator whether or not the page has data.
        listView.onRefreshComplete();
        groupResult = (SearchResp) msg.getObj();
        if (groupResult != null) {
            // An empty page leaves the existing rows and title unchanged.
            if (!ListUtils.isEmpty(groupResult.elements)) {
                typeText.setText(groupName);
                showElements(groupResult.elements);
            }
            // Stops further paging when the server reports this as the last page; otherwise
            // pull-up loading is enabled again, e.g. for a new search.
            if (groupResult.totalPages <= groupResult.pageNo) {
                // E.g. totalPages 3 with pageNo 3 disables paging, while pageNo 2 keeps pull-up
                // loading on.
                listView.setMode(PullToRefreshBase.Mode.DISABLED);
            } else {
                listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            }
        }
        handleLayout(msg.getCode(), getString(R.string.search_nodata_tips));
    }

    @Override
    public void onResultFail(LMessage msg, int what) {
        super.onResultFail(msg, what);
        dismissProgressDialog();
        // The indicator is stopped on failure too, or the list would stay in its loading state.
        listView.onRefreshComplete();
        handleLayout(msg.getCode(), msg.getMsg());
    }

    @Override
    protected boolean isEmpty() {
        // True until a non-empty page builds the adapter, or after a new search clears its rows.
        if (adapter == null || adapter.getCount() == 0) {
            return true;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        adapter = null;
        listView = null;
        typeText = null;
        submitButton = null;
        searchEdit = null;
        backView = null;
        searchWord = null;
        groupName = null;
        groupResult = null;
        super.onDestroy();
    }
}

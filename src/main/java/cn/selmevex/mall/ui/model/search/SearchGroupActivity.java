/*
 * Runs a search and lists the result groups. The query comes from the intent extras at start and
 * later from the search box. A non-empty keyword sends a keyword search as request 1001; otherwise
 * a stored default search sends its type and ID as request 1000. Each success replaces the
 * adapter's groups and hands it the current keyword and mode. handleLayout then receives the
 * response code together with a no-data message. pageNo and handler are inherited from the base
 * activity.
 */
package cn.selmevex.mall.ui.model.search;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.http.handler.SearchHandler;
import cn.selmevex.mall.data.model.SearchInfo;
import cn.selmevex.mall.http.resp.SearchResp;
import cn.selmevex.mall.common.view.ClearEditText;
import cn.selmevex.mall.ui.base.BaseNormalActivity;
import cn.selmevex.mall.ui.model.search.adapter.SearchGroupAdapter;

import com.leo.base.entity.LMessage;
import com.leo.base.util.ListUtils;
import com.leo.base.util.StringUtils;
import com.leo.base.widget.T;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通用分组搜索结果页
 */
public class SearchGroupActivity extends BaseNormalActivity implements View.OnClickListener {
    private ListView listView; // 分组列表
    private SearchGroupAdapter adapter;
    private Button submitButton; // 搜索按钮
    private ClearEditText searchEdit; // 关键字输入框
    private ImageView backView; // 返回图标

    private String searchWord; // 搜索关键词
    private SearchResp groupResult;
    private SearchInfo.DefaultSearch defaultSearch; // 默认搜索词
    /**
     * Set when a request is sent and copied into the adapter by the next showGroups, so the rows
     * follow the mode of the latest request.
     */
    private boolean isKeywordSearch; // 是否为关键词搜索

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_search_group_layout);
        handler = new SearchHandler(this);
        initViews();
    }

    private void initViews() {
        submitButton = (Button) findViewById(R.id.search_submit);
        searchEdit = (ClearEditText) findViewById(R.id.search_edit);
        submitButton.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.search_group_list);
        backView = (ImageView) findViewById(R.id.search_back);
        backView.setOnClickListener(this);
    }

    /**
     * 显示数据列表
     * 
     * @param groups
     */
    private void showGroups(List<SearchResp.SearchGroup> groups) {
        // The first result builds the adapter with the current keyword and mode; later results
        // update those fields on it before swapping the rows.
        if (adapter == null) {
            adapter = new SearchGroupAdapter(this, groups, searchWord, isKeywordSearch);
            listView.setAdapter(adapter);
        } else {
            // Page 1 marks a new search, so the old rows are cleared before setItems replaces the
            // contents.
            if (pageNo == 1) {
                adapter.getData().clear();
            }
            adapter.keywordSearch = isKeywordSearch;
            adapter.searchWord = searchWord;
            adapter.getData().setItems(groups);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.search_submit: {
            // The trimmed text may be empty; requestSearch then falls back to the default search
            // or shows a toast.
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
        // Unlike the module screen, an empty key is accepted here and resolved in requestSearch.
        searchWord = key;
        pageNo = 1;
        requestSearch();
    }

    @Override
    public String getCls() {
        return SearchGroupActivity.class.getSimpleName();
    }

    @Override
    protected void initData() {
        readIntentArgs();
        requestSearch();
    }

    private void readIntentArgs() {
        // Expects the starting intent to carry an extras bundle; either value in it may be absent.
        searchWord = getIntent().getExtras().getString("searchWord");
        defaultSearch = (SearchInfo.DefaultSearch) getIntent().getExtras().getSerializable("default_search");
        if (!StringUtils.isEmpty(searchWord)) {
            searchEdit.setText(searchWord);
            // Places the cursor after the prefilled text.
            searchEdit.setSelection(searchEdit.getText().toString().length());
        }
        if (defaultSearch != null) {
            // The default word is shown only as a hint, so submitting an empty box runs the
            // default search.
            searchEdit.setHint(defaultSearch.searchWord);
        }
    }

    /**
     * 请求搜索处理
     */
    private void requestSearch() {
        // The dialog is shown even when no request is sent; the else branch then dismisses it.
        showProgressDialog("");
        Map<String, String> parms = new HashMap<String, String>();
        // A keyword takes priority over the default search when both exist.
        if (!StringUtils.isEmpty(searchWord)) {
            parms.put("searchWord", searchWord);
            handler.request("SearchKeyword", parms, 1001);
            isKeywordSearch = true;
        } else if (defaultSearch != null) {
            parms.put("type", String.valueOf(defaultSearch.type));
            parms.put("id", String.valueOf(defaultSearch.id));
            handler.request("SearchDefault", parms, 1000);
            isKeywordSearch = false;
        } else {
            dismissProgressDialog();
            T.ss(R.string.main_search_key_null);
        }
    }

    @Override
    public void onResultSuccess(LMessage msg, int what) {
        super.onResultSuccess(msg, what);
        dismissProgressDialog();
        groupResult = (SearchResp) msg.getObj();
        if (groupResult != null) {
            // An empty group list clears the rows of the previous search so stale groups do not
            // stay on screen.
            if (!ListUtils.isEmpty(groupResult.groupList)) {
                showGroups(groupResult.groupList);
            } else {
                if (adapter != null) {
                    adapter.getData().clear();
                    adapter.notifyDataSetChanged();
                }
            }
        }
        // Called on every success, including a null body, with the no-data tip as the message.
        handleLayout(msg.getCode(), getString(R.string.search_nodata_tips));
    }

    @Override
    public void onResultFail(LMessage msg, int what) {
        super.onResultFail(msg, what);
        dismissProgressDialog();
        // Uses the response message in place of the no-data tip.
        handleLayout(msg.getCode(), msg.getMsg());
    }

    @Override
    protected boolean isEmpty() {
        // True before the first result builds the adapter, or after an empty result has cleared
        // it.
        if (adapter == null || adapter.getCount() == 0) {
            return true;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        // Drops view and data references before the base teardown.
        adapter = null;
        listView = null;
        submitButton = null;
        searchEdit = null;
        backView = null;
        searchWord = null;
        defaultSearch = null;
        groupResult = null;
        super.onDestroy();
    }
}

/*
 * Shows search history and recommended words, and sends a chosen word on to the group results
 * screen. History lives in SearchPrefs as one comma-joined string; onResume loads it into
 * historyWords. refreshTags then picks a layout: recommended words go in one row above the history
 * list when history exists, or in a wrapping flow layout when it does not. Recommended words and
 * the default search come from the intent extras in initData. A search from the button, a tag or a
 * history row goes through search, which records a new word at the top of the history and starts
 * the results screen with the word and the default search as extras.
 */
package cn.selmevex.mall.ui.model.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.data.model.SearchInfo;
import cn.selmevex.mall.common.prefs.SearchPrefs;
import cn.selmevex.mall.common.view.ClearEditText;
import cn.selmevex.mall.common.view.flowLayout.FlowLayout;
import cn.selmevex.mall.ui.base.BaseNormalActivity;
import cn.selmevex.mall.ui.model.search.adapter.SearchHistoryAdapter;

import com.leo.base.util.ListUtils;
import com.leo.base.util.LBitmap;
import com.leo.base.util.StringUtils;
import com.leo.base.widget.T;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索记录及推荐搜索词页
 */
public class SearchRecordActivity extends BaseNormalActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    private LinearLayout recommendLineDisplay; // 推荐搜索词标题（有历史记录时一排展示）
    private LinearLayout recommendLineContent; // 推荐搜索词内容（有历史记录时一排展示）
    private LinearLayout recommendGroupDisplay; // 推荐搜索词标题（无历史记录时流式展示）
    private FlowLayout recommendGroupContent; // 推荐搜索词内容（无历史记录时流式展示）
    private LinearLayout historyLayout; // 历史记录容器
    private ListView historyListView; // 历史记录列表
    private SearchHistoryAdapter historyAdapter;
    private Button submitButton; // 搜索按钮
    private Button clearAllButton; // 清空历史记录按钮
    private ClearEditText searchEdit; // 关键字输入框
    private ImageView backView; // 返回图标
    /**
     * Newest first, at most 10 entries and no duplicates; written back to historyStore whenever a
     * word is added.
     */
    private List<String> historyWords = new ArrayList<String>(); // 搜索历史列表
    private List<String> recommendTags = new ArrayList<String>(); // 推荐搜索词

    /**
     * Each word is followed by a comma, e.g. "b,a,", and loadHistory splits it back.
     */
    private String historyJoined; // 搜索记录字符串
    private SearchPrefs historyStore; // 搜索历史记录
    private SearchInfo.DefaultSearch defaultSearch; // 默认搜索词

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every resume so the list matches the stored history each time the screen
        // comes to the front.
        loadHistory();
        refreshTags();
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_search_record_layout);
        historyStore = SearchPrefs.getInstance(mContext);
        initViews();
    }

    private void initViews() {
        recommendLineDisplay = (LinearLayout) findViewById(R.id.recommend_line_diplay);
        recommendLineContent = (LinearLayout) findViewById(R.id.recommend_line_content);
        recommendGroupDisplay = (LinearLayout) findViewById(R.id.recommend_group_display);
        recommendGroupContent = (FlowLayout) findViewById(R.id.recommend_group_content);
        historyLayout = (LinearLayout) findViewById(R.id.search_history_llayout);
        historyListView = (ListView) findViewById(R.id.search_history_list);
        historyListView.setOnItemClickListener(this);
        submitButton = (Button) findViewById(R.id.search_submit);
        clearAllButton = (Button) findViewById(R.id.clear_all);
        searchEdit = (ClearEditText) findViewById(R.id.search_edit);
        backView = (ImageView) findViewById(R.id.search_back);
        submitButton.setOnClickListener(this);
        clearAllButton.setOnClickListener(this);
        backView.setOnClickListener(this);
    }

    /**
     * 更新历史记录列表
     * 
     * @param results
     */
    private void updateHistoryAdapter(List<String> results) {
        // The first call builds the adapter around the list; later calls replace its contents.
        if (historyAdapter == null) {
            historyAdapter = new SearchHistoryAdapter(this, results);
            historyListView.setAdapter(historyAdapter);
        } else {
            historyAdapter.getData().setItems(results);
            historyAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.search_submit: {
            search(searchEdit.getText().toString().trim());
            break;
        }
        case R.id.clear_all: { // 清空记录
            clearHistory();
            break;
        }
        case R.id.search_back: {
            back();
            break;
        }
        }
        // Runs after the switch for every click: tag views carry their word as tag, and the
        // buttons, which are also TextViews, are skipped only while they carry no string tag.
        if (v instanceof TextView && !StringUtils.isEmpty((String) v.getTag())) {
            search((String) v.getTag());
        }
    }

    /**
     * 搜索对应的结果
     */
    private void search(String key) {
        // A word already in history is not added again and keeps its place; an empty key is never
        // stored.
        if (!StringUtils.isEmpty(key) && !historyWords.contains(key)) {
            StringBuffer historyBuffer = new StringBuffer();
            // E.g. with 10 words, the one at index 9 is dropped before the new word goes to index
            // 0, so the size stays 10.
            if (historyWords.size() == 10) { // 历史记录最多存10条，超出时移除最旧的一条
                historyWords.remove(historyWords.size() - 1);
            }
            historyWords.add(0, key); // 置顶显示
            // The saved string ends with a comma; loadHistory skips any empty pieces when reading
            // it back.
            for (String historyWord : historyWords) {
                historyBuffer.append(historyWord).append(",");
            }
            historyJoined = historyBuffer.toString();
            historyStore.saveHistory(historyJoined);
        }
        Bundle bundle = new Bundle();
        // An empty key still opens the results screen when a default search exists, carrying only
        // that default search.
        if (defaultSearch == null && StringUtils.isEmpty(key)) {
            T.ss(R.string.main_search_key_null);
        } else {
            if (!StringUtils.isEmpty(key)) {
                searchEdit.setText(key);
                searchEdit.setSelection(searchEdit.getText().toString().length());
                // These keys match the ones SearchGroupActivity reads in readIntentArgs.
                bundle.putString("searchWord", key);
            }
            if (defaultSearch != null) {
                bundle.putSerializable("default_search", defaultSearch);
            }
            // Started by action string; the extras are the bundle built above.
            Intent searchGroupIntent = new Intent("activity.mall.searchgroupactivity");
            searchGroupIntent.putExtras(bundle);
            startActivity(searchGroupIntent);
        }
    }

    /**
     * 清空历史记录
     */
    private void clearHistory() {
        // Removes the stored string by its key, then empties the list so refreshTags switches to
        // the no-history layout.
        historyStore.remove("sp_history_search");
        historyWords.clear();
        refreshTags();
    }

    /**
     * 加载历史记录
     */
    private void loadHistory() {
        historyJoined = historyStore.getHistory();
        // An empty store leaves historyWords unchanged; otherwise the list is rebuilt from the
        // stored string.
        if (!StringUtils.isEmpty(historyJoined)) {
            historyWords.clear();
            String[] historyArrays = historyJoined.split(",");
            for (int i = 0; i < historyArrays.length; i++) {
                // Empty pieces, such as any left by the trailing comma, are dropped.
                if (!StringUtils.isEmpty(historyArrays[i])) {
                    historyWords.add(historyArrays[i]);
                }
            }
        }
    }

    /**
     * 刷新标签
     */
    private void refreshTags() {
        // With no history, the history block and the row view are hidden and the tags go into the
        // flow layout.
        if (ListUtils.isEmpty(historyWords)) {
            historyLayout.setVisibility(View.GONE);
            recommendLineDisplay.setVisibility(View.GONE);
            if (!ListUtils.isEmpty(recommendTags)) {
                recommendGroupDisplay.setVisibility(View.VISIBLE);
            }
            // Old tag views are removed first, because refreshTags runs on every resume and after
            // clearing.
            recommendGroupContent.removeAllViews();
            for (String recommendTag : recommendTags) {
                recommendGroupContent.addView(createTagView(recommendTag, false));
            }
        } else {
            historyLayout.setVisibility(View.VISIBLE);
            if (!ListUtils.isEmpty(recommendTags)) {
                recommendLineDisplay.setVisibility(View.VISIBLE);
            }
            recommendGroupDisplay.setVisibility(View.GONE);
            recommendLineContent.removeAllViews();
            for (String recommendTag : recommendTags) {
                recommendLineContent.addView(createTagView(recommendTag, true));
            }
            // The history list is refreshed only in this branch; when history is empty it is
            // hidden instead.
            updateHistoryAdapter(historyWords);
        }
    }

    /**
     * 创建标签视图
     * 
     * @param text
     *            标签文字
     * @param lines
     *            推荐词是否为一排展示
     */
    private TextView createTagView(String text, boolean lines) {
        TextView tagView = new TextView(this);
        tagView.setBackgroundResource(R.drawable.search_tag_bg);
        tagView.setTextColor(getResources().getColor(R.color.gmall_c7));
        // setTextSize(float) takes sp; the padding below is in raw pixels, while the margins are
        // converted from 10dp.
        tagView.setTextSize(15);
        tagView.setText(text);
        // onClick reads this tag to run the search.
        tagView.setTag(text);
        tagView.setPadding(20, 10, 20, 10);
        tagView.setGravity(Gravity.CENTER);
        // Row tags get a left margin; flow tags get right and bottom margins so wrapped lines are
        // spaced apart.
        if (lines) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(LBitmap.dip2px(this, 10), 0, 0, 0);
            tagView.setLayoutParams(params);
        } else {
            FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(
                    FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, LBitmap.dip2px(this, 10), LBitmap.dip2px(this, 10));
            tagView.setLayoutParams(params);
        }
        tagView.setOnClickListener(this);
        return tagView;
    }

    @Override
    public String getCls() {
        return SearchRecordActivity.class.getSimpleName();
    }

    @Override
    protected void initData() {
        // Fills recommendTags, which refreshTags then lays out.
        readRecommendTags();
        readDefaultSearch();
    }

    private void readRecommendTags() {
        String recommendTag = getIntent().getExtras().getString("recommend_tag");
        if (!StringUtils.isEmpty(recommendTag)) {
            // A comma-separated value becomes several tags, e.g. "a,b" gives a and b; a value
            // without commas is one tag.
            if (recommendTag.contains(",")) {
                String[] wordArrs = recommendTag.split(",");
                for (String word : wordArrs) {
                    recommendTags.add(word);
                }
            } else {
                recommendTags.add(recommendTag);
            }
        }
    }

    /**
     * 读取默认搜索数据
     */
    private void readDefaultSearch() {
        String defaultWord = getIntent().getExtras().getString("default_search_searchWord");
        if (!StringUtils.isEmpty(defaultWord)) {
            // DefaultSearch is an inner class, so it is created through a SearchInfo instance.
            defaultSearch = (new SearchInfo()).new DefaultSearch();
            defaultSearch.searchWord = defaultWord;
            // Missing type or ID extras read as 0.
            defaultSearch.type = getIntent().getExtras().getInt("default_search_type");
            defaultSearch.id = getIntent().getExtras().getInt("default_search_id");
            if (!StringUtils.isEmpty(defaultSearch.searchWord)) {
                searchEdit.setHint(defaultSearch.searchWord);
            }
        }
    }

    @Override
    protected boolean isEmpty() {
        // Always false: this screen loads nothing remote, so it has no empty state to report.
        return false;
    }

    @Override
    protected void onDestroy() {
        // Drops views, lists and the prefs helper before the base teardown.
        recommendLineDisplay = null;
        recommendLineContent = null;
        recommendGroupDisplay = null;
        recommendGroupContent = null;
        historyLayout = null;
        historyListView = null;
        historyAdapter = null;
        submitButton = null;
        clearAllButton = null;
        searchEdit = null;
        backView = null;
        historyWords = null;
        recommendTags = null;
        historyJoined = null;
        historyStore = null;
        defaultSearch = null;
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A history row's word is already stored, so search only opens the results screen for it.
        search((String) parent.getAdapter().getItem(position));
    }
}

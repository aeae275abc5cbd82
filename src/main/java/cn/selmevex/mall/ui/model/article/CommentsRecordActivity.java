/*
 * Shows a paged list of comments for one news item, whose id comes from the launching intent's
 * extras, and lets the user post a new comment. Pull-down reloads page 1 and pull-up asks for the
 * next page; both go through sendRequest under request id 1004. The submit button checks the text
 * and posts it under id 1005. Replies arrive in onResultSuccess or onResultFail, which route by
 * request id: list pages feed setData(List), while a successful post builds a local comment and
 * puts it at the top with setData(CommtensVO). The shared pageNo decides whether a loaded page
 * replaces or extends the list.
 */
package cn.selmevex.mall.ui.model.article;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.common.cache.InfCache;
import cn.selmevex.mall.http.handler.NewsHandler;
import cn.selmevex.mall.http.resp.CommentsListResp;
import cn.selmevex.mall.ui.base.BaseNormalActivity;
import cn.selmevex.mall.ui.model.article.adapter.CommentsRecordListAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.leo.base.entity.LMessage;
import com.leo.base.util.ListUtils;
import com.leo.base.util.StringUtils;
import com.leo.base.widget.T;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描 述：评论记录页面
 */
public class CommentsRecordActivity extends BaseNormalActivity implements View.OnClickListener {


    /**
     * Pull-to-refresh wrapper; its mode is narrowed to pull-down only once the last page has
     * loaded.
     */
    private PullToRefreshListView listView;

    /**
     * Created lazily by the first data that arrives, so it stays null until a page or a posted
     * comment comes in; isEmpty relies on this.
     */
    private CommentsRecordListAdapter adapter;

    // 评论内容
    private EditText commentView;
    /**
     * Trimmed text captured on submit; the success branch for the post reads it back to build the
     * local entry, so it must still hold the posted text when the reply comes.
     */
    private String commentValue;

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.comments_record_layout);
        // Must be set before any request goes out, since both sendRequest and sendQuestionRequest
        // call it.
        handler = new NewsHandler(this);

        findViewById(R.id.sub_view).setOnClickListener(this);
        commentView = (EditText) findViewById(R.id.comment_view);
        // 设置不可输入表情等
        commentView.setFilters(new InputFilter[] { EMOJI_FILTER });

        listView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        // BOTH enables pull-down refresh and pull-up loading of further pages.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Restores pull-up, which may have been switched off after reaching the last page.
                listView.setMode(PullToRefreshBase.Mode.BOTH);
                // Resetting to 1 makes setData replace the list rather than append to it.
                pageNo = 1;
                sendRequest(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Advanced before the request so the reply is appended; e.g. after page 2 is
                // shown, pull-up asks for page 3.
                pageNo++;
                sendRequest(false);
            }
        });

        listView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Tapping any comment row dismisses the soft keyboard opened by the comment box.
				hideKeyBord();
			}
        });
    }

    @Override
    protected void initData() {
        // Only the first load shows a progress dialog; the refresh gestures pass false because the
        // list shows its own indicator.
        sendRequest(true);
    }

    @Override
    protected boolean isEmpty() {
        // Counts as empty both before the first result arrives and when the adapter holds no
        // items.
        return adapter == null || adapter.getCount() == 0;
    }

    @SuppressWarnings("unchecked")
    private void setData(List<CommentsListResp.CommtensVO> list) {
        if (adapter == null) {
            adapter = new CommentsRecordListAdapter(this, list);
            listView.setAdapter(adapter);
        } else {
            if (pageNo == 1) { // 第一页，清除原有数据后再添加
                // Page 1 replaces all rows, and the adapter is attached again so the list view
                // rebuilds its rows from the new data.
                adapter.getAdapter().setList(list);
                listView.setAdapter(adapter);
            } else { // 下一页，直接添加
                // Later pages go after the existing items, keeping earlier pages on screen.
                adapter.getAdapter().addDatasToLast(list);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Adds one comment at the head of the list, creating the adapter around a one-item list if
     * nothing has loaded yet.
     */
    private void setData(CommentsListResp.CommtensVO cVo) {
        if (adapter == null) {
        	List<CommentsListResp.CommtensVO> list = new ArrayList<CommentsListResp.CommtensVO>();
        	list.add(cVo);
            adapter = new CommentsRecordListAdapter(this, list);
            listView.setAdapter(adapter);
        } else {
            adapter.getAdapter().addDataFirst(cVo);
            adapter.notifyDataSetChanged();
        }
    }
    
    private void sendRequest(boolean isShowDialog) {
        if (isShowDialog)
            showProgressDialog("");

        Map<String, String> params = new HashMap<String, String>();
        // The news id is read as an int from the intent extras, and both values are sent as
        // strings; the reply is matched by request id 1004.
        params.put("newsId", getIntent().getExtras().getInt("newsId") + "");
        params.put("pageNo", pageNo + "");
        handler.start("NewsCommentList", params, 1004);
    }

    @Override
    @SuppressLint("SimpleDateFormat")
    public void onResultSuccess(LMessage msg, int requestId) {
        super.onResultSuccess(msg, requestId);
        dismissProgressDialog();

        switch (requestId) {
            case 1004:

                // Ends the pull indicator whether or not the page carried items.
                listView.onRefreshComplete();
                CommentsListResp resp = (CommentsListResp) msg.getObj();
                if (resp != null) {
                    // An empty page is not passed to setData, so the current rows stay as they
                    // are.
                    if (!ListUtils.isEmpty(resp.elements)) {
                        setData(resp.elements);
                    }

                    // E.g. totalPages 3 and pageNo 3 gives 3 <= 3, so pull-up is switched off; a
                    // pull-down turns it back on.
                    if (resp.totalPages <= resp.pageNo) { // 总页数和当前页码比较
                        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                }
                
                handleLayout(msg.getWhat(), "暂时还没有评论，快来抢沙发吧！");
                
                break;
            case 1005:
                T.ss(R.string.comments_success);
                commentView.setText("");
                // CommtensVO is an inner class, so an enclosing CommentsListResp instance is
                // needed to create it.
                CommentsListResp resp1 = new CommentsListResp();
                CommentsListResp.CommtensVO vo = resp1.new CommtensVO();
                
                // The new entry is stamped with the device's current time as year-month-day
                // hour:minute, because it is shown without reloading from the server.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                vo.content = commentValue;
                // Author name and avatar come from the locally cached user info.
                vo.nickName = InfCache.init(mContext).getNickName();
                vo.headIcon = InfCache.init(mContext).getHeadIcon();
                vo.createTime = format.format(new Date());
                setData(vo);
                
                // Scrolls to the first row, where the new comment was inserted.
                listView.getRefreshableView().setSelection(0);
                handleLayout(msg.getWhat(), null);
                break;
        }
    }

    @Override
    public void onResultFail(LMessage msg, int requestId) {
        super.onResultFail(msg, requestId);
        dismissProgressDialog();

        switch (requestId) {
            case 1004:
                // A failed page load also stops the pull indicator, and its error text goes to the
                // layout handling.
                listView.onRefreshComplete();
                handleLayout(msg.getWhat(), msg.getStr());
                break;
            case 1005:
                // A failed post only shows the error text; the typed comment stays in the box for
                // another try.
                T.ss(msg.getStr());
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Both references are dropped before the base teardown runs.
        adapter = null;
        listView = null;
        super.onDestroy();
    }

    @Override
    public String getCls() {
        return "CommentsRecordActivity";
    }
    
    /**
     * Rejects any inserted text containing a UTF-16 surrogate character, which is how characters
     * outside the Basic Multilingual Plane, such as most emoji, are stored.
     */
    public static InputFilter EMOJI_FILTER = new InputFilter() {  
		@Override  
		public CharSequence filter(CharSequence source, int start, int end,  
				Spanned dest, int dstart, int dend) {  
			for (int index = start; index < end; index++) {  
				int type = Character.getType(source.charAt(index));  
				if (type == Character.SURROGATE) {  
					// Returning an empty string drops the whole inserted chunk, so pasting "ab"
					// plus one emoji inserts nothing; returning null keeps the input unchanged.
					return "";  
				}  
			}  
			return null;  
		}  
	};

    @Override
    public void onClick(View v) {
        switch(v.getId()){
        case R.id.sub_view:
            // Whitespace-only input trims to empty and is refused by the blank check.
            commentValue = commentView.getText().toString().trim();
            if (StringUtils.isBlank(commentValue)) {
                T.ss(R.string.comments_can_not_null);
                return;
            }
            
            // Length counts UTF-16 units after trimming; since the filter blocks surrogates, each
            // unit is one character, so 100 passes and 101 is refused.
            if(commentValue.length() > 100){
            	T.ss(R.string.comment_content_long_error);
                return;
            }
            
            sendQuestionRequest();
            break;
        }
    }

    /**
     * 发送请求
     *
     */
    public void sendQuestionRequest() {
        showProgressDialog("");

        Map<String, String> params = new HashMap<String, String>();
        params.put("newsId", getIntent().getExtras().getInt("newsId") + "");
        params.put("content", commentValue);
        Bundle bundle = new Bundle();
        // The post goes out under request id 1005 with an empty bundle; its reply is handled in
        // onResultSuccess or onResultFail.
        handler.start("NewsCommentPost", params, 1005, bundle);
    }
    
    /**
     * 隐藏键盘
     */
    private void hideKeyBord(){
        InputMethodManager imm = (InputMethodManager)getSystemService(
                INPUT_METHOD_SERVICE);
        // Uses the comment box's window token to hide the keyboard for the window that holds it.
        imm.hideSoftInputFromWindow(commentView.getWindowToken(), 0);
    }
    
}

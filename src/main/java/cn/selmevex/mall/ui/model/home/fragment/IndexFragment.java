/*
 * Drives the home screen's news list, combining a paged news request (id 1000) on handler with
 * notice requests on mNoticeHandler (200 to list, 201 to mark as handled). Notices fill a rolling
 * banner and can also raise a system notification and an ad dialog. Pull down reloads page 1 and
 * replaces the rows, while pull up asks for the next page and appends it; pageNo is rolled back
 * when a page fails. After each news refresh, article read records 30 or more days older than the
 * server time are deleted. On creation a pending link task, if any, is opened once and then
 * deleted.
 */
package cn.selmevex.mall.ui.model.home.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.common.RedirectTool;
import cn.selmevex.mall.common.Utils;
import cn.selmevex.mall.common.cache.ArticleCache;
import cn.selmevex.mall.common.cache.DataCache;
import cn.selmevex.mall.common.cache.InfCache;
import cn.selmevex.mall.common.cache.SysCache;
import cn.selmevex.mall.common.view.HotRollView;
import cn.selmevex.mall.common.view.dialog.IndexAdDialog;
import cn.selmevex.mall.event.LoginStateEvent;
import cn.selmevex.mall.http.handler.NewsHandler;
import cn.selmevex.mall.http.handler.NoticeHandler;
import cn.selmevex.mall.http.resp.NewsListResp;
import cn.selmevex.mall.http.resp.NoticeResp;
import cn.selmevex.mall.ui.base.BaseFragment;
import cn.selmevex.mall.ui.model.home.adapter.IndexNewsAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.leo.base.entity.LMessage;
import com.leo.base.util.L;
import com.leo.base.util.LDate;
import com.leo.base.util.ListUtils;
import com.leo.base.util.StringUtils;
import com.leo.base.widget.T;
import com.tencent.assistant.link.sdk.AppLinkHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页（最新资讯）
 */
public class IndexFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    private LinearLayout              indexHotRollLayout;
    private HotRollView               mRollView;
    private ImageView                 qiehuan, shaixuan, closeRoll;

    private PullToRefreshListView     listView;
    private IndexNewsAdapter          adapter;
    /**
     * Holds the last news page; refreshUI reads its pageNo and totalPages to decide whether pull
     * up stays on.
     */
    private NewsListResp              mNewsListResp;

    private NoticeHandler             mNoticeHandler;
    /**
     * Holds the latest notices; noticeUpdate removes clicked entries from its list so the banner
     * rebuild leaves them out.
     */
    private NoticeResp                mNoticeResp;

    /** 首页广告弹框 */
    private IndexAdDialog             indexAdDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registration lets onEventMainThread receive LoginStateEvent.
        registerEvent();
        isInitData = true;
        mNoticeHandler = new NoticeHandler(this);
        handler = new NewsHandler(this);

        // 推荐接入相关代码
        String url = AppLinkHelper.getSDCardActionTask(mActivity);
        if (!StringUtils.isBlank(url)) {
            Uri uri = Uri.parse(url);
            // host 为空时不跳转
            if (!StringUtils.isBlank(uri.getHost())) {
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
            // The task is deleted even when its host is blank, so a stored link is handled at most
            // once.
            AppLinkHelper.deteleActionTask(mActivity);
        }

    }

    /**
     * 删除文章浏览记录
     */
    private void delArticleRecord() {
        // Keys are article ids and values are day strings in yyyyMMdd form, as parsed below.
        Map<String, ?> recordMap = ArticleCache.init(getActivity()).getAll();
        if (recordMap != null) {
            // 当前服务器时间
            String sysTime = InfCache.init(getActivity()).getSysTime();
            // With no stored server time, no record is deleted.
            if (!StringUtils.isEmpty(sysTime)) {
                // 转换为时间类型
                Date fromDate = LDate.getDateByFormat(sysTime, "yyyy-MM-dd HH:mm:ss");
                for (Map.Entry<String, ?> entry : recordMap.entrySet()) {
                    String articleId = entry.getKey();
                    Date toDate = LDate.getDateByFormat((String) entry.getValue(), "yyyyMMdd");
                    // 记录保存30天后，进行删除
                    if (LDate.realDateIntervalDay(fromDate, toDate) >= 30) {
                        ArticleCache.init(getActivity()).remove(articleId);
                    }
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated view is reused across calls, and it must be detached from its old parent
        // first because an Android view can have only one parent.
        if (mView != null) {
            ViewGroup parent = (ViewGroup) mView.getParent();
            if (parent != null) {
                parent.removeView(mView);
            }
        } else {
            mView = inflater.inflate(R.layout.fragment_index, null);
        }

        return mView;
    }

    @Override
    protected void initUI() {
        // Views are looked up through the activity rather than through mView.
        indexHotRollLayout = (LinearLayout) mActivity.findViewById(R.id.index_roll_layout);
        mRollView = (HotRollView) mActivity.findViewById(R.id.index_roll_view);

        qiehuan = (ImageView) mActivity.findViewById(R.id.index_title_qiehuan);
        qiehuan.setOnClickListener(this);
        shaixuan = (ImageView) mActivity.findViewById(R.id.index_title_shaixuan);
        shaixuan.setOnClickListener(this);
        closeRoll = (ImageView) mActivity.findViewById(R.id.index_close_roll);
        closeRoll.setOnClickListener(this);

        listView = (PullToRefreshListView) mActivity.findViewById(R.id.index_article_list);

        // BOTH allows pull-down refresh and pull-up paging; refreshUI narrows this to
        // PULL_FROM_START on the last page, and a pull down restores BOTH.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");
        listView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载更多");
        listView.getLoadingLayoutProxy().setRefreshingLabel("刷新中...");
        listView.getLoadingLayoutProxy().setReleaseLabel("松开后刷新");
        // 设置刷新时要显示的图片
        listView.getLoadingLayoutProxy().setLoadingDrawable(getResources().getDrawable(R.drawable.index_refresh_bg));

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                listView.setMode(PullToRefreshBase.Mode.BOTH);
                // Resetting to 1 makes setData replace the rows instead of appending.
                pageNo = 1;
                sendRequest4News(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // pageNo is raised before the request; a failed load rolls it back.
                pageNo++;
                sendRequest4News(false);
            }
        });

        listView.setOnItemClickListener(this);
    }

    @Override
    public void initData(boolean isPage) {
        // Notices are fetched on every initData call, but news only when the list has no rows.
        sendRequest4Notice();

        if (isEmpty()) {
            sendRequest4News(true);
        } else {
            refreshUI();
        }
    }

    private void sendRequest4Notice() {
        Map<String, String> params = new HashMap<String, String>();
        // After a successful notice response the flag is reset to 0, so only the first fetch after
        // it is set carries the new-registration value.
        params.put("isNew", "" + SysCache.init(mActivity).getIsNewReg());
        mNoticeHandler.start("NoticeList", params, 200);
    }

    public void sendRequest4News(boolean isShowDialog) {
        if (isShowDialog) {
            showProgressDialog("");
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("pageNo", "" + pageNo);
        handler.start("NewsList", params, 1000);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public String getCls() {
        return "IndexFragment";
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        switch (v.getId()) {
        case R.id.index_title_qiehuan:
            // The toggle does nothing until a list has loaded.
            if (adapter == null || adapter.getAdapter().getList() == null) {
                return;
            }
            // Flips the stored big-picture setting, then redraws the rows.
            SysCache.init(mActivity).setIsBigPic(!SysCache.init(mActivity).getIsBigPic());
            adapter.notifyDataSetChanged();

            MobclickAgent.onEvent(mActivity, "300_indexPageChageEID");
            break;

        case R.id.index_title_shaixuan:
            // Only this branch sets an action, so it is the only one that starts an activity
            // below, with an empty bundle.
            intent.setAction("activity.mall.articlelistactivity");
            MobclickAgent.onEvent(mActivity, "300_indexPageShaixuanEID");
            break;
        case R.id.index_close_roll:
            closeNotice();
            MobclickAgent.onEvent(mActivity, "300_indexPageHideEID");
            break;

        default:
            break;
        }
        if (intent.getAction() != null) {
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    private void closeNotice() {
        // Closing stops and clears the banner, then reports every current notice as handled.
        mRollView.stop();
        mRollView.removeAllViews();
        indexHotRollLayout.setVisibility(View.GONE);
        sendRequest4NoticeUpdate();
    }

    private void sendRequest4NoticeUpdate() {
        if (mNoticeResp == null || ListUtils.isEmpty(mNoticeResp.noticeInfo)) {
            return;
        }
        StringBuffer sb = new StringBuffer();
        for (NoticeResp.Notice mNotice : mNoticeResp.noticeInfo) {
            // Each id is followed by a comma, so ids 3 and 7 are sent as "3,7,".
            sb.append(mNotice.id + ",");
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("noticeId", sb.toString());
        mNoticeHandler.start("NoticeUpdate", params, 201);
    }

    @Override
    public void onResultSuccess(LMessage msg, int requestId) {
        super.onResultSuccess(msg, requestId);
        // The progress dialog is dismissed for every request id, including ones that never showed
        // it.
        dismissProgressDialog();
        switch (requestId) {

        case 200:
            mNoticeResp = (NoticeResp) msg.getObj();
            // A null response leaves the banner and the isNewReg flag as they were.
            if (mNoticeResp != null) {
                SysCache.init(mActivity).setIsNewReg(0);
                // 加载系统消息通知
                loadNofify();
                // 加载广告弹框
                adDialogLoad();
                DataCache.init(mActivity).setFlowOrderUrl(mNoticeResp.flowUrl);
                initNoticeView();
            }
            break;

        case 201:
            L.d("公告状态变更成功");
            break;

        case 1000:
            // Ends the pull animation; the failure path does the same.
            listView.onRefreshComplete();
            mNewsListResp = (NewsListResp) msg.getObj();
            refreshUI();
            break;

        default:
            break;
        }
    }

    @Override
    public void onResultFail(LMessage msg, int requestId) {
        super.onResultFail(msg, requestId);
        switch (requestId) {
        case 1000:
            listView.onRefreshComplete();
            // Pulling up from page 2 raises pageNo to 3, and a failure brings it back to 2; page 1
            // never drops to 0.
            if (pageNo > 1) {
                pageNo--;
            }
            break;

        default:
            break;
        }
        // The failure message is shown for every request id.
        T.ss(msg.getStr());
    }

    private void refreshUI() {
        // An empty page keeps the rows that are already shown.
        if (!ListUtils.isEmpty(mNewsListResp.elements)) {
            setData(mNewsListResp.elements);
        }
        // With totalPages 3 and pageNo 3, pull up is turned off and only pull down remains.
        if (mNewsListResp.totalPages <= mNewsListResp.pageNo) {
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
        // 删除文章浏览记录
        delArticleRecord();
    }

    private void setData(List<NewsListResp.NewsVO> list) {
        // The first data creates and attaches the adapter; afterwards page 1 replaces the list and
        // reattaches it, and any other page is appended.
        if (adapter == null) {
            adapter = new IndexNewsAdapter(mActivity, list);

            listView.setAdapter(adapter);
        } else {
            if (pageNo == 1) {
                adapter.getAdapter().setList(list);

                listView.setAdapter(adapter);
            } else {
                adapter.getAdapter().addDatasToLast(list);

                adapter.notifyDataSetChanged();
            }
        }

    }

    private void initNoticeView() {
        // An empty notice list stops, clears and hides the banner, and returns before any views
        // are built.
        if (!ListUtils.isEmpty(mNoticeResp.noticeInfo)) {
            indexHotRollLayout.setVisibility(View.VISIBLE);
        } else {
            mRollView.stop();
            mRollView.removeAllViews();
            indexHotRollLayout.setVisibility(View.GONE);
            return;
        }

        List<View> itemViews = new ArrayList<View>();
        // The notice is final so the click listener can capture it.
        for (final NoticeResp.Notice mNotice : mNoticeResp.noticeInfo) {
            TextView mTextView = new TextView(mActivity);
            mTextView.setTextColor(getResources().getColor(R.color.gmall_c7));
            mTextView.setText(mNotice.content);
            mTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View mView) {
                    noticeUpdate(mNotice);
                }
            });
            itemViews.add(mTextView);
        }
        mRollView.setAdapter(itemViews);

        // The banner rolls with a delay of 5000 only when there are two or more notices; a single
        // one stays still.
        if (itemViews.size() > 1) {
            mRollView.setDelayed(5000).start();
        } else {
            mRollView.stop();
        }
    }

    private void noticeUpdate(NoticeResp.Notice mNotice) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("noticeId", "" + mNotice.id);
        mNoticeHandler.start("NoticeUpdate", params, 201);
        // The notice is removed locally and the banner rebuilt, so it disappears without a
        // refetch; removing the last one hides the banner.
        mNoticeResp.noticeInfo.remove(mNotice);
        mRollView.stop();
        initNoticeView();
        RedirectTool.jump(mNotice.pageType.pageType, mNotice.pageType.openValue);
    }

    /** 弹出广告弹框 */
    private void adDialogLoad() {
        // The dialog is created only when the response carries ad info.
        if (mNoticeResp.adDlgInfo != null) {
            indexAdDialog = new IndexAdDialog(mActivity, R.style.LoadDialog);
            indexAdDialog.showDialog(mNoticeResp.adDlgInfo);
        }
    }

    /** 系统消息通知 */
    private void loadNofify() {
        // Notifies only when the stored send flag is true and the response's isNotify is 1; the
        // flag is then cleared, so later responses don't repeat the notification while it stays
        // false.
        if (SysCache.init(mActivity).getIsSendNotify() && mNoticeResp.notify != null
                && mNoticeResp.notify.isNotify == 1) {
            Intent mIntent = new Intent();
            mIntent.setAction("activity.mall.msgtypeactivity");
            // 显示系统消息通知
            Utils.showMsgNotify(mActivity, mNoticeResp.notify.title, mNoticeResp.notify.content, mIntent);

            SysCache.init(mActivity).setIsSendNotify(false);
            // Stores the server time at which the notification was shown.
            SysCache.init(mActivity).setTime4SysMsg(InfCache.init(mActivity).getSysTime());
        }
    }

    /** EventBus事件处理 */
    public void onEventMainThread(LoginStateEvent event) {
        L.e("log", "IndexFragment===onEventMainThread====LoginEvent:" + event.isLogin());
        // Unlike an immediate fetch, a login change only sets isReload here.
        isReload = true;
    }

    @Override
    protected boolean clearData() {
        // Rows are emptied only when on page 1, and the method returns true in every case.
        if (pageNo == 1 && adapter != null) {
            adapter.getAdapter().destroyList();
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        listView = null;
        if (adapter != null) {
            adapter.getAdapter().destroyList();
            adapter = null;
        }
        super.onDestroy();
    }

    @Override
    protected boolean isEmpty() {
        // Emptiness is judged by the adapter's row count, not by the last response.
        return adapter == null || adapter.getCount() == 0;
    }

    @Override
    public void onItemClick(AdapterView<?> mAdapterView, View mView, int i, long l) {
        // Position i is shifted down by one to reach the adapter's item, since the list's
        // positions start one row before the data.
        NewsListResp.NewsVO mNewsVO = (NewsListResp.NewsVO) adapter.getAdapter().getItem(i - 1);
        Intent mIntent = new Intent("activity.mall.articlenewdetailactivity");
        Bundle mBundle = new Bundle();
        mBundle.putInt("newsId", mNewsVO.id);
        // Marks the detail screen as opened from this list.
        mBundle.putInt("from", NewsHandler.TYPE_FROM_INDEX);
        mIntent.putExtras(mBundle);
        startActivity(mIntent);
    }

}

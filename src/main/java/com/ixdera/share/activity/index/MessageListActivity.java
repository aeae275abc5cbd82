/*
 * Shows a paged list of messages in a pull-to-refresh list and lets the user open, mark read or
 * delete them. Each server call goes through ApiPostRequest with a method id: 0 loads a page, 20
 * marks messages read, 23 deletes. All results come back through onHttpSuccess or onHttpError,
 * which switch on that id. The list passed to MessageAdapter is changed in place, and
 * notifyDataSetChanged follows each change. Tapping a row builds a per-type Intent and starts it
 * for result; detail screens report back through onActivityResult or onNewIntent, which update the
 * clicked row by its clickIndex. Read state for sendType 2 messages is kept in step with InfCache
 * unread counts.
 */
package com.ixdera.share.activity.index;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.selmevex.llmao.activity.R;

import cn.selmevex.mall.common.cache.InfCache;
import cn.selmevex.mall.common.view.EmptyViewHelper;
import cn.selmevex.mall.common.view.dialog.ConfirmDialog;
import cn.selmevex.mall.common.view.dialog.ConfirmDialog.ConfirmListener;
import cn.selmevex.mall.http.HttpCallback;
import cn.selmevex.mall.http.HttpResponse;

import com.ixdera.net.ApiPostRequest;
import com.ixdera.net.model.MessageDetail;
import com.ixdera.net.model.MessageListResponse;
import com.ixdera.share.activity.base.BaseActivity;
import com.ixdera.share.activity.index.adapter.MessageAdapter;
import com.leo.base.widget.T;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MessageListActivity extends BaseActivity
        implements View.OnClickListener, HttpCallback, ConfirmListener {

    /**
     * Shown only when a list response has tipFlag 1, with that response's tip text.
     */
    private TextView tipView;
    private MessageAdapter messageAdapter;
    private PullToRefreshListView pullRefreshListView;

    /**
     * Set when a single delete is confirmed and cleared by clear-all. The delete success handler
     * reads it to choose between removing one row and reloading everything.
     */
    private boolean isDeleting;

    LinearLayout messageDialogLayout;
    /**
     * Index into messages, not a list position, taken at long press and used later by onSubmit and
     * the delete success handler.
     */
    int selectedPosition;
    List messages = new ArrayList();
    /**
     * Page to request next: starts at 1, goes up on each pull and back down when a later page
     * fails.
     */
    int pageNo = 1;
    /**
     * Kept so exitPage can read redirectFlag from the Intent that opened this screen.
     */
    Intent launchIntent;

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
            // The adapter's item is looked up at the raw position, but the index used for messages
            // and passed as clickIndex is position minus one. So position 1 maps to messages[0].
            MessageDetail message = (MessageDetail) adapterView.getAdapter().getItem(position);
            if (message != null) {
                // Request code 400 is matched in onActivityResult, which feeds the returned data
                // to updateItemFromIntent.
                startActivityForResult(buildDetailIntent(message, position - 1), 400);
            }
        }
    };

    AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long l) {
            // Position 0 never maps to a message, so a long press there opens no dialog. Position
            // 3 gives selectedPosition 2.
            if (position > 0) {
                selectedPosition = position - 1;
                // The trailing 0 is the type that onSubmit treats as deleting the single message
                // at selectedPosition.
                ConfirmDialog confirmDialog = new ConfirmDialog(activityContext,
                        MessageListActivity.this,
                        "是否永久删除消息？",
                        0);
                confirmDialog.setSubTxt("确定");
                confirmDialog.setCancelTxt("取消");
                confirmDialog.show();
            }
            // Returning true consumes the long press, so Android does not also deliver a click for
            // it.
            return true;
        }
    };

    PullToRefreshBase.OnRefreshListener refreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
        @Override
        public void onRefresh(PullToRefreshBase refreshView) {
            // pageNo is raised before the request is sent, so the load asks for the next page. If
            // that load fails, onHttpError lowers it again.
            pageNo = pageNo + 1;
            loadMessages(R.string.load_default);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_list_layout);

        initViews();

        launchIntent = getIntent();
        // The first load goes out with pageNo 1, and its response fills the list through
        // onHttpSuccess case 0.
        loadMessages(R.string.load_default);
    }

    private void initViews() {
        pullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        messageDialogLayout = (LinearLayout) findViewById(R.id.message_dialog_layout);

        // Only pulling past the end triggers a refresh, which this screen uses to load the next
        // page. The mode becomes DISABLED once the last page is in, and reloadMessages restores
        // it.
        pullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        pullRefreshListView.setOnRefreshListener(refreshListener);
        messageAdapter = new MessageAdapter(activityContext, messages);
        pullRefreshListView.setAdapter(messageAdapter);

        tipView = (TextView) findViewById(R.id.tip_view);

        findViewById(R.id.title_bar_right_btn_id).setOnClickListener(this);
        findViewById(R.id.title_bar_back_btn_id).setOnClickListener(this);
        findViewById(R.id.sign_layout).setOnClickListener(this);
        findViewById(R.id.clear_layout).setOnClickListener(this);
        findViewById(R.id.refresh_layout).setOnClickListener(this);

        pullRefreshListView.setOnItemClickListener(itemClickListener);
        // The long-click listener is set on the inner ListView returned by getRefreshableView,
        // while the item click goes through the pull-to-refresh wrapper.
        ListView listView = pullRefreshListView.getRefreshableView();
        listView.setOnItemLongClickListener(itemLongClickListener);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new Intent updates a row only when it carries isRefresh true; it then goes through the
        // same path as a result from a detail screen.
        if (intent.getBooleanExtra("isRefresh", false)) {
            updateItemFromIntent(intent);
        }
    }

    @Override
    public void onSubmit(int type) {
        if (type == 0) {
            // Flags the coming delete success as a single removal, so that handler drops
            // messages[selectedPosition] instead of reloading.
            isDeleting = true;
            deleteMessage(((MessageDetail) messages.get(selectedPosition)).getId());
        } else if (type == 1) {
            messageDialogLayout.setVisibility(View.GONE);

            // For clear-all the local list is emptied and paging reset before the server answers.
            // On success reloadMessages fetches page 1 again; on failure only a toast appears and
            // the list stays empty.
            pageNo = 1;
            isDeleting = false;
            messages.clear();
            messageAdapter.notifyDataSetChanged();

            // id 0 deletes all messages
            deleteMessage(0);
        }
    }

    @Override
    public void onCancel(int type) {

    }

    /**
     * position is the messages index and is sent as clickIndex so the result can find the row
     * again. Every branch except msgType 1 with redirectType 2 builds on the first Intent, so they
     * keep the msgStatus extra.
     */
    private Intent buildDetailIntent(MessageDetail message, int position) {
        Intent intent = new Intent();
        intent.putExtra("msgStatus", message.getStatus());

        switch (message.getMsgType()) {
            case 1:
                switch (message.getRedirectType()) {
                    case 1:
                        // Opening an unread link message marks the list entry read, tells the
                        // server, and for sendType 2 lowers the cached unread count by one for
                        // that id.
                        if (message.getStatus() == 0) {
                            ((MessageDetail) messages.get(position)).setStatus(1);
                            markMessageRead(message.getId());
                            if (message.getSendType() == 2) {
                                InfCache.init(activityContext).updateUnread(message.getId(), -1);
                            }
                        }
                        intent.setAction(Intent.ACTION_VIEW);
                        // The message URL is opened with ACTION_VIEW, so any app that handles it
                        // can show it.
                        intent.setData(Uri.parse(message.getUrl()));
                        break;
                    case 2:
                        // This branch replaces the Intent, so the msgStatus extra set above is
                        // dropped and the status goes in as the "status" extra instead.
                        intent = new Intent("activity.llmao.buyviewactivity");
                        intent.putExtra("msgId", message.getId());
                        intent.putExtra("sendType", message.getSendType());
                        intent.putExtra("clickIndex", position);
                        intent.putExtra("titleDes", message.getTitleDes());
                        intent.putExtra("status", message.getStatus());
                        intent.putExtra("redirectFlag", 1);
                        // The URL is passed on only while InfCache reports URLs as enabled.
                        if (InfCache.init(activityContext).isUrlEnabled()) {
                            intent.putExtra("url", message.getUrl());
                        }
                        break;
                    case 3:
                        intent.setAction("activity.llmao.notifidetailactivity");
                        intent.putExtra("msgId", message.getId());
                        intent.putExtra("sendType", message.getSendType());
                        intent.putExtra("clickIndex", position);
                        intent.putExtra("titleDes", message.getTitleDes());
                        intent.putExtra("content", message.getContent());
                        intent.putExtra("createTime", message.getCreateTime());
                        intent.putExtra("message", message.getMessage());
                        intent.putExtra("dealStatus", message.getDealStatus());
                        // isShow is added only for an unhandled message with a positive score;
                        // otherwise the extra is absent.
                        if (message.getDealStatus() == 0 && message.getScore() > 0) {
                            intent.putExtra("isShow", true);
                        }
                        break;
                    case 5:
                        intent.setAction("activity.llmao.giftdrawactivity");
                        intent.putExtra("giftId", message.getTargetId());
                        intent.putExtra("clickIndex", position);
                        intent.putExtra("sendType", message.getSendType());
                        intent.putExtra("redirectFlag", 1);
                        intent.putExtra("msgId", message.getId());
                        break;
                    case 6:
                        intent.setAction("activity.llmao.appdetailactivity");
                        intent.putExtra("appId", message.getTargetId());
                        intent.putExtra("clickIndex", position);
                        intent.putExtra("sendType", message.getSendType());
                        intent.putExtra("redirectFlag", 1);
                        intent.putExtra("msgId", message.getId());
                        break;
                    case 7:
                        intent.setAction("activity.llmao.orderflowactivity");
                        intent.putExtra("id", message.getTargetId());
                        intent.putExtra("clickIndex", position);
                        intent.putExtra("sendType", message.getSendType());
                        intent.putExtra("redirectFlag", 1);
                        intent.putExtra("msgId", message.getId());
                        break;
                    case 8:
                        intent.setAction("activity.llmao.flowexchangeactivity");
                        intent.putExtra("id", message.getTargetId());
                        intent.putExtra("clickIndex", position);
                        intent.putExtra("sendType", message.getSendType());
                        intent.putExtra("redirectFlag", 1);
                        intent.putExtra("msgId", message.getId());
                        break;
                    // Any other redirectType returns the starting Intent with only the msgStatus
                    // extra.
                    default:
                        break;
                }
                break;
            case 3:
                intent.setAction("activity.llmao.frienddealactivity");
                intent.putExtra("msgId", message.getId());
                intent.putExtra("title", message.getContent());
                intent.putExtra("content", message.getMessage());
                // redirectType is sent here and read back from the result by updateItemFromIntent,
                // which writes it onto the row.
                intent.putExtra("redirectType", message.getRedirectType());
                intent.putExtra("clickIndex", position);
                break;
            case 4:
                intent.setAction("activity.llmao.scoretogglehandleactivity");
                intent.putExtra("msgId", message.getId());
                intent.putExtra("msg", message.getMessage());
                intent.putExtra("sendMobile", message.getSendMobile());
                intent.putExtra("score", message.getScore());
                intent.putExtra("redirectType", message.getRedirectType());
                intent.putExtra("clickIndex", position);
                break;
            // Any other msgType also returns just the starting Intent with msgStatus.
            default:
                break;
        }
        return intent;
    }

    final void loadMessages(int methodId) {
        // Method id 0 sends the response to the list branch of onHttpSuccess and onHttpError,
        // where the page is appended or pageNo is wound back.
        ApiPostRequest request = new ApiPostRequest(this, 0, this);
        Map params = new HashMap();
        params.put("pageNo", pageNo);
        request.send("MessageList", params, true);
    }

    private void markMessageRead(int messageId) {
        // Method id 20 ties the reply to onHttpSuccess case 20, which only refreshes the adapter.
        // Failures hit the default branch of onHttpError and are ignored.
        ApiPostRequest postRequest = new ApiPostRequest(this, 20, this);
        Map params = new HashMap();
        params.put("id", messageId);
        postRequest.send("MessageReadAllPost", params, false);
    }

    @Override
    public void onClick(View clickedView) {
        switch (clickedView.getId()) {
            case R.id.title_bar_back_btn_id:
                exitPage();
                break;
            case R.id.title_bar_right_btn_id:
                toggleDialog();
                break;
            case R.id.refresh_layout:
                // A full reload from page 1, also used after a successful clear-all.
                reloadMessages();
                break;
            case R.id.clear_layout:
                // The trailing 1 is the type that onSubmit treats as clearing every message.
                ConfirmDialog confirmDialog = new ConfirmDialog(activityContext,
                        this,
                        "是否永久删除全部消息？",
                        1);
                confirmDialog.setSubTxt("确定");
                confirmDialog.setCancelTxt("取消");
                confirmDialog.show();
                break;
            case R.id.sign_layout:
                messageDialogLayout.setVisibility(View.GONE);
                markAllRead();
                break;
            default:
                break;
        }
    }

    private void reloadMessages() {
        messageDialogLayout.setVisibility(View.GONE);

        // Paging is reset before loading. setMode is needed because a finished earlier load may
        // have DISABLED pulling.
        pageNo = 1;
        messages.clear();
        messageAdapter.notifyDataSetChanged();
        pullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        loadMessages(R.string.load_default);
    }

    private void deleteMessage(int messageId) {
        // Method id 23 sends the reply to the delete branch, which uses isDeleting to tell a
        // single delete from clear-all.
        ApiPostRequest postRequest = new ApiPostRequest(this, 23, this);
        Map params = new HashMap();
        params.put("msgId", messageId);
        postRequest.send("MessageDelete", params, true);
    }

    /**
     * Marks each loaded unread message read locally, lowering InfCache's unread count by one for
     * each sendType 2 message. It then sends 0 to markMessageRead, and the rows are redrawn only
     * when that call succeeds.
     */
    private void markAllRead() {
        MessageDetail message;
        for (Iterator i = messages.iterator(); i.hasNext(); ) {
            message = (MessageDetail) i.next();
            if (message.getStatus() == 0) {
                if (message.getSendType() == 2) {
                    InfCache.init(activityContext).updateUnread(message.getId(), -1);
                }
                message.setStatus(1);
            }
        }
        markMessageRead(0);
    }

    private void toggleDialog() {
        if (messageDialogLayout.getVisibility() == View.VISIBLE) {
            messageDialogLayout.setVisibility(View.GONE);
        } else {
            messageDialogLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Read status for sendType 2 messages comes from InfCache's push statuses keyed by the message id,
     * with -1 meaning no stored value, which counts as unread (0). The unread count for
     * each such id is then set to 1 when unread and 0 when read.
     */
    private List applyReadStatus(List resources) {
        // A null or empty page is returned as is, so InfCache is not touched.
        if (resources == null || resources.size() <= 0) {
            return resources;
        }

        Map panoramaMap = new HashMap();
        InfCache localStorage = InfCache.init(activityContext);
        int messageId;
        int status;
        MessageDetail notificationDetail;
        for (Iterator i = resources.iterator(); i.hasNext(); ) {
            notificationDetail = (MessageDetail) i.next();
            if (notificationDetail.getSendType() == 2) {
                messageId = notificationDetail.getId();
                // For example, message 42 with stored value 0 is shown as read and reported as 0
                // unread; with no stored value it is shown as unread and reported as 1.
                status = localStorage.getPushStatus(messageId) == 0 ? 1 : -1; // InfCache keeps 1 unread, 0 read
                if (status == -1) {
                    notificationDetail.setStatus(0);
                    panoramaMap.put(String.valueOf(messageId), 0);
                } else {
                    notificationDetail.setStatus(status);
                    panoramaMap.put(String.valueOf(messageId), status);
                }
            }
        }

        InfCache userSession = InfCache.init(activityContext);
        // The updateUnread(0, 0) call runs only for the first page, before the per-id counts below
        // are written.
        if (pageNo == 1) {
            userSession.updateUnread(0, 0);
        }
        // The map is keyed by the id as a String, so an id that appears twice in one page is
        // written only once, with its last status.
        Set ids = panoramaMap.keySet();
        if (ids != null && ids.size() > 0) {
            for (Iterator i = ids.iterator(); i.hasNext(); ) {
                // The String key is parsed back to an int, and each read entry (status 1) is
                // written as 0 unread and each unread entry as 1.
                messageId = Integer.valueOf((String) i.next());
                userSession.updateUnread(messageId,
                        ((Integer) panoramaMap.get(String.valueOf(messageId))).intValue() == 1 ? 0 : 1);
            }
            panoramaMap.clear();
            return resources;
        }
        return resources;
    }

    @Override
    public void onHttpSuccess(int methodId, HttpResponse result) {
        // Callbacks that arrive after isDestroyed is set return at once; onDestroy has already
        // nulled the list and views they would use.
        if (isDestroyed) {
            return;
        }

        List loadMessages;
        switch (methodId) {
            case 0:
                if (result.getData() != null) {
                    MessageListResponse listResponse = (MessageListResponse) result.getData();
                    loadMessages = applyReadStatus(listResponse.getMessageList());
                    // Pages are appended in order, so messages holds every page loaded so far.
                    // List indexes and clickIndex values count across all of them.
                    messages.addAll(loadMessages);

                    pullRefreshListView.setVisibility(View.VISIBLE);
                    messageAdapter.notifyDataSetChanged();
                    if (listResponse.getTipFlag() == 1) {
                        tipView.setVisibility(View.VISIBLE);
                        tipView.setText(listResponse.getTipText());
                    } else {
                        tipView.setVisibility(View.GONE);
                    }
                } else {
                    // No data on page 1 shows the empty view and writes updateUnread(0, 0); no
                    // data on a later page only shows a toast.
                    if (result.getPageNo() == 1) {
                        LinearLayout listLayout = (LinearLayout) findViewById(R.id.list_layout);
                        EmptyViewHelper.show(activityContext, listLayout, R.string.data_empty, false, 1);
                        InfCache.init(activityContext).updateUnread(0, 0);
                    } else {
                        T.toast(activityContext, "数据已加载完成");
                    }
                }
                pullRefreshListView.onRefreshComplete();
                // Paging stops when the server's page number reaches its page count, or when as
                // many messages are held as its total. For example, pageCount 3 with pageNo 3, or
                // 25 held of 25, both set the mode to DISABLED.
                if (result.getPageCount() <= result.getPageNo() || messages.size() >= result.getTotalCount()) {
                    pullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
                }
                break;
            case 20:
                // Marking read changes only local objects, so the server's success is the point
                // where the new state is drawn.
                messageAdapter.notifyDataSetChanged();
                break;
            case 23:
                if (isDeleting) {
                    T.toast(activityContext, "删除成功");
                    // Removes by selectedPosition, which must still be the index chosen at the
                    // long press that started this delete.
                    messages.remove(selectedPosition);
                    messageAdapter.notifyDataSetChanged();
                } else {
                    T.toast(activityContext, "成功清空已读消息");
                    reloadMessages();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onHttpError(int methodId, int errorCode, String errorMessage) {
        if (isDestroyed) {
            return;
        }

        switch (methodId) {
            case 0:
                T.toast(activityContext, errorMessage);
                pullRefreshListView.onRefreshComplete();
                // If the first page fails there is nothing to show, so the screen closes; failures
                // on later pages end the refresh spinner and step pageNo back, so the page is asked
                // for again.
                if (pageNo == 1) {
                    finish();
                } else {
                    pageNo = pageNo - 1;
                }
                break;
            case 23:
                // A failed delete only shows the server's message, and the list is not changed
                // here.
                T.toast(activityContext, errorMessage);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The list and views are released here, which is why the HTTP callbacks check isDestroyed
        // before using them.
        if (messages != null) {
            messages.clear();
            messages = null;
        }
        messageAdapter = null;
        pullRefreshListView = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // -1 is Activity.RESULT_OK, so cancelled detail screens change nothing.
        if (resultCode == -1) {
            switch (requestCode) {
                case 400:
                    if (data != null) {
                        updateItemFromIntent(data);
                    }
                    break;
                case 500:
                    if (data != null) {
                        // A missing clickIndex defaults to 0 and updates the first message. Unlike
                        // request 400, this path sets only status and dealStatus and leaves
                        // redirectType alone.
                        int clickIndex = data.getIntExtra("clickIndex", 0);
                        int dealStatus = data.getIntExtra("dealStatus", 0);
                        if (messages != null && messages.size() > 0) {
                            ((MessageDetail) messages.get(clickIndex)).setStatus(1);
                            ((MessageDetail) messages.get(clickIndex)).setDealStatus(dealStatus);

                            messageAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void updateItemFromIntent(Intent data) {
        // Each extra defaults to 0 when absent, so a reply without clickIndex updates messages[0].
        // The check below only tests that the list is non-empty, not that the index is in range.
        int clickIndex = data.getIntExtra("clickIndex", 0);
        int redirectType = data.getIntExtra("redirectType", 0);
        int dealStatus = data.getIntExtra("dealStatus", 0);
        if (messages != null && messages.size() > 0) {
            ((MessageDetail) messages.get(clickIndex)).setDealStatus(dealStatus);
            ((MessageDetail) messages.get(clickIndex)).setStatus(1);
            ((MessageDetail) messages.get(clickIndex)).setRedirectType(redirectType);

            messageAdapter.notifyDataSetChanged();
        }
    }

    private void exitPage() {
        // When this screen was opened with redirectFlag 2, the home screen is started before this
        // one finishes.
        if (launchIntent.getIntExtra("redirectFlag", 0) == 2) {
            startActivity(new Intent("activity.llmao.home"));
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 4 is KeyEvent.KEYCODE_BACK, so Back goes through exitPage and its home redirect. Every
        // key then returns false.
        if (keyCode == 4) {
            exitPage();
        }
        return false;
    }
}

/*
 * Share-rewards screen: a list with pulling disabled, headed by a view that shows the user's own
 * score text. initData sends the content request through FindHandler only while no rows are
 * loaded. The success callback fills the header from HTML text and then creates or extends the
 * ShareListAdapter. Tapping the header opens the share dialog with a ShareEntity when the user is
 * logged in; otherwise it shows a notice and opens the login screen.
 */
package cn.selmevex.mall.ui.model.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.common.cache.InfCache;
import cn.selmevex.mall.common.sharesdk.ShareEntity;
import cn.selmevex.mall.http.handler.FindHandler;
import cn.selmevex.mall.http.resp.ShareResp;
import cn.selmevex.mall.ui.base.BaseNormalActivity;
import cn.selmevex.mall.ui.model.home.adapter.ShareListAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.leo.base.entity.LMessage;
import com.leo.base.util.ListUtils;
import com.leo.base.widget.T;

import java.util.List;

/**
 * 分享有惊喜
 */
public class ShareActivity extends BaseNormalActivity {

    private ShareListAdapter adapter;
    private PullToRefreshListView listView;
    private TextView selfScoreView;

    /**
     * 初始化UI
     */
    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_share);
        handler = new FindHandler(this);
        listView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        // With pulling disabled, data arrives only through initData.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        View hearderView = LayoutInflater.from(mContext).inflate(R.layout.share_self_layout, null);
        selfScoreView = (TextView) hearderView.findViewById(R.id.self_score_view);
        listView.getRefreshableView().addHeaderView(hearderView);
        // Login state is read from InfCache at click time, so a login completed elsewhere takes
        // effect on the next tap.
        hearderView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                InfCache cache = InfCache.init(mContext);
                if (cache.isLogin()) {
                    shareApp();
                } else {
                    T.ss(R.string.need_login);
                    Intent intent = new Intent("activity.mall.loginactivity");
                    startActivity(intent);
                }
            }
        });

    }

    @Override
    protected void initData() {
        if (isEmpty())
            sendRequest();
    }

    @Override
    protected boolean isEmpty() {
        // True before the first response and when no rows came back, and that lets initData
        // request again.
        return adapter == null || adapter.getCount() == 0;
    }

    private void setData(List<ShareResp.Share> list) {
        // The first non-empty result creates and attaches the adapter; later results are appended
        // to its data, so a repeated request adds rows instead of replacing them.
        if (adapter == null) {
            adapter = new ShareListAdapter(this, list);
            listView.setAdapter(adapter);
        } else {
            adapter.getAdapter().addDatasToLast(list);
            adapter.notifyDataSetChanged();
        }
    }

    private void sendRequest() {
        // The progress dialog shown here is dismissed in both result callbacks.
        showProgressDialog("");
        handler.start("ShareContentList", null, 807);
    }

    @Override
    public void onResultSuccess(LMessage msg, int requestId) {
        super.onResultSuccess(msg, requestId);
        dismissProgressDialog();
        if (msg.getObj() != null) {
            ShareResp resp = (ShareResp) msg.getObj();
            if (resp != null) {
                // selfScoreTxt is parsed as HTML, so any markup in it is shown as styled text.
                selfScoreView.setText(Html.fromHtml(resp.selfScoreTxt));
            }
            if (!ListUtils.isEmpty(resp.shareList)) {
                setData(resp.shareList);
            }
        }
        handleLayout(msg.getWhat(), null);
    }

    @Override
    public void onResultFail(LMessage msg, int requestId) {
        super.onResultFail(msg, requestId);
        dismissProgressDialog();
        handleLayout(msg.getWhat(), msg.getStr());
    }

    /**
     * 分享app
     */
    private void shareApp() {
        Intent intent = new Intent("activity.mall.sharedialogactivity");
        ShareEntity entity = new ShareEntity();
        // Only the dialog title and the app name are filled in; the text, image and link fields
        // are left empty, and sourceCode 201 with objId 0 is passed as given.
        entity.dlgTitle = "分享给小伙伴们";
        entity.title = "";
        entity.content = "";
        entity.imgPath = "";
        entity.url = "";
        entity.objName = getResources().getString(
                com.leo.base.R.string.app_name);
        entity.sourceCode = 201;
        entity.objId = 0;
        intent.putExtra("share", entity);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        adapter = null;
        super.onDestroy();
    }

    @Override
    public String getCls() {
        return "ShareActivity";
    }

}

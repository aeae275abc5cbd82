/*
 * Shows the user's own invite code along with the reward amounts. It offers copying the code and
 * opening a share dialog, and the title bar's right action opens the invite record list.
 * Everything is set up in init from DataCache and InfCache. No data is requested, so initData is
 * empty and isEmpty always reports false.
 */
package cn.selmevex.mall.ui.model.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.TextView;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.common.cache.DataCache;
import cn.selmevex.mall.common.cache.InfCache;
import cn.selmevex.mall.common.sharesdk.ShareEntity;
import cn.selmevex.mall.ui.base.BaseNormalActivity;

import com.leo.base.widget.T;

public class FriendInviteActivity extends BaseNormalActivity implements View.OnClickListener {

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.friend_invite_layout);
        isNeedLogin = true;
        findViewById(R.id.submit_btn).setOnClickListener(this);
        findViewById(R.id.copy_btn).setOnClickListener(this);
        DataCache cache = DataCache.init(mContext);
        String desc = "成功邀请好友，你即可获得%s猫粮，\n被成功邀请者即可获得%s猫粮";
        // The first %s takes the inviter's reward and the second takes the invitee's reward, so
        // the argument order must match the sentence.
        desc = String.format(desc, cache.getInvitionScoreData(), cache.getInvitedScoreData());
        ((TextView) findViewById(R.id.desc_view)).setText(desc);
        ((TextView) findViewById(R.id.my_invite_code)).setText("你的邀请码:" + InfCache.init(mContext).getInviteCode());
    }

    @Override
    public void onClick(View v) {
        // The intent starts with no action, and only the share branch gives it one. The copy
        // branch therefore finishes without launching anything.
        Intent intent = new Intent();
        switch (v.getId()) {
        case R.id.copy_btn:
            // 复制的操作
            ClipboardManager copyq = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            copyq.setText("" + InfCache.init(mContext).getInviteCode());
            T.ss("复制成功");
            break;
        case R.id.submit_btn:
            intent.setAction("activity.mall.sharedialogactivity");
            ShareEntity entity = new ShareEntity();
            entity.dlgTitle = "邀请好友";
            entity.title = "";
            entity.content = "";
            entity.imgPath = "";
            entity.url = "";
            entity.objName = getResources().getString(com.leo.base.R.string.app_name);
            // The share dialog receives this entity as the "share" extra. Title, content, image
            // and url are left as empty strings; only the dialog title and the app name are filled
            // in.
            entity.sourceCode = 207;
            entity.objId = 0;
            intent.putExtra("share", entity);
            break;
        }
        if(intent.getAction() != null){
            startActivity(intent);
        }
    }

    @Override
    public void onRightClickListener() {
        super.onRightClickListener();
        Intent intent = new Intent();
        intent.setAction("activity.mall.inviterecordactivity");
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public String getCls() {
        return "FriendInviteActivity";
    }

    @Override
    protected boolean isEmpty() {
        return false;
    }

    @Override
    protected void initData() {
    }

}

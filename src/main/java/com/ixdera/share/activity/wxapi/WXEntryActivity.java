/*
 * Handles WeChat callbacks through the ShareSDK handler base class. A WeChat request to open the
 * app starts this app's launcher activity, and a request to show a message toasts its extension
 * info.
 */
package com.ixdera.share.activity.wxapi;

import android.content.Intent;
import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

public class WXEntryActivity extends WechatHandlerActivity {
	
	@Override
	public void onGetMessageFromWXReq(WXMediaMessage msg) {
		//微信请求的回调，启动本应用
		Intent iLaunchMyself = getPackageManager().getLaunchIntentForPackage(getPackageName());
        // The launch intent is built from this package's own name, so the app's normal entry
        // screen opens.
        startActivity(iLaunchMyself);
	}

	@Override
	public void onShowMessageFromWXReq(WXMediaMessage msg) {
		//显示微信传来的扩展信息
		if (msg != null && msg.mediaObject != null
                && (msg.mediaObject instanceof WXAppExtendObject)) {
			
            // Null messages and other media types are ignored.
            WXAppExtendObject obj = (WXAppExtendObject) msg.mediaObject;
            Toast.makeText(this, obj.extInfo, Toast.LENGTH_SHORT).show();
        }
	}
}

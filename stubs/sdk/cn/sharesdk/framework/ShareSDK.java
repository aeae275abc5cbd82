// Stand-in for the ShareSDK social share service, which no registry serves. There is no network and
// no client app: getPlatform hands out a platform object whose share/followFriend report completion
// straight away to its PlatformActionListener (see Platform).
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.renren.Renren;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {

	private static Context appContext;

	public static void initSDK(Context context) {
		appContext = context.getApplicationContext();
	}

	public static void closeDebug() {
	}

	/**
	 * Both timeouts are ignored here, since this stub makes no network calls; ShareSDK applies
	 * them to its requests.
	 */
	public static void setConnTimeout(int timeout) {
	}

	public static void setReadTimeout(int timeout) {
	}

	/** The platform of that name, or null for a name this stand-in does not know. */
	public static Platform getPlatform(Context context, String name) {
		if (SinaWeibo.NAME.equals(name)) {
			return new SinaWeibo(context);
		} else if (QQ.NAME.equals(name)) {
			return new QQ(context);
		} else if (QZone.NAME.equals(name)) {
			return new QZone(context);
		} else if (Wechat.NAME.equals(name)) {
			return new Wechat(context);
		} else if (WechatMoments.NAME.equals(name)) {
			return new WechatMoments(context);
		} else if (ShortMessage.NAME.equals(name)) {
			return new ShortMessage(context);
		} else if (Renren.NAME.equals(name)) {
			return new Renren(context);
		}
		return null;
	}

	/** As getPlatform(Context,String), with the context given to initSDK. */
	public static Platform getPlatform(String name) {
		return getPlatform(appContext, name);
	}
}

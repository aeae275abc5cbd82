// Stand-in for the WeChat message that ShareSDK hands to WechatHandlerActivity, which no registry serves.
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {

	public IMediaObject mediaObject;

	/** What a message carries. */
	public interface IMediaObject {
	}
}

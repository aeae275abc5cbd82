package cn.selmevex.listener;

import android.content.Context;

/**
 * 短信验证码监听（同com.leo.base.listener.SmsListener）：收到spNum发来的短信时，截取从startPos起
 * length位的验证码交给回调
 */
public class SmsListener {

	public interface SmsCallback {
		void onReceive(String code);
	}

	private SmsListener() {
	}

	public static void register(Context context, String spNum, int startPos, int length, final SmsCallback callback) {
		com.leo.base.listener.SmsListener.register(context, spNum, startPos, length,
				new com.leo.base.listener.SmsListener.SmsCallback() {
					@Override
					public void onReceive(String sp, String code) {
						callback.onReceive(code);
					}
				});
	}

	public static void unregister(Context context) {
		com.leo.base.listener.SmsListener.unregister(context);
	}
}

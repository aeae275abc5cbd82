// Stand-in for the Baidu push SDK's entry point, which no registry serves. There is no push server:
// startWork answers at once with a successful bind broadcast (PushMessageReceiver.ACTION_RECEIVE,
// errorCode 0), limited to the calling app's package, so the app's receiver (declared in the
// manifest for that action) gets onBind as with the real service. The ids are made up from the
// api key and the package and are the same on every call with the same pair. stopWork answers the
// same way with a successful unbind broadcast (EXTRA_METHOD METHOD_UNBIND), which reaches onUnbind.
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class PushManager {

	public static void startWork(Context context, int loginType, String apiKey) {
		String pkg = context.getPackageName();
		// loginType is ignored in this stub, unlike the real SDK, which reads it as the kind of
		// key apiKey is.
		UUID id = UUID.nameUUIDFromBytes((pkg + "/" + apiKey).getBytes(StandardCharsets.UTF_8));
		Intent intent = new Intent(PushMessageReceiver.ACTION_RECEIVE);
		intent.setPackage(pkg);
		intent.putExtra(PushMessageReceiver.EXTRA_ERROR_CODE, 0);
		intent.putExtra(PushMessageReceiver.EXTRA_APP_ID, Long.toUnsignedString(id.getMostSignificantBits() >>> 40));
		intent.putExtra(PushMessageReceiver.EXTRA_USER_ID, Long.toUnsignedString(id.getMostSignificantBits()));
		intent.putExtra(PushMessageReceiver.EXTRA_CHANNEL_ID, Long.toUnsignedString(id.getLeastSignificantBits()));
		intent.putExtra(PushMessageReceiver.EXTRA_REQUEST_ID, String.valueOf(System.currentTimeMillis()));
		context.sendBroadcast(intent);
	}

	public static void stopWork(Context context) {
		Intent intent = new Intent(PushMessageReceiver.ACTION_RECEIVE);
		intent.setPackage(context.getPackageName());
		intent.putExtra(PushMessageReceiver.EXTRA_METHOD, PushMessageReceiver.METHOD_UNBIND);
		intent.putExtra(PushMessageReceiver.EXTRA_ERROR_CODE, 0);
		intent.putExtra(PushMessageReceiver.EXTRA_REQUEST_ID, String.valueOf(System.currentTimeMillis()));
		context.sendBroadcast(intent);
	}
}

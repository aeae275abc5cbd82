// Stand-in for the Umeng analytics SDK, which no registry serves under these names: records nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void onEvent(Context context, String eventId) {
	}

	public static void openActivityDurationTrack(boolean track) {
	}

	public static void setDebugMode(boolean debug) {
	}

	public static void setCatchUncaughtExceptions(boolean enable) {
	}

	public static void updateOnlineConfig(Context context) {
	}
}

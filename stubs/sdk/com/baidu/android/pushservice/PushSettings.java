// Stand-in for the Baidu push SDK's settings, which no registry serves: there is no debug log to turn on.
package com.baidu.android.pushservice;

import android.content.Context;

public class PushSettings {

	public static void enableDebugMode(Context context, boolean debug) {
	}
}

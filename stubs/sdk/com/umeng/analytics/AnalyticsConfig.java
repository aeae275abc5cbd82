// Stand-in for the Umeng analytics SDK's configuration, which no registry serves under these names: keeps nothing.
package com.umeng.analytics;

public class AnalyticsConfig {

	public static void setAppkey(String appkey) {
	}

	public static void setChannel(String channel) {
	}
}

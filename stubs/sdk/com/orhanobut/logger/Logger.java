// Stand-in for the orhanobut Logger library: the names the code uses (AndroidLogTool,
// Settings.logTool) are in no served version. Only init is used; it returns the Settings to chain.
package com.orhanobut.logger;

public final class Logger {

	private static Settings settings = new Settings();

	private Logger() {
	}

	public static Settings init(String tag) {
		settings = new Settings();
		settings.tag = tag;
		return settings;
	}
}

// Stand-in for the orhanobut Logger library's settings: holds what Logger.init(...) is chained with.
package com.orhanobut.logger;

public final class Settings {

	String tag;
	int methodCount = 2;
	boolean showThreadInfo = true;
	int methodOffset;
	LogTool logTool;

	public Settings methodCount(int methodCount) {
		this.methodCount = methodCount;
		return this;
	}

	public Settings hideThreadInfo() {
		this.showThreadInfo = false;
		return this;
	}

	public Settings methodOffset(int offset) {
		this.methodOffset = offset;
		return this;
	}

	public Settings logTool(LogTool logTool) {
		this.logTool = logTool;
		return this;
	}
}

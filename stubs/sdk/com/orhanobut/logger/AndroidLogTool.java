// Stand-in for the orhanobut Logger library's default output: writes to android.util.Log.
package com.orhanobut.logger;

import android.util.Log;

public class AndroidLogTool implements LogTool {

	@Override
	public void d(String tag, String message) {
		Log.d(tag, message);
	}

	@Override
	public void e(String tag, String message) {
		Log.e(tag, message);
	}

	@Override
	public void w(String tag, String message) {
		Log.w(tag, message);
	}

	@Override
	public void i(String tag, String message) {
		Log.i(tag, message);
	}

	@Override
	public void v(String tag, String message) {
		Log.v(tag, message);
	}
}

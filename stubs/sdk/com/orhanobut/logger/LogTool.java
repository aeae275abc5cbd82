// Stand-in for the orhanobut Logger library's output interface: where log lines go.
package com.orhanobut.logger;

public interface LogTool {

	void d(String tag, String message);

	void e(String tag, String message);

	void w(String tag, String message);

	void i(String tag, String message);

	void v(String tag, String message);
}

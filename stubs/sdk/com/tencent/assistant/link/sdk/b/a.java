// Stand-in for the action task of the YYB AppLink SDK (obfuscated name kept), which no registry
// serves: a plain holder of one task, keyed by package name and version code.
package com.tencent.assistant.link.sdk.b;

public class a {

	/** package name */
	public String a;
	/** version code */
	public String b;
	/** the task's JSON text */
	public String c;
	/** state, see AppLinkBuilder.ACTION_TASK_STATE_* */
	public int d;

	public a(String pkg, String versionCode, String json) {
		this.a = pkg;
		this.b = versionCode;
		this.c = json;
	}
}

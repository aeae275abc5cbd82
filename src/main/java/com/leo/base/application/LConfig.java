/*
 * Shared constants: two timeouts of 20000 and the default session key name.
 */
package com.leo.base.application;

public class LConfig {
	public static final int SO_TIMEOUT = 20000;// 超时时间
	public static final int REQUEST_TIMEOUT = 20000;// 请求时间
	public static final String SESSION_KEY = "SESSIONID";
}

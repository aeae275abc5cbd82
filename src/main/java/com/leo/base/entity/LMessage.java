/*
 * Result carrier handed to ILHandlerCallback. It holds a code, a text, an arbitrary payload, a
 * string map and an extra int. getCode, getMsg and getMessage, and getData and getObject are
 * aliases that read the same what, str and obj fields.
 */
package com.leo.base.entity;

import java.util.Map;

/**
 * 请求结果：what为0表示成功，失败时为返回码（网络错误为-1），str为提示文字
 */
public class LMessage {
	private int what;
	private String str;
	private Object obj;
	private Map<String, String> map;
	private int arg1;

	public int getWhat() {
		return what;
	}

	public void setWhat(int what) {
		this.what = what;
	}

	public String getStr() {
		return str;
	}

	public void setStr(String str) {
		this.str = str;
	}

	public Object getObj() {
		return obj;
	}

	public void setObj(Object obj) {
		this.obj = obj;
	}

	public Map<String, String> getMap() {
		return map;
	}

	public void setMap(Map<String, String> map) {
		this.map = map;
	}

	public int getArg1() {
		return arg1;
	}

	public void setArg1(int arg1) {
		this.arg1 = arg1;
	}

	public int getCode() {
		return what;
	}

	public String getMsg() {
		return str;
	}

	public String getMessage() {
		return str;
	}

	public Object getData() {
		return obj;
	}

	public Object getObject() {
		return obj;
	}
}

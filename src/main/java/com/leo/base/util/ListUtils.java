/*
 * A single null-safe emptiness check for lists.
 */
package com.leo.base.util;

import java.util.List;

/**
 * List工具
 */
public class ListUtils {

	private ListUtils() {
	}

	/**
	 * null或没有元素时返回true
	 */
	public static boolean isEmpty(List<?> list) {
		return list == null || list.size() == 0;
	}
}

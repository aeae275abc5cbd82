package com.leo.base.util;

import java.util.List;

/**
 * 集合工具（同ListUtils）
 */
public class CollectionUtil {

	private CollectionUtil() {
	}

	/**
	 * null或没有元素时返回true
	 */
	public static boolean isEmpty(List<?> list) {
		return ListUtils.isEmpty(list);
	}
}

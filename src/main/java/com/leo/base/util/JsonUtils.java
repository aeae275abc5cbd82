/*
 * Parses JSON into a given class with one shared Gson instance, turning null input or any parse
 * error into a null result.
 */
package com.leo.base.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * Json解析，只处理带@Expose注解的字段
 */
public class JsonUtils {
	private static final Gson gson = new GsonBuilder()
			.excludeFieldsWithoutExposeAnnotation().create();

	private JsonUtils() {
	}

	/**
	 * 解析失败时返回null
	 */
	public static <T> T fromJson(String json, Class<T> cls) {
		if (json == null) {
			return null;
		}
		try {
			return gson.fromJson(json, cls);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}

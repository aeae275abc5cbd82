/*
 * Copies a JSON object's top-level keys into a HashMap. Nested objects and arrays stay as org.json
 * values, and unparsable input yields null.
 */
package com.leo.base.util;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Map工具
 */
public class MapUtils {

	private MapUtils() {
	}

	/**
	 * 将json对象的第一层键值转为Map，解析失败时返回null
	 */
	public static Map<String, Object> getMapForJson(String json) {
		try {
			JSONObject obj = new JSONObject(json);
			Map<String, Object> map = new HashMap<String, Object>();
			Iterator<String> keys = obj.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				map.put(key, obj.get(key));
			}
			return map;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}

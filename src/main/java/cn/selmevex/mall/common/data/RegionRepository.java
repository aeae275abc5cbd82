/*
 * Turns the area data held by AreaCache into plain id-and-name lists for province and city
 * pickers; one instance is kept per process.
 */
package cn.selmevex.mall.common.data;

import android.content.Context;

import cn.selmevex.mall.common.cache.AreaCache;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 省市数据（AreaCache读取的jsonPCData.js）
 */
public class RegionRepository {

	/**
	 * The single instance; it holds the application Context, so no Activity is kept alive by it.
	 */
	private static RegionRepository repository;
	private final Context context;

	private RegionRepository(Context context) {
		this.context = context;
	}

	/**
	 * getApplicationContext is taken before storing, so any Context may be passed in.
	 */
	public static RegionRepository getInstance(Context context) {
		if (repository == null) {
			repository = new RegionRepository(context.getApplicationContext());
		}
		return repository;
	}

	/**
	 * showProvince(0) is called before the id and name arrays are read; null ids give an empty
	 * list.
	 */
	public List<RegionItem> getProvinces() {
		List<RegionItem> list = new ArrayList<RegionItem>();
		AreaCache area = AreaCache.init(context);
		area.showProvince(0);
		int[] ids = area.getpIds();
		String[] names = area.getpNames();
		// names is indexed with the same i as ids, so both arrays must have the same length.
		for (int i = 0; ids != null && i < ids.length; i++) {
			list.add(new RegionItem(ids[i], names[i]));
		}
		return list;
	}

	/**
	 * 省的城市，省不存在时为空
	 */
	public List<RegionItem> getCities(int provinceId) {
		// An unknown province id or a missing citys array both give an empty list.
		List<RegionItem> list = new ArrayList<RegionItem>();
		JSONObject province = AreaCache.init(context).getPJson(provinceId);
		JSONArray cities = province == null ? null : province.optJSONArray("citys");
		for (int i = 0; cities != null && i < cities.length(); i++) {
			JSONObject city = cities.optJSONObject(i);
			// optInt and optString give 0 and "" for a city lacking cid or cname, so such entries
			// still appear.
			list.add(new RegionItem(city.optInt("cid"), city.optString("cname")));
		}
		return list;
	}

	/**
	 * Public mutable pair used as one row in a picker.
	 */
	public static class RegionItem {
		public int id;
		public String name;

		public RegionItem(int id, String name) {
			this.id = id;
			this.name = name;
		}
	}
}

/*
 * Keeps the Baidu push channel and machine ids in the baidu_cache file through a lazily created
 * single instance.
 */
package cn.selmevex.mall.common.cache;

import android.content.Context;
import android.text.TextUtils;

public class BaiduCache extends Cache {

	/**
	 * 百度推送相关
	 */
	public static final String BD_CHANNEL_ID_KEY = "bd_channel_id";
	public static final String BD_MACHINE_ID_KEY = "bd_machine_id";

	private static final String SP_FILE_NAME = "baidu_cache";

	private static BaiduCache cache;


	private BaiduCache(Context ctx) {
		super(ctx, SP_FILE_NAME);
	}

	public static BaiduCache init(Context ctx) {
		if (cache == null) {
			cache = new BaiduCache(ctx);
		}
		return cache;
	}



	/**
	 * 百度推送 ChannleId
	 */
	public String getChannleId() {
		// Returns "" when no channel id has been saved.
		return getString(BD_CHANNEL_ID_KEY, "");
	}

	/**
	 * Empty ids are ignored, so this cannot clear a saved id. Clearing goes through remove or
	 * clear.
	 */
	public void setChannleId(String channelId) {
		if (!TextUtils.isEmpty(channelId)) {
			sp.put(BD_CHANNEL_ID_KEY, channelId);
		}
	}

	/**
	 * 百度推送 MachineId
	 */
	public String getMachineId() {
		// Returns "" when no machine id has been saved.
		return getString(BD_MACHINE_ID_KEY, "");
	}

	public void setMachineId(String machineId) {
		if (!TextUtils.isEmpty(machineId)) {
			sp.put(BD_MACHINE_ID_KEY, machineId);
		}
	}

	@Override
	public void destroy() {
		cache = null;
	}

}

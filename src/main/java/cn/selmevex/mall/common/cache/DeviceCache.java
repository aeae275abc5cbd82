/*
 * Caches device and app facts in one lazily created instance. Each getter fetches its value on
 * first use and reuses it afterwards. Values that need a context take it as an argument on every
 * call but use it only when fetching.
 */
package cn.selmevex.mall.common.cache;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.leo.base.util.DeviceFactory;
import com.leo.base.util.NetWorkUtils;
import com.leo.base.util.PackageUtils;

/**
 * 设备相关
 */
public class DeviceCache {

	private String imsi;

	private String imei;

	private String deviceId;

	private Integer osVersion;

	private String osName;

	private String phoneModel;

	private Integer networkType;

	private Integer appVersionCode;

	private String appVersionName;


	private static DeviceCache cache;


	private DeviceCache() {

	}

	public static DeviceCache init() {
		if (cache == null) {
			cache = new DeviceCache();
		}
		return cache;
	}

	/**
	 * An empty result is not cached, so the lookup runs again on the next call.
	 */
	public String getImsi(Context ctx) {
		if (TextUtils.isEmpty(imsi)) {
			imsi = PackageUtils.getImsi(ctx);
		}
		return imsi;
	}

	public String getImei(Context ctx) {
		if (TextUtils.isEmpty(imei)) {
			imei = PackageUtils.getImei(ctx);
		}
		return imei;
	}

	public String getDeviceId(Context ctx) {
		if (TextUtils.isEmpty(deviceId)) {
			deviceId = DeviceFactory.getCombinedId(ctx);
		}
		return deviceId;
	}

	public Integer getOsVersion() {
		if (osVersion == null) {
			osVersion = android.os.Build.VERSION.SDK_INT;
		}
		return osVersion;
	}

	public String getOsName() {
		if (TextUtils.isEmpty(osName)) {
			osName = android.os.Build.VERSION.RELEASE;
		}
		return osName;
	}

	public String getPhoneModel() {
		if (TextUtils.isEmpty(phoneModel)) {
			phoneModel = Build.MODEL;
		}
		return phoneModel;
	}

	/**
	 * Kept until setNetworkType replaces it, so changes in connectivity show only when a caller
	 * updates the value.
	 */
	public Integer getNetworkType(Context ctx) {
		if (networkType == null) {
			networkType = NetWorkUtils.getNetWorkType(ctx);
		}
		return networkType;
	}

	public void setNetworkType(Integer type) {
		this.networkType = type;
	}

	public Integer getAppVersionCode(Context ctx) {
		if (appVersionCode == null) {
			appVersionCode = PackageUtils.getAppVersionCode(ctx);
		}
		return appVersionCode;
	}

	public String getAppVersionName(Context ctx) {
		if (TextUtils.isEmpty(appVersionName)) {
			appVersionName = PackageUtils.getAppVersionName(ctx);
		}
		return appVersionName;
	}

}

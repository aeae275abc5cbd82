// Stand-in for ShareSDK's per-platform account store, which no registry serves. It keeps what
// Platform.authorize() gives the platform in the app's SharedPreferences ("sharesdk_<platform>"), so
// every Platform object of that name sees it; get(key) answers "" for a key it does not hold.
package cn.sharesdk.framework;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

public class PlatformDb {

	private final SharedPreferences prefs;

	PlatformDb(Context context, String platformName) {
		prefs = context.getSharedPreferences("sharesdk_" + platformName, Context.MODE_PRIVATE);
	}

	public String get(String key) {
		return prefs.getString(key, "");
	}

	void put(String key, String value) {
		prefs.edit().putString(key, value).commit();
	}

	void removeAccount() {
		prefs.edit().clear().commit();
	}

	/** The account as a JSON text. */
	public String exportData() {
		return new JSONObject(prefs.getAll()).toString();
	}
}

// Stand-in for ShareSDK's per-platform account store, which no registry serves. No account is ever
// authorised here, so it holds nothing: get(key) answers "" for every key.
package cn.sharesdk.framework;

public class PlatformDb {

	public String get(String key) {
		return "";
	}
}

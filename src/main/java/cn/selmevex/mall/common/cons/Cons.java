/*
 * Holds fixed strings used across the app: a cache folder suffix, two key names and the server
 * interface URL pattern.
 */
package cn.selmevex.mall.common.cons;

/**
 * 常量：缓存目录、第三方key、接口地址
 */
public class Cons {

	/**
	 * Joined after a storage root by the caller; it starts and ends with a separator, so a file
	 * name can follow directly.
	 */
	public static class Config {
		/**
		 *  应用缓存目录（接在存储根目录之后，以分隔符开头和结尾）
		 */
		public static final String APP_CACHE = "/cache/";
	}

	/**
	 * The getters return these fixed key name strings.
	 */
	public static class Key {
		private static final String UM_KEY = "UMENG_APPKEY";
		private static final String PUSH_KEY = "BAIDU_PUSH_APIKEY";

		public static String getUMkey() {
			return UM_KEY;
		}

		public static String getPushKey() {
			return PUSH_KEY;
		}
	}

	/**
	 * The URL is built on every call, so setting the mall.server system property before a request
	 * changes the target without a rebuild.
	 */
	public static class Link {
		/**
		 *  接口地址，%s为接口名；服务器根地址取系统属性mall.server
		 */
		public static String getUrl() {
			// The result still contains %s; the caller fills it with String.format, so root plus
			// "/interface/" plus the interface name, such as login, makes the final address.
			return System.getProperty("mall.server", "http://127.0.0.1:8080/gmallapp-interface") + "/interface/%s";
		}
	}
}

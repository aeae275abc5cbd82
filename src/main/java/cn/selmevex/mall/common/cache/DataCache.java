/*
 * Holds app data in the data_cache file behind a lazily created single instance. This covers home
 * page data, the ad hash, the load background, the latest version code, invite scores, find info,
 * the token domain list, a secret and the flow order address. Most setters ignore empty or blank
 * input, so they never overwrite a stored value with nothing.
 */
package cn.selmevex.mall.common.cache;

import android.content.Context;
import android.text.TextUtils;

import com.leo.base.util.MD5;
import com.leo.base.util.StringUtils;

public class DataCache extends Cache {

	public static final String SP_FILE_NAME = "data_cache";


	/**
	 *  邀请积分Key
	 */
	public static final String CLIENT_INVITION_SCORE_KEY = "client_invition_score";
	public static final String CLIENT_INVITED_SCORE_KEY = "client_invited_score";

	/**
	 *  首页数据Key
	 */
	public static final String HOME_DATA_KEY = "home_data";

	/**
	 *  首页广告数据Key
	 */
	public static final String HOME_AD_DATA_KEY = "home_ad_data";

	/**
	 *  加载背景Key
	 */
	public static final String LOAD_BG_KEY = "load_bg";

	/**
	 *  版本Key
	 */
	public static final String NEW_VERSION = "new_version";

	/**
	 *  发现Key
	 */
	public static final String FIND_INFO_KEY = "find_info_date";

	/**
	 *  需要增加Token的域名
	 */
	public static final String DOMAIN_NAME_KEY = "domain_name";

	/**
	 *  密钥
	 */
	public static final String SECRET_KEY = "secret_key";

	public static final String FLOW_ORDER_URL_KEY = "flow_order_key";






	private static DataCache cache;


	private DataCache(Context ctx) {
		super(ctx, SP_FILE_NAME);
	}

	public static DataCache init(Context ctx) {
		if (cache == null) {
			cache = new DataCache(ctx);
		}
		return cache;
	}

	public String getHomeData() {
		return getString(HOME_DATA_KEY, null);
	}

	public void setHomeData(String data) {
		if (!TextUtils.isEmpty(data)) {
			sp.put(HOME_DATA_KEY, data);
		}
	}

	/**
	 * Returns the MD5 of url unless it equals the stored hash, in which case it returns null, as
	 * it does for an empty url. The hash is not saved here; setHomeAdData stores it.
	 */
	public String getHomeAdData(String url){
		if (StringUtils.isEmpty(url)){
			return null;
		}
		String md5 = MD5.getMD5(url);
		String md5Str = getString(HOME_AD_DATA_KEY, null);
		if (!StringUtils.isEmpty(md5Str)){
			if (md5.equals(md5Str)){
				return null;
			}
		}
		return md5;
	}

	public void setHomeAdData(String data){
		if (!TextUtils.isEmpty(data)){
			sp.put(HOME_AD_DATA_KEY, data);
		}
	}

	public String getLoadBg() {
		return getString(LOAD_BG_KEY, null);
	}

	public void setLoadBg(String data) {
		if (!TextUtils.isEmpty(data)) {
			sp.put(LOAD_BG_KEY, data);
		}
	}

	public int getNewVersion(){
		// The stored value is cast to Integer, so NEW_VERSION must hold an int. It defaults to 0.
		return (Integer) sp.get(NEW_VERSION, 0);
	}

	public void setNewVersion(int versionCode){
		sp.put(NEW_VERSION, versionCode);
	}

	@Override
	public void destroy() {
		cache = null;
	}

	public String getInvitionScoreData(){
		return getString(CLIENT_INVITION_SCORE_KEY, null);
	}
	public void setInvitionScoreData(String data){
		if (!TextUtils.isEmpty(data)){
			sp.put(CLIENT_INVITION_SCORE_KEY, data);
		}
	}

	public String getInvitedScoreData(){
		return getString(CLIENT_INVITED_SCORE_KEY, null);
	}
	public void setInvitedScoreData(String data){
		if (!TextUtils.isEmpty(data)){
			sp.put(CLIENT_INVITED_SCORE_KEY, data);
		}
	}

	public String getFindInfoData(){
		return getString(FIND_INFO_KEY, null);
	}
	public void setFindInfoData(String data){
		if (!TextUtils.isEmpty(data)){
			sp.put(FIND_INFO_KEY, data);
		}
	}

	/**
	 * Domains are stored as prefixes separated by "|". If none are stored, every url gets a token.
	 * Otherwise only a url starting with one of them does. With "a|b" stored, "b/x" gives true,
	 * while "c/x" or a blank url gives false.
	 */
	public boolean isAddToken(String url) {
		boolean flag = true;
		String domains = sp.get(DOMAIN_NAME_KEY, "").toString();
		if (!StringUtils.isBlank(domains)) {
			if (!StringUtils.isBlank(url)) {
				String[] arr = domains.split("\\|");
				for (int i = 0; i < arr.length; i++) {
					if (url.startsWith(arr[i])) {
						return true;
					}
				}
			}
			flag = false;
		}
		return flag;
	}

	public void setDomainNames(String domains) {
		if (!StringUtils.isBlank(domains)) {
			sp.put(DOMAIN_NAME_KEY, domains);
		}
	}

	public String getSecret() {
		return sp.get(SECRET_KEY, "").toString();
	}

	public void setSecret(String secret) {
		if (!StringUtils.isBlank(secret)) {
			sp.put(SECRET_KEY, secret);
		}
	}

	public String getFlowOrderUrl() {
		return sp.get(FLOW_ORDER_URL_KEY, "").toString();
	}

	public void setFlowOrderUrl(String url) {
		if (!StringUtils.isBlank(url)) {
			sp.put(FLOW_ORDER_URL_KEY, url);
		}
	}
}

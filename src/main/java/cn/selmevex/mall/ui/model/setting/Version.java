/*
 * Static helpers for the update check. sendVersionRequest sends request 107 through the caller's
 * handler. When that id comes back, the caller passes the parsed VersionResp to showUpdateDialog.
 */
package cn.selmevex.mall.ui.model.setting;

import cn.selmevex.mall.common.cache.DeviceCache;
import cn.selmevex.mall.common.view.dialog.UpgradeDialog;
import cn.selmevex.mall.http.base.MHandler;
import cn.selmevex.mall.http.resp.VersionResp;

import com.leo.base.activity.LActivity;

/**
 * 版本更新
 */
public class Version {
	
	private Version(){}
	
	public static void sendVersionRequest(MHandler handler) {
		handler.setHandleArgs(false);
		handler.start("Version", null, 107);
	}
	
	/**
	 * Shows UpgradeDialog only when the server's versionCode is strictly greater than the
	 * installed one, for example installed 12 against server 13. A null response, or an equal or
	 * lower code, returns false without a dialog.
	 */
	public static boolean showUpdateDialog(LActivity activity, VersionResp resp, UpgradeDialog.UpgradeCallback callback){
		boolean hasUpgrade = false;
		if(resp != null){
			int versionCode = DeviceCache.init().getAppVersionCode(activity);
			if(versionCode<resp.versionCode){
		    	UpgradeDialog upDialog = new UpgradeDialog(activity,resp,callback);
		    	upDialog.show();
		    	hasUpgrade = true;
			}
		}
		return hasUpgrade;
	}
	
	

}

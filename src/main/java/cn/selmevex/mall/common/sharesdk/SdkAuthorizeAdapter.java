/*
 * Customizes the ShareSDK third-party authorization page so the ShareSDK logo is hidden once the
 * page is created.
 */
package cn.selmevex.mall.common.sharesdk;

import cn.sharesdk.framework.authorize.AuthorizeAdapter;

/**
 * 重写第三方授权页面
 * 		隐藏sharesdk logo
 */
public class SdkAuthorizeAdapter extends AuthorizeAdapter{

	@Override
	public void onCreate() {
		super.onCreate();
		hideShareSDKLogo();
	}
	
}

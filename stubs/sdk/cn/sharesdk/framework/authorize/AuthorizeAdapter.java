// Stand-in for ShareSDK's authorisation page hook, which no registry serves. This stand-in shows no
// authorisation page, so the hooks do nothing.
package cn.sharesdk.framework.authorize;

public class AuthorizeAdapter {

	public void onCreate() {
	}

	public void hideShareSDKLogo() {
	}
}

/*
 * Carries whether the user is logged in, a value fixed when the event is built.
 */
package cn.selmevex.mall.event;

/**
 * 登录状态变化：登录后为true，退出登录为false
 */
public class LoginStateEvent {
	private boolean isLogin;

	public LoginStateEvent(boolean isLogin) {
		this.isLogin = isLogin;
	}

	public boolean isLogin() {
		return isLogin;
	}
}

/*
 * Base class for the login and registration pages. Its redirect runs after success: it announces
 * the login, then forwards to the page the caller asked for, and then leaves this page.
 */
package cn.selmevex.mall.ui.model.login;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import cn.selmevex.mall.common.cache.InfCache;
import cn.selmevex.mall.event.LoginStateEvent;
import cn.selmevex.mall.ui.base.BaseNormalActivity;

import com.leo.base.util.StringUtils;

import de.greenrobot.event.EventBus;

/**
 * 登录、注册页面基类
 */
public abstract class BaseLoginActivity extends BaseNormalActivity {

	/**
	 * 登录或注册成功后：通知登录状态变化，调用方传了"action"或"component"时打开该页面（带上其余extras），然后关闭本页
	 */
	protected void redirect() {
		// The event is posted only when the cache shows a logged-in account.
		if (InfCache.init(this).isLogin()) {
			EventBus.getDefault().post(new LoginStateEvent(true));
		}
		Bundle bundle = getIntent().getExtras();
		String action = bundle != null ? bundle.getString("action") : null;
		ComponentName component = bundle != null ? (ComponentName) bundle.getParcelable("component") : null;
		// Either key alone is enough, and reaching this branch means bundle is non-null.
		if (!StringUtils.isBlank(action) || component != null) {
			bundle.remove("action");
			// Both keys are removed so they are not passed on to the next page with the other
			// extras.
			bundle.remove("component");
			Intent intent = new Intent(action).setComponent(component);
			intent.putExtras(bundle);
			startActivity(intent);
		}
		// Runs in every case, whether or not a next page was started.
		back();
	}
}

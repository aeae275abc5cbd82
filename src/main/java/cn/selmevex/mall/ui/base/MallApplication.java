/*
 * Application entry point. onCreate stores the instance for the static get(), registers it as the
 * LApplication, and sets up logging and the shared ImageLoader. It also holds an in-memory map of
 * article states and offers helpers for password hashing, exit and logout.
 */
package cn.selmevex.mall.ui.base;

import cn.selmevex.mall.common.cache.InfCache;
import cn.selmevex.mall.event.LoginStateEvent;

import com.leo.base.application.LApplication;
import com.leo.base.util.MD5;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import de.greenrobot.event.EventBus;

/**
 * 应用入口：登记为LApplication实例，初始化日志和图片加载
 */
public class MallApplication extends LApplication {
	/**
	 * Set in onCreate, so get() returns null before the application has been created.
	 */
	private static MallApplication app;

	public static MallApplication get() {
		return app;
	}

	/**
	 * 文章有效状态（文章id -> effectiveState），旧版文章详情关闭时记下
	 */
	private final java.util.Map<String, String> articleStates = new java.util.HashMap<String, String>();

	public void putArticleState(String articleId, String state) {
		articleStates.put(articleId, state);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before the other initialisation, so code run from these calls can already use get().
		app = this;
		setLApplication(this);
		initLogger("log");
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	/**
	 * 密码传输前的单向转换（MD5，32位小写十六进制）
	 */
	public String encryptPassword(String pwd) {
		// Returns MD5.getMD5's result for the given string, as the comment above describes.
		return MD5.getMD5(pwd);
	}

	/**
	 * 关闭所有Activity；killProcess为true时同时结束进程
	 */
	public void exit(boolean killProcess) {
		if (killProcess) {
			setDestroyActivitys(true);
			exitApp();
		} else {
			clearActivity();
		}
	}

	/**
	 * 退出登录：清除账号信息并通知登录状态变化
	 */
	public void logout() {
		InfCache.init(this).clearAccount();
		// The account is cleared before the event is posted, so subscribers that read InfCache see
		// the logged-out state.
		EventBus.getDefault().post(new LoginStateEvent(false));
	}
}

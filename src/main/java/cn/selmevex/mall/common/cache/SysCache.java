/*
 * Keeps app-wide settings and one-time flags in a key-value file named sys_cache through the Cache
 * base class, with one shared instance built by init. Each setting is a typed getter and setter
 * over one key with a fixed default. Most switches default to on, while notification sending, big
 * pictures and the two skip flags default to off.
 */
package cn.selmevex.mall.common.cache;

import android.content.Context;
import android.text.TextUtils;

/**
 * 应用设置与状态：首次启动、推送开关、新用户注册标记、登录账号等
 */
public class SysCache extends Cache {

	/**
	 * Store name passed to Cache; renaming it resets every setting to its default.
	 */
	public static final String SP_FILE_NAME = "sys_cache";

	/**
	 * The two first-entry flags read true until something sets them to false.
	 */
	public static final String FIRST_INTO_APP_KEY = "first_into_app";
	public static final String FIRST_INTO_NEWS_KEY = "first_into_news";
	public static final String IS_SEND_NOTIFY_KEY = "is_send_notify";
	/**
	 *  新用户注册：1是，0否
	 */
	public static final String IS_NEW_REG_KEY = "is_new_reg";
	/**
	 * Defaults to false, so small pictures are used until the user turns this on.
	 */
	public static final String IS_BIG_PIC_KEY = "is_big_pic";
	/**
	 * Holds whatever time string the caller stores; this class does not parse it.
	 */
	public static final String TIME_4_SYS_MSG_KEY = "time_4_sys_msg";
	/**
	 * Kept in the settings store, not in InfCache, so it is unaffected by InfCache.clearAccount.
	 */
	public static final String LOGIN_ACCOUNT_KEY = "login_account";
	public static final String RECEIVE_PUSH_KEY = "receive_push";
	public static final String PUSH_VOICE_KEY = "push_voice";
	public static final String PUSH_SHAKE_KEY = "push_shake";
	public static final String FLOATING_KEY = "floating";
	public static final String FLOW_NOTIFY_KEY = "flow_notify";
	public static final String FLOW_LESS_NOTIFY_KEY = "flow_less_notify";
	public static final String AUTO_CHECK_VERSION_KEY = "auto_check_version";
	/**
	 * 待领取豆的关注（去微信/易信关注后回来时提交）
	 */
	public static final String ATTENTION_ID_KEY = "attention_id";
	public static final String SKIP_WEIXIN_TEACH_KEY = "skip_weixin_teach";
	public static final String SKIP_YIXIN_TEACH_KEY = "skip_yixin_teach";

	/**
	 * Shared instance returned by init until destroy drops it.
	 */
	private static SysCache cache;

	private SysCache(Context ctx) {
		super(ctx, SP_FILE_NAME);
	}

	/**
	 * Lazily built from the first caller's Context and not synchronized; later Contexts are
	 * ignored.
	 */
	public static SysCache init(Context ctx) {
		if (cache == null) {
			cache = new SysCache(ctx);
		}
		return cache;
	}

	/**
	 * The casts in these getters require each key to be stored with the type its default has:
	 * Boolean here, Integer for the int keys.
	 */
	public boolean getFirstIntoApp() {
		return (Boolean) sp.get(FIRST_INTO_APP_KEY, true);
	}

	public void setFirstIntoApp(boolean first) {
		sp.put(FIRST_INTO_APP_KEY, first);
	}

	public boolean getFirstIntoNews() {
		return (Boolean) sp.get(FIRST_INTO_NEWS_KEY, true);
	}

	public void setFirstIntoNews(boolean first) {
		sp.put(FIRST_INTO_NEWS_KEY, first);
	}

	/**
	 * Defaults to false, unlike most switches in this class.
	 */
	public boolean getIsSendNotify() {
		return (Boolean) sp.get(IS_SEND_NOTIFY_KEY, false);
	}

	public void setIsSendNotify(boolean send) {
		sp.put(IS_SEND_NOTIFY_KEY, send);
	}

	/**
	 * Kept as an int flag with default 0, not as a boolean.
	 */
	public int getIsNewReg() {
		return (Integer) sp.get(IS_NEW_REG_KEY, 0);
	}

	public void setIsNewReg(int isNew) {
		sp.put(IS_NEW_REG_KEY, isNew);
	}

	public boolean getIsBigPic() {
		return (Boolean) sp.get(IS_BIG_PIC_KEY, false);
	}

	public void setIsBigPic(boolean big) {
		sp.put(IS_BIG_PIC_KEY, big);
	}

	public String getTime4SysMsg() {
		return getString(TIME_4_SYS_MSG_KEY, null);
	}

	/**
	 * Empty input is ignored so a missing server time does not erase the stored one.
	 */
	public void setTime4SysMsg(String time) {
		if (!TextUtils.isEmpty(time)) {
			sp.put(TIME_4_SYS_MSG_KEY, time);
		}
	}

	public String getLoginAccount() {
		return getString(LOGIN_ACCOUNT_KEY, null);
	}

	/**
	 * An empty account is ignored, so this cannot be used to clear the remembered account.
	 */
	public void setLoginAccount(String account) {
		if (!TextUtils.isEmpty(account)) {
			sp.put(LOGIN_ACCOUNT_KEY, account);
		}
	}

	/**
	 * The push switches all default to true.
	 */
	public boolean getReceivePush() {
		return (Boolean) sp.get(RECEIVE_PUSH_KEY, true);
	}

	public void setReceivePush(boolean receive) {
		sp.put(RECEIVE_PUSH_KEY, receive);
	}

	public boolean getPushVoice() {
		return (Boolean) sp.get(PUSH_VOICE_KEY, true);
	}

	public void setPushVoice(boolean voice) {
		sp.put(PUSH_VOICE_KEY, voice);
	}

	public boolean getPushShake() {
		return (Boolean) sp.get(PUSH_SHAKE_KEY, true);
	}

	public void setPushShake(boolean shake) {
		sp.put(PUSH_SHAKE_KEY, shake);
	}

	/**
	 * Defaults to true until set.
	 */
	public boolean getFloating() {
		return (Boolean) sp.get(FLOATING_KEY, true);
	}

	public void setFloating(boolean floating) {
		sp.put(FLOATING_KEY, floating);
	}

	/**
	 * 流量提醒开关
	 */
	public boolean getFlowNotify() {
		// Defaults to true until the user turns it off.
		return (Boolean) sp.get(FLOW_NOTIFY_KEY, true);
	}

	public void setFlowNotify(boolean notify) {
		sp.put(FLOW_NOTIFY_KEY, notify);
	}

	/**
	 * 流量不足时提醒
	 */
	public boolean getFlowLessNotify() {
		// Defaults to true, like the flow switch above.
		return (Boolean) sp.get(FLOW_LESS_NOTIFY_KEY, true);
	}

	public void setFlowLessNotify(boolean notify) {
		sp.put(FLOW_LESS_NOTIFY_KEY, notify);
	}

	/**
	 * Defaults to true.
	 */
	public boolean getAutoCheckVersion() {
		return (Boolean) sp.get(AUTO_CHECK_VERSION_KEY, true);
	}

	public void setAutoCheckVersion(boolean check) {
		sp.put(AUTO_CHECK_VERSION_KEY, check);
	}

	/**
	 * Defaults to 0 until setAttentionId stores a value.
	 */
	public int getAttentionId() {
		return (Integer) sp.get(ATTENTION_ID_KEY, 0);
	}

	public void setAttentionId(int id) {
		sp.put(ATTENTION_ID_KEY, id);
	}

	/**
	 * No setter is defined in this class for either skip key, so these read false unless another
	 * writer stores true.
	 */
	public boolean getSkipWeixinTeach() {
		return (Boolean) sp.get(SKIP_WEIXIN_TEACH_KEY, false);
	}

	public boolean getSkipYixinTeach() {
		return (Boolean) sp.get(SKIP_YIXIN_TEACH_KEY, false);
	}

	/**
	 * Only clears the static reference; stored settings remain.
	 */
	@Override
	public void destroy() {
		cache = null;
	}
}

package cn.selmevex.mall.common.cache;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.selmevex.mall.common.Utils;

import com.leo.base.util.StringUtils;

/**
 * 用户账号信息（token、手机、昵称、头像、猫粮、邀请码）以及服务器时间和新消息标记
 */
public class InfCache extends Cache {

	public static final String SP_FILE_NAME = "inf_cache";

	public static final String TOKEN_KEY = "token";
	public static final String MOBILE_KEY = "mobile";
	public static final String NICK_NAME_KEY = "nick_name";
	public static final String HEAD_ICON_KEY = "head_icon";
	public static final String INVITE_CODE_KEY = "invite_code";
	public static final String SCORE_KEY = "score";
	/**
	 *  绑定的邮箱，以及是否已绑定
	 */
	public static final String EMAIL_KEY = "email";
	public static final String EMAIL_BOUND_KEY = "email_bound";
	/**
	 *  收货地址（礼品城的地址选择页写入）
	 */
	public static final String RECEIVE_NAME_KEY = "receive_name";
	public static final String RECEIVE_MOBILE_KEY = "receive_mobile";
	public static final String RECEIVE_ADDRESS_KEY = "receive_address";
	/**
	 *  新消息标记：2有新消息，1没有
	 */
	public static final String MSG_FLAG_KEY = "msg_flag";
	/**
	 *  服务器时间 yyyy-MM-dd HH:mm:ss
	 */
	public static final String SYS_TIME_KEY = "sys_time";

	/**
	 *  表示没有token的值
	 */
	public static final String NO_TOKEN = "000000000";

	private static InfCache cache;

	private InfCache(Context ctx) {
		super(ctx, SP_FILE_NAME);
	}

	public static InfCache init(Context ctx) {
		if (cache == null) {
			cache = new InfCache(ctx);
		}
		return cache;
	}

	public boolean isLogin() {
		String token = getToken();
		return !StringUtils.isBlank(token) && !NO_TOKEN.equals(token);
	}

	public String getToken() {
		return getString(TOKEN_KEY, "");
	}

	public void setToken(String token) {
		if (!TextUtils.isEmpty(token)) {
			sp.put(TOKEN_KEY, token);
		}
	}

	public String getMobile() {
		return getString(MOBILE_KEY, null);
	}

	public void setMobile(String mobile) {
		if (!TextUtils.isEmpty(mobile)) {
			sp.put(MOBILE_KEY, mobile);
		}
	}

	public String getNickName() {
		return getString(NICK_NAME_KEY, null);
	}

	public void setNickName(String nickName) {
		if (!TextUtils.isEmpty(nickName)) {
			sp.put(NICK_NAME_KEY, nickName);
		}
	}

	public String getHeadIcon() {
		return getString(HEAD_ICON_KEY, null);
	}

	public void setHeadIcon(String headIcon) {
		if (!TextUtils.isEmpty(headIcon)) {
			sp.put(HEAD_ICON_KEY, headIcon);
		}
	}

	public String getInviteCode() {
		return getString(INVITE_CODE_KEY, null);
	}

	public void setInviteCode(String inviteCode) {
		if (!TextUtils.isEmpty(inviteCode)) {
			sp.put(INVITE_CODE_KEY, inviteCode);
		}
	}

	public int getScore() {
		return (Integer) sp.get(SCORE_KEY, 0);
	}

	public void setScore(int score) {
		sp.put(SCORE_KEY, score);
	}

	/**
	 * 加上变化的猫粮并提示（score为负表示消耗）
	 */
	public void addScore(final Context ctx, final int score) {
		setScore(getScore() + score);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Utils.showScoreNotify(ctx, score);
			}
		});
	}

	public String getReceiveName() {
		return getString(RECEIVE_NAME_KEY, null);
	}

	public String getReceiveMobile() {
		return getString(RECEIVE_MOBILE_KEY, null);
	}

	public String getReceiveAddress() {
		return getString(RECEIVE_ADDRESS_KEY, null);
	}

	public void setEmail(String email) {
		sp.put(EMAIL_KEY, email);
	}

	public void setEmailBound(boolean bound) {
		sp.put(EMAIL_BOUND_KEY, bound);
	}

	public boolean getMsgFlag() {
		return (Integer) sp.get(MSG_FLAG_KEY, 1) == 2;
	}

	public void setMsgFlag(int flag) {
		sp.put(MSG_FLAG_KEY, flag);
	}

	public String getSysTime() {
		return getString(SYS_TIME_KEY, null);
	}

	public void setSysTime(String time) {
		if (!TextUtils.isEmpty(time)) {
			sp.put(SYS_TIME_KEY, time);
		}
	}

	/**
	 * 清除账号信息（退出登录）
	 */
	public void clearAccount() {
		remove(TOKEN_KEY);
		remove(MOBILE_KEY);
		remove(NICK_NAME_KEY);
		remove(HEAD_ICON_KEY);
		remove(INVITE_CODE_KEY);
		remove(SCORE_KEY);
		remove(EMAIL_KEY);
		remove(EMAIL_BOUND_KEY);
	}

	@Override
	public void destroy() {
		cache = null;
	}
}

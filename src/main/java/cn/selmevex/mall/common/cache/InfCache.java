/*
 * Keeps the signed-in user's account data in a key-value file named inf_cache through the Cache
 * base class, and keeps a process-wide single instance. Most writers skip empty input, so a blank
 * server field never wipes a stored value. Push read states are kept as one string of id:status
 * pairs, which is parsed into an ordered map, changed, and written back. clearAccount removes the
 * login keys, while destroy only drops the in-memory instance.
 */
package cn.selmevex.mall.common.cache;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.selmevex.mall.common.Utils;

import com.ixdera.net.model.PersonInfoResult;
import com.leo.base.util.StringUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 用户账号信息（token、手机、昵称、头像、猫粮、邀请码）以及服务器时间和新消息标记
 */
public class InfCache extends Cache {

	/**
	 * Name of the backing store passed to Cache; changing it loses every stored value.
	 */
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
	 *  较早版本（com.ixdera）的账号信息：用户类型、流量提醒百分比、能否打开消息链接（登录返回）；
	 *  未读消息数（公共响应msgCount）；推送消息的未读状态（id:1未读/0已读，逗号分隔）
	 */
	public static final String USER_TYPE_KEY = "user_type";
	public static final String FLOW_WARN_PERCENT_KEY = "flow_warn_percent";
	public static final String URL_ENABLED_KEY = "url_enabled";
	public static final String MSG_COUNT_KEY = "msg_count";
	public static final String PUSH_UNREAD_KEY = "push_unread";

	/**
	 *  表示没有token的值
	 */
	public static final String NO_TOKEN = "000000000";

	/**
	 * Shared instance made by init and dropped by destroy.
	 */
	private static InfCache cache;
	/**
	 * Held only in memory, so unlike the keys above it is not removed by clearAccount.
	 */
	private PersonInfoResult personInfoResult;

	/**
	 * Private so that init is the only way to get an instance.
	 */
	private InfCache(Context ctx) {
		super(ctx, SP_FILE_NAME);
	}

	/**
	 * The first caller's Context builds the instance and later calls return it regardless of the
	 * Context they pass; this check is not synchronized.
	 */
	public static InfCache init(Context ctx) {
		if (cache == null) {
			cache = new InfCache(ctx);
		}
		return cache;
	}

	/**
	 * Logged in means the token is neither blank nor the NO_TOKEN marker; a missing token reads as
	 * "" and so counts as logged out.
	 */
	public boolean isLogin() {
		String token = getToken();
		return !StringUtils.isBlank(token) && !NO_TOKEN.equals(token);
	}

	public String getToken() {
		return getString(TOKEN_KEY, "");
	}

	/**
	 * An empty token is ignored, so logging out has to go through clearAccount rather than
	 * setToken("").
	 */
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

	/**
	 * The cast requires that score was stored as an Integer, so SCORE_KEY must only be written
	 * through setScore.
	 */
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
		// Reads, adds and writes back with no lock; for example a stored 100 plus a score of -30
		// stores 70, and the notice then shows -30, the change and not the total.
		setScore(getScore() + score);
		// Posts to the main looper so this can be called from a worker thread and still show the
		// notice on the UI thread.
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

	/**
	 * Unlike the account setters, these three are written without an empty check, and clearAccount
	 * leaves them in place.
	 */
	public void setReceive(String name, String mobile, String address) {
		sp.put(RECEIVE_NAME_KEY, name);
		sp.put(RECEIVE_MOBILE_KEY, mobile);
		sp.put(RECEIVE_ADDRESS_KEY, address);
	}

	public void setEmail(String email) {
		sp.put(EMAIL_KEY, email);
	}

	public void setEmailBound(boolean bound) {
		sp.put(EMAIL_BOUND_KEY, bound);
	}

	/**
	 * Only the stored value 2 counts as new messages; the default 1 or any other value gives
	 * false.
	 */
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
	 * 个人中心的资料、等级和标签（CustomerDetail），只在内存里，个人中心关闭时清除
	 */
	public PersonInfoResult getPersonInfoResult() {
		return personInfoResult;
	}

	public void setPersonInfoResult(PersonInfoResult personInfoResult) {
		this.personInfoResult = personInfoResult;
	}

	/**
	 * These getters default to 0, 0 and false until setUserExtra has run.
	 */
	public int getUserType() {
		return (Integer) sp.get(USER_TYPE_KEY, 0);
	}

	public int getFlowWarnPercent() {
		return (Integer) sp.get(FLOW_WARN_PERCENT_KEY, 0);
	}

	public boolean isUrlEnabled() {
		return (Boolean) sp.get(URL_ENABLED_KEY, false);
	}

	/**
	 * 登录返回的用户类型、流量提醒百分比和能否打开消息链接
	 */
	public void setUserExtra(int userType, int flowWarnPercent, boolean urlEnabled) {
		sp.put(USER_TYPE_KEY, userType);
		sp.put(FLOW_WARN_PERCENT_KEY, flowWarnPercent);
		sp.put(URL_ENABLED_KEY, urlEnabled);
	}

	public int getMsgCount() {
		return (Integer) sp.get(MSG_COUNT_KEY, 0);
	}

	public void setMsgCount(int count) {
		sp.put(MSG_COUNT_KEY, count);
	}

	/**
	 * 推送消息msgId的状态：1未读，0已读（-1也记为已读）；msgId为0时清除全部
	 */
	public void updateUnread(int msgId, int status) {
		// Each update reads the whole stored string, edits the map and rewrites it; with no lock,
		// two concurrent updates can lose one change.
		Map<String, String> map = pushStatus();
		// msgId 0 clears the whole map instead of recording an entry for 0.
		if (msgId == 0) {
			map.clear();
		} else {
			// An existing id keeps its place in the LinkedHashMap and only changes its value; a
			// new id goes at the end.
			map.put(String.valueOf(msgId), status > 0 ? "1" : "0");
		}
		// Writes each pair with a trailing comma; for example {12=1, 15=0} becomes "12:1,15:0,".
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : map.entrySet()) {
			sb.append(e.getKey()).append(':').append(e.getValue()).append(',');
		}
		sp.put(PUSH_UNREAD_KEY, sb.toString());
	}

	/**
	 * 推送消息msgId的状态：1未读，0已读，-1未记录
	 */
	public int getPushStatus(int msgId) {
		// Integer.parseInt assumes the stored value is a number; updateUnread only ever writes "1"
		// or "0".
		String status = pushStatus().get(String.valueOf(msgId));
		return status == null ? -1 : Integer.parseInt(status);
	}

	/**
	 * Counts entries whose status is exactly "1"; for example "12:1,15:0,20:1," gives 2.
	 */
	public int getPushCount() {
		int count = 0;
		for (String status : pushStatus().values()) {
			if ("1".equals(status)) {
				count++;
			}
		}
		return count;
	}

	/**
	 * Parses the stored string back into an ordered map; an empty or missing value gives an empty
	 * map.
	 */
	private Map<String, String> pushStatus() {
		Map<String, String> map = new LinkedHashMap<String, String>();
		// split drops the trailing empty item left by the final comma.
		for (String item : getString(PUSH_UNREAD_KEY, "").split(",")) {
			// Items without a colon are skipped; the key is the text before the first colon and
			// the value is the rest.
			if (item.contains(":")) {
				map.put(item.substring(0, item.indexOf(':')), item.substring(item.indexOf(':') + 1));
			}
		}
		return map;
	}

	/**
	 * 清除账号信息（退出登录）
	 */
	public void clearAccount() {
		// Also removes the score and the push read states, but leaves the receive address,
		// msg_flag and sys_time.
		remove(TOKEN_KEY);
		remove(MOBILE_KEY);
		remove(NICK_NAME_KEY);
		remove(HEAD_ICON_KEY);
		remove(INVITE_CODE_KEY);
		remove(SCORE_KEY);
		remove(EMAIL_KEY);
		remove(EMAIL_BOUND_KEY);
		remove(USER_TYPE_KEY);
		remove(FLOW_WARN_PERCENT_KEY);
		remove(URL_ENABLED_KEY);
		remove(MSG_COUNT_KEY);
		remove(PUSH_UNREAD_KEY);
	}

	/**
	 * Only drops the static reference; the stored values stay and the next init builds a new
	 * instance.
	 */
	@Override
	public void destroy() {
		cache = null;
	}
}

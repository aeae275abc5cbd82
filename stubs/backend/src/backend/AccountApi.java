package backend;

import static backend.MallServer.o;

import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import backend.MallServer.Api;
import backend.MallServer.Fail;
import backend.MallServer.Req;
import backend.State.Sms;
import backend.State.User;

/** Account: SMS codes, register, login, passwords, logout, push binding. */
final class AccountApi {
	static final long SMS_VALID_MILLIS = 10 * 60 * 1000;
	private final State st;

	private AccountApi(State st) {
		this.st = st;
	}

	static void register(Map<String, Api> m, State st) {
		AccountApi a = new AccountApi(st);
		m.put("VCode", a::vcode);
		m.put("VCodeCheck", a::vcodeCheck);
		m.put("CustomerReg", a::reg);
		m.put("CustomerAuthc", a::authc);
		m.put("CustomerFindPwd", a::findPwd);
		m.put("CustomerChangePwd", a::changePwd);
		m.put("CustomerLogout", a::logout);
		m.put("BdPushBind", a::pushBind);
		m.put("BdPushPost", a::pushPost);
		m.put("CustomerValidPwd", a::validPwd);
		m.put("CustomerVCode", a::customerVCode);
		m.put("CustomerChangeMobile", a::changeMobile);
		m.put("CustomerChangeEmail", a::changeEmail);
	}

	static String mobile(Req r, String key) throws Fail {
		String m = r.need(key);
		if (!m.matches("1\\d{10}"))
			throw new Fail(State.E_MOBILE, "请输入正确的手机号码");
		return m;
	}

	/** smsType 1: find password (the mobile must be registered); 2: register (it must not be). */
	private JsonElement vcode(Req r) throws Fail {
		String mobile = mobile(r, "mobile");
		int smsType = r.needInt("smsType");
		if (smsType == 1 && st.userByMobile(mobile) == null)
			throw new Fail(State.E_NO_USER, "该手机号未注册");
		if (smsType == 2 && st.userByMobile(mobile) != null)
			throw new Fail(State.E_USER_EXISTS, "该手机号已注册");
		if (smsType != 1 && smsType != 2)
			throw new Fail(State.E_PARAM, "参数错误：smsType");
		Sms sms = new Sms();
		sms.sendId = String.valueOf(st.nextId());
		sms.mobile = mobile;
		sms.code = st.newSmsCode();
		sms.smsType = smsType;
		sms.sentAt = System.currentTimeMillis();
		st.smsById.put(sms.sendId, sms);
		st.lastSms.put(mobile, sms);
		JsonObject cfg = st.seed.getAsJsonObject("sms");
		String text = cfg.get("text").getAsString();
		return o("sendId", sms.sendId, "smsCode", sms.code, "spNum", cfg.get("spNum"), "smsLength", sms.code.length(),
				"startPosition", text.indexOf("%s"), "verifyType", 0);
	}

	/** The code sent with sendId to this mobile (of this smsType, 0 = any), still unused and fresh. */
	private Sms checkSms(Req r, String mobile, int smsType) throws Fail {
		Sms sms = st.smsById.get(r.need("sendId"));
		if (sms == null || !sms.mobile.equals(mobile) || !sms.code.equals(r.need("vcode"))
				|| smsType != 0 && sms.smsType != smsType)
			throw new Fail(State.E_VCODE, "验证码错误");
		if (sms.used || System.currentTimeMillis() - sms.sentAt > SMS_VALID_MILLIS)
			throw new Fail(State.E_VCODE_USED, "验证码已失效，请重新获取");
		return sms;
	}

	private JsonElement vcodeCheck(Req r) throws Fail {
		checkSms(r, mobile(r, "mobile"), 0);
		return null;
	}

	private JsonElement reg(Req r) throws Fail {
		String mobile = mobile(r, "loginName");
		if (st.userByMobile(mobile) != null)
			throw new Fail(State.E_USER_EXISTS, "该手机号已注册");
		Sms sms = checkSms(r, mobile, 2);
		String password = r.need("password");
		sms.used = true;
		User u = new User();
		u.id = st.nextId();
		u.mobile = mobile;
		u.password = password;
		u.nickName = "猫友" + mobile.substring(7);
		u.inviteCode = st.newInviteCode();
		u.createTime = State.now();
		u.channelId = r.s("channelId");
		u.machineId = r.s("machineId");
		st.users.put(u.id, u);
		st.addScore(u, st.seed.get("registerScore").getAsInt(), "注册奖励");
		st.sendMessage(u, "欢迎加入", "注册成功，已赠送您" + st.seed.get("registerScore").getAsInt() + "猫粮，快去邀请好友吧！");
		r.user = u;
		return loginResp(u, st.newToken(u));
	}

	private JsonElement authc(Req r) throws Fail {
		String mobile = r.need("loginName");
		String password = r.need("password");
		User u = st.userByMobile(mobile);
		if (u == null)
			throw new Fail(State.E_NO_USER, "该手机号未注册");
		if (!u.password.equals(password))
			throw new Fail(State.E_PASSWORD, "密码错误");
		if (!r.s("channelId").isEmpty())
			u.channelId = r.s("channelId");
		if (!r.s("machineId").isEmpty())
			u.machineId = r.s("machineId");
		r.user = u;
		return loginResp(u, st.newToken(u));
	}

	private JsonElement loginResp(User u, String token) {
		return o("token", token, "score", u.score, "inviteRule", st.seed.get("inviteRule"),
				"userInfo", o("mobile", u.mobile, "nickName", u.nickName, "iconPath", u.headIcon, "inviteCode", u.inviteCode,
						"userType", u.userType, "flowWarnPercent", u.flowWarnPercent, "urlEnabled", u.urlEnabled));
	}

	/** New password by SMS code; every session of the user ends. */
	private JsonElement findPwd(Req r) throws Fail {
		String mobile = mobile(r, "loginName");
		User u = st.userByMobile(mobile);
		if (u == null)
			throw new Fail(State.E_NO_USER, "该手机号未注册");
		Sms sms = checkSms(r, mobile, 1);
		u.password = r.need("password");
		sms.used = true;
		st.dropTokens(u);
		r.user = null;
		return null;
	}

	private JsonElement changePwd(Req r) throws Fail {
		User u = r.login();
		String old = r.need("oldPassword");
		String pwd = r.need("newPassword");
		if (!u.password.equals(old))
			throw new Fail(State.E_OLD_PASSWORD, "原密码错误");
		u.password = pwd;
		return null;
	}

	private JsonElement logout(Req r) {
		st.tokens.remove(r.s("token"));
		r.user = null;
		return null;
	}

	/** The app keeps the sent map as the answer; the binding goes to the user (or stays a guest's). */
	private JsonElement pushBind(Req r) throws Fail {
		String channelId = r.need("channelId");
		String machineId = r.need("machineId");
		if (r.user != null) {
			r.user.channelId = channelId;
			r.user.machineId = machineId;
		}
		return o("channelId", channelId, "machineId", machineId);
	}

	private JsonElement pushPost(Req r) throws Fail {
		st.pushReports.add(o("msgId", r.need("msgId"), "sendType", r.s("sendType"), "userId", r.viewer(),
				"createTime", State.now()));
		return null;
	}

	// ---- other-version account screens: change the mobile, bind an e-mail ----

	/** The logged-in user's password, checked before the mobile may be changed. */
	private JsonElement validPwd(Req r) throws Fail {
		User u = r.login();
		if (!u.password.equals(r.need("password")))
			throw new Fail(State.E_PASSWORD, "密码错误");
		return null;
	}

	/** A code for a new mobile (smsType 2: it must not be registered), in the fields SmsInfo reads. */
	private JsonElement customerVCode(Req r) throws Fail {
		JsonObject sent = vcode(r).getAsJsonObject();
		return o("sendId", sent.get("sendId"), "vcode", sent.get("smsCode"), "appId", sent.get("spNum"),
				"templateId", sent.get("startPosition"), "expireSeconds", sent.get("smsLength"));
	}

	/** The new mobile, with the code sent to it; it becomes the login name. */
	private JsonElement changeMobile(Req r) throws Fail {
		User u = r.login();
		String mobile = mobile(r, "newMobile");
		if (st.userByMobile(mobile) != null)
			throw new Fail(State.E_USER_EXISTS, "该手机号已注册");
		Sms sms = checkSms(r, mobile, 2);
		sms.used = true;
		u.mobile = mobile;
		return null;
	}

	/** Binds an e-mail after the password check; 1018: this e-mail is already the user's. */
	private JsonElement changeEmail(Req r) throws Fail {
		User u = r.login();
		String email = r.need("newEmail");
		if (!email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+"))
			throw new Fail(State.E_PARAM, "邮箱格式不正确");
		if (!u.password.equals(r.need("password")))
			throw new Fail(State.E_PASSWORD, "密码错误");
		if (email.equalsIgnoreCase(u.email))
			throw new Fail(1018, "该邮箱已绑定");
		for (User other : st.users.values())
			if (other != u && email.equalsIgnoreCase(other.email))
				throw new Fail(State.E_PARAM, "该邮箱已被其他账号绑定");
		u.email = email;
		return null;
	}
}

package backend;

import static backend.MallServer.o;
import static backend.MallServer.page;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import backend.MallServer.Api;
import backend.MallServer.Fail;
import backend.MallServer.Req;
import backend.MallServer.Upload;
import backend.State.Article;
import backend.State.User;

/** Personal: profile, avatar upload, score/prize records, FAQ, feedback, invites, daily sign. */
final class PersonalApi {
	static final int PAGE = NewsApi.PAGE;
	private final State st;

	private PersonalApi(State st) {
		this.st = st;
	}

	static void register(Map<String, Api> m, State st) {
		PersonalApi a = new PersonalApi(st);
		m.put("CustomerInfo", a::info);
		m.put("CustomerInfoPost", a::infoPost);
		m.put("upload.action", a::upload);
		m.put("ScoreRecordList", r -> page(r.login().scoreRecords, r.pageNo(), PAGE));
		m.put("PrizeRecordList", r -> page(r.login().prizeRecords, r.pageNo(), PAGE));
		m.put("SystemFaq", a::faq);
		m.put("SystemHelp", a::help);
		m.put("FeedbackList", a::feedbackList);
		m.put("FeedbackPost", a::feedbackPost);
		m.put("InviteList", a::inviteList);
		m.put("InviteCheck", r -> o("isInvited", r.login().invitedBy != 0 ? "1" : "0"));
		m.put("InviteCodePost", a::inviteCodePost);
		m.put("DailySign300", a::dailySign);
		m.put("DailySignPost", a::dailySignPost);
	}

	private JsonElement info(Req r) throws Fail {
		User u = r.login();
		return o("userId", u.id, "mobile", u.mobile, "headIcon", u.headIcon, "nickName", u.nickName, "sex", u.sex,
				"birthday", u.birthday, "realName", u.realName, "resideProvince", u.resideProvince, "resideCity", u.resideCity);
	}

	/** updateType 1 nickname, 2 sex ("1"/"2"), 3 area "provinceId-cityId", 4 birthday "yyyy-MM-dd". */
	private JsonElement infoPost(Req r) throws Fail {
		User u = r.login();
		int type = r.needInt("updateType");
		String v = r.need("updateValue");
		switch (type) {
		case 1:
			if (v.codePointCount(0, v.length()) > 16)
				throw new Fail(State.E_PARAM, "昵称不能超过16个字");
			u.nickName = v;
			break;
		case 2:
			if (!v.equals("1") && !v.equals("2"))
				throw new Fail(State.E_PARAM, "参数错误：性别");
			u.sex = Integer.parseInt(v);
			break;
		case 3: {
			String[] pc = v.split("-");
			if (pc.length != 2 || !pc[0].matches("\\d+") || !pc[1].matches("\\d+") || Integer.parseInt(pc[0]) <= 0
					|| Integer.parseInt(pc[1]) <= 0)
				throw new Fail(State.E_PARAM, "参数错误：地区");
			u.resideProvince = Integer.parseInt(pc[0]);
			u.resideCity = Integer.parseInt(pc[1]);
			break;
		}
		case 4:
			try {
				if (!v.matches("\\d{4}-\\d{2}-\\d{2}") || LocalDate.parse(v).isAfter(LocalDate.now()))
					throw new Fail(State.E_PARAM, "参数错误：生日");
			} catch (DateTimeParseException e) {
				throw new Fail(State.E_PARAM, "参数错误：生日");
			}
			u.birthday = v;
			break;
		default:
			throw new Fail(State.E_PARAM, "参数错误：updateType");
		}
		return null;
	}

	/** Stores the "file" part; it becomes the avatar of the user named by the token (or userId field). */
	private JsonElement upload(Req r) throws Fail {
		Upload f = r.files.get("file");
		if (f == null || f.data.length == 0)
			throw new Fail(State.E_NO_FILE, "请选择要上传的文件");
		User u = r.user;
		if (u == null && r.s("userId").matches("\\d+"))
			u = st.users.get(Integer.parseInt(r.s("userId")));
		String ext = f.fileName.contains(".") ? f.fileName.substring(f.fileName.lastIndexOf('.')).toLowerCase() : ".jpg";
		if (!ext.matches("\\.[a-z0-9]{1,5}"))
			ext = ".jpg";
		int id = st.nextId();
		String name = "u" + (u == null ? 0 : u.id) + "_" + id + ext;
		st.files.put(name, f.data);
		String url = st.base + "/files/" + name;
		if (u != null)
			u.headIcon = url;
		return o("url", url, "preId", String.valueOf(id));
	}

	private JsonElement faq(Req r) throws Fail {
		List<JsonObject> rows = new ArrayList<>();
		int id = 0;
		for (JsonElement e : st.seed.getAsJsonArray("faq"))
			rows.add(o("id", ++id, "faqContent", e.getAsJsonObject().get("faqContent"),
					"answerContent", e.getAsJsonObject().get("answerContent")));
		return page(rows, r.pageNo(), PAGE);
	}

	/** The viewer's feedback; page 1 holds the newest entries, each page in time order. */
	private JsonElement feedbackList(Req r) throws Fail {
		JsonObject cfg = st.seed.getAsJsonObject("feedback");
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject f : st.feedbacks)
			if (f.get("userId").getAsInt() == r.viewer())
				rows.add(0, o("id", f.get("id"), "askContent", f.get("askContent"), "answerContent", f.get("answerContent"),
						"askTime", f.get("askTime"), "answerTime", f.get("answerTime")));
		JsonObject page = page(rows, r.pageNo(), PAGE);
		List<JsonElement> els = new ArrayList<>();
		page.getAsJsonArray("elements").forEach(els::add);
		Collections.reverse(els);
		JsonArray ordered = new JsonArray();
		els.forEach(ordered::add);
		page.add("elements", ordered);
		return o("notice", cfg.get("notice"), "welcomeText", cfg.get("welcomeText"), "loginReply", cfg.get("loginReply"),
				"notLoginReply", cfg.get("notLoginReply"), "feedbackList", page);
	}

	/** The entry is answered at once with the automatic reply (login or guest text). */
	private JsonElement feedbackPost(Req r) throws Fail {
		String ask = r.s("askContent");
		if (ask.isEmpty())
			throw new Fail(State.E_FEEDBACK, "反馈内容不能为空");
		if (ask.length() > 500)
			throw new Fail(State.E_FEEDBACK, "反馈内容不能超过500字");
		JsonObject cfg = st.seed.getAsJsonObject("feedback");
		String now = State.now();
		JsonObject f = o("id", st.nextId(), "userId", r.viewer(), "askContent", ask,
				"answerContent", cfg.get(r.user == null ? "notLoginReply" : "loginReply"), "askTime", now, "answerTime", now,
				"clientVersion", r.s("clientVersion"));
		st.feedbacks.add(f);
		JsonObject out = f.deepCopy();
		out.remove("userId");
		out.remove("clientVersion");
		return out;
	}

	private JsonElement inviteList(Req r) throws Fail {
		User me = r.login();
		List<User> invited = new ArrayList<>();
		for (User u : st.users.values())
			if (u.invitedBy == me.id)
				invited.add(u);
		invited.sort((a, b) -> b.invitedTime.compareTo(a.invitedTime));
		List<JsonObject> rows = new ArrayList<>();
		for (User u : invited)
			rows.add(o("userId", u.id, "nickName", u.nickName, "createTime", u.invitedTime, "iconPath", u.headIcon));
		return page(rows, r.pageNo(), PAGE);
	}

	/** Once per user, not one's own code; invitee gets client_invited_score, inviter client_invition_score. */
	private JsonElement inviteCodePost(Req r) throws Fail {
		User me = r.login();
		User inviter = st.userByInviteCode(r.need("inviteCode"));
		if (inviter == null)
			throw new Fail(State.E_NO_INVITE, "邀请码不存在");
		if (inviter == me)
			throw new Fail(State.E_OWN_INVITE, "不能填写自己的邀请码");
		if (me.invitedBy != 0)
			throw new Fail(State.E_INVITED, "您已经填写过邀请码");
		me.invitedBy = inviter.id;
		me.invitedTime = State.now();
		int invited = st.systemScore("client_invited_score"), invition = st.systemScore("client_invition_score");
		st.addScore(me, invited, "填写邀请码奖励");
		st.addScore(inviter, invition, "邀请好友奖励：" + me.nickName);
		st.sendMessage(inviter, "邀请成功", "好友" + me.nickName + "填写了您的邀请码，奖励您" + invition + "猫粮。");
		return o("score", invited);
	}

	private JsonElement dailySign(Req r) {
		JsonObject cfg = st.seed.getAsJsonObject("dailySign");
		JsonArray news = new JsonArray();
		for (Article a : st.articles)
			if (news.size() < cfg.get("newsCount").getAsInt())
				news.add(NewsApi.row(a));
		boolean done = r.user != null && State.today().equals(r.user.signDate);
		return o("today", done ? 1 : 0, "signTip", cfg.get("signTip"), "problemList", cfg.get("problems").deepCopy(),
				"newsInfoList", news);
	}

	/** problemId answered right (the app judges it): today is done, the problem's score is added. */
	private JsonElement dailySignPost(Req r) throws Fail {
		User u = r.login();
		int id = r.needInt("problemId");
		JsonObject problem = null;
		for (JsonElement e : st.seed.getAsJsonObject("dailySign").getAsJsonArray("problems"))
			if (e.getAsJsonObject().get("id").getAsInt() == id)
				problem = e.getAsJsonObject();
		if (problem == null)
			throw new Fail(State.E_NO_PROBLEM, "题目不存在");
		if (State.today().equals(u.signDate))
			throw new Fail(State.E_SIGNED, "今天已经答过题了，明天再来吧");
		u.signDate = State.today();
		int score = problem.get("score").getAsInt();
		st.addScore(u, score, "每日答题奖励");
		return o("score", score);
	}

	/** The help centre's questions (seed.json helps), paged like the FAQ. */
	private JsonElement help(Req r) throws Fail {
		List<JsonObject> rows = new ArrayList<>();
		int id = 0;
		for (JsonElement e : st.seed.getAsJsonArray("helps"))
			rows.add(o("id", ++id, "faqContent", e.getAsJsonObject().get("title"), "answerContent",
					e.getAsJsonObject().get("content")));
		return page(rows, r.pageNo(), PAGE);
	}
}

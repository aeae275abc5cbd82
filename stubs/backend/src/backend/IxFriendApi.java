package backend;

import static backend.MallServer.o;
import static backend.MallServer.page;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import backend.MallServer.Api;
import backend.MallServer.Fail;
import backend.MallServer.Req;
import backend.State.Msg;
import backend.State.User;

/**
 * The earlier version's friends (com.ixdera.share friend/): a friend request waits for the other user as a
 * message of msgType 3 (redirectType 0 waiting, 2 agreed, 3 refused); 猫粮 between friends as msgType 4: a gift is
 * taken from the giver at once and held (redirectType 1; agreed 2 it reaches the friend, refused 3 it goes back),
 * an ask waits (redirectType 4; agreed 5 the friend pays, refused 6).
 */
final class IxFriendApi {
	static final int E_NOT_REGISTERED = 1009, E_FRIENDS = 1201, E_DEALT = 1202, E_NOT_FRIEND = 1203;

	private final State st;
	/** user id -> friends' ids, in the order they became friends */
	private final Map<Integer, Set<Integer>> friends = new HashMap<>();

	private IxFriendApi(State st) {
		this.st = st;
	}

	static void register(Map<String, Api> m, State st) {
		IxFriendApi a = new IxFriendApi(st);
		m.put("FriendList", a::list);
		m.put("FriendRecommendList", a::recommend);
		m.put("FriendPost", a::post);
		m.put("FriendRelationPost", a::relation);
		m.put("FriendScoreTrade", a::trade);
		m.put("FriendScoreTradePost", a::tradePost);
	}

	private Set<Integer> friendsOf(User u) {
		return friends.computeIfAbsent(u.id, k -> new LinkedHashSet<>());
	}

	private static JsonObject row(User f) {
		return o("userId", f.id, "mobile", f.mobile, "name", f.nickName, "iconUrl", f.headIcon, "score", f.score);
	}

	/** pageNo: the user's friends, newest first. */
	private JsonElement list(Req r) throws Fail {
		List<JsonObject> rows = new ArrayList<>();
		for (int id : friendsOf(r.login()))
			rows.add(0, row(st.users.get(id)));
		return page(rows, r.pageNo(), NewsApi.PAGE);
	}

	/** The users who are not yet the user's friends. */
	private JsonElement recommend(Req r) throws Fail {
		User u = r.login();
		JsonArray rows = new JsonArray();
		for (User f : st.users.values())
			if (f != u && !friendsOf(u).contains(f.id))
				rows.add(row(f));
		return rows;
	}

	/** A message of the earlier version's form from one user to another. */
	private Msg send(User from, User to, int msgType, String title, String content, String note, int redirectType) {
		st.sendMessage(to, title, content);
		Msg m = st.messages.get(st.messages.size() - 1);
		m.msgType = msgType;
		m.message = note;
		m.sendMobile = from.mobile;
		m.redirectType = redirectType;
		return m;
	}

	/** friendMobile, message: the request waits for that user; an unregistered number answers the invite text. */
	private JsonElement post(Req r) throws Fail {
		User u = r.login();
		User to = st.userByMobile(r.need("friendMobile"));
		if (to == null)
			throw new Fail(E_NOT_REGISTERED, st.seed.getAsJsonObject("share").getAsJsonObject("texts").get("invite").getAsString());
		if (to == u)
			throw new Fail(State.E_PARAM, "不可添加自己为好友");
		if (friendsOf(u).contains(to.id))
			throw new Fail(E_FRIENDS, "你们已经是好友了");
		send(u, to, 3, "好友请求", u.nickName + "请求添加您为好友", r.s("message"), 0);
		return null;
	}

	/** id: one of the user's waiting requests of that msgType. */
	private Msg waiting(Req r, int msgType) throws Fail {
		User u = r.login();
		int id = r.needInt("id");
		for (Msg m : st.messages)
			if (m.id == id && m.userId == u.id && m.msgType == msgType) {
				if (m.redirectType != 0 && m.redirectType != 1 && m.redirectType != 4)
					throw new Fail(E_DEALT, "该请求已处理");
				return m;
			}
		throw new Fail(State.E_NO_MSG, "消息不存在");
	}

	private static int answer(Req r) throws Fail {
		int type = r.needInt("type");
		if (type != 1 && type != 2)
			throw new Fail(State.E_PARAM, "参数错误：type");
		return type;
	}

	/** id (the request message), type 1 agree, 2 refuse. */
	private JsonElement relation(Req r) throws Fail {
		int type = answer(r);
		Msg m = waiting(r, 3);
		User u = r.user, from = st.userByMobile(m.sendMobile);
		m.redirectType = type == 1 ? 2 : 3;
		m.dealStatus = 1;
		if (type == 1 && !friendsOf(u).add(from.id))
			throw new Fail(E_FRIENDS, "你们已经是好友了");
		if (type == 1)
			friendsOf(from).add(u.id);
		return null;
	}

	/** type 1 give, 2 ask; desUserId (a friend), score, message. */
	private JsonElement trade(Req r) throws Fail {
		User u = r.login();
		int type = answer(r);
		User to = st.users.get(r.needInt("desUserId"));
		if (to == null || !friendsOf(u).contains(to.id))
			throw new Fail(E_NOT_FRIEND, "对方还不是您的好友");
		int score = r.needInt("score");
		if (score <= 0)
			throw new Fail(State.E_PARAM, "参数错误：score");
		Msg m;
		if (type == 1) {
			if (u.score < score)
				throw new Fail(State.E_SCORE, "您的猫粮不足");
			st.addScore(u, -score, "赠送好友" + to.nickName);
			m = send(u, to, 4, "好友赠送猫粮", u.nickName + "送您" + score + "猫粮", r.s("message"), 1);
		} else {
			m = send(u, to, 4, "好友索取猫粮", u.nickName + "向您索取" + score + "猫粮", r.s("message"), 4);
		}
		m.score = score;
		return null;
	}

	/** id (the 猫粮 message), type 1 agree, 2 refuse. */
	private JsonElement tradePost(Req r) throws Fail {
		int type = answer(r);
		Msg m = waiting(r, 4);
		User u = r.user, from = st.userByMobile(m.sendMobile);
		if (m.redirectType != 1 && type == 1 && u.score < m.score)
			throw new Fail(State.E_SCORE, "您的猫粮不足");
		m.dealStatus = 1;
		if (m.redirectType == 1) {
			st.addScore(type == 1 ? u : from, m.score, type == 1 ? "好友" + from.nickName + "赠送" : "赠送被" + u.nickName + "退回");
			m.redirectType = type == 1 ? 2 : 3;
		} else if (type == 1) {
			st.addScore(u, -m.score, "赠送好友" + from.nickName);
			st.addScore(from, m.score, "好友" + u.nickName + "赠送");
			m.redirectType = 5;
		} else {
			m.redirectType = 6;
		}
		return null;
	}
}

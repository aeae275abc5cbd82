package backend;

import static backend.MallServer.o;
import static backend.MallServer.page;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import backend.MallServer.Api;
import backend.MallServer.Fail;
import backend.MallServer.Req;
import backend.State.Msg;
import backend.State.User;

/**
 * The earlier version's messages (com.ixdera.share MessageListActivity, NotifiDetailsActivity), from the same
 * messages: the user's personal ones (sendType 1) and the system ones (sendType 2); status per viewer as in
 * MsgApi (0 unread, 1 read, 9 deleted); a message's 猫粮 is claimed once.
 */
final class IxMsgApi {
	static final int E_CLAIMED = 1051, E_NO_SCORE = 1052;

	private final State st;

	private IxMsgApi(State st) {
		this.st = st;
	}

	static void register(Map<String, Api> m, State st) {
		IxMsgApi a = new IxMsgApi(st);
		// one MessageList: the program sends its message type, the earlier version only pageNo
		Api program = m.get("MessageList");
		m.put("MessageList", r -> r.s("type").isEmpty() ? a.list(r) : program.call(r));
		m.put("MessageDetail", a::detail);
		m.put("MessageDelete", a::delete);
		m.put("MessageReadAllPost", a::readAll);
		m.put("MessagePushScore", a::pushScore);
	}

	/** The messages the user sees, newest first, deleted ones left out. */
	private List<Msg> visible(User u) {
		List<Msg> out = new ArrayList<>();
		for (int i = st.messages.size() - 1; i >= 0; i--) {
			Msg m = st.messages.get(i);
			if ((m.userId == 0 || m.userId == u.id) && st.status(u, m) != 9)
				out.add(m);
		}
		return out;
	}

	private Msg find(User u, int id) throws Fail {
		for (Msg m : visible(u))
			if (m.id == id)
				return m;
		throw new Fail(State.E_NO_MSG, "消息不存在");
	}

	private void setStatus(User u, Msg m, int status) {
		st.msgStatus.computeIfAbsent(u.id, k -> new HashMap<>()).put(m.id, status);
	}

	/** pageNo: a page of messageList (no tip). */
	private JsonElement list(Req r) throws Fail {
		User u = r.login();
		List<JsonObject> rows = new ArrayList<>();
		for (Msg m : visible(u))
			rows.add(o("id", m.id, "msgType", m.msgType == 0 ? 1 : m.msgType,
					"redirectType", m.msgType == 0 && m.redirectType == 0 ? 3 : m.redirectType,
					"sendType", m.userId == 0 ? 2 : 1, "status", st.status(u, m), "dealStatus", m.dealStatus,
					"score", m.score, "targetId", m.targetId, "titleDes", m.title, "content", m.content,
					"message", m.message, "createTime", m.receiveTime, "url", m.url, "sendMobile", m.sendMobile));
		JsonObject page = page(rows, r.pageNo(), NewsApi.PAGE);
		page.add("messageList", page.remove("elements"));
		page.addProperty("tipFlag", 0);
		return page;
	}

	/** msgId: the message, read from now on; status 0 while its 猫粮 (beanCount) is unclaimed. */
	private JsonElement detail(Req r) throws Fail {
		User u = r.login();
		Msg m = find(u, r.needInt("msgId"));
		setStatus(u, m, 1);
		return o("id", m.id, "title", m.title, "content", m.content, "createTime", m.receiveTime, "message", m.message,
				"status", m.dealStatus, "beanCount", m.score);
	}

	/** msgId: that message, or 0 all read ones. */
	private JsonElement delete(Req r) throws Fail {
		User u = r.login();
		int id = r.needInt("msgId");
		if (id != 0)
			setStatus(u, find(u, id), 9);
		else
			for (Msg m : visible(u))
				if (st.status(u, m) == 1)
					setStatus(u, m, 9);
		return null;
	}

	/** id: that message read, or 0 all. */
	private JsonElement readAll(Req r) throws Fail {
		User u = r.login();
		int id = r.needInt("id");
		for (Msg m : id == 0 ? visible(u) : List.of(find(u, id)))
			setStatus(u, m, 1);
		return null;
	}

	/** msgId: a notice's 猫粮 to the user, once (personal notices carry it; a type 4's score is a request). */
	private JsonElement pushScore(Req r) throws Fail {
		User u = r.login();
		Msg m = find(u, r.needInt("msgId"));
		if (m.score <= 0 || m.msgType > 1)
			throw new Fail(E_NO_SCORE, "该消息没有可领取的猫粮");
		if (m.dealStatus != 0)
			throw new Fail(E_CLAIMED, "猫粮已领取过了");
		m.dealStatus = 1;
		setStatus(u, m, 1);
		st.addScore(u, m.score, "消息奖励：" + m.title);
		return new JsonPrimitive("领取成功，获得" + m.score + "猫粮");
	}
}

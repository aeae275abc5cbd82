package backend;

import static backend.MallServer.o;
import static backend.MallServer.page;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import backend.MallServer.Api;
import backend.MallServer.Fail;
import backend.MallServer.Req;
import backend.State.Msg;

/** Messages: type 2 system (everybody), type 1 personal (login needed); read/delete per viewer. */
final class MsgApi {
	private final State st;

	private MsgApi(State st) {
		this.st = st;
	}

	static void register(Map<String, Api> m, State st) {
		MsgApi a = new MsgApi(st);
		m.put("MessageType", r -> o("sysFlag", st.unreadCount(r.user, 2), "cusFlag", st.unreadCount(r.user, 1)));
		m.put("MessageList", a::list);
		m.put("MessageUpdate", a::update);
	}

	private int type(Req r) throws Fail {
		int type = r.needInt("type");
		if (type != 1 && type != 2)
			throw new Fail(State.E_PARAM, "参数错误：type");
		if (type == 1)
			r.login();
		return type;
	}

	/**
	 * Newest first, deleted ones left out; messageStatus 0 unread, 1 read. The page answered is
	 * shown as it was and is read from then on (the app clears the type's red dot when it lists it).
	 */
	private JsonElement list(Req r) throws Fail {
		List<Msg> all = st.messagesOf(r.user, type(r));
		List<JsonObject> rows = new ArrayList<>();
		for (Msg m : all)
			rows.add(o("id", m.id, "title", m.title, "content", m.content, "receiveTime", m.receiveTime,
					"messageStatus", st.status(r.user, m), "pageType", m.pageType.deepCopy()));
		JsonObject page = page(rows, r.pageNo(), NewsApi.PAGE);
		Map<Integer, Integer> status = st.msgStatus.computeIfAbsent(r.viewer(), k -> new HashMap<>());
		for (JsonElement e : page.getAsJsonArray("elements"))
			status.put(e.getAsJsonObject().get("id").getAsInt(), 1);
		return page;
	}

	/** status 1 read, 9 delete (0 unread again). */
	private JsonElement update(Req r) throws Fail {
		int msgId = r.needInt("msgId");
		int status = r.needInt("status");
		if (status != 0 && status != 1 && status != 9)
			throw new Fail(State.E_PARAM, "参数错误：status");
		Msg found = null;
		for (Msg m : st.messagesOf(r.user, type(r)))
			if (m.id == msgId)
				found = m;
		if (found == null)
			throw new Fail(State.E_NO_MSG, "消息不存在");
		st.msgStatus.computeIfAbsent(r.viewer(), k -> new HashMap<>()).put(msgId, status);
		return null;
	}
}

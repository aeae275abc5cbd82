package backend;

import java.util.HashMap;
import java.util.Map;

import com.google.gson.JsonElement;

import backend.MallServer.Api;
import backend.MallServer.Fail;
import backend.MallServer.Req;
import backend.State.User;

/**
 * The earlier version's left-menu screens (com.ixdera.share): CustomerScoreHistory is the program's
 * ScoreRecordList (the same records, paged), Logout its CustomerLogout; CustomerSocialPost keeps
 * the social account (account, type) that the user bound.
 */
final class IxLeft2Api {
	private final Map<Integer, Map<Integer, String>> socials = new HashMap<>(); // user id -> type -> account

	static void register(Map<String, Api> m, State st) {
		IxLeft2Api a = new IxLeft2Api();
		m.put("CustomerScoreHistory", m.get("ScoreRecordList"));
		m.put("Logout", m.get("CustomerLogout"));
		m.put("CustomerSocialPost", a::socialPost);
	}

	private JsonElement socialPost(Req r) throws Fail {
		User u = r.login();
		String account = r.need("account");
		socials.computeIfAbsent(u.id, k -> new HashMap<>()).put(r.needInt("type"), account);
		return null;
	}
}

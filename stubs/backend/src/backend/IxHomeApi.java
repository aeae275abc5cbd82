package backend;

import static backend.MallServer.o;

import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import backend.MallServer.Api;
import backend.MallServer.Fail;
import backend.MallServer.Req;
import backend.State.User;

/**
 * The earlier version's home (com.ixdera.share): Home (the ad section and, for custom users, their
 * mobile-data package) and FlowBar (the package for the flow notification), in MB.
 */
final class IxHomeApi {
	private final State st;

	private IxHomeApi(State st) {
		this.st = st;
	}

	static void register(Map<String, Api> m, State st) {
		IxHomeApi a = new IxHomeApi(st);
		m.put("Home", a::home);
		m.put("FlowBar", a::flowBar);
	}

	private JsonElement home(Req r) throws Fail {
		User u = r.login();
		JsonObject home = o("adSection", o("ads", st.seed.get("homeAds").deepCopy()));
		if (u.userType > 0 && u.flow != null)
			home.add("flowInfo", o("type", u.flow.get("type"), "total", total(u), "used", used(u), "surplus", surplus(u),
					"over", over(u)));
		return home;
	}

	/** mobile and signTxt = md5(mobile + token) must name the user of the token. */
	private JsonElement flowBar(Req r) throws Fail {
		User u = r.login();
		if (!u.mobile.equals(r.need("mobile")) || !RechargeApi.md5(u.mobile + r.s("token")).equalsIgnoreCase(r.need("signTxt")))
			throw new Fail(State.E_PARAM, "参数错误：signTxt");
		if (u.flow == null)
			throw new Fail(State.E_NO_FLOW, "您没有流量套餐");
		return o("totalFlow", String.valueOf(total(u)), "usedFlow", String.valueOf(used(u)), "surplusFlow",
				String.valueOf(surplus(u)), "overFlow", String.valueOf(over(u)), "updatePeriod", u.flow.get("updatePeriod"),
				"description", "本月已用" + used(u) + "M，剩余" + surplus(u) + "M");
	}

	private static int total(User u) {
		return u.flow.get("total").getAsInt();
	}

	private static int used(User u) {
		return u.flow.get("used").getAsInt();
	}

	private static int surplus(User u) {
		return Math.max(0, total(u) - used(u));
	}

	private static int over(User u) {
		return Math.max(0, used(u) - total(u));
	}
}

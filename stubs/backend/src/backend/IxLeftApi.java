package backend;

import static backend.MallServer.o;

import java.time.LocalDate;
import java.time.Period;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import backend.MallServer.Api;
import backend.MallServer.Fail;
import backend.MallServer.Req;
import backend.State.User;

/**
 * The earlier version's profile (com.ixdera.share left/): CustomerDetail (the profile, the level by the
 * user's 猫粮 and the chosen tags), CustomerInfoPost in its form of all fields at once (the program's
 * updateType form stays PersonalApi's, in the same handler), TagList and TagBindPost. What the program's
 * profile has (nickname, sex, birthday, real name, area, avatar) is the User's; the rest is kept here.
 */
final class IxLeftApi {
	private static final String[] TEXTS = { "qq", "email", "school", "userLike", "address", "contactNumber" };
	private static final String[] IDS = { "constellId", "zodiacId", "jobTypeId" };
	private final JsonObject cfg;
	private final Map<Integer, JsonObject> profiles = new HashMap<>(); // user id -> TEXTS and IDS
	private final Map<Integer, Set<Integer>> tags = new HashMap<>(); // user id -> chosen tag ids

	private IxLeftApi(State st) {
		cfg = st.seed.getAsJsonObject("ixLeft");
	}

	static void register(Map<String, Api> m, State st) {
		IxLeftApi a = new IxLeftApi(st);
		Api program = m.get("CustomerInfoPost");
		m.put("CustomerDetail", a::detail);
		m.put("CustomerInfoPost", r -> r.p.containsKey("updateType") ? program.call(r) : a.infoPost(program, r));
		m.put("TagList", r -> o("title", a.cfg.get("tagTitle"), "tags", a.cfg.get("tags").deepCopy()));
		m.put("TagBindPost", a::tagBind);
	}

	private JsonObject profile(User u) {
		return profiles.computeIfAbsent(u.id, id -> {
			JsonObject p = new JsonObject();
			for (String k : TEXTS)
				p.addProperty(k, "");
			for (String k : IDS)
				p.addProperty(k, 0);
			return p;
		});
	}

	private JsonElement detail(Req r) throws Fail {
		User u = r.login();
		String birthday = u.birthday == null ? "" : u.birthday;
		JsonObject info = o("headUrl", u.headIcon, "nickName", u.nickName, "realName", u.realName, "sex", u.sex,
				"birthday", birthday, "age", birthday.isEmpty() ? 0 : Period.between(LocalDate.parse(birthday), LocalDate.now()).getYears(),
				"provinceId", u.resideProvince, "cityId", u.resideCity);
		profile(u).entrySet().forEach(e -> info.add(e.getKey(), e.getValue()));
		JsonArray chosen = new JsonArray();
		for (JsonElement t : cfg.getAsJsonArray("tags"))
			if (tags.getOrDefault(u.id, Set.of()).contains(t.getAsJsonObject().get("id").getAsInt()))
				chosen.add(t.deepCopy());
		return o("personInfo", info, "level", level(u.score), "tags", chosen);
	}

	/** The highest level whose minPoint the 猫粮 reach; maxPoint is the next level's (the top one's own). */
	private JsonObject level(int point) {
		JsonArray levels = cfg.getAsJsonArray("levels");
		int i = 0;
		while (i + 1 < levels.size() && point >= levels.get(i + 1).getAsJsonObject().get("minPoint").getAsInt())
			i++;
		JsonObject next = levels.get(Math.min(i + 1, levels.size() - 1)).getAsJsonObject();
		return o("levelName", levels.get(i).getAsJsonObject().get("levelName"), "point", point, "maxPoint", next.get("minPoint"));
	}

	/**
	 * Nickname, sex, birthday and area go through the program's form (its checks and fields); on a
	 * refusal nothing is kept. Real name is the program's field too; the others are this profile's.
	 */
	private JsonElement infoPost(Api program, Req r) throws Fail {
		User u = r.login();
		if (!r.s("qq").matches("(\\d{5,12})?"))
			throw new Fail(State.E_PARAM, "参数错误：qq");
		if (!r.s("email").matches("([\\w.+-]+@[\\w-]+(\\.[\\w-]+)+)?"))
			throw new Fail(State.E_PARAM, "参数错误：email");
		if (!r.s("contactNumber").matches("(1\\d{10})?"))
			throw new Fail(State.E_PARAM, "参数错误：contactNumber");
		for (String k : IDS)
			if (r.i(k, 0) < 0 || r.i(k, 0) > 12)
				throw new Fail(State.E_PARAM, "参数错误：" + k);
		String nickName = u.nickName, birthday = u.birthday;
		int sex = u.sex, province = u.resideProvince, city = u.resideCity;
		try {
			update(program, r, 1, r.need("nickName"));
			if (r.i("sex", 0) != 0)
				update(program, r, 2, r.s("sex"));
			if (!r.s("birthday").isEmpty())
				update(program, r, 4, r.s("birthday"));
			if (r.i("provinceId", 0) != 0)
				update(program, r, 3, r.s("provinceId") + "-" + r.s("cityId"));
		} catch (Fail f) {
			u.nickName = nickName;
			u.birthday = birthday;
			u.sex = sex;
			u.resideProvince = province;
			u.resideCity = city;
			throw f;
		}
		if (r.p.containsKey("realName"))
			u.realName = r.s("realName");
		JsonObject p = profile(u);
		for (String k : TEXTS)
			if (r.p.containsKey(k))
				p.addProperty(k, r.s(k));
		for (String k : IDS)
			if (r.p.containsKey(k))
				p.addProperty(k, r.i(k, 0));
		return null;
	}

	private static void update(Api program, Req r, int type, String value) throws Fail {
		Map<String, String> p = new HashMap<>();
		p.put("updateType", String.valueOf(type));
		p.put("updateValue", value);
		program.call(new Req(p, r.files, r.user));
	}

	/** addTagIds and delTagIds: comma lists of the TagList ids. */
	private JsonElement tagBind(Req r) throws Fail {
		User u = r.login();
		Set<Integer> add = ids(r.s("addTagIds")), del = ids(r.s("delTagIds"));
		Set<Integer> mine = tags.computeIfAbsent(u.id, id -> new LinkedHashSet<>());
		mine.removeAll(del);
		mine.addAll(add);
		return null;
	}

	private Set<Integer> ids(String list) throws Fail {
		Set<Integer> known = new LinkedHashSet<>();
		for (JsonElement t : cfg.getAsJsonArray("tags"))
			known.add(t.getAsJsonObject().get("id").getAsInt());
		Set<Integer> out = new LinkedHashSet<>();
		for (String s : list.split(",")) {
			if (s.trim().isEmpty())
				continue;
			if (!s.trim().matches("\\d+") || !known.contains(Integer.parseInt(s.trim())))
				throw new Fail(State.E_PARAM, "标签不存在：" + s.trim());
			out.add(Integer.parseInt(s.trim()));
		}
		return out;
	}
}

package backend;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * The backend's whole state, in memory, seeded from seed.json. Callers hold the lock (the server
 * synchronizes on this object around every request).
 */
final class State {

	// error codes (respCode) of refused requests
	static final int E_PASSWORD = 1001, E_NO_USER = 1002, E_USER_EXISTS = 1003, E_VCODE = 1004, E_VCODE_USED = 1005,
			E_MOBILE = 1006, E_OLD_PASSWORD = 1007, E_LOGIN = 1010, E_PARAM = 1011, E_NO_NEWS = 1012,
			E_GOOD_TWICE = 1013, E_COMMENT = 1014, E_COLLECT = 1015, E_SCORE = 1016, E_NO_FLOW = 1017,
			E_NO_ORDER = 1019, E_CARD = 1020, E_CARD_USED = 1021, E_NO_INVITE = 1022, E_OWN_INVITE = 1023,
			E_INVITED = 1024, E_SIGNED = 1025, E_NO_PROBLEM = 1026, E_NO_MSG = 1027, E_FEEDBACK = 1028,
			E_NO_FILE = 1029, E_JOINED = 1030, E_PAID = 1032, E_NO_API = 9004;

	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	static String now() {
		return LocalDateTime.now().format(TIME);
	}

	static String today() {
		return LocalDate.now().toString();
	}

	static final class User {
		int id, sex, resideProvince, resideCity, score, invitedBy;
		String mobile, password, nickName, headIcon = "", birthday, realName = "", inviteCode, createTime,
				invitedTime, channelId, machineId, signDate;
		String email; // bound e-mail (CustomerChangeEmail), null = none
		List<Integer> collects = new ArrayList<>(); // news ids, newest first
		Map<Integer, Integer> goods = new HashMap<>(); // news id -> goodType
		Set<Integer> joined = new HashSet<>(); // news ids whose flow was taken
		List<JsonObject> scoreRecords = new ArrayList<>(); // newest first
		List<JsonObject> prizeRecords = new ArrayList<>(); // newest first
	}

	static final class Article {
		int id, optNum, isAgio, newsType, pcode, xcode, goodUpNum, goodDownNum, starNum, flowScore;
		String title, smallIcon, bigIcon, tags, createTime, endDate, effectDesc, statement, goodUpDesc, goodDownDesc,
				androidValue, iosValue, content;
		JsonArray steps = new JsonArray();
	}

	static final class Comment {
		int id, newsId, userId;
		String nickName, headIcon, content, createTime, answerName, answer;
	}

	static final class Sms {
		String sendId, mobile, code;
		int smsType;
		long sentAt;
		boolean used;
	}

	static final class Order {
		String orderCode, chargeMobile, flowName, iconPath, createTime;
		int id, userId, flowId, score, payPrice, status; // payPrice in cents; status 0 unpaid, 1 success
	}

	static final class Msg {
		int id, userId; // userId 0: system message (type 2), else personal (type 1)
		String title, content, receiveTime;
		JsonObject pageType;
	}

	final String base;
	final JsonObject seed;
	JsonObject version;
	String apkName;
	byte[] apk;
	final String alipayKey;
	final Map<Integer, User> users = new LinkedHashMap<>();
	final Map<String, Integer> tokens = new HashMap<>();
	final Map<String, Sms> smsById = new HashMap<>();
	final Map<String, Sms> lastSms = new HashMap<>();
	final List<Article> articles = new ArrayList<>(); // list order = NewsList order
	final List<Comment> comments = new ArrayList<>();
	final List<Order> orders = new ArrayList<>();
	final Map<String, JsonObject> cards = new LinkedHashMap<>();
	final List<Msg> messages = new ArrayList<>();
	final List<JsonObject> feedbacks = new ArrayList<>(); // with "userId"
	final List<JsonObject> shares = new ArrayList<>(); // share records
	final List<JsonObject> installs = new ArrayList<>();
	final List<JsonObject> pushReports = new ArrayList<>();
	final Map<String, byte[]> files = new HashMap<>();
	/** Per viewer (user id, 0 = guests): hidden notice ids, cleared dot menus, message status. */
	final Map<Integer, Set<Integer>> hiddenNotices = new HashMap<>(), clearedDots = new HashMap<>();
	final Map<Integer, Map<Integer, Integer>> msgStatus = new HashMap<>();
	final Map<Integer, Set<Integer>> activeJoins = new HashMap<>(); // active id -> user ids
	private final Random random = new Random();
	private int seq = 1000;

	State(String base) {
		this.base = base;
		seed = JsonParser.parseString(readSeed().replace("{base}", base)).getAsJsonObject();
		for (JsonElement e : seed.getAsJsonArray("users")) {
			User u = MallServer.GSON.fromJson(e, User.class);
			if (u.createTime == null)
				u.createTime = now();
			users.put(u.id, u);
		}
		for (JsonElement e : seed.getAsJsonArray("prizeRecords")) {
			JsonObject p = e.getAsJsonObject();
			User u = users.get(p.remove("userId").getAsInt());
			p.addProperty("id", nextId());
			u.prizeRecords.add(p);
		}
		for (JsonElement e : seed.getAsJsonArray("scoreRecords")) {
			JsonObject p = e.getAsJsonObject();
			users.get(p.remove("userId").getAsInt()).scoreRecords.add(p);
			p.addProperty("id", nextId());
		}
		for (JsonElement e : seed.getAsJsonArray("articles"))
			articles.add(MallServer.GSON.fromJson(e, Article.class));
		for (JsonElement e : seed.getAsJsonArray("comments")) {
			Comment c = MallServer.GSON.fromJson(e, Comment.class);
			c.id = nextId();
			comments.add(c);
		}
		for (JsonElement e : seed.getAsJsonArray("cards"))
			cards.put(e.getAsJsonObject().get("cardNo").getAsString(), e.getAsJsonObject());
		for (JsonElement e : seed.getAsJsonArray("messages")) {
			Msg m = MallServer.GSON.fromJson(e, Msg.class);
			messages.add(m);
		}
		JsonObject v = seed.getAsJsonObject("version");
		publishVersion(v.get("versionCode").getAsInt(), v.get("versionName").getAsString(),
				v.get("versionText").getAsString(), v.get("isForce").getAsInt());
		try {
			KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
			g.initialize(1024);
			alipayKey = Base64.getEncoder().encodeToString(g.generateKeyPair().getPrivate().getEncoded());
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/** seed.json from the classpath (backend/seed.json), else the file named by -Dmall.seed, else the source tree (from the project root). */
	private static String readSeed() {
		try (InputStream in = State.class.getResourceAsStream("seed.json")) {
			if (in != null)
				return new String(in.readAllBytes(), StandardCharsets.UTF_8);
			Path p = Path.of(System.getProperty("mall.seed", "stubs/backend/src/backend/seed.json"));
			return Files.readString(p, StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new IllegalStateException("seed.json not found", e);
		}
	}

	int nextId() {
		return ++seq;
	}

	void publishVersion(int versionCode, String versionName, String versionText, int isForce) {
		apkName = "app-" + versionName;
		version = MallServer.o("versionCode", versionCode, "versionName", versionName, "versionText", versionText,
				"isForce", isForce, "downPath", base + "/apk/" + apkName + ".apk",
				"secretKey", seed.getAsJsonObject("version").get("secretKey").getAsString());
		int size = seed.get("apkSize").getAsInt();
		apk = new byte[size];
		byte[] tag = ("APK " + versionName + " " + versionCode + "\n").getBytes(StandardCharsets.UTF_8);
		for (int i = 0; i < size; i++)
			apk[i] = i < tag.length ? tag[i] : (byte) (i * 31 + versionCode);
	}

	// ---- users and tokens ----

	User userByToken(String token) {
		if (token == null)
			return null;
		Integer id = tokens.get(token.trim());
		return id == null ? null : users.get(id);
	}

	User userByMobile(String mobile) {
		for (User u : users.values())
			if (u.mobile.equals(mobile))
				return u;
		return null;
	}

	User userByInviteCode(String code) {
		for (User u : users.values())
			if (u.inviteCode.equalsIgnoreCase(code))
				return u;
		return null;
	}

	String newToken(User u) {
		String t;
		do {
			t = Long.toHexString(random.nextLong() & Long.MAX_VALUE) + Integer.toHexString(u.id);
		} while (tokens.containsKey(t));
		tokens.put(t, u.id);
		return t;
	}

	void dropTokens(User u) {
		tokens.values().removeIf(id -> id == u.id);
	}

	String newInviteCode() {
		String chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
		String code;
		do {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < 6; i++)
				sb.append(chars.charAt(random.nextInt(chars.length())));
			code = sb.toString();
		} while (userByInviteCode(code) != null);
		return code;
	}

	String newSmsCode() {
		return String.format("%06d", random.nextInt(1000000));
	}

	String random(int digits) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < digits; i++)
			sb.append(random.nextInt(10));
		return sb.toString();
	}

	/** Changes a user's score and appends a score record (newest first). */
	void addScore(User u, int delta, String reason) {
		u.score += delta;
		u.scoreRecords.add(0, MallServer.o("id", nextId(), "score", delta, "resion", reason, "createTime", now()));
	}

	int systemScore(String key) {
		return Integer.parseInt(seed.getAsJsonObject("systemConfig").get(key).getAsString());
	}

	// ---- articles ----

	Article article(int id) {
		for (Article a : articles)
			if (a.id == id)
				return a;
		return null;
	}

	int commentCount(int newsId) {
		int n = 0;
		for (Comment c : comments)
			if (c.newsId == newsId)
				n++;
		return n;
	}

	// ---- messages ----

	/** A personal message to one user. */
	void sendMessage(User u, String title, String content) {
		Msg m = new Msg();
		m.id = nextId();
		m.userId = u.id;
		m.title = title;
		m.content = content;
		m.receiveTime = now();
		m.pageType = MallServer.o("pageType", 0, "openValue", "");
		messages.add(m);
	}

	/** Messages of one type the viewer sees, newest first: type 2 system, 1 personal (none for guests). */
	List<Msg> messagesOf(User viewer, int type) {
		List<Msg> out = new ArrayList<>();
		Map<Integer, Integer> st = msgStatus.getOrDefault(viewer == null ? 0 : viewer.id, Map.of());
		for (Msg m : messages) {
			boolean mine = type == 2 ? m.userId == 0 : viewer != null && m.userId == viewer.id;
			if (mine && st.getOrDefault(m.id, 0) != 9)
				out.add(0, m);
		}
		return out;
	}

	int status(User viewer, Msg m) {
		return msgStatus.getOrDefault(viewer == null ? 0 : viewer.id, Map.of()).getOrDefault(m.id, 0);
	}

	int unreadCount(User viewer, int type) {
		int n = 0;
		for (Msg m : messagesOf(viewer, type))
			if (status(viewer, m) == 0)
				n++;
		return n;
	}

	// ---- recharge ----

	Order order(String code, User viewer) {
		for (Order o : orders)
			if (o.orderCode.equals(code) && (o.userId == 0 || viewer != null && o.userId == viewer.id))
				return o;
		return null;
	}

	boolean markPaid(String orderCode) {
		for (Order o : orders)
			if (o.orderCode.equals(orderCode)) {
				if (o.status != 1) {
					o.status = 1;
					User u = users.get(o.userId);
					if (u != null)
						sendMessage(u, "充值成功", "您为" + o.chargeMobile + "充值的" + o.flowName + "已支付成功，订单号" + o.orderCode + "。");
				}
				return true;
			}
		return false;
	}

	String newOrderCode(String prefix) {
		return prefix + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + nextId();
	}

	/** Cents as a yuan text: 850 -> "8.5", 1000 -> "10". */
	static String yuan(int cents) {
		java.math.BigDecimal d = java.math.BigDecimal.valueOf(cents, 2).stripTrailingZeros();
		return d.scale() < 0 ? d.setScale(0).toPlainString() : d.toPlainString();
	}

	/** The numeric ids of a comma list such as "3,7,". */
	static Set<Integer> ids(String commaList) {
		Set<Integer> out = new HashSet<>();
		for (String s : commaList.split(",")) {
			s = s.trim();
			if (!s.isEmpty() && s.matches("\\d+"))
				out.add(Integer.parseInt(s));
		}
		return out;
	}
}

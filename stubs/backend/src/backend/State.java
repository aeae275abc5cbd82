package backend;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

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
		// the earlier version (IxHomeApi): user type (0 nationwide, >0 custom), low-flow warning percent,
		// message links allowed; the mobile-data package: type (1 includes idle time), total and used MB, update period (minutes)
		int userType, flowWarnPercent;
		boolean urlEnabled;
		JsonObject flow;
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
		JsonObject pageType = MallServer.o("pageType", 0, "openValue", ""); // opens nothing unless the message names a page
		// the earlier version's form (IxMsgApi): msgType 1 notice (redirectType: 1 link, 3 detail, 5 gift, 6 app,
		// 7 flow order, 8 flow exchange; 0 taken as 1/3), 3 friend request, 4 猫粮 request; score to claim once
		int msgType, redirectType, targetId, score, dealStatus;
		String message, url, sendMobile;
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
	/** Favourites (the earlier version's FavoritePost/List/Delete; the mall's goods are processType 5): {userId, id, processType, title, smallIcon, createTime}, newest first. */
	final List<JsonObject> ixFavorites = new ArrayList<>();
	/** What each area can be favourited by: processType -> (id -> {title, smallIcon}, null if there is none). */
	final Map<Integer, java.util.function.IntFunction<JsonObject>> ixFavoriteTargets = new HashMap<>();
	private final Random random = new Random();
	private int seq = 1000;

	State(String base) {
		this.base = base;
		seed = JsonParser.parseString(readSeed().replace("{base}", base)).getAsJsonObject();
		// the pictures the seed names: placeholders of one colour each
		for (Matcher m = Pattern.compile("/files/([\\w.]+\\.png)").matcher(seed.toString()); m.find();)
			files.putIfAbsent(m.group(1), png(m.group(1).hashCode() | 0x808080));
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

	/** A small PNG of one colour. */
	private static byte[] png(int rgb) {
		BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
		for (int i = 0; i < 16 * 16; i++)
			img.setRGB(i % 16, i / 16, rgb);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(img, "png", out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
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

	/** A personal message to one user (null: a system message to everybody). */
	void sendMessage(User u, String title, String content) {
		Msg m = new Msg();
		m.id = nextId();
		m.userId = u == null ? 0 : u.id;
		m.title = title;
		m.content = content;
		m.receiveTime = now();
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

	// ---- favourites ----

	/** The user's favourite of this processType and id, or null. */
	JsonObject favorite(int userId, int processType, int id) {
		for (JsonObject f : ixFavorites)
			if (f.get("userId").getAsInt() == userId && f.get("processType").getAsInt() == processType
					&& f.get("id").getAsInt() == id)
				return f;
		return null;
	}

	/** Adds a favourite with the target's title and smallIcon; false if the user has it already. */
	boolean addFavorite(User u, int processType, int id, JsonObject target) {
		if (favorite(u.id, processType, id) != null)
			return false;
		ixFavorites.add(0, MallServer.o("userId", u.id, "id", id, "processType", processType, "title", target.get("title"),
				"smallIcon", target.get("smallIcon"), "createTime", now()));
		return true;
	}

	/** Removes the user's favourites: id 0 all, else that id (of processType, unless it is 0); false if none. */
	boolean removeFavorites(User u, int processType, int id) {
		return ixFavorites.removeIf(f -> f.get("userId").getAsInt() == u.id && (id == 0
				|| f.get("id").getAsInt() == id && (processType == 0 || f.get("processType").getAsInt() == processType)));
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

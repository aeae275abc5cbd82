/*
 * Stand-in replacement of the app's backend, for tests and local runs.
 *
 * The app's real server cannot be had, so this small HTTP server (JDK HttpServer + Gson) keeps its
 * state in memory, seeded from seed.json, and computes every answer from that state: users, tokens,
 * SMS codes, passwords, scores, likes, collections, comments, orders, cards, invites, messages,
 * feedback and the daily sign. It listens on 127.0.0.1 only.
 *
 * Wire protocol (see the shared design): POST (form-urlencoded, multipart or query parameters) to
 * <base>/interface/<Name>; answer {"respCode":0,"respDesc":"成功","respData":"<payload JSON text>",
 * "serviceTime":..,"isLogin":..,"isMustUpgrade":..,"msgCount":..,"version":..,"respScore":..,"loadBgs":"[]"}.
 * Other GET paths: <base>/files/<name>, <base>/page/<name>.html, <base>/apk/<name>.apk (Range aware).
 * <base> = http://127.0.0.1:<port>/gmallapp-interface
 */
package backend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public final class MallServer {

	static final String CONTEXT = "/gmallapp-interface";
	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	/** One interface: gets the request, returns the payload (null means "{}"). */
	interface Api {
		JsonElement call(Req r) throws Fail;
	}

	/** A refused request: 4-digit code and the Chinese text the screen shows. */
	static final class Fail extends Exception {
		private static final long serialVersionUID = 1L;
		final int code;

		Fail(int code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	/** An uploaded multipart file. */
	static final class Upload {
		final String fileName;
		final byte[] data;

		Upload(String fileName, byte[] data) {
			this.fileName = fileName;
			this.data = data;
		}
	}

	/** One request: its parameters, files and the user its token names (null = guest). */
	static final class Req {
		final Map<String, String> p;
		final Map<String, Upload> files;
		State.User user;

		Req(Map<String, String> p, Map<String, Upload> files, State.User user) {
			this.p = p;
			this.files = files;
			this.user = user;
		}

		String s(String k) {
			String v = p.get(k);
			return v == null ? "" : v.trim();
		}

		String need(String k) throws Fail {
			String v = s(k);
			if (v.isEmpty())
				throw new Fail(State.E_PARAM, "参数错误：缺少" + k);
			return v;
		}

		int i(String k, int def) throws Fail {
			String v = s(k);
			if (v.isEmpty())
				return def;
			try {
				return Integer.parseInt(v);
			} catch (NumberFormatException e) {
				throw new Fail(State.E_PARAM, "参数错误：" + k);
			}
		}

		int needInt(String k) throws Fail {
			need(k);
			return i(k, 0);
		}

		State.User login() throws Fail {
			if (user == null)
				throw new Fail(State.E_LOGIN, "请先登录");
			return user;
		}

		/** Whose per-viewer state to use: the user id, or 0 for guests. */
		int viewer() {
			return user == null ? 0 : user.id;
		}

		int pageNo() throws Fail {
			return Math.max(1, i("pageNo", 1));
		}
	}

	private final HttpServer http;
	private final ExecutorService pool;
	private final int port;
	final State state;
	private final Map<String, Api> apis = new HashMap<>();

	private MallServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
		this.port = http.getAddress().getPort();
		state = new State(baseUrl());
		HomeApi.register(apis, state);
		AccountApi.register(apis, state);
		NewsApi.register(apis, state);
		RechargeApi.register(apis, state);
		PersonalApi.register(apis, state);
		MsgApi.register(apis, state);
		MallApi.register(apis, state);
		SearchApi.register(apis, state);
		ArticleApi.register(apis, state);
		IxFlowApi.register(apis, state);
		IxMsgApi.register(apis, state);
		IxHomeApi.register(apis, state);
		IxFriendApi.register(apis, state);
		IxLeftApi.register(apis, state);
		IxLeft2Api.register(apis, state);
		IxBeansApi.register(apis, state);
		pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "mall-backend");
			t.setDaemon(true);
			return t;
		});
		http.setExecutor(pool);
		http.createContext(CONTEXT + "/", this::handle);
	}

	/** Starts the backend on 127.0.0.1:port (0 = a free port). */
	public static MallServer start(int port) throws IOException {
		MallServer s = new MallServer(port);
		s.http.start();
		return s;
	}

	public int port() {
		return port;
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + port + CONTEXT;
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	public static void main(String[] args) throws IOException {
		MallServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println(s.baseUrl());
	}

	// ---- test hooks: state that only an outside party can set ----

	/** The SMS code last sent to this mobile (what the user would read on the phone), or null. */
	public String lastSmsCode(String mobile) {
		synchronized (state) {
			State.Sms sms = state.lastSms.get(mobile);
			return sms == null ? null : sms.code;
		}
	}

	/** What the payment provider's callback does: marks a recharge order paid. False if unknown. */
	public boolean markOrderPaid(String orderCode) {
		synchronized (state) {
			return state.markPaid(orderCode);
		}
	}

	/** What the operators do when they publish a release: it becomes the newest version. */
	public void publishVersion(int versionCode, String versionName, String versionText, int isForce) {
		synchronized (state) {
			state.publishVersion(versionCode, versionName, versionText, isForce);
		}
	}

	/** What the operators do when they send a system message: everybody gets it, unread. */
	public void publishMessage(String title, String content) {
		synchronized (state) {
			state.sendMessage(null, title, content);
		}
	}

	// ---- HTTP plumbing ----

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath().substring(CONTEXT.length() + 1);
			int slash = path.indexOf('/');
			String area = slash < 0 ? path : path.substring(0, slash);
			String name = slash < 0 ? "" : path.substring(slash + 1);
			switch (area) {
			case "interface":
				callInterface(ex, name);
				break;
			case "files": {
				byte[] data;
				synchronized (state) {
					data = state.files.get(name);
					if (data == null) // a picture's thumbnail, "a-thumbnail.png" for "a.png"
						data = state.files.get(name.replaceFirst("-thumbnail(\\.\\w+)$", "$1"));
				}
				if (data == null)
					send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
				else
					send(ex, 200, contentType(name), data);
				break;
			}
			case "page": {
				String html;
				Map<String, String> q = new HashMap<>();
				parseUrlEncoded(ex.getRequestURI().getRawQuery(), q);
				synchronized (state) {
					html = Pages.render(state, name, q);
				}
				if (html == null)
					send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
				else
					send(ex, 200, "text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
				break;
			}
			case "apk":
				sendApk(ex, name);
				break;
			default:
				send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private void callInterface(HttpExchange ex, String name) throws IOException {
		Map<String, String> params = new LinkedHashMap<>();
		Map<String, Upload> files = new HashMap<>();
		parseUrlEncoded(ex.getRequestURI().getRawQuery(), params);
		byte[] body = readAll(ex.getRequestBody());
		String ctype = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		if (ctype.startsWith("multipart/form-data")) {
			parseMultipart(body, ctype, params, files);
		} else if (ctype.startsWith("application/json") && body.length > 0) {
			JsonObject o = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
			for (Map.Entry<String, JsonElement> e : o.entrySet())
				params.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
		} else if (body.length > 0) {
			parseUrlEncoded(new String(body, StandardCharsets.UTF_8), params);
		}
		JsonObject env = new JsonObject();
		synchronized (state) {
			State.User user = state.userByToken(params.get("token"));
			Req r = new Req(params, files, user);
			Api api = apis.get(name);
			try {
				if (api == null)
					throw new Fail(State.E_NO_API, "接口不存在：" + name);
				JsonElement data = api.call(r);
				env.addProperty("respCode", 0);
				env.addProperty("respDesc", "成功");
				env.addProperty("respData", data == null ? "{}" : GSON.toJson(data));
			} catch (Fail f) {
				env.addProperty("respCode", f.code);
				env.addProperty("respDesc", f.getMessage());
				env.addProperty("respData", "{}");
			}
			env.addProperty("serviceTime", State.now());
			env.addProperty("isLogin", r.user == null ? 0 : 1);
			int appVersion = 0;
			try {
				appVersion = Integer.parseInt(r.s("appVersion"));
			} catch (NumberFormatException ignored) {
			}
			int newest = state.version.get("versionCode").getAsInt();
			boolean mustUpgrade = appVersion > 0 && appVersion < newest && state.version.get("isForce").getAsInt() != 0;
			env.addProperty("isMustUpgrade", mustUpgrade ? 1 : 0);
			env.addProperty("msgCount", state.unreadCount(r.user, 2) + state.unreadCount(r.user, 1));
			env.addProperty("version", newest);
			if (r.user != null)
				env.addProperty("respScore", r.user.score);
			env.addProperty("loadBgs", GSON.toJson(state.seed.get("loadBgs")));
		}
		send(ex, 200, "application/json; charset=UTF-8", GSON.toJson(env).getBytes(StandardCharsets.UTF_8));
	}

	/** The upgrade APK: full body, or 206 with Content-Range for a Range request. */
	private void sendApk(HttpExchange ex, String name) throws IOException {
		byte[] apk;
		synchronized (state) {
			apk = name.equals(state.apkName + ".apk") ? state.apk : null;
		}
		if (apk == null) {
			send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			return;
		}
		String range = ex.getRequestHeaders().getFirst("Range");
		int from = 0, to = apk.length - 1;
		int code = 200;
		if (range != null && range.trim().toLowerCase().startsWith("bytes=")) {
			String[] se = range.trim().substring(6).split("-", 2);
			try {
				if (se[0].isEmpty()) { // suffix: last N bytes
					from = Math.max(0, apk.length - Integer.parseInt(se[1].trim()));
				} else {
					from = Integer.parseInt(se[0].trim());
					if (se.length > 1 && !se[1].trim().isEmpty())
						to = Math.min(to, Integer.parseInt(se[1].trim()));
				}
			} catch (NumberFormatException e) {
				from = apk.length;
			}
			if (from >= apk.length || from > to) {
				ex.getResponseHeaders().set("Content-Range", "bytes */" + apk.length);
				send(ex, 416, "text/plain", new byte[0]);
				return;
			}
			code = 206;
			ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + apk.length);
		}
		ex.getResponseHeaders().set("Accept-Ranges", "bytes");
		byte[] part = new byte[to - from + 1];
		System.arraycopy(apk, from, part, 0, part.length);
		send(ex, code, "application/vnd.android.package-archive", part);
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		if ("HEAD".equals(ex.getRequestMethod())) {
			ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
			ex.sendResponseHeaders(code, -1);
			return;
		}
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			try (OutputStream os = ex.getResponseBody()) {
				os.write(body);
			}
		}
	}

	static String contentType(String name) {
		String n = name.toLowerCase();
		if (n.endsWith(".png"))
			return "image/png";
		if (n.endsWith(".gif"))
			return "image/gif";
		if (n.endsWith(".jpg") || n.endsWith(".jpeg"))
			return "image/jpeg";
		return "application/octet-stream";
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;)
			bos.write(buf, 0, n);
		return bos.toByteArray();
	}

	static void parseUrlEncoded(String s, Map<String, String> out) {
		if (s == null || s.isEmpty())
			return;
		for (String pair : s.split("&")) {
			if (pair.isEmpty())
				continue;
			int eq = pair.indexOf('=');
			out.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
		}
	}

	/** URL-decodes, leaving a malformed text (a stray '%') as it is. */
	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return s.replace('+', ' ');
		}
	}

	/** multipart/form-data: plain fields go to params, parts with a filename to files. */
	private static void parseMultipart(byte[] body, String ctype, Map<String, String> params, Map<String, Upload> files) {
		int b = ctype.indexOf("boundary=");
		if (b < 0)
			return;
		String boundary = ctype.substring(b + 9).split(";")[0].trim();
		if (boundary.startsWith("\""))
			boundary = boundary.substring(1, boundary.length() - 1);
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-')
				break;
			start += 2; // CRLF after the delimiter
			int next = indexOf(body, delim, start);
			if (next < 0)
				break;
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (headEnd < 0 || headEnd > next)
				break;
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			int dataEnd = next - 2; // CRLF before the next delimiter
			byte[] data = new byte[Math.max(0, dataEnd - (headEnd + 4))];
			System.arraycopy(body, headEnd + 4, data, 0, data.length);
			String name = headerParam(head, "name");
			String fileName = headerParam(head, "filename");
			if (name != null) {
				if (fileName != null)
					files.put(name, new Upload(fileName, data));
				else
					params.put(name, new String(data, StandardCharsets.UTF_8));
			}
			pos = next;
		}
	}

	private static String headerParam(String head, String key) {
		for (String part : head.split(";")) {
			String t = part.trim();
			if (t.startsWith(key + "=")) {
				String v = t.substring(key.length() + 1).split("\r\n")[0].trim();
				return v.startsWith("\"") && v.endsWith("\"") && v.length() > 1 ? v.substring(1, v.length() - 1) : v;
			}
		}
		return null;
	}

	private static int indexOf(byte[] hay, byte[] needle, int from) {
		outer: for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
			for (int j = 0; j < needle.length; j++)
				if (hay[i + j] != needle[j])
					continue outer;
			return i;
		}
		return -1;
	}

	// ---- JSON helpers for the Api classes ----

	/** A JSON object from key/value pairs; null values are left out. */
	static JsonObject o(Object... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i + 1 < kv.length; i += 2) {
			Object v = kv[i + 1];
			if (v == null)
				continue;
			o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v));
		}
		return o;
	}

	/** A copy of a seed object (so served data never aliases the state). */
	static JsonObject copy(JsonElement e) {
		return e.deepCopy().getAsJsonObject();
	}

	/** One page of a list: pageNo, pageSize, totalPages, totalCount, elements. */
	static JsonObject page(List<? extends JsonElement> all, int pageNo, int size) {
		JsonArray els = new JsonArray();
		for (int i = (pageNo - 1) * size; i < Math.min(all.size(), pageNo * size); i++)
			els.add(all.get(i));
		return o("pageNo", pageNo, "pageSize", size, "totalPages", (all.size() + size - 1) / size,
				"totalCount", all.size(), "elements", els);
	}
}

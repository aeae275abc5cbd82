/*
 * Sends one form-encoded or multipart POST per call, each on its own new thread, reads the shared
 * reply envelope, and hands a success or failure LMessage back to the main thread. start and
 * upload first snapshot and reset the one-shot handleArgs flag and build the parameter map on the
 * calling thread, then run post and finish on the worker. finish may update the caches from common
 * reply fields, lets the subclass parseJson decode respData, and passes the message to sendResult.
 * Workers and stopAllThread share the threads list under its own lock, and that list decides
 * whether a finished request may still report.
 */
package cn.selmevex.mall.http.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.selmevex.mall.common.cache.DataCache;
import cn.selmevex.mall.common.cache.InfCache;
import cn.selmevex.mall.common.cons.Cons;

import com.leo.base.activity.LActivity;
import com.leo.base.activity.fragment.LFragment;
import com.leo.base.adapter.LBaseAdapter;
import com.leo.base.application.LConfig;
import com.leo.base.entity.LMessage;
import com.leo.base.entity.UploadEntity;
import com.leo.base.handler.ILHandlerCallback;
import com.leo.base.util.L;
import com.leo.base.util.PackageUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 接口请求：在工作线程POST到Cons.Link.getUrl()，读取公共响应，成功时由子类parseJson解析respData，
 * 结果在主线程回调给构造时传入的（或setILHandlerCallback设置的）对象
 */
public abstract class MHandler extends Handler {
	/**
	 * Used for every I/O or parse failure, and for a failing reply that has no respDesc.
	 */
	private static final String NET_ERROR = "网络连接失败，请检查网络后重试";
	private static final int MSG_SUCCESS = 0;
	private static final int MSG_FAIL = 1;

	protected Context mContext;
	private ILHandlerCallback callback;
	private LActivity activity;
	private LFragment fragment;
	/**
	 * 是否添加公共参数并处理公共响应字段；只对下一个请求有效，发出后恢复为true
	 */
	private boolean handleArgs = true;
	/**
	 * 是否记录响应中的新版本
	 */
	private boolean upgrade = true;
	/**
	 * Workers that are still allowed to deliver a result; every access synchronizes on the list
	 * itself.
	 */
	private final List<Thread> threads = new ArrayList<Thread>();

	/**
	 * Bound to the main looper so handleMessage always runs on the UI thread, whatever thread
	 * builds the handler; the activity is both the context and the result callback.
	 */
	public MHandler(LActivity activity) {
		super(Looper.getMainLooper());
		this.mContext = activity;
		this.callback = activity;
		this.activity = activity;
	}

	/**
	 * The fragment must already be attached, because its activity becomes the context used for the
	 * caches and the app version.
	 */
	public MHandler(LFragment fragment) {
		super(Looper.getMainLooper());
		this.mContext = fragment.getActivity();
		this.callback = fragment;
		this.fragment = fragment;
	}

	public MHandler(LBaseAdapter<?> adapter) {
		super(Looper.getMainLooper());
		this.mContext = adapter.getAdapter().getContext();
		this.callback = adapter;
	}

	/**
	 * Leaves callback null, so handleMessage drops every result until setILHandlerCallback is
	 * called.
	 */
	public MHandler(Context context) {
		super(Looper.getMainLooper());
		this.mContext = context;
	}

	/**
	 * 解析respData（JSON文本），在工作线程调用
	 */
	public abstract LMessage parseJson(String strs, int requestId);

	public void setHandleArgs(boolean handleArgs) {
		this.handleArgs = handleArgs;
	}

	public void setUpgrade(boolean upgrade) {
		this.upgrade = upgrade;
	}

	public void setILHandlerCallback(ILHandlerCallback callback) {
		this.callback = callback;
	}

	public void start(String infName, Map<String, String> params, int requestId) {
		start(infName, params, requestId, null);
	}

	public void start(final String infName, Map<String, String> params, final int requestId, Bundle bundle) {
		// Copy the flag and restore it at once, so setHandleArgs(false) affects only this request
		// even if another request starts before the worker runs.
		final boolean handle = handleArgs;
		handleArgs = true;
		final Map<String, String> args = getArgs(params, handle);
		run(new Runnable() {
			@Override
			public void run() {
				// After URLEncoder the text is pure ASCII, so the platform-charset bytes match the
				// UTF-8 content type.
				byte[] body = encode(args).getBytes();
				// Cons.Link.getUrl() is used as a format string, with the interface name as its
				// only argument.
				finish(post(String.format(Cons.Link.getUrl(), infName),
						"application/x-www-form-urlencoded; charset=UTF-8", body), requestId, handle);
			}
		});
	}

	public void request(String infName, Map<String, String> params, int requestId) {
		start(infName, params, requestId, null);
	}

	public void request(String infName, Map<String, String> params, int requestId, Bundle bundle) {
		start(infName, params, requestId, bundle);
	}

	/**
	 * multipart上传，文件放在"file"，公共参数总是作为表单字段；setHandleArgs(false)只跳过公共响应字段
	 */
	public void upload(final String action, final UploadEntity entity, final int requestId) {
		final boolean handle = handleArgs;
		handleArgs = true;
		// Common parameters are always sent here; the captured handle flag only decides whether
		// handleResp runs.
		final Map<String, String> args = getArgs(null, true);
		run(new Runnable() {
			@Override
			public void run() {
				// The boundary is built from the current time in milliseconds: the prefix
				// ----MHandler followed by that number.
				String boundary = "----MHandler" + System.currentTimeMillis();
				byte[] body;
				try {
					body = multipart(boundary, args, entity);
				} catch (IOException e) {
					L.e("MHandler", "upload read file: " + e);
					sendResult(MSG_FAIL, fail(-1, NET_ERROR), requestId);
					return;
				}
				finish(post(String.format(Cons.Link.getUrl(), action),
						"multipart/form-data; boundary=" + boundary, body), requestId, handle);
			}
		});
	}

	/**
	 * 停止所有请求，未返回的结果不再回调
	 */
	public void stopAllThread() {
		// Clearing the list is what cancels delivery: each interrupted worker later fails to find
		// itself in sendResult and returns without posting.
		synchronized (threads) {
			for (Thread t : threads) {
				t.interrupt();
			}
			threads.clear();
		}
		// Also discards results already queued to the main thread but not yet handled.
		removeCallbacksAndMessages(null);
	}

	@Override
	public void handleMessage(Message msg) {
		// A stale result is dropped silently when there is no callback, the activity is destroyed,
		// or the fragment is detached or its activity is destroyed.
		if (callback == null) {
			return;
		}
		if (activity != null && activity.isDestroyed()) {
			return;
		}
		if (fragment != null && (fragment.getActivity() == null || fragment.getActivity().isDestroyed())) {
			return;
		}
		if (msg.what == MSG_SUCCESS) {
			callback.onResultSuccess((LMessage) msg.obj, msg.arg1);
		} else if (msg.what == MSG_FAIL) {
			callback.onResultFail((LMessage) msg.obj, msg.arg1);
		}
	}

	private Map<String, String> getArgs(Map<String, String> params, boolean common) {
		// Insertion order puts the caller's params first and the common ones after; a caller key
		// named token, appVersion, clientType or osName is overwritten by the common value.
		Map<String, String> args = new LinkedHashMap<String, String>();
		if (params != null) {
			args.putAll(params);
		}
		if (common) {
			InfCache cache = InfCache.init(mContext);
			// A logged-out user sends an empty token rather than leaving the key out.
			args.put("token", cache.isLogin() ? cache.getToken() : "");
			args.put("appVersion", String.valueOf(PackageUtils.getAppVersionCode(mContext)));
			args.put("clientType", "3");
			args.put("osName", "Android");
		}
		return args;
	}

	private void run(Runnable job) {
		// The thread is registered before start, so even a very fast worker is already in the list
		// when sendResult checks; otherwise its result would be discarded.
		Thread thread = new Thread(job);
		synchronized (threads) {
			threads.add(thread);
		}
		thread.start();
	}

	/**
	 * 返回响应文本，网络错误时为null
	 */
	private String post(String url, String contentType, byte[] body) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(LConfig.REQUEST_TIMEOUT);
			conn.setReadTimeout(LConfig.SO_TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", contentType);
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
			// Status 400 and above reads the error stream, so error bodies still reach finish and
			// can carry a respCode; when no stream is available the result is null.
			InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
			if (in == null) {
				return null;
			}
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int len;
			while ((len = in.read(buf)) != -1) {
				bytes.write(buf, 0, len);
			}
			in.close();
			// The whole body is buffered before being decoded as UTF-8, so a multi-byte character
			// split across reads is not broken.
			return bytes.toString("UTF-8");
		} catch (IOException e) {
			L.e("MHandler", url + ": " + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * 读取公共响应，成功时解析respData；结果送回主线程
	 */
	private void finish(String text, int requestId, boolean handle) {
		LMessage data;
		int what;
		try {
			JSONObject json = new JSONObject(text);
			// Common fields are applied before respCode is checked, so they update the caches even
			// on a failing reply.
			if (handle) {
				handleResp(json);
			}
			// A missing respCode counts as -1, which is treated as a failure.
			int respCode = json.optInt("respCode", -1);
			if (respCode == 0) {
				// A missing or JSON-null respData is passed as "{}"; an object or array arrives as
				// its JSON text, and a number such as 1 arrives as "1".
				data = parseJson(json.isNull("respData") ? "{}" : json.optString("respData"), requestId);
				// A subclass may return null; an empty message keeps the success path the same for
				// every subclass.
				if (data == null) {
					data = new LMessage();
				}
				// what 0 marks success inside the LMessage, while a failure carries the respCode
				// instead.
				data.setWhat(0);
				what = MSG_SUCCESS;
			} else {
				data = fail(respCode, json.optString("respDesc", NET_ERROR));
				what = MSG_FAIL;
			}
		} catch (Exception e) {
			// 无响应或响应不是JSON
			L.e("MHandler", "request " + requestId + ": " + e);
			// This catch also receives exceptions thrown by parseJson, so a decoding error is
			// reported like a network failure, with -1.
			data = fail(-1, NET_ERROR);
			what = MSG_FAIL;
		}
		sendResult(what, data, requestId);
	}

	private void sendResult(int what, LMessage data, int requestId) {
		synchronized (threads) {
			// stopAllThread之后不再回调
			if (!threads.remove(Thread.currentThread())) {
				return;
			}
		}
		// arg1 carries the requestId back to the callback, and obj carries the LMessage.
		sendMessage(obtainMessage(what, requestId, 0, data));
	}

	/**
	 * 公共响应字段：服务器时间、猫粮、消息数、新版本、启动背景
	 */
	private void handleResp(JSONObject json) {
		InfCache inf = InfCache.init(mContext);
		if (!json.isNull("serviceTime")) {
			inf.setSysTime(json.optString("serviceTime"));
		}
		if (!json.isNull("respScore")) {
			inf.setScore(json.optInt("respScore"));
		}
		if (!json.isNull("msgCount")) {
			// The flag is 2 when there are unread messages and 1 when the count is 0 or less;
			// msgCount 3 gives flag 2 and count 3.
			inf.setMsgFlag(json.optInt("msgCount") > 0 ? 2 : 1);
			inf.setMsgCount(json.optInt("msgCount"));
		}
		DataCache dataCache = DataCache.init(mContext);
		if (upgrade && !json.isNull("version")) {
			int version = json.optInt("version");
			// Only a newer version is kept: server 12 with installed 10 stores 12, while a server
			// value of 10 or lower stores 0. The whole step is skipped after setUpgrade(false).
			dataCache.setNewVersion(version > PackageUtils.getAppVersionCode(mContext) ? version : 0);
		}
		if (!json.isNull("loadBgs")) {
			dataCache.setLoadBg(json.optString("loadBgs"));
		}
	}

	private LMessage fail(int what, String str) {
		LMessage data = new LMessage();
		data.setWhat(what);
		data.setStr(str);
		return data;
	}

	private static String encode(Map<String, String> args) {
		StringBuilder sb = new StringBuilder();
		try {
			// Form encoding in map order: {a:"x y", b:null} becomes a=x+y&b=, with null values
			// sent as empty strings.
			for (Map.Entry<String, String> e : args.entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=');
				sb.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
			}
		} catch (IOException e) {
			// UTF-8总是支持
		}
		return sb.toString();
	}

	private static byte[] multipart(String boundary, Map<String, String> args, UploadEntity entity) throws IOException {
		// The whole body, file included, is built in memory before it is posted.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Each text field is its own part: the boundary line, a Content-Disposition line with the
		// name, a blank line, the value, then CRLF.
		for (Map.Entry<String, String> e : args.entrySet()) {
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
					+ "\"\r\n\r\n").getBytes("UTF-8"));
			out.write((e.getValue() == null ? "" : e.getValue()).getBytes("UTF-8"));
			out.write("\r\n".getBytes("UTF-8"));
		}
		// The file goes last, under the field name file, with a generic binary content type and
		// the file's own name.
		out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\""
				+ entity.getFile().getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
		FileInputStream in = new FileInputStream(entity.getFile());
		byte[] buf = new byte[4096];
		int len;
		while ((len = in.read(buf)) != -1) {
			out.write(buf, 0, len);
		}
		in.close();
		// Closing delimiter: CRLF, then -- plus the boundary plus --.
		out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
		return out.toByteArray();
	}
}

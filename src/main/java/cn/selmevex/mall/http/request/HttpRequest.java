/*
 * Adapts the MHandler callback style to HttpCallback. Each request call builds a fresh anonymous
 * MHandler whose parseJson routes to parse; it can show a progress dialog and dismisses it on both
 * result paths. Subclasses pick the decoded type per interface through getDataType or override
 * parse.
 */
package cn.selmevex.mall.http.request;

import android.content.Context;
import android.os.Bundle;

import cn.selmevex.mall.http.HttpCallback;
import cn.selmevex.mall.http.HttpResponse;
import cn.selmevex.mall.http.base.MHandler;
import cn.selmevex.mall.ui.base.BaseActivity;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.leo.base.entity.LMessage;
import com.leo.base.entity.UploadEntity;
import com.leo.base.handler.ILHandlerCallback;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 接口请求：new XxxRequest(ctx, requestId, callback).send/request(接口名, 参数, 是否显示加载框)。
 * 通过MHandler发出（同一套公共参数与公共响应），成功时把respData解析成getDataType给出的类型放入
 * HttpResponse.getData()（null时不解析），分页字段pageNo/totalPages放入HttpResponse；
 * 结果在主线程回调onHttpSuccess/onHttpError（respCode和respDesc，网络错误为-1）
 */
public class HttpRequest {
	/**
	 * One shared Gson instance, used from worker threads for decoding only.
	 */
	private static final Gson GSON = new Gson();

	protected final Context ctx;
	protected final int requestId;
	private final HttpCallback callback;

	public HttpRequest(Context ctx, int requestId, HttpCallback callback) {
		this.ctx = ctx;
		this.requestId = requestId;
		this.callback = callback;
	}

	public void send(String infName, Map<String, Object> params, boolean showLoading) {
		request(infName, params, showLoading, null);
	}

	public void request(String infName, Map<String, Object> params, boolean showLoading) {
		request(infName, params, showLoading, null);
	}

	public void request(final String infName, Map<String, Object> params, final boolean showLoading, Bundle bundle) {
		// Values are turned into text with String.valueOf, and nulls become empty strings; {page:
		// 2, key: null} sends page=2 and key=.
		Map<String, String> args = new HashMap<String, String>();
		if (params != null) {
			for (Map.Entry<String, Object> e : params.entrySet()) {
				args.put(e.getKey(), e.getValue() == null ? "" : String.valueOf(e.getValue()));
			}
		}
		// The bundle is passed on to MHandler.start along with the string map.
		handler(infName, showLoading).start(infName, args, requestId, bundle);
	}

	/**
	 * 上传文件（MHandler.upload，文件在表单的"file"里），结果同request
	 */
	public void upload(String infName, UploadEntity entity, boolean showLoading) {
		MHandler handler = handler(infName, showLoading);
		// Turns off only the reply-field handling for this upload; MHandler still adds the common
		// parameters.
		handler.setHandleArgs(false);
		handler.upload(infName, entity, requestId);
	}

	private MHandler handler(final String infName, final boolean showLoading) {
		// Built with the Context constructor, so the handler keeps no activity or fragment and
		// skips the destroyed-page checks; the callback set below is always present.
		MHandler handler = new MHandler(ctx) {
			@Override
			public LMessage parseJson(String strs, int id) {
				LMessage msg = new LMessage();
				// parse runs on the worker thread, and its HttpResponse travels back in obj.
				msg.setObj(parse(infName, strs));
				return msg;
			}
		};
		handler.setILHandlerCallback(new ILHandlerCallback() {
			@Override
			public void onResultSuccess(LMessage msg, int id) {
				// Dismissed before the callback on both branches, so the dialog closes even if the
				// callback throws.
				loading(showLoading, false);
				callback.onHttpSuccess(id, (HttpResponse) msg.getObj());
			}

			@Override
			public void onResultFail(LMessage msg, int id) {
				loading(showLoading, false);
				// getWhat holds the respCode or -1, and getStr holds the respDesc or the network
				// error text.
				callback.onHttpError(id, msg.getWhat(), msg.getStr());
			}
		});
		// Shown on the calling thread before the request starts.
		loading(showLoading, true);
		return handler;
	}

	/**
	 * 接口数据的类型，null表示不读取数据
	 */
	protected Type getDataType(String infName) {
		return null;
	}

	/**
	 * 在工作线程解析respData
	 */
	protected HttpResponse parse(String infName, String json) {
		HttpResponse response = new HttpResponse();
		JsonElement payload = JsonParser.parseString(json);
		if (payload.isJsonObject()) {
			JsonObject o = payload.getAsJsonObject();
			// Pagination is read only when respData is an object; each absent key leaves its value
			// at 0.
			if (o.has("pageNo")) {
				response.setPageNo(o.get("pageNo").getAsInt());
			}
			if (o.has("totalPages")) {
				response.setTotalPage(o.get("totalPages").getAsInt());
			}
			if (o.has("totalCount")) {
				response.setTotalCount(o.get("totalCount").getAsInt());
			}
			if (o.has("pageSize")) {
				response.setPageSize(o.get("pageSize").getAsInt());
			}
		}
		Type type = getDataType(infName);
		if (type != null) {
			// Gson decodes the tree that was already parsed; a respData of 1 with Integer.class
			// gives Integer 1.
			response.setData(GSON.fromJson(payload, type));
		}
		return response;
	}

	private void loading(boolean showLoading, boolean show) {
		// Only a BaseActivity context with showLoading true gets a dialog; any other context runs
		// without one.
		if (showLoading && ctx instanceof BaseActivity) {
			if (show) {
				((BaseActivity) ctx).showProgressDialog(null);
			} else {
				((BaseActivity) ctx).dismissProgressDialog();
			}
		}
	}
}

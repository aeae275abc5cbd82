/*
 * Decodes a paged help list: the base parse fills in the pagination and leaves the data null, and
 * then the elements array of respData becomes the data list.
 */
package cn.selmevex.mall.http.request;

import android.content.Context;

import cn.selmevex.mall.http.HttpCallback;
import cn.selmevex.mall.http.HttpResponse;
import cn.selmevex.mall.http.resp.QuestAndAnswerResp;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 帮助列表（分页），数据为本页的List&lt;QuestAndAnswerResp.QuestAndAnswer&gt;（respData的elements）
 */
public class HelpRequest extends HttpRequest {

	public HelpRequest(Context ctx, int requestId, HttpCallback callback) {
		super(ctx, requestId, callback);
	}

	@Override
	protected HttpResponse parse(String infName, String json) {
		HttpResponse response = super.parse(infName, json);
		// Expects respData to be an object; otherwise getAsJsonObject throws, and MHandler.finish
		// reports that as a -1 failure.
		JsonElement elements = JsonParser.parseString(json).getAsJsonObject().get("elements");
		// Without an elements key the data stays null, while the pagination is still filled.
		if (elements != null) {
			List<QuestAndAnswerResp.QuestAndAnswer> list = new Gson().fromJson(elements,
					new TypeToken<List<QuestAndAnswerResp.QuestAndAnswer>>() {
					}.getType());
			response.setData(list);
		}
		return response;
	}
}

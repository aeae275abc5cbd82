/*
 * Maps each interface name to the Java type its response data is parsed into, and hands that type
 * to the base HttpRequest through getDataType. For list interfaces, parse lets the base class read
 * the envelope and then reads the top-level elements array itself with the registered List type.
 * Callers create one request per call with a request id and a callback, then call send.
 */
package com.ixdera.net;

import android.content.Context;

import cn.selmevex.mall.data.entity.AppEntity;
import cn.selmevex.mall.http.HttpCallback;
import cn.selmevex.mall.http.HttpResponse;
import cn.selmevex.mall.http.entity.GoodsInfo;
import cn.selmevex.mall.http.request.HttpRequest;
import cn.selmevex.mall.http.resp.ScoreRecordResp;
import cn.selmevex.mall.http.resp.UploadResp;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.ixdera.net.model.AttentionItem;
import com.ixdera.net.model.AuthInfoResponse;
import com.ixdera.net.model.FavoriteItem;
import com.ixdera.net.model.FlowBag;
import com.ixdera.net.model.FlowInfo;
import com.ixdera.net.model.FriendInfo;
import com.ixdera.net.model.HomeResponse;
import com.ixdera.net.model.MessageDetail;
import com.ixdera.net.model.MessageListResponse;
import com.ixdera.net.model.OrderResponse;
import com.ixdera.net.model.PersonInfoResult;
import com.ixdera.net.model.ResultInfo;
import com.ixdera.net.model.ScoreWay;
import com.ixdera.net.model.TagGroupData;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The earlier version's requests (com.ixdera.share): new ApiPostRequest(ctx, id, callback).send(接口名, 参数, 是否显示加载框),
 * on the program's HttpRequest; respData is read as the type that its interface name is given below
 */
public class ApiPostRequest extends HttpRequest {
	/**
	 * Filled once in the static block and only read afterwards; a name missing from it gives a
	 * null type.
	 */
	private static final Map<String, Type> TYPES = new HashMap<String, Type>();

	static {
		// index
		TYPES.put("MessageList", MessageListResponse.class);
		TYPES.put("MessageDetail", MessageDetail.class);
		TYPES.put("MessagePushScore", String.class);
		TYPES.put("Home", HomeResponse.class);
		TYPES.put("FlowBar", FlowInfo.class);
		// flow
		TYPES.put("FlowBagList", new TypeToken<List<FlowBag>>() {}.getType());
		TYPES.put("FlowDetail", FlowBag.class);
		TYPES.put("FlowOrderValidate", AuthInfoResponse.class);
		TYPES.put("FlowOrderPost", OrderResponse.class);
		// gift, beans, app
		TYPES.put("GiftList", new TypeToken<List<GoodsInfo>>(){}.getType());
		TYPES.put("ScoreEarningWay", new TypeToken<List<ScoreWay>>(){}.getType());
		TYPES.put("AppActivatableList", new TypeToken<List<AppEntity>>(){}.getType());
		TYPES.put("AppProcessPost", ResultInfo.class);
		TYPES.put("FollowList", new TypeToken<List<AttentionItem>>(){}.getType());
		TYPES.put("AppList", new TypeToken<List<AppEntity>>(){}.getType());
		// friend
		TYPES.put("FriendList", new TypeToken<List<FriendInfo>>() {}.getType());
		TYPES.put("FriendRecommendList", new TypeToken<List<FriendInfo>>() {}.getType());
		// left
		TYPES.put("FavoriteList", new TypeToken<List<FavoriteItem>>() {}.getType());
		TYPES.put("CustomerScoreHistory", new TypeToken<List<ScoreRecordResp.ScoreRecord>>() {}.getType());
		TYPES.put("CustomerDetail", PersonInfoResult.class);
		TYPES.put("TagList", TagGroupData.class);
		TYPES.put("upload.action", UploadResp.class);
	}

	public ApiPostRequest(Context ctx, int requestId, HttpCallback callback) {
		super(ctx, requestId, callback);
	}

	/**
	 * The base class calls this to pick the data type; an unregistered interface name yields null.
	 */
	@Override
	protected Type getDataType(String infName) {
		return TYPES.get(infName);
	}

	/**
	 * A List type whose respData is a page (pageNo, totalPages, elements): the data is the page's
	 * elements, null when it has none
	 */
	@Override
	protected HttpResponse parse(String infName, String json) {
		Type type = TYPES.get(infName);
		// Only registered List types take the elements path; Class entries and unknown names go to
		// the base parser unchanged.
		if (!(type instanceof ParameterizedType && ((ParameterizedType) type).getRawType() == List.class)) {
			return super.parse(infName, json);
		}
		// Malformed JSON throws here from Gson before the base class sees it; a top-level array or
		// primitive goes back to the normal path.
		JsonElement payload = JsonParser.parseString(json);
		if (!payload.isJsonObject()) {
			return super.parse(infName, json);
		}
		// A null interface name makes getDataType return null, since a HashMap accepts a null key,
		// so the base class gets no data type for this parse.
		HttpResponse response = super.parse(null, json);
		JsonElement elements = payload.getAsJsonObject().get("elements");
		// The data is set only for a non-empty array: for FriendList, {"elements":[{..},{..}]}
		// becomes a two-item List<FriendInfo>, while a missing or empty elements keeps whatever
		// the base parse left.
		if (elements != null && elements.isJsonArray() && elements.getAsJsonArray().size() > 0) {
			response.setData(new Gson().fromJson(elements, type));
		}
		return response;
	}
}

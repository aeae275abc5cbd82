/*
 * Turns the raw response text of several shared requests into an LMessage, choosing how to parse
 * by the numeric request id. Most ids decode the body into a response class and put it in the
 * message object. Id 104 ignores the body and returns the parameter map stored earlier through
 * setParams, so setParams must be called before that response is parsed. Ids 108 and 109 also
 * write parsed values into the local caches before returning, and unknown ids yield an empty
 * message.
 */
package cn.selmevex.mall.http.handler;

import android.content.Context;

import cn.selmevex.mall.common.cache.DataCache;
import cn.selmevex.mall.common.cache.DotCache;
import cn.selmevex.mall.common.cache.InfCache;
import cn.selmevex.mall.http.base.MHandler;
import cn.selmevex.mall.http.resp.DotResp;
import cn.selmevex.mall.http.resp.InitResp;
import cn.selmevex.mall.http.resp.ShareWayResp;
import cn.selmevex.mall.http.resp.VCodeResp;

import com.leo.base.activity.LActivity;
import com.leo.base.activity.fragment.LFragment;
import com.leo.base.adapter.LBaseAdapter;
import com.leo.base.entity.LMessage;
import com.leo.base.util.JsonUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公有响应处理
 */
public class CommonHandler extends MHandler {
	/**
	 * Request parameters kept so the id 104 response can hand them back; null until setParams is
	 * called.
	 */
	private Map<String, String> params;

	public CommonHandler(LFragment fragment) {
		super(fragment);
	}

	public CommonHandler(LActivity activity) {
		super(activity);
	}

	public CommonHandler(LBaseAdapter<?> adapter) {
		super(adapter);
	}

	public CommonHandler(Context context) {
		super(context);
	}

	public void setParams(Map<String, String> params) {
		this.params = params;
	}

	@Override
	public LMessage parseJson(String strs, int requestId) {
		LMessage data = new LMessage();
		switch (requestId) {
		case 100:// 校验验证码
			VCodeResp vresp = JsonUtils.fromJson(strs, VCodeResp.class);
			data.setObj(vresp);
			break;
		case 103:// 分享方式
			ShareWayResp shareWayResp = JsonUtils.fromJson(strs, ShareWayResp.class);
			data.setObj(shareWayResp);
			break;
		case 104:// 获取验证码
			// The body is not read here; the caller gets the stored parameters, which are null if
			// setParams was never called.
			data.setMap(params);
			break;
		case 106:
			// {"decrypt":"xxxxx"}
			String decrypt = null;
			try {
				JSONObject js = new JSONObject(strs);
				// optString gives an empty string when the key is missing, while invalid JSON is
				// caught and leaves decrypt null, so callers can see either null or empty.
				decrypt = js.optString("decrypt");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			data.setObj(decrypt);
			break;
		case 108:
			InitResp mInitResp = JsonUtils.fromJson(strs, InitResp.class);
			// Caches are written only for a parsed response, but the message object is set either
			// way, so a null result still reaches the caller.
			if (mInitResp != null) {
				InfCache.init(mContext).setScore(mInitResp.score);
				// Score is cached even when systemConfig is absent; the invitation scores and
				// domain names are written only when it is present.
				if (mInitResp.systemConfig != null) {
					DataCache cache = DataCache.init(mContext);
					cache.setInvitionScoreData(mInitResp.systemConfig.client_invition_score);
					cache.setInvitedScoreData(mInitResp.systemConfig.client_invited_score);
					cache.setDomainNames(mInitResp.systemConfig.domain_names);
				}
			}
			data.setObj(mInitResp);
			break;
		case 109:
			DotResp mDotResp = JsonUtils.fromJson(strs, DotResp.class);
			if (mDotResp != null) {
				// The menu list is cached only when parsing gave an object; a null DotResp is
				// still returned in the message.
				DotCache.init(mContext).setDot(mDotResp.menuList);
			}
			data.setObj(mDotResp);
			break;
		default:
			break;
		}
		return data;
	}
}

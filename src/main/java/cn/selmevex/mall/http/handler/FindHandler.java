/*
 * Parses responses for the discovery-area requests into an LMessage keyed by request id. Ids 801
 * through 807 decode the body into their response classes and store it as the message object. Id
 * 808 reads only the isInvited field and stores it as a string. Unhandled ids return an empty
 * message.
 */
package cn.selmevex.mall.http.handler;

import cn.selmevex.mall.http.base.MHandler;
import cn.selmevex.mall.http.resp.ActiveListResp;
import cn.selmevex.mall.http.resp.FindInfoResp;
import cn.selmevex.mall.http.resp.InviteListResp;
import cn.selmevex.mall.http.resp.ReportResp;
import cn.selmevex.mall.http.resp.ShareResp;

import com.leo.base.activity.LActivity;
import com.leo.base.activity.fragment.LFragment;
import com.leo.base.adapter.LBaseAdapter;
import com.leo.base.entity.LMessage;
import com.leo.base.util.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发现
 */
public class FindHandler extends MHandler {

	public FindHandler(LFragment fragment) {
		super(fragment);
	}

	public FindHandler(LActivity activity) {
		super(activity);
	}

	public FindHandler(LBaseAdapter<?> adapter) {
		super(adapter);
	}

	@Override
	public LMessage parseJson(String strs, int requestId) {
		LMessage data = new LMessage();
		switch (requestId) {
		case 801:// 举报纪录列表
			ReportResp resp = JsonUtils.fromJson(strs, ReportResp.class);
			data.setObj(resp);
			break;
		case 803:// 邀请好友列表
			InviteListResp inviteListResp = JsonUtils.fromJson(strs, InviteListResp.class);
			data.setObj(inviteListResp);
			break;
		case 805:// 查看邀请码信息
			FindInfoResp findInfoResp = JsonUtils.fromJson(strs, FindInfoResp.class);
			data.setObj(findInfoResp);
			break;
		case 806:// 活动列表
			ActiveListResp activeListResp = JsonUtils.fromJson(strs, ActiveListResp.class);
			data.setObj(activeListResp);
			break;
		case 807:// 分享
			ShareResp shareResp = JsonUtils.fromJson(strs, ShareResp.class);
			data.setObj(shareResp);
			break;
		case 808:// 查询手机号码是否被领取过邀请码
			// Stays null if the body is not valid JSON, because the exception below is caught and
			// not rethrown.
			String isInvited = null;
			try {
				JSONObject js = new JSONObject(strs);
				// optString returns an empty string when isInvited is absent and the string form
				// of any other value, so a JSON true arrives as "true".
				isInvited = js.optString("isInvited");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			data.setObj(isInvited);
			break;
		default:
			break;
		}
		return data;
	}
}

/*
 * Parses login and registration responses, which share one format, and copies the returned token
 * and user profile into InfCache before handing the LoginResp back in an LMessage. Any other
 * request id yields an empty message.
 */
package cn.selmevex.mall.http.handler;

import cn.selmevex.mall.common.cache.InfCache;
import cn.selmevex.mall.http.base.MHandler;
import cn.selmevex.mall.http.resp.LoginResp;

import com.leo.base.activity.LActivity;
import com.leo.base.activity.fragment.LFragment;
import com.leo.base.adapter.LBaseAdapter;
import com.leo.base.entity.LMessage;
import com.leo.base.util.JsonUtils;

/**
 * 登录、注册处理
 */
public class LoginHandler extends MHandler {

	public LoginHandler(LFragment fragment) {
		super(fragment);
	}

	public LoginHandler(LActivity activity) {
		super(activity);
	}

	public LoginHandler(LBaseAdapter<?> adapter) {
		super(adapter);
	}

	@Override
	public LMessage parseJson(String strs, int requestId) {
		LMessage data = new LMessage();
		switch (requestId) {
		case 400:// 登录
		// Both ids fall through to the same parsing and caching.
		case 401:// 注册
			LoginResp lresp = JsonUtils.fromJson(strs, LoginResp.class);
			// When parsing gives null nothing is cached and the message object stays unset.
			if (lresp != null) {
				InfCache cache = InfCache.init(mContext);
				cache.setToken(lresp.token);
				LoginResp.UserInfo info = lresp.userInfo;
				// The token above is stored even without userInfo; the profile fields and score
				// are written only when it is present.
				if (info != null) {
					cache.setMobile(info.mobile);
					cache.setNickName(info.nickName);
					cache.setHeadIcon(info.iconPath);
					// The score comes from the top-level response, not from userInfo.
					cache.setScore(lresp.score);
					cache.setInviteCode(info.inviteCode);
					cache.setUserExtra(info.userType, info.flowWarnPercent, info.urlEnabled);
				}
				data.setObj(lresp);
			}
			break;
		default:
			break;
		}
		return data;
	}
}

/*
 * Base class for the friend screens: addFriend posts the friend's mobile and note to "FriendPost"
 * with request flag 0, and the response goes to the HttpCallback the caller passes in.
 */
package com.ixdera.share.activity.friend;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.http.HttpCallback;

import com.ixdera.net.ApiPostRequest;
import com.ixdera.share.activity.base.BaseActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 添加好友相关页面基类
 */
public abstract class FriendBaseActivity extends BaseActivity {
	public void addFriend(String mobile,String message,HttpCallback listener) {
		// Every request uses flag 0, so a listener handling several requests cannot tell this one
		// apart by flag.
		ApiPostRequest api = new ApiPostRequest(activityContext, 0, listener);
		Map<String, Object> addFriendParams = new HashMap<String, Object>();
		addFriendParams.put("friendMobile", mobile);
		addFriendParams.put("message", message);
		api.send("FriendPost", addFriendParams, true);
	}
}

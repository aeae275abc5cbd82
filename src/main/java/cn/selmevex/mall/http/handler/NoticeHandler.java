/*
 * Parses the notice-list response, request id 200, into a NoticeResp stored as the message object;
 * every other id returns an empty LMessage.
 */
package cn.selmevex.mall.http.handler;

import cn.selmevex.mall.http.base.MHandler;
import cn.selmevex.mall.http.resp.NoticeResp;

import com.leo.base.activity.LActivity;
import com.leo.base.activity.fragment.LFragment;
import com.leo.base.adapter.LBaseAdapter;
import com.leo.base.entity.LMessage;
import com.leo.base.util.JsonUtils;

/**
 * 公告列表响应处理
 */
public class NoticeHandler extends MHandler {

	public NoticeHandler(LFragment fragment) {
		super(fragment);
	}

	public NoticeHandler(LActivity activity) {
		super(activity);
	}

	public NoticeHandler(LBaseAdapter<?> adapter) {
		super(adapter);
	}

	@Override
	public LMessage parseJson(String strs, int requestId) {
		LMessage data = new LMessage();
		switch (requestId) {
		case 200:
			// No null check is made, so the caller receives null in the message object whenever
			// fromJson returns null.
			NoticeResp mNoticeResp = JsonUtils.fromJson(strs, NoticeResp.class);
			data.setObj(mNoticeResp);
			break;
		default:
			break;
		}
		return data;
	}
}

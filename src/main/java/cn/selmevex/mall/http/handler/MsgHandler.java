/*
 * Parses message-list responses into an LMessage: id 500 into the full MsgResp, and id 502 into
 * its nested MsgTypeNews type for one message category. Other ids return an empty message.
 */
package cn.selmevex.mall.http.handler;

import cn.selmevex.mall.http.base.MHandler;
import cn.selmevex.mall.http.resp.MsgResp;

import com.leo.base.activity.LActivity;
import com.leo.base.activity.fragment.LFragment;
import com.leo.base.adapter.LBaseAdapter;
import com.leo.base.entity.LMessage;
import com.leo.base.util.JsonUtils;

/**
 * 消息处理
 */
public class MsgHandler extends MHandler {

	public MsgHandler(LFragment fragment) {
		super(fragment);
	}

	public MsgHandler(LActivity activity) {
		super(activity);
	}

	public MsgHandler(LBaseAdapter<?> adapter) {
		super(adapter);
	}

	@Override
	public LMessage parseJson(String strs, int requestId) {
		LMessage data = new LMessage();
		switch (requestId) {
		case 500:// 获取消息列表
			MsgResp mMsgResp = JsonUtils.fromJson(strs, MsgResp.class);
			data.setObj(mMsgResp);
			break;
		case 502:// 根据消息类型获取消息列表
			// The type-filtered list decodes into the nested class, not the outer MsgResp.
			MsgResp.MsgTypeNews mMsgTypeNews = JsonUtils.fromJson(strs, MsgResp.MsgTypeNews.class);
			data.setObj(mMsgTypeNews);
			break;
		default:
			break;
		}
		return data;
	}
}

/*
 * Parses search responses: ids 1000, 1001 and 1002 all decode into the same SearchResp stored as
 * the message object. These ids overlap with NewsHandler's, so which handler instance receives a
 * response decides how it is read.
 */
package cn.selmevex.mall.http.handler;

import cn.selmevex.mall.http.base.MHandler;
import cn.selmevex.mall.http.resp.SearchResp;

import com.leo.base.activity.LActivity;
import com.leo.base.activity.fragment.LFragment;
import com.leo.base.adapter.LBaseAdapter;
import com.leo.base.entity.LMessage;
import com.leo.base.util.JsonUtils;

/**
 * 搜索
 */
public class SearchHandler extends MHandler {

	public SearchHandler(LFragment fragment) {
		super(fragment);
	}

	public SearchHandler(LActivity activity) {
		super(activity);
	}

	public SearchHandler(LBaseAdapter<?> adapter) {
		super(adapter);
	}

	@Override
	public LMessage parseJson(String strs, int requestId) {
		LMessage data = new LMessage();
		switch (requestId) {
		case 1000:
		case 1001:
		case 1002:
			SearchResp mSearchResp = JsonUtils.fromJson(strs, SearchResp.class);
			data.setObj(mSearchResp);
			break;
		// Any other id returns the message with nothing set.
		default:
			break;
		}
		return data;
	}
}
